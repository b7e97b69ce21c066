/*
 * Shows the user's orders in five swipeable tabs and decides what the back key closes first.
 * onCreate binds the views and attaches a pager adapter: position 3 gets a SpecialOrderFragment
 * and every other position gets an OrderListFragment typed by its position. It then links the tab
 * strip, opens the tab named by the "index" extra and starts loading cost-center data. The
 * detailShown and applyChangeShown flags are cleared by the two hide methods and read by
 * onBackPressed. buildPassengers turns a flight order into PersonModel entries using that
 * cost-center data, and it returns null while the data is absent.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.AccountModel;
import com.solberio.android.business.account.CostCenterRequest;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.base.BaseResponse;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.PersonManager;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.user.fragment.OrderListFragment;
import com.solberio.android.user.fragment.SpecialOrderFragment;

import java.util.ArrayList;

public class UserOrderListActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Both flags are read by onBackPressed to pick which overlay to close. hideOrderDetail clears
     * detailShown and hideApplyChange clears applyChangeShown.
     */
    boolean detailShown = false;
    boolean applyChangeShown = false;

    /**
     * Holds the "index" extra, or -1 when the extra is missing. Besides choosing the first tab,
     * any value other than -1 makes the final back press go to IndexActivity instead of simply
     * finishing.
     */
    int tabIndex;
    /**
     * Stays null until a cached AccountModel is found or something else assigns it.
     * buildPassengers returns null while it is null.
     */
    AccountModel costCenterInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        initViews();
        getSupportActionBar().setTitle(R.string.user_all_order);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With five pages and a limit of 4, every page stays alive from any position, so swiping
        // between tabs never recreates a fragment.
        mViewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is drawn in translucent white (alpha 0x88) and the selected tab in
        // opaque white.
        tabLayout.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);
        tabLayout.setupWithViewPager(mViewPager);
        // The extra must be a valid tab position (0 to 4) or absent. A missing extra gives -1, and
        // ViewPager clamps a negative item to the first page.
        tabIndex = getIntent().getIntExtra("index", -1);
        mViewPager.setCurrentItem(tabIndex);
        loadCostCenter();
    }

    /**
     * Supplies the five order pages. titles must hold at least five strings because getPageTitle
     * indexes it directly with the page position.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        UserOrderListActivity activity;

        public OrderPagerAdapter(android.app.FragmentManager fm, UserOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // Titles come from the order_title_array resource, in page order.
            titles = getResources().getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public android.app.Fragment getItem(int position) {
            android.app.Fragment fragment = null;
            // Position 3 gets the special-order page, which is initialised with the activity and
            // the application context. Positions 0, 1, 2 and 4 reuse OrderListFragment with the
            // position as its type, so page order and fragment type must stay in step.
            if (position == 3) {
                fragment = new SpecialOrderFragment();
                ((SpecialOrderFragment) fragment).init(this.activity, getApplicationContext());
            } else {
                fragment = new OrderListFragment();
                ((OrderListFragment) fragment).setType(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must agree with the length of the title array and with the position checks in
            // getItem.
            return 5;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes the top-most layer first: apply-change sits above the detail, so it is closed
        // before the detail. Only when neither is shown does the "index" extra decide between
        // returning to IndexActivity and the default back behaviour.
        if (applyChangeShown) {
            hideApplyChange();
        } else if (detailShown) {
            hideOrderDetail();
        } else if (tabIndex != -1) {
            returnToIndex();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToIndex() {
        // Clears the shared PersonManager passenger list before leaving, then starts IndexActivity
        // and finishes this screen instead of popping back.
        PersonManager.getInstance().persons.clear();
        Intent intentIndex = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intentIndex);
        finish();
    }

    public void hideOrderDetail() {
        // Looks up each of the three detail fragments by tag and removes whichever are present.
        // Any of them may be missing, so each removal is guarded separately.
        android.app.Fragment flightDetailFragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (flightDetailFragment != null) {
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(flightDetailFragment);
            // commitAllowingStateLoss lets the removal go through even when the activity state has
            // already been saved, for example if back is handled late.
            transaction.commitAllowingStateLoss();

        }
        android.app.Fragment hotelDetailFragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (hotelDetailFragment != null) {
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(hotelDetailFragment);
            transaction.commitAllowingStateLoss();

        }
        android.app.Fragment trainDetailFragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (trainDetailFragment != null) {
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(trainDetailFragment);
            transaction.commitAllowingStateLoss();

        }
        // Puts the list title back and drops the subtitle that a detail screen may have set.
        getSupportActionBar().setTitle(R.string.user_order_list_title);
        getSupportActionBar().setSubtitle(null);
        detailShown = false;
    }

    public void hideApplyChange() {
        android.app.Fragment applyChangeFragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (applyChangeFragment != null) {
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(applyChangeFragment);
            transaction.commitAllowingStateLoss();

        }
        // Apply-change is shown on top of an order detail, so closing it restores the detail title
        // rather than the list title.
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        applyChangeShown = false;
    }

    public ArrayList<PersonModel> buildPassengers(FlightOrderModel flightOrderModel) {
        // Returns null when no cost-center data is present yet, so callers must handle a null
        // list.
        if (costCenterInfo == null) return null;
        // Assumes the order has at least one flight. Only the first flight's codes affect the
        // ready flag.
        OrderFlightModel flight = flightOrderModel.flights.get(0);
        ArrayList<PersonModel> passengers = new ArrayList<>();
        for (int i = 0; i < flightOrderModel.passengers.size(); i++) {
            PersonModel person = new PersonModel();
            person.approvalType = flightOrderModel.passengers.get(i).approvalType;
            person.name = flightOrderModel.passengers.get(i).passengerName;
            person.costCenter = new CostCenterSelectItem();
            // Matches each passenger against the items of the first cost center only. A passenger
            // whose costCenterID matches no item keeps an empty CostCenterSelectItem and an unset
            // costCenterId.
            for (int j = 0; j < costCenterInfo.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem c = costCenterInfo.costCenters.get(0).selecteItems.get(j);
                // The == test compares the two id fields directly, so both must be of a type where
                // that is value equality.
                if (flightOrderModel.passengers.get(i).costCenterID == c.id) {
                    person.costCenter.costHeads = c.costHeads;
                    person.costCenterId = c.id;
                }
                // This block runs once per cost-center item for every passenger, clearing the
                // PersonManager cache each time. It sets ready to false if any of the first
                // flight's days, price or rate codes is non-empty. It never sets ready to true.
                PersonManager pm = PersonManager.getInstance();
                pm.clearCache();
                if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals(""))
                    pm.ready = false;
                if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals(""))
                    pm.ready = false;
                if (flight.rCofRateCode != null && !flight.rCofRateCode.equals(""))
                    pm.ready = false;
            }
            passengers.add(person);
        }
        return passengers;
    }

    private void loadCostCenter() {
        // A cached AccountModel is used directly and no request is sent. Otherwise a request keyed
        // by the stored account id is queued, and the result goes to the two callbacks created
        // with this activity.
        BaseResponse cache = UserInfoManager.getInstance().getCache(AccountModel.class.getName());
        if (cache != null) {
            costCenterInfo = (AccountModel) cache;
            return;
        }
        CostCenterRequest ccRequest = new CostCenterRequest();
        // The account id from AccountHelper is sent as the companyId field of the cost-center
        // request.
        ccRequest.companyId = AccountHelper.getAccountId(getApplicationContext());
        UserApi.costCenter(ccRequest).enqueue(new CostCenterSuccessCallback(this), new CostCenterErrorCallback(this));
    }
}
