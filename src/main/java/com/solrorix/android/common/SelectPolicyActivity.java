/*
 * Lets the user pick travellers for a flight (businessType 0), hotel (1) or train (2) booking,
 * then fetches the corporate travel policy and opens the matching order screen. onCreate copies
 * the intent extras into per-business fields and builds a two-page pager of employees and
 * contacts. The done menu item runs doSelected, which checks the shared GuestKeeper guest list,
 * swaps guests for employee records and shows SelectPassengerFragment; its done callback calls
 * toListPage, which sends control to getPolicy, hGetPolicy or getTrainPolicy. Each policy response
 * is put in the CacheManager memory cache under CorpPolicyResponse's class name, and later steps
 * read it back from there. Boolean flags record which overlay is on screen (modify, add, search or
 * select), and onBackPressed reads them in that order to close the topmost one.
 */
package com.solrorix.android.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.GetCorpStuffRequest;
import com.solrorix.android.business.account.GetCorpStuffResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SearchPassengersRequest;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.common.adapter.PassengerListAdapter;
import com.solrorix.android.common.fragment.ContactListFragment;
import com.solrorix.android.common.fragment.EmployeeListFragment;
import com.solrorix.android.common.fragment.SelectPassengerFragment;
import com.solrorix.android.flight.adapter.FlightPassengerSearchResultAdapter;
import com.solrorix.android.flight.model.FlightPolicyRuleModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ModifyPassengerFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.fragment.UserAddPassengerFragment;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.hotel.activity.HotelOrderActivity;
import com.solrorix.android.hotel.fragment.HotelConsumerModifyFragment;
import com.solrorix.android.hotel.fragment.HotelPolicyRuleFragment;
import com.solrorix.android.hotel.fragment.RoomPolicyDialog;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.train.activity.TrainOrderActivity;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as the click listener for the floating action button only; every other view id falls
 * through to the empty default case.
 */
public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both menu items are null until onCreateOptionsMenu runs; every overlay hides them and the
     * matching close path shows them again.
     */
    public MenuItem searchItem;
    public MenuItem doneItem;
    View searchLayout;
    /**
     * Window position of the floating button, recorded on each non-hotel click just before the
     * add-passenger form opens.
     */
    int downX,downY;
    FloatingActionButton floatButton;
    /**
     * Read from the "businessType" extra, with -1 when the extra is missing; in that case no
     * business branch in onCreate or setTitle matches.
     */
    private int businessType;

    /**
     * These three flags, together with isSearchListShown, decide what a back press closes; each is
     * set when its fragment is added and cleared when that fragment is removed.
     */
    boolean isAddPassengerFragmentShown = false;
    boolean selectPassengerFragmentShown = false;
    boolean selectModifyShown = false;
    /**
     * Passed to UserAddPassengerFragment.setType. onCreate maps businessType 0 to 0, 1 to 2 and 2
     * to 1, and leaves 0 for any other value.
     */
    int type;
    /**
     * Chooses whether toNextPage stores the fare class as the return or the outbound leg, and
     * turns on the same-day return time check in toNextStep.
     */
    boolean isBackTrip;

    /**
     * For hotel bookings the button opens a consumer dialog and reloads only the contact tab when
     * it finishes; for the other business types it opens the full-screen add-passenger form.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_floating_action:
                if(businessType == 1){
                    HotelConsumerModifyFragment consumerModifyFragment = new HotelConsumerModifyFragment();
                    consumerModifyFragment.setData(false,false,0,true);
                    consumerModifyFragment.setModifyFinishedListener(new HotelConsumerModifyFragment.OnModifyFinishedListener() {
                        @Override
                        public void onModifyFinished(MaterialDialog dialog) {
                            dialog.dismiss();
                            // Reloads the contact tab so the consumer just saved shows up in it.
                            adapter.reLoadContactDate();
                        }
                    });
                    consumerModifyFragment.show(getFragmentManager(),"");
                }else {
                    // getLocationInWindow fills index 0 with x and index 1 with y.
                    int[] location = new int[2] ;
                    floatButton.getLocationInWindow(location);
                    downX = location[0];
                    downY = location[1];
                    showAddPassengerFragment();
                }
                break;
            default:
                    break;
        }
    }

    /**
     * Holds two fixed pages, employees at position 0 and contacts at position 1. Page titles come
     * from a string array indexed by position, so the array needs at least two entries.
     */
    public class SelectPassengerPagerAdapter extends FragmentPagerAdapter {
        String[] mPagerTitleArray;
        EmployeeListFragment employeeListFragment;
        ContactListFragment contactListFragment;
        Fragment[] fragments;
        public SelectPassengerPagerAdapter(FragmentManager fm) {
            super(fm);
            mPagerTitleArray = getResources().getStringArray(R.array.selectpassenger_title_array);
            employeeListFragment = new EmployeeListFragment();
            // Both list fragments receive the business type so they can tailor their lists to
            // flight, hotel or train selection.
            employeeListFragment.setSelectType(businessType);
            employeeListFragment.setHasButton(false);
            employeeListFragment.setShowPolicy(true);
            contactListFragment = new ContactListFragment();
            contactListFragment.setSelectType(businessType);
            // Fragments are created once per adapter. instantiateItem swaps in any fragment the
            // pager already holds, so after reloadData the shown instances are kept.
            fragments = new Fragment[]{
                    employeeListFragment,
                    contactListFragment
            };
        }

        /**
         * Reloads only the contact list; used after a new person is added from the floating
         * button.
         */
        public void reLoadContactDate(){
            contactListFragment.reLoadData();
        }

        /**
         * Reloads both lists through reLoadData.
         */
        public void reLoadAllData(){
            contactListFragment.reLoadData();
            employeeListFragment.reLoadData();
        }

        /**
         * Calls reload on both lists; used after a search result is added to the guest list, so
         * that both tabs show the new guest.
         */
        public void reLoadAll(){
            contactListFragment.reload();
            employeeListFragment.reload();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }
        /**
         * Uses the base PagerAdapter result, which reports pages as unchanged, so
         * notifyDataSetChanged does not rebuild the two fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        /**
         * FragmentPagerAdapter calls this only when no fragment with the page's tag is attached
         * yet; otherwise instantiateItem reuses the attached one.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
        /**
         * The base call may return a fragment the FragmentManager already held. Storing it back
         * into the array and the typed fields makes later reload calls and getItem lookups reach
         * the instance on screen rather than a detached copy.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            if (position == 0) {
                employeeListFragment = (EmployeeListFragment) fragment;
            } else {
                contactListFragment = (ContactListFragment) fragment;
            }
            return fragment;
        }
        /**
         * Must match the length of the fragments array and of the title lookups.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    ViewPager mViewPager;
    TabLayout tabLayout;
    SelectPassengerPagerAdapter adapter;

    /**
     * The intent extras must be read before the pager adapter is built, because the adapter reads
     * businessType when it creates the list fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        // The search result list lives in the layout but stays hidden until the search action
        // opens it.
        passengerSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        passengerSearchRecyclerView.setLayoutManager(myLayoutManager);
        businessType = getIntent().getIntExtra("businessType", -1);
        setTitle();
        // The fare class is read for every business type and cast to FlightClassModel; only the
        // flight path uses it later.
        if(getIntent().getSerializableExtra("classModel") != null){
            classModel = (FlightClassModel) getIntent().getSerializableExtra("classModel");
        }
        // Flight: the search condition is replaced only when the extra is present, and the
        // add-passenger type becomes 0.
        if(businessType == 0){
            if(getIntent().getParcelableExtra("condition") != null){
                condition = getIntent().getParcelableExtra("condition");
            }
            type = 0;
        }
        // Hotel: the hotel id, name and room are read only when a condition extra is present, so
        // all of them stay unset without one.
        if(businessType == 1){
            if(getIntent().getParcelableExtra("condition") != null){
                hotelCondition = getIntent().getParcelableExtra("condition");
                hotelId = getIntent().getIntExtra("hotelId", -1);
                hotelName = getIntent().getStringExtra("hotelName");
                roomModel = getIntent().getParcelableExtra("classModel");
            }
            type = 2;
        }
        // Train: the seat and the chosen train are read only alongside the condition;
        // getTrainPolicy and toTrainOrder rely on them being set.
        if(businessType == 2){
            if(getIntent().getParcelableExtra("condition") != null){
                tCondition = getIntent().getParcelableExtra("condition");
                seatModel = getIntent().getParcelableExtra("seatModel");
                currentListModel = getIntent().getParcelableExtra("train");
            }
            type = 1;
        }
        isBackTrip = getIntent().getBooleanExtra("isBackTrip",false);
        mViewPager = (ViewPager) findViewById(R.id.add_view_pager);
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive, and with only two pages both list
        // fragments stay created.
        mViewPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first color is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        // Builds one tab per page from getPageTitle and keeps tab selection and paging in step.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setRippleColor(getResources().getColor(R.color.blue));
        floatButton.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Redraws the list that has just come into view, using the fragment instance kept
            // current by instantiateItem.
            @Override
            public void onPageSelected(int position) {

                Fragment fragment = adapter.getItem(position);
                if(fragment != null){
                    // Position 0 holds the employee list, which may have no adapter yet; any other
                    // position holds the contact list.
                    if(position == 0){
                        EmployeeListFragment employeeListFragment = (EmployeeListFragment) fragment;
                        PassengerListAdapter listAdapter = employeeListFragment.getAdapter();
                        if(listAdapter != null)
                            listAdapter.notifyDataSetChanged();
                    }else{
                        ContactListFragment contactListFragment = (ContactListFragment) fragment;
                        contactListFragment.refreshAdapter();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both actions are forced into the toolbar instead of the overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Home goes through onBackPressed so an open overlay closes before the activity finishes. Done
     * starts the selection checks, and search swaps the toolbar for a search view over the result
     * list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        // Take appropriate action for each action item click
        if (menuItem.getItemId() == android.R.id.home) {
            handled = true;
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.done) {
            handled = true;
            doSelected();
        } else if (menuItem.getItemId() == R.id.contact_search) {
            // A new search layout is inflated on each tap, and the fields then point at the newest
            // one.
            searchLayout = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchLayout.findViewById(R.id.search_text);
            SpannableString ss;
            if(businessType == 1){
                ss = new SpannableString(getString(R.string.search_passenger));
            }else{
                ss = new SpannableString(getString(R.string.search_passenger));

            }
            // Colors the whole hint text white.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(ss);
            // Expands the search view at once so it is ready for typing without a second tap.
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                // A blank or whitespace-only query clears the results. Any other query starts a
                // new search unless one is still running, so text typed during a request does not
                // start another one.
                @Override
                public boolean onQueryTextChange(String s) {
                    if (s.trim().isEmpty()) {
                        passengerSearchResultAdapter.clearData();
                        passengerSearchResultAdapter.notifyDataSetChanged();

                    } else {
                        if(!isLoading)
                            filterSearchList(s);
                    }
                    // Returning false leaves the default SearchView handling in place.
                    return false;
                }
            });
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchLayout);
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            // Creates a fresh result adapter before the list is shown, so results from an earlier
            // search session are not reused.
            setPassenger();
            passengerSearchRecyclerView.setVisibility(View.VISIBLE);
            isSearchListShown = true;

        }
        return handled;
    }

    /**
     * Values other than 0, 1 or 2 leave the current title unchanged.
     */
    public void setTitle(){
        if(businessType == 0)
            getSupportActionBar().setTitle(R.string.select_passenger);
        if(businessType == 1)
            getSupportActionBar().setTitle(R.string.select_consumer);
        if(businessType == 2)
            getSupportActionBar().setTitle(R.string.select_passenger);
    }

    /**
     * Replaces the adapter on the pager. The pager reattaches the list fragments it already holds,
     * and the new adapter adopts them in instantiateItem.
     */
    public void reloadData(){
        adapter = null;
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    SelectPassengerFragment selectPassengerFragment;
    CorpPolicyResponse hotelCorpPolicyResponse;

    /**
     * Hides the pager, tabs and floating button, then adds SelectPassengerFragment over them under
     * the tag that removeSelectPassengerFragment looks up. commitAllowingStateLoss lets the add go
     * through even after the activity state has been saved.
     */
    public void addSelectPolicyFragment(){
        mViewPager.setVisibility(View.GONE);
        floatButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        selectPassengerFragment = new SelectPassengerFragment();
        selectPassengerFragment.setSelectType(businessType);
        selectPassengerFragment.setOnSelectPersonListener(new SelectPassengerFragment.OnSelectPersonListener() {
            @Override
            public void OnSelectPerson() {
                mViewPager.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                removeSelectPassengerFragment();
            }
        });
        selectPassengerFragment.setOnSelectPersonDoneListener(new OnSelectPersonDoneListener() {
            @Override
            public void onSelectPersonDone() {
                // Confirming the executor goes on to the policy step for the current business
                // type.
                toListPage();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right,R.animator.slide_out_left)
                .add(R.id.layout_container,selectPassengerFragment,"SelectPassengerFragment")
                .commitAllowingStateLoss();
        selectPassengerFragmentShown = true;
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        getSupportActionBar().setTitle(getString(R.string.policy_executor));
    }

    /**
     * Any businessType other than 0 or 1 takes the train path.
     */
    private void toListPage() {
        if(businessType == 0){
            getPolicy();
        }else if(businessType == 1){
            hGetPolicy();
        }else{
            getTrainPolicy();
        }
    }

    CorpPolicyResponse trainCorpPolicyResponse;
    /**
     * Skips the request when the executor has no policy id or the trip is private, and books
     * without policy checks. Otherwise it loads the policy behind a progress dialog, copies the
     * train rules into tCondition and then checks the seat in toTrainOrder.
     */
    private void getTrainPolicy(){

        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = GuestKeeper.getInstance().executor.policyId;
        // Relies on tCondition having been set in onCreate from the "condition" extra.
        if(request.policyId == 0 || !tCondition.isForPublic){
            tCondition.isTrainNeedRc = false;
            toTrainOrder(seatModel);
            return;
        }
        final ProgressDialog pDialog = new ProgressDialog();
        pDialog.setInfo(getString(R.string.send_police));
        pDialog.show(getFragmentManager(),"");
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                pDialog.dismiss();
                trainCorpPolicyResponse = corpPolicyResponse;
                tCondition.isTrainBooking = corpPolicyResponse.isTrainBooking;
                // The cached response is stored under the class name that the hotel and flight
                // flows also use.
                CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                TrainHelper.getTrainPolicy(getApplicationContext(), corpPolicyResponse);
                // The policy flag is compared case-insensitively against "T"; any other value,
                // including null, means no train policy check.
                if ("T".equalsIgnoreCase(corpPolicyResponse.isTrainNeedRC)) {
                    tCondition.policyName = corpPolicyResponse.policyName;
                    tCondition.isTrainNeedRc = true;
                    tCondition.policyGSeat = corpPolicyResponse.gSeat;
                    tCondition.policyDSeat = corpPolicyResponse.dSeat;
                    tCondition.policyCSeat = corpPolicyResponse.commonSeat;
                    tCondition.trainReason = corpPolicyResponse.trainReason;
                } else {
                    tCondition.isTrainNeedRc = false;
                }
                toTrainOrder(seatModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable closes the progress dialog and shows the server message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    pDialog.dismiss();
                    showErrorDialog(e.getMessage());
                }
            }
        });



    }

    /**
     * isLegal stays false unless the trip is public and needs a policy check. The train number
     * prefix picks the seat rule: "G" or "C" checks against the G-seat policy, "D" against the
     * D-seat policy, and any other prefix against the common-seat policy. For example, train
     * "D301" is checked against policyDSeat.
     */
    private void toTrainOrder(SeatModel seatModel){
        boolean isLegal = false;
        if(tCondition.isForPublic && tCondition.isTrainNeedRc) {
            if(currentListModel.trainNumber.startsWith("G") || currentListModel.trainNumber.startsWith("C")) {
                isLegal = TrainHelper.checkDGSeat(getApplicationContext(), seatModel.seatName, tCondition.policyGSeat);
            }else if(currentListModel.trainNumber.startsWith("D")){
                isLegal = TrainHelper.checkDGSeat(getApplicationContext(),seatModel.seatName,tCondition.policyDSeat);
            }else {
                isLegal = TrainHelper.checkPTKSeat(getApplicationContext(), seatModel.seatName, tCondition.policyCSeat);
            }
        }
        toTrainOrderPage(seatModel,tCondition,isLegal);
    }

    /**
     * The service fees are taken from this activity's own intent, with 0 as the default float fee.
     */
    private void toTrainOrderPage(SeatModel seatModel,TrainConditionModel tCondition,boolean isLegal){
        Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train",currentListModel);
        intent.putExtra("seat",seatModel);
        intent.putExtra("condition",tCondition);
        intent.putExtra("serviceFee",getIntent().getFloatExtra("serviceFee",0));
        intent.putExtra("corpServiceFee",getIntent().getStringExtra("corpServiceFee"));
        // The policy response is attached only when the seat failed the check on a public trip
        // that needs a policy check, so the order screen receives it only in the out-of-policy
        // case.
        if(!isLegal && tCondition.isForPublic && this.tCondition.isTrainNeedRc){
            intent.putExtra("corpPolicyResponse",(Serializable) trainCorpPolicyResponse);
        }
        SelectPolicyActivity.this.startActivity(intent);
    }

    /**
     * When the executor's hotelRC flag is not "T", the request is skipped and the condition's
     * price policy goes straight to the order page, without the booking-window checks in
     * toOrderDetail. Otherwise the policy is fetched, its description is stored, and hToNextPage
     * works out the price cap.
     */
    private void hGetPolicy(){

        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = GuestKeeper.getInstance().executor.policyId;
        if (!"T".equalsIgnoreCase(GuestKeeper.getInstance().executor.hotelRC)) {
            hotelCondition.hasPolicy = false;
            toFillOrderPage(roomModel,hotelCondition.pricePolicie);
        }else{
            final ProgressDialog pDialog = new ProgressDialog();
            pDialog.setInfo(getString(R.string.send_police));
            pDialog.show(getFragmentManager(), "");
            UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    hotelCorpPolicyResponse = corpPolicyResponse;
                    hotelCondition.isHotelBooking = corpPolicyResponse.isHotelBooking;
                    pDialog.dismiss();
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                    // createPolicyDesc returns null when the policy gives no description; null
                    // leaves hasPolicy false.
                    String policyDesc = FlightHelper.createPolicyDesc(getApplicationContext(), corpPolicyResponse);
                    if (policyDesc != null) {
                        hotelCondition.policyText = policyDesc;
                        hotelCondition.hasPolicy = true;
                    } else {
                        hotelCondition.hasPolicy = false;
                    }
                    hToNextPage(roomModel);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                        pDialog.dismiss();
                        showErrorDialog(e.getMessage());
                    }
                }
            });

        }



    }

    /**
     * Works out the nightly price cap from the cached policy: the first-level city cap when the
     * "id,name" city key is in firstLevelCities, the second-level cap when it is in
     * secondLevelCities, and otherwise the general cap. For example, city id 12 named "Alpha"
     * gives the key "12,Alpha". Nothing happens when hotelCondition is null.
     */
    private void hToNextPage(HotelRoomModel model){
        CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse)
                CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        int maxPrice = corpPolicyResponse.hotelAmountLimtMax;
        if (hotelCondition != null) {
            if (hotelCondition.checkInCity != null) {
                String cityString = hotelCondition.checkInCity.id + "," + hotelCondition.cityName;
                if(corpPolicyResponse.firstLevelCities != null && corpPolicyResponse.firstLevelCities.contains(cityString+"")){
                    maxPrice = corpPolicyResponse.hotelOneAmountMax;
                }else if(corpPolicyResponse.secondLevelCities != null && corpPolicyResponse.secondLevelCities.contains(cityString+"")){
                    maxPrice = corpPolicyResponse.hotelTwoAmountMax;
                }
            }else{
                maxPrice = corpPolicyResponse.hotelAmountLimtMax;
            }
            // toFillOrderPage compares the room price against this cap.
            hotelCondition.policyMaxPrice = maxPrice;
            toOrderDetail(model,hotelCondition.pricePolicie);
        }

    }

    /**
     * Proceeds only when isCanBook is 0; any other value returns without a dialog or navigation.
     * The advance-days rule is checked first and then the minimum-stay rule, and the first rule
     * that fails shows a tip and stops.
     */
    public void toOrderDetail(HotelRoomModel model, HotelsRoomPricePolicie policie) {
        if (policie.isCanBook == 0) {
            int advancedDays = policie.advDays;
            String tip = "";
            if (advancedDays > 0) {
                // preDate is the number of days from today to check-in. For example, with
                // advDays 3 and check-in 2 days away, preDate is 2, which is below 3, so the tip
                // is shown and booking stops.
                int preDate = DateUtils.getCurrentDate().numDaysFrom(hotelCondition.checkInDate);
                if (preDate < advancedDays) {
                    tip = String.format(getString(R.string.hotel_pre_days_tip), advancedDays);
                    showRoomPolicyDialog(tip);
                    return;
                }
            }
            // A nonzero continuousType turns on the minimum-stay rule. For example, with
            // continuousDays 2 and checkDays 1, the tip is shown and booking stops.
            if (policie.continuousType != 0) {
                int continueDays = policie.continuousDays;
                if (hotelCondition.checkDays < continueDays) {
                    tip = String.format(getString(R.string.hotel_continuous_days_tip), continueDays);
                    showRoomPolicyDialog(tip);
                    return;
                }
            }
            toFillOrderPage(model,policie);
        }
    }

    private void showRoomPolicyDialog(String msg){
        RoomPolicyDialog policyDialog = new RoomPolicyDialog();
        policyDialog.setMessage(msg);
        policyDialog.show(getFragmentManager(), "");
    }

    /**
     * Needs the cached policy response and at least one priceInfo entry; the first entry's sale
     * price is shown against the given policy price.
     */
    public void showRuleDialog(HotelRoomModel model, int policyPrice, HotelsRoomPricePolicie roomPolicie) {
        CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse)
                CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        HotelPolicyRuleFragment _policyRuleFragment = new HotelPolicyRuleFragment();
        float price = roomPolicie.priceInfo.get(0).salePrice;
        _policyRuleFragment.setCondition(hotelCondition,roomPolicie);
        _policyRuleFragment.setPrice(price, policyPrice);
        _policyRuleFragment.setPolicyName(corpPolicyResponse.policyName);
        _policyRuleFragment.setReasons(corpPolicyResponse.hotelReason);
        _policyRuleFragment.setSelectedRoom(model);
        _policyRuleFragment.show(getFragmentManager(), "");
    }

    /**
     * Forwards the room, its price policy, the condition and several hotel extras copied unchanged
     * from this activity's intent.
     */
    public void toFillOrderPage(HotelRoomModel model,HotelsRoomPricePolicie policie){
        Intent orderStepOneIntent = new Intent(this, HotelOrderActivity.class);
        orderStepOneIntent.putExtra("room", model);
        orderStepOneIntent.putExtra("roomPolice", policie);
        orderStepOneIntent.putExtra("id",getIntent().getIntExtra("id",0));
        orderStepOneIntent.putExtra("name",getIntent().getStringExtra("name"));
        orderStepOneIntent.putExtra("condition", hotelCondition);
        orderStepOneIntent.putExtra("hotelImage",(Parcelable)getIntent().getParcelableExtra("hotelImage"));
        orderStepOneIntent.putExtra("idTC",getIntent().getIntExtra("idTC",0));
        // Only a public trip with a policy is compared against the cap. The first priceInfo
        // entry's sale price is used; for example, 650 against a cap of 500 attaches the cap and
        // the policy response, while 450 attaches neither.
        if (hotelCondition.isForPublic && hotelCondition.hasPolicy) {
            float price = policie.priceInfo.get(0).salePrice;
            if (price > hotelCondition.policyMaxPrice) {
                orderStepOneIntent.putExtra("policyPrice", hotelCondition.policyMaxPrice);
                orderStepOneIntent.putExtra("corpPolicyResponse", (Serializable) hotelCorpPolicyResponse);
            }
        }
        startActivity(orderStepOneIntent);
    }


    /**
     * The policy request is skipped when there is no policy id, when the trip is private, or when
     * the executor's isNeedFltRC flag is not "T"; in that case no policy applies and
     * insurancePolicy is set to "T". Otherwise the response fills the booking and insurance flags,
     * and the policy description is stored unless the response says "F".
     */
    private void getPolicy(){

        CorpPolicyRequest request = new CorpPolicyRequest();
        // Asks for a fresh policy rather than a cached one for flights.
        request.isNeedCache = false;
        request.policyId = GuestKeeper.getInstance().executor.policyId;
        if(request.policyId == 0 || !condition.isForPublic || !"T".equalsIgnoreCase(GuestKeeper.getInstance().executor.isNeedFltRC)){
            condition.hasPolicy = false;
            condition.insurancePolicy ="T";
            toNextStep(classModel);
            return;
        }
        final ProgressDialog pDialog = new ProgressDialog();
        pDialog.setInfo(getString(R.string.send_police));
        pDialog.show(getFragmentManager(), "");
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                condition.isFltBooking = corpPolicyResponse.isFltBooking;
                condition.insurancePolicy = corpPolicyResponse.insuranceRc;
                pDialog.dismiss();
                CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                // A missing isNeedFltRC in the response is stored on the condition as "F".
                if(corpPolicyResponse.isNeedFltRC == null){
                    condition.isNeedFltRC = "F";
                }else
                    condition.isNeedFltRC = corpPolicyResponse.isNeedFltRC;
                if("F".equals(corpPolicyResponse.isNeedFltRC)){
                    condition.hasPolicy = false;
                    toNextStep(classModel);
                }else {
                    String policyDesc = FlightHelper.createPolicyDesc(getApplicationContext(), corpPolicyResponse);
                    if (policyDesc != null) {
                        condition.policyDesc = policyDesc;
                        condition.hasPolicy = true;
                    } else {
                        condition.hasPolicy = false;
                    }
                    toNextStep(classModel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    pDialog.dismiss();
                    showErrorDialog(e.getMessage());
                }
            }
        });


    }

    /**
     * For a return leg on the same day as the outbound flight, the chosen outbound arrival time is
     * compared with the return take-off time, both parsed by date4j after ":00" seconds are
     * appended. A take-off at or before the arrival is refused; one less than 30 minutes after it
     * asks for confirmation. For example, an arrival at 10:00 and a take-off at 10:20 is before
     * 10:30, so the confirm dialog appears.
     */
    protected void toNextStep(FlightClassModel classModel) {
        if(isBackTrip && condition.departDate.isSameDayAs(condition.backDate)) {
            String dAtime = FlightDataKeeper.getInstance().departListData.arriveTime;
            DateTime dArriveTime = new DateTime(dAtime + ":00");
            dArriveTime = dArriveTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            // Adds 30 minutes; DayOverflow.Abort makes date4j throw instead of rolling over if the
            // day value would overflow.
            DateTime plusTime = dArriveTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
            DateTime aDepartTime = new DateTime(FlightDataKeeper.getInstance().backListData.takeOffTime + ":00");
            aDepartTime = aDepartTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            if (aDepartTime.lteq(dArriveTime)) {
                showErrorDialog(getString(R.string.tip_back_time_error));
                return;
            } else if (aDepartTime.lt(plusTime)) {
                String confirmtext = String.format(getString(R.string.tip_back_time_close), dAtime);
                showConfirmDialog(confirmtext, classModel);
                return;
            }
        }
        toNextPage(classModel);

    }

    /**
     * Stores the fare class as the return or outbound choice before moving on. For a public trip
     * with a policy, the class is checked against the cached policy, and a rule model is passed on
     * only when the class breaks the policy.
     */
    private void toNextPage(FlightClassModel classModel){
        if(isBackTrip)
            FlightDataKeeper.getInstance().backFlightClass = classModel;
        else
            FlightDataKeeper.getInstance().departFlightClass = classModel;
        if(condition.isForPublic && condition.hasPolicy){
            CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse)
                    CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel ruleModel = FlightHelper.checkPolicyRule(classModel,condition.policyLowestPrice,corpPolicyResponse, condition.departDate);
            if(ruleModel.isLegal) {
                FlightHelper.toNextPage(this, isBackTrip, condition, null);
            }else{
                ruleModel.isFltBooking = condition.isFltBooking;
                FlightHelper.toNextPage(this, isBackTrip, condition, ruleModel);
            }
        }else{
            FlightHelper.toNextPage(this, isBackTrip, condition, null);
        }
    }

    /**
     * Confirming goes straight to toNextPage, so the time check is not repeated.
     */
    private void showConfirmDialog(String text, final FlightClassModel classModel){
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setText(text);
        confirmDialogFragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                toNextPage(classModel);
            }
        });
        confirmDialogFragment.show(getFragmentManager(),"");
    }

    private void showErrorDialog(String text){
        ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
        errorInfoDialog.setErrorText(text);
        errorInfoDialog.show(getFragmentManager(), "");
    }

    /**
     * Closes one layer per press in a fixed order: the modify form, the add form, the search list,
     * and then the policy-executor screen. The activity finishes only when none of them is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if(selectModifyShown){
            removeModifyPassengerFragment();
        } else if(isAddPassengerFragmentShown){
            removeAddPassengerFragment();
        } else if(isSearchListShown){
            // Closing search hides the search bar and results, empties both result holders and
            // shows the menu items again.
            searchLayout.setVisibility(View.GONE);
            passengerSearchRecyclerView.setVisibility(View.GONE);
            passengerlist.clear();
            passengerSearchResultAdapter.clearData();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            isSearchListShown = false;
        }  else if(selectPassengerFragmentShown){
            removeSelectPassengerFragment();
            mViewPager.setVisibility(View.VISIBLE);
            floatButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * The form's type picks the passenger kind for the business. Finishing the edit removes the
     * form and reloads the contact tab so the new person appears.
     */
    private void showAddPassengerFragment(){
        final UserAddPassengerFragment addPassengerFragment = new UserAddPassengerFragment();
        addPassengerFragment.setType(type);
        addPassengerFragment.setOnEditFinishedListener(new UserAddPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished() {
                removeAddPassengerFragment();
                adapter.reLoadContactDate();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right,R.animator.slide_out_left)
                .add(R.id.layout_container,addPassengerFragment,"UserAddPassengerFragment")
                .commitAllowingStateLoss();
        isAddPassengerFragmentShown = true;
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
    }

    /**
     * The flag, title and menu items are reset only when the tagged fragment is found; if it is
     * not, nothing changes.
     */
    private void removeAddPassengerFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if(fragment != null){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            isAddPassengerFragmentShown = false;
            setTitle();
            doneItem.setVisible(true);
            searchItem.setVisible(true);
        }

    }

    /**
     * Restores only the flag, menu items and title; the callers show the pager, tabs and button
     * again themselves.
     */
    private void removeSelectPassengerFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        if(fragment != null){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            selectPassengerFragmentShown = false;
            doneItem.setVisible(true);
            searchItem.setVisible(true);
            setTitle();
        }
    }

    /**
     * Compares the userName of every ordered pair of different guests and stops at the first
     * non-empty name shared by two of them. For example, guests "Lee", "Kim", "Lee" match at
     * indexes 0 and 2, and the dialog names "Lee". Null or empty names are never counted as
     * duplicates.
     */
    public boolean nameRepeat() {
        boolean isRepeat = false;
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        for (int i = 0; i < guests.size(); i++) {
            PersonModel first = guests.get(i);
            for (int j = 0; j < guests.size(); j++) {
                PersonModel second = guests.get(j);
                if (i != j) {
                    if (first.userName != null && !first.userName.equals("")&&first.userName.equals(second.userName)) {
                        isRepeat = true;
                        createDialog(String.format(getString(R.string.repeat_name), first.userName));
                        return isRepeat;
                    }
                }
            }
        }
        return isRepeat;
    }

    /**
     * The message view is inflated on its own and placed in a MaterialDialog. OK continues exactly
     * like a selection with no duplicate names, and Cancel only closes the dialog.
     */
    private void createDialog(String msg) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        if (msg != null)
            message.setText(msg);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                replacePersonToEmployee();
                addSelectPolicyFragment();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Refuses an empty or null guest list, with a hotel-specific prompt for hotels. Then it
     * applies the limits per business: more than 9 for flights, more than 5 for trains and more
     * than 20 for hotels is refused. Only then does the duplicate-name check run, and a clean list
     * goes straight on to the executor screen.
     */
    public void doSelected(){
        ArrayList<PersonModel> list = GuestKeeper.getInstance().guests;
        if (list == null || list.size() == 0) {
            int selectId = R.string.select_passenger;
            if(businessType == 1){
                selectId = R.string.select_hotel_passenger;
            }
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(selectId));
            errorDialog.show(getFragmentManager(), "");
        }
        else if(businessType == 0 && list.size() > 9){
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.flight_passenger_count_error));
            errorDialog.show(getFragmentManager(), "");
        }
        else if(businessType == 2 && list.size() > 5){
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.train_passenger_count_error_tip));
            errorDialog.show(getFragmentManager(), "");
        }
        else if(businessType == 1 && list.size() > 20){
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.hotel_passenger_count_error_tip));
            errorDialog.show(getFragmentManager(), "");
        }
        else if(!nameRepeat()){
            replacePersonToEmployee();
            addSelectPolicyFragment();
        }
    }

    /**
     * Swaps each selected guest for the employee-list entry with the same corpUID, so the guest
     * carries the employee record's fields. Each swap replaces the guest in place at index i and
     * ends the inner loop for that guest.
     */
    private void replacePersonToEmployee(){
        // The swap needs the employee tab's list adapter; when the fragment has not built it yet,
        // the guests stay unchanged.
        Fragment fragment = adapter.getItem(0);
        if(fragment != null){
            EmployeeListFragment employeeListFragment = (EmployeeListFragment) fragment;
            PassengerListAdapter listAdapter = employeeListFragment.getAdapter();
            if(listAdapter != null){
                ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
                for (int i = 0; i < guests.size(); i++) {
                    PersonModel person = guests.get(i);
                    for (int j = 0; j < listAdapter.getCount(); j++) {
                        PersonModel item = listAdapter.getItem(j);
                        // Guests with a null corpUID never match and keep their own record.
                        if(person.corpUID != null && person.corpUID.equals(item.corpUID)) {
                            guests.set(i, item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the edit form on top of the lists with a back stack entry, which
     * removeModifyPassengerFragment pops again.
     */
    public void toModifyPassengerPage(int position) {
        ModifyPassengerFragment modifyPassengerFragment = new ModifyPassengerFragment();
        modifyPassengerFragment.setData(position,true,0);
        modifyPassengerFragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isChange) {
                removeModifyPassengerFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right,0)
                .add(R.id.layout_container, modifyPassengerFragment, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        selectModifyShown = true;
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
    }

    /**
     * Removes the form, pops the back stack entry added with it, and sets the select-passenger
     * title.
     */
    public void removeModifyPassengerFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if(fragment != null){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.select_passenger));
            selectModifyShown = false;

        }
    }


    /**
     * The hotel fields are filled only when the hotel intent carries a condition.
     */
    int hotelId;
    String hotelName;
    HotelRoomModel roomModel;
    HotelConditionModel hotelCondition;

    FlightClassModel classModel;
    FlightSearchConditionsModel condition;
    TrainConditionModel tCondition;
    SeatModel seatModel;
    TrainListModel currentListModel;

    RecyclerView passengerSearchRecyclerView;
    FlightPassengerSearchResultAdapter passengerSearchResultAdapter;
    /**
     * Collects the matches for one query, employees first and then contacts; it is cleared for
     * each new query and when search closes.
     */
    ArrayList<PersonModel> passengerlist = new ArrayList<>();
    SearchView searchView;
    boolean isSearchListShown = false;

    /**
     * Set when an employee search starts and cleared when the contact results arrive or either
     * request fails; while it is set, typing starts no new search.
     */
    boolean isLoading = false;

    /**
     * Picking a search result adds it to the shared guest list only if the list does not already
     * contain it, then reloads both tabs and closes search the same way a back press does.
     */
    public void setPassenger() {
        passengerSearchResultAdapter = new FlightPassengerSearchResultAdapter(this,businessType);
        passengerSearchRecyclerView.setAdapter(passengerSearchResultAdapter);
        passengerSearchResultAdapter.setOnEditDoneListener(new FlightPassengerSearchResultAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PersonModel model) {
                if (!GuestKeeper.getInstance().guests.contains(model)) {
                    GuestKeeper.getInstance().guests.add(model);
                    adapter.reLoadAll();
                }
                passengerSearchRecyclerView.setVisibility(View.GONE);
                passengerlist.clear();
                passengerSearchResultAdapter.clearData();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                isSearchListShown = false;
                searchLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Clears both result holders so the new query starts from an empty list, then runs the
     * employee search, which chains into the contact search.
     */
    private void filterSearchList(final String key) {

        passengerlist.clear();
        passengerSearchResultAdapter.clearData();
        getAllEmployee(key);
    }


    /**
     * The employee and contact searches fail the same way: loading stops, and a request error is
     * shown on the loading view.
     */
    private final Action1<Throwable> searchError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            isLoading = false;
            if (throwable instanceof RequestErrorThrowable) {
                RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                // The error is shown only when a LoadingFragment with that tag is attached;
                // otherwise only the loading flag is reset.
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");

                if(fragment !=null){
                    LoadingFragment errorDialog = (LoadingFragment) fragment;
                    errorDialog.showErrorView(requestError.getErrorCode(), requestError.getMessage(), false);
                }
            }
        }
    };

    /**
     * When the staff list cached in memory has exactly one page, it is filtered locally by
     * userName or fullENName. Otherwise the first 50 matches are requested by keyword. Both paths
     * continue to getAllContact with the same key.
     */
    private void getAllEmployee(final String key) {
        isLoading = true;
        ResponseData stuff = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpStuffResponse.class.getName());
        if(stuff != null){
            GetCorpStuffResponse stuffResponse = (GetCorpStuffResponse) stuff;
            if(stuffResponse.totalPages == 1){
                for (PersonModel b : stuffResponse.stuffs) {
                    if (b.userName != null && b.userName.contains(key)) {
                        passengerlist.add(b);
                    }else if (b.fullENName != null && b.fullENName.contains(key)) {
                        passengerlist.add(b);
                    }
                }
                getAllContact(key);
                return;
            }
        }
        GetCorpStuffRequest request = new GetCorpStuffRequest();
        // The company id comes from stored preferences, and both search requests use it.
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = key;
        UserBusinessHelper.getCorpStaff(request).subscribe(new Action1<GetCorpStuffResponse>() {
            // The server has already filtered by keyword, so the returned staff are added without
            // a local check.
            @Override
            public void call(GetCorpStuffResponse response) {
                // When the response has no stuffs, only contacts are searched.
                if(response.stuffs != null){
                    passengerlist.addAll(response.stuffs);
                }
                getAllContact(key);
            }
        }, searchError);


    }

    /**
     * Mirrors the employee search for contacts, but the local filter here ignores case. The
     * adapter is then filled with the whole combined list, so employee matches appear before
     * contact matches.
     */
    private void getAllContact(final String key) {
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(SearchPassengersPersonResponse.class.getName());

        if(response != null){
            SearchPassengersPersonResponse personResponse = (SearchPassengersPersonResponse) response;
            if(personResponse.totalPages == 1){
                ArrayList<PersonModel> passengers = personResponse.results;
                for (PersonModel b : passengers) {
                    if (b.userName != null && b.userName.toLowerCase()
                            .contains(key.toLowerCase())) {
                        passengerlist.add(b);
                    } else if (b.fullENName != null && b.fullENName.toLowerCase()
                            .contains(key.toLowerCase()))
                        passengerlist.add(b);
                }
                // Clearing before addAll keeps the adapter from holding the same entries twice.
                passengerSearchResultAdapter.clearData();
                passengerSearchResultAdapter.addAll(passengerlist);
                passengerSearchResultAdapter.notifyDataSetChanged();
                isLoading = false;
                return;
            }
        }
        SearchPassengersRequest request = new SearchPassengersRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = key;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                // The adapter was cleared when this query started, so adding the combined list
                // here shows each match once.
                isLoading = false;
                if (response.results != null) {
                    passengerlist.addAll(response.results);
                    passengerSearchResultAdapter.addAll(passengerlist);
                    passengerSearchResultAdapter.notifyDataSetChanged();
                }
            }
        }, searchError);

    }


}
