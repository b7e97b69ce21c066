package com.solberio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelCommentModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.fragment.HotelCommentFragment;

import java.util.ArrayList;

/**
 * Shows the comments for the hotel whose name arrives as the "name" extra; the back key and the up
 * button both close it with a slide animation.
 */
public class HotelCommentActivity extends BaseActivity {
    LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_comment_layout);
        String name = getIntent().getStringExtra("name");
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(name);
    }

    @BusReceiver
   public void  onCommentEvent(String tag) {
        // Events are matched on this class's full name.
        if (tag.equals(HotelCommentActivity.class.getName())) {

        }
    }

    private void showComments(ArrayList<HotelCommentModel> list) {
        HotelCommentFragment fragment = new HotelCommentFragment();
        fragment.setComments(list);
        fragment.setComments(list);
        // replace swaps out any comment fragment already in the container, and
        // commitAllowingStateLoss lets this run even after the state has been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.comment_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
           closeActivity();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void  closeActivity() {
        finish();
        // The animation override has to come right after finish so the closing transition uses
        // these slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the super implementation never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
