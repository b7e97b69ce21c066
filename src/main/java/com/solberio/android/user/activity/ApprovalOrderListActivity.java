/*
 * Shows approval orders on two tabbed pages, the first built from the flight list fragment and the
 * second from the hotel list fragment. onCreate binds views, attaches the adapter, links the
 * TabLayout to the pager and reads an optional "index" extra. That extra also decides whether the
 * back key goes to the home activity instead of doing the normal back step.
 */
package com.solberio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.user.fragment.FlightApprovalOrderListFragment;
import com.solberio.android.user.fragment.HotelApprovalOrderListFragment;

public class ApprovalOrderListActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * -1 means the launching intent had no "index" extra; any other value opens the second page
     * and reroutes back presses.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        initViews();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);

        OrderListPagerAdapter adapter = new OrderListPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is semi-transparent white and the selected tab is opaque white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);

        selectedIndex = getIntent().getIntExtra("index", -1);
        // The extra's value is not used as a page number: any value other than -1 selects page 1.
        if (selectedIndex != -1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedIndex != -1) {
            // Starts the home activity and finishes this one instead of returning to whatever
            // launched it.
            returnToHome();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToHome() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private class OrderListPagerAdapter extends FragmentPagerAdapter {
        ApprovalOrderListActivity fragment;
        String[] titles;

        public OrderListPagerAdapter(FragmentManager fm, ApprovalOrderListActivity fragment) {
            super(fm);
            this.fragment = fragment;
            // The array needs at least two entries, because getPageTitle indexes it by pager
            // positions 0 and 1.
            titles = getResources().getStringArray(R.array.approval_list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new FlightApprovalOrderListFragment();
            } else {
                return new HotelApprovalOrderListFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
