/*
 * Hosts four tabs of order lists in a pager and handles back navigation over the panels shown on
 * top of them. onCreate builds the pager and tabs, selects the tab from the "index" extra and
 * starts loading the company's cost center data. The flags isApplyChangeShown and showDetailDown
 * tell onBackPressed which panel is on top, and the remove methods reset them. getGuests turns a
 * flight order's passengers into guest entries using the loaded cost centers.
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
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.fragment.OrderListFragment;
import com.solrorix.android.user.fragment.TaxiOrderListFragment;
import com.solrorix.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserOrderListActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Tab chosen by the caller, or -1 when no "index" extra was given, which onBackPressed treats
     * as leaving normally.
     */
    int       index;
    /**
     * Cost center data from the memory cache or from a request; it stays null until that succeeds,
     * and getGuests returns null while it is null.
     */
    GetCorpCostResponse costResponse;
    boolean showDetailDown = false;
    boolean isApplyChangeShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // A limit of 3 pages on each side keeps all four pages alive, so switching tabs does not
        // rebuild the lists.
        mViewPager.setOffscreenPageLimit(3);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colors: partly transparent white for unselected tabs and opaque white for the
        // selected one.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        index = getIntent().getIntExtra("index", -1);
        // With index -1 the pager clamps the position to the first tab.
        mViewPager.setCurrentItem(index);

        //get cost center
        getCostCenter();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each press removes only one layer; with both flags true, the first press removes the
        // apply-change panel and leaves showDetailDown for the next press.
        if (isApplyChangeShown) {
            removeApplyChangeFragment();
        }
        else if (showDetailDown) {
            removeFragment();
        }
        else if (index != -1){
            toIndexPage();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the shared guest list before opening the home screen and finishing this one.
     */
    private void toIndexPage() {
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.guests.clear();

        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    public void removeFragment() {
        // Each of the three detail tags is checked separately, and any detail panel that is found
        // slides out. commitAllowingStateLoss lets the removal go through even after the activity
        // state has been saved.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightOrderDetailFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        Fragment fragment2 = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");

        if (fragment2 != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment2)
                    .commitAllowingStateLoss();
        }

        Fragment fragment3 = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");

        if (fragment3 != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment3)
                    .commitAllowingStateLoss();
        }

        // The list title is restored and the subtitle cleared whether or not a panel was found.
        getSupportActionBar().setTitle(R.string.user_order_list_title);
        getSupportActionBar().setSubtitle(null);
        showDetailDown = false;
    }

    public void removeApplyChangeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        // Leaving the apply-change panel goes back to an order detail, so the detail title is set
        // rather than the list title.
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        isApplyChangeShown = false;
    }

    /**
     * Builds one PersonModel per passenger with its approval type and name, and adds cost heads
     * and id when the passenger's cost center matches. Only the first flight and the first cost
     * center are consulted.
     */
    public ArrayList<PersonModel> getGuests(FlightOrderModel flightOrderModel) {

        if (costResponse == null) {
            return null;
        }

        OrderFlightModel flightModel = flightOrderModel.flights.get(0);

        ArrayList<PersonModel> guests = new ArrayList<PersonModel>();
        for (int i = 0; i < flightOrderModel.passengers.size(); i++) {
            PersonModel personModel = new PersonModel();

            personModel.approvalType = flightOrderModel.passengers.get(i).approvalType;
            personModel.userName = flightOrderModel.passengers.get(i).passengerName;
            personModel.costCenter = new CostCenterSelectItem();

            // On each pass over the first cost center's items, the shared GuestKeeper is cleared
            // and then has isLegal set to false if the first flight carries a non-empty days,
            // price or rate code.
            for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
                // When the ids match, the item's cost heads and id are copied onto the person;
                // with no match, costCenter stays a new empty item.
                if (flightOrderModel.passengers.get(i).costCenterID == costCenterModel.id) {
                    personModel.costCenter.costHeads = costCenterModel.costHeads;
                    personModel.costId = costCenterModel.id;
                }

                GuestKeeper gk = GuestKeeper.getInstance();
                gk.clear();
                if (flightModel.rCofDaysCode != null && !flightModel.rCofDaysCode.equals("")) {
                    gk.isLegal = false;
                }
                if (flightModel.rCofPriceCode != null && !flightModel.rCofPriceCode.equals("")) {
                    gk.isLegal = false;
                }
                if (flightModel.rCofRateCode != null && !flightModel.rCofRateCode.equals("")) {
                    gk.isLegal = false;
                }
            }
            guests.add(personModel);
        }

        return guests;
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        String[] mPagerTitleArray;
        UserOrderListActivity activity;

        public OrderPagerAdapter(FragmentManager fm, UserOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // Titles come from a string array that needs at least four entries, because
            // getPageTitle indexes it directly for positions 0 to 3.
            mPagerTitleArray = getResources().getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {

            Fragment fragment;

            // Page 3 shows taxi orders and receives this activity; pages 0 to 2 share
            // OrderListFragment, which gets its page number through setType.
            if (pos == 3) {
                TaxiOrderListFragment orderListFragment = new TaxiOrderListFragment();
                orderListFragment.setData(activity, getApplicationContext());
                fragment = orderListFragment;
            } else {
                OrderListFragment orderListFragment = new OrderListFragment();
                orderListFragment.setType(pos);
                fragment = orderListFragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private void getCostCenter() {
        // The memory cache is keyed by the response class name. On a miss, a request with the
        // user's company id is sent and the answer is stored in costResponse when it arrives; a
        // failure leaves costResponse null.
        Object obj = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (obj != null) {
            costResponse = (GetCorpCostResponse) obj;
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
            UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
                @Override
                public void call(GetCorpCostResponse getCorpCostResponse) {
                    costResponse = getCorpCostResponse;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }
}
