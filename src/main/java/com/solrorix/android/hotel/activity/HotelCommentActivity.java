/*
 * Comments are fetched only after the loading fragment, created with this class's name as its tag,
 * reports that name over the event bus. onCommentEvent then sends one comment-list request as an
 * Rx subscription. On success it swaps the loading fragment for a list fragment, while an empty
 * result or a failure is shown on the loading fragment itself. The subscription is kept so
 * onDestroy can cancel it.
 */
package com.solrorix.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetCommentListRequest;
import com.solrorix.android.business.hotel.GetCommentListResponse;
import com.solrorix.android.business.hotel.HotelCommentListModel;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.hotel.fragment.HotelCommentListFragment;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Shows the comments for the hotel whose id and name arrive as the "id" and "name" extras; the
 * back key and the up button both close it with a slide animation.
 */
public class HotelCommentActivity extends BaseActivity {
    LoadingFragment loadingFragment;
    /**
     * Null until the first matching bus event; each later matching event replaces it with a new
     * subscription.
     */
    private Subscription commentSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_comment_layout);
        String name = getIntent().getStringExtra("name");
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(name);
        // The tag given here is the string onCommentEvent waits for.
        loadingFragment = LoadingFragment.newInstance(HotelCommentActivity.class.getName());
        // Added under the tag LoadingFragment into the same container that showComments later
        // replaces.
        getFragmentManager().beginTransaction().add(R.id.comment_fragment, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    @BusReceiver
   public void  onCommentEvent(String tag) {
        if (tag.equals(HotelCommentActivity.class.getName())) {
            GetCommentListRequest request = new GetCommentListRequest();
            // A missing id extra falls back to 0.
            request.hotelId = getIntent().getIntExtra("id", 0);
            commentSubscription = HotelBussinessHelper.getCommentList(request).subscribe(new Action1<GetCommentListResponse>() {
                @Override
                public void call(GetCommentListResponse response) {
                    // A null data block, a null list and an empty list all count as no comments.
                    if (response.data == null || response.data.comments == null || response.data.comments.size() == 0) {
                        loadingFragment.showEmptyView(getString(R.string.hotel_no_comment), false);
                    } else {
                        showComments(response.data.comments);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Request errors keep their own code and message; any other throwable gets a
                    // fixed code and an empty message.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    } else {
                        loadingFragment.showErrorView(2451, "", false);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped when no matching event arrived, since the field is then still null.
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showComments(ArrayList<HotelCommentListModel> list) {
        HotelCommentListFragment fragment = new HotelCommentListFragment();
        fragment.setData(list);
        // replace removes the loading fragment, and commitAllowingStateLoss lets this run even
        // after the state was saved.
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
        // Called right after finish so the slide animation applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
