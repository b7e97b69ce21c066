/*
 * Shows approval orders in two swipeable tabs, flights first and hotels second. onCreate binds the
 * pager, gives it a fragment adapter, and links the TabLayout so tab labels come from the
 * adapter's page titles. It then selects the tab passed in the "index" extra. Fragments can call
 * toApprovalDetailActivity to open a detail screen for one ApprovalItemModel.
 */
package com.solrorix.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.fragment.ApprovalDetailFragment;
import com.solrorix.android.user.fragment.FlightApprovalOrderListFragment;
import com.solrorix.android.user.fragment.HotelApprovalOrderListFragment;

public class ApprovalOrderListActivity extends BaseActivity {
    int index;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // Must follow setContentView, because binding looks the pager up in the layout that was
        // just set.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(),this);
        mViewPager.setAdapter(adapter);
        // There are only two pages, so a limit of 2 keeps both attached and switching tabs never
        // detaches either.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colours: unselected tabs get white at alpha 0x88, the selected tab gets opaque
        // white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        // Without the extra, index is -1. ViewPager clamps a negative item to 0, so the flight tab
        // opens.
        index = getIntent().getIntExtra("index", -1);
        mViewPager.setCurrentItem(index);
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        String[] mPagerTitleArray;
        ApprovalOrderListActivity activity;
        public OrderPagerAdapter(FragmentManager fm, ApprovalOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // getCount reports two pages, so the array needs at least two titles or getPageTitle
            // throws.
            mPagerTitleArray = getResources().getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 0 gives the flight list and every other position gives the hotel list.
            if(pos == 0){
                FlightApprovalOrderListFragment flightFragment = new FlightApprovalOrderListFragment();
                return flightFragment;
            }else{
                HotelApprovalOrderListFragment HotelFragment = new HotelApprovalOrderListFragment();
                return HotelFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public void toApprovalDetailActivity (ApprovalItemModel model) {
        Intent intent = new Intent();
        intent.setClass(this, ApprovalDetailFragment.class);
        intent.putExtra("model", model);
        startActivityForResult(intent, 200);
    }

}
