package com.solrorix.android.common.activity;

import android.os.Bundle;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.common.fragment.SelectGroupFragment;

/**
 * Cost center picker of a passenger: shows SelectGroupFragment, which lists the cost centers open
 * to the user; the one tapped is posted on the Bus to the screen that opened this one, and the
 * picker closes.
 */
public class SelectGroupOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group_order_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_cost_center);
        // Added only on first creation. On recreation the restored fragment is reused, so no
        // second copy is stacked.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_container, new SelectGroupFragment(), "SelectGroupFragment")
                    .commit();
        }
    }
}
