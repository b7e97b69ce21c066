/*
 * Shows a static screen of four image views under a toolbar with a fixed title. onCreate binds the
 * views and sets the backgrounds of the second to fourth from drawables, leaving the first as the
 * layout defines it.
 */
package com.solrorix.android.user.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;

public class UserActionActivity extends BaseActivity {

    @Bind(R.id.image_view_1)
    ImageView imageView1;
    @Bind(R.id.image_view_2)
    ImageView imageView2;
    @Bind(R.id.image_view_3)
    ImageView imageView3;
    @Bind(R.id.image_view_4)
    ImageView imageView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_action_activity);
        // Binding must follow setContentView so the views exist to be found.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("公司活动");
        imageView2.setBackground(getResources().getDrawable(R.drawable.music_action_2));
        imageView3.setBackground(getResources().getDrawable(R.drawable.music_action_3));
        imageView4.setBackground(getResources().getDrawable(R.drawable.music_action_4));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
