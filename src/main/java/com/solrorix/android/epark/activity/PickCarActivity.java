/*
 * Screen for submitting a car pick-up request, either for a chosen time or immediately after a
 * confirmation dialog. It reads the airport name, terminal name, order number and optional flight
 * number from the launching intent and shows the airport and terminal. The airport, order-time,
 * date and time-of-day pickers are layered on as fragments, and onBackPressed closes whichever one
 * is open before it leaves the screen. City data is fetched when a bus event carrying this class's
 * name arrives. Results from requests and pickers are handled by separate action and listener
 * objects that each take this activity.
 */
package com.solrorix.android.epark.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.CityModel;
import com.solrorix.android.business.epark.ParkCityRequest;
import com.solrorix.android.business.epark.TakingCaiImmediatelyRequest;
import com.solrorix.android.business.epark.TakingCarRequest;
import com.solrorix.android.business.epark.TerminalsModel;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.epark.fragment.ParkSelectAirportFragment;
import com.solrorix.android.epark.fragment.ParkTimeFragment;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class PickCarActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate; they must not be used before that call.
     */
    @Bind(R.id.pick_building_text)
    TextView pickBuildingText;

    @Bind(R.id.pick_time_text)
    TextView pickTimeText;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;


    ParkOrderTimeFragment orderTimeFragment;

    private ParkSelectAirportFragment selectAirportFragment;
    private DatePickerFragment datePickerFragment;

    /**
     * Handed to the order-time fragment each time it opens, so it starts from the last choice. A
     * null selectedDate makes the time selector fall back to currentTime.
     */
    DateTime selectedDate;
    String selectedTime = "";
    /**
     * The date picker and time selector are tracked with flags, while onBackPressed finds the
     * other two pickers by tag.
     */
    private boolean datePickerShown = false;
    private boolean timePickerShown = false;

    /**
     * Set by filterCitiesByAirport to the last airport whose name contains airportName.
     */
    AirportModel selectedAirport;
    TerminalsModel terminal;
    private ArrayList<CityModel> matchedCities;
    /**
     * Taken once in onCreate and never refreshed. It is the date the date picker resets to.
     */
    DateTime currentTime;
    private String airportName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_car_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        currentTime = new DateTime(DateUtils.format(new Date()));
        airportName = getIntent().getStringExtra("pickAirport");
        // The terminal is built only from the intent extra. A missing extra leaves terminalName
        // null, and validateOrder rejects that.
        terminal = new TerminalsModel();
        terminal.terminalName = getIntent().getStringExtra("terminalName");
        // Plain concatenation with no separator: airport "A" and terminal "T2" display as "AT2",
        // and a missing extra shows as the text "null".
        pickBuildingText.setText(airportName+terminal.terminalName);
        // The phone row is hidden when no service phone number is stored.
        if (PreferencesKeeper.getServicePhone(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }
        // The overlay covers pick_loading_layout until hideLoading removes it by the tag
        // "LoadingFragment".
        showLoading();
    }

    @OnClick(R.id.pick_building_select)
    public void buildingSelect(){
        showAirportFragment();
    }

    @OnClick(R.id.pick_date_and_time)
    public void pickDateAndTime(){
        showTimeFragment();
    }

    @OnClick(R.id.submit_pick_btn_now)
    public void pickCarNow(){
        confirmPickNow();
    }

    @OnClick(R.id.submit_pick_btn)
    public void pickCar(){
        // validateOrder(false) also requires an order time. The non-cancelable dialog is passed to
        // both result actions of the request.
        if (validateOrder(false)) {
            ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.submit));
            progressDialog.show(getFragmentManager(), "");
            submitTakingCarRequest(progressDialog);
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in order: order-time fragment, airport fragment, date picker, time
        // selector. Only the first open one is closed per press, and the activity exits only when
        // none is open.
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (timeFragment != null && timeFragment.isAdded()) {
            hideTimeFragment();
        } else {
            Fragment selectFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
            if (selectFragment != null && selectFragment.isAdded()) {
                hideAirportFragment();
            } else if (datePickerShown) {
                hideDatePicker();
            } else if (timePickerShown){
                hideTimeSelector();
            } else {
                super.onBackPressed();
            }
        }
    }

    @BusReceiver
    public void onCityLoadEvent(String value) {
        // Only a bus string equal to this class's full name triggers loading; strings meant for
        // other screens are ignored.
        if (value.equals(PickCarActivity.class.getName())){
            loadCities();
        }
    }

    private void loadCities() {
        // Loaded cities go to PickCarCitiesLoadedAction and failures go to
        // PickCarCitiesErrorAction.
        ParkBussinessHelper.getAllCitys(new ParkCityRequest())
                .subscribe(new PickCarCitiesLoadedAction(this),new PickCarCitiesErrorAction(this));
    }

    /**
     * The list is reset before the empty check, so null or empty input leaves an empty list rather
     * than earlier matches. Matching is by substring. A city is added once per matching airport,
     * so a city with two matching airports appears twice.
     */
    void filterCitiesByAirport(ArrayList<CityModel> cities){
        matchedCities = new ArrayList<>();
        if (cities == null || cities.size() == 0) return;
        for (CityModel city : cities){
            for (AirportModel airport : city.airports){
                if (airport.airportName.contains(airportName)){
                    matchedCities.add(city);
                    selectedAirport = airport;
                }
            }
        }

    }

    private void showLoading() {
        addLoadingFragment(R.id.pick_loading_layout, PickCarActivity.class.getName(), ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
    }

    /**
     * Removal uses commitAllowingStateLoss, so it still goes through if the activity's state has
     * already been saved, and it fades the overlay out.
     */
    final void hideLoading() {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loadingFragment)
                    .commitAllowingStateLoss();

        }
    }

    private void showTimeFragment() {
        // Each open creates a fresh fragment seeded with the current selectedDate and
        // selectedTime.
        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setSourceType(4);
        orderTimeFragment.setSelectedDateAndTime(selectedDate, selectedTime);
        orderTimeFragment.setOrderTimeSelectListener(new PickCarOrderTimeListener(this));
        // The tag must match the one onBackPressed and hideTimeFragment search for. The title set
        // below is restored by hideTimeFragment.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_time_layout, orderTimeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    public void hideTimeFragment() {
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (timeFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(timeFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    private void showAirportFragment() {
        selectAirportFragment = new ParkSelectAirportFragment();
        // matchedCities stays null until filterCitiesByAirport has run.
        selectAirportFragment.setCityData(matchedCities,null,2);
        selectAirportFragment.setTerminalListener(new PickCarAirportListener(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.pick_building_layout, selectAirportFragment, "ParkSelectAirportFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
    }

    public void hideAirportFragment() {
        Fragment airportFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
        if (airportFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(airportFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    /**
     * The picker is added hidden so that showDatePicker can reveal it in a second transaction with
     * its own slide-in animation.
     */
    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setOnDateSelectedListener(new PickCarDateSelectListener(this));
        datePickerFragment.setOnClickOutSideListener(new PickCarDateCancelListener(this));
        getFragmentManager()
                .beginTransaction()
                .add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    public void showDatePicker() {
        initDatePicker();
        // The selection is reset to the date taken at creation, both on show and on hide.
        datePickerFragment.setSelectedDate(currentTime, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    public void hideDatePicker() {
        datePickerFragment.setSelectedDate(currentTime, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * The fragment is added hidden in one transaction and shown in a second, so the show gets its
     * own slide_in_bottom animation.
     */
    public void showTimeSelector() {
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setDateTime(selectedDate != null ? selectedDate : currentTime);
        timeFragment.setOnConfirmListener(new PickCarTimeSelectListener(this));
        timeFragment.setOnCancelListener(new PickCarTimeCancelListener(this));
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.pick_time_select_layout, timeFragment, "ParkTimeFragment")
                .hide(timeFragment)
                .commitAllowingStateLoss();
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeFragment)
                .commitAllowingStateLoss();
        timePickerShown = true;
    }

    public void hideTimeSelector() {
        // Unlike the date picker this fragment is removed, not hidden, and showTimeSelector always
        // builds a new one.
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timeFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(timeFragment)
                    .commitAllowingStateLoss();
        }
        timePickerShown = false;
    }

    /**
     * Marks selectedAirport in the picker fragment; this needs showAirportFragment to have run,
     * since that creates selectAirportFragment.
     */
    public void onAirportSelected(final AirportModel airport){
        selectAirportFragment.setSelectedAirport(selectedAirport);
    }

    /**
     * Switches the loading overlay to its error view with the given index and status, if the
     * overlay is still present.
     */
    final void updateLoading(int index, String status) {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            ((LoadingFragment) loadingFragment).showErrorView(index, status, false);
        }
    }

    private void submitTakingCarRequest(final ProgressDialog progressDialog){
        TakingCarRequest request = new TakingCarRequest();
        // takingCarTime is whatever text pickTimeText currently shows, so its format is set by
        // whatever writes to that view.
        request.orderNumber = this.getIntent().getStringExtra("orderNumber");
        request.takingCarTime = pickTimeText.getText().toString();
        request.terminalName = terminal.terminalName;
        // The flight number is set only when the extra is both non-null and non-empty; otherwise
        // the request keeps its default.
        if (!"".equals(this.getIntent().getStringExtra("fltNum")) && this.getIntent().getStringExtra("fltNum") != null)
        request.flightNumber = this.getIntent().getStringExtra("fltNum");

        ParkBussinessHelper.getTakeCar(request)
                .subscribe(new PickCarSubmitSuccessAction(this,progressDialog),
                            new PickCarSubmitErrorAction(this,progressDialog));
    }

    final void submitImmediateRequest(final ProgressDialog progressDialog){
        // The immediate request carries only the order number and terminal, with no time or flight
        // number.
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = this.getIntent().getStringExtra("orderNumber");
        request.terminalName = terminal.terminalName;
        ParkBussinessHelper.getTakeCarNoW(request)
                .subscribe(new PickCarNowSuccessAction(this,progressDialog),
                           new PickCarNowErrorAction(this,progressDialog));
    }

    /**
     * Nothing is submitted here; the user's answer goes to PickCarNowConfirmListener.
     */
    private void confirmPickNow(){
        DialogHelper
                .createConfirmDialog(this,
                        getResources().getString(R.string.confirm_pick_now),
                        new PickCarNowConfirmListener(this))
                .show();
    }

    /**
     * The checks run in order and only the first failure shows a dialog. For example, with an
     * empty order number and an empty terminal, only the order-number message appears. Passing
     * true skips the order-time check, and pickCar passes false.
     */
    boolean validateOrder(boolean ignoreOrderTime) {
        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            ErrorInfoDialog messageDialog = new ErrorInfoDialog();
            messageDialog.setErrorText(getResources().getString(R.string.order_num_null));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else if (terminal.terminalName == null || "".equals(terminal.terminalName)) {
            ErrorInfoDialog messageDialog = new ErrorInfoDialog();
            messageDialog.setErrorText(getResources().getString(R.string.please_select_terminal));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else if (!ignoreOrderTime && StringUtils.isEmpty(pickTimeText.getText().toString())) {
            ErrorInfoDialog messageDialog = new ErrorInfoDialog();
            messageDialog.setErrorText(getResources().getString(R.string.please_select_order_time));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Has the public void (View) shape that a layout's android:onClick attribute requires. The
     * customer-service answer goes to PickCarCustomerServiceListener.
     */
    public void customer_service_click(View view){
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new PickCarCustomerServiceListener(this)).show();
    }

}
