/*
 * Shows the result of a parking order as airport, parking or pickup, chosen by the "tag" intent
 * extra, with the booked time and an allot time fifteen minutes earlier. Buttons open confirm
 * dialogs for cancelling or picking up the car now, and the time row slides in a
 * ParkOrderTimeFragment on the back stack. Date and time pickers are shown and hidden through
 * fragment transactions, and two flags let onBackPressed close the topmost overlay first. The
 * cancel, immediate-pickup and time-change requests all read orderNumber from the intent and
 * report through callbacks that hold a ProgressDialog.
 */
package com.solrorix.android.epark.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.CancelOrderRequest;
import com.solrorix.android.business.epark.ModifyParkingTimeRequest;
import com.solrorix.android.business.epark.ModifyTakingTimeRequest;
import com.solrorix.android.business.epark.TakingCaiImmediatelyRequest;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.epark.fragment.ParkTimeFragment;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class ParkOrderResultActivity extends BaseActivity {

    /**
     * Values of the "tag" extra; a missing extra falls back to TYPE_AIRPORT, and any value other
     * than TYPE_PICKUP or TYPE_AIRPORT gets the plain order-success title.
     */
    public static final int TYPE_AIRPORT = 0;
    public static final int TYPE_PARKING = 1;
    public static final int TYPE_PICKUP = 2;
    @Bind(R.id.time_view)
    TextView parkingTimeText;
    @Bind(R.id.allot_park_time)
    TextView allotParkTime;
    @Bind(R.id.success_title)
    TextView successTitle;
    @Bind(R.id.cancel_order_btn)
    PaperButton cancelBtn;
    @Bind(R.id.pick_car_now_btn)
    PaperButton pickNowBtn;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Created anew on each showDatePicker call; hideDatePicker only hides it.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * Set by the show methods and cleared by the hide methods; onBackPressed checks these before
     * the time fragment.
     */
    private boolean datePickerShown = false;
    private boolean timePickerShown = false;
    int resultType;
    /**
     * Booked date from the "dateTime" extra; together with timeString it fills the allot-time text
     * and seeds the time fragment.
     */
    DateTime dateTime;
    String timeString = "";
    /**
     * Last fragment opened by showTimeFragment; the local variable of the same name in
     * showTimePicker shadows it and leaves it unchanged.
     */
    ParkOrderTimeFragment timeFragment;
    /**
     * Today's date, formatted by DateUtils and re-parsed as a date4j DateTime; both pickers are
     * seeded with it.
     */
    DateTime parkingDate;

    @OnClick(R.id.select_time_layout)
    public void toChangeTime() {
        showTimeFragment();
    }

    @OnClick(R.id.cancel_order_btn)
    public void cancelPark() {
        confirmCancel();
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCar(){ confirmPickNow();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_result_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        parkingDate = new DateTime(DateUtils.formatDate(new Date()));

        resultType = getIntent().getIntExtra("tag", TYPE_AIRPORT);
        String dateString = getIntent().getStringExtra("dateTime");
        dateTime = new DateTime(dateString);
        timeString = getIntent().getStringExtra("timeString");
        if(PreferencesKeeper.getServicePhone(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }

        updateResultView();
        // dateTime + "" gives the DateTime's string form, so it can be joined with timeString and
        // parsed again in showAllotTime.
        showAllotTime(dateTime + "", timeString);
    }

    @Override
    public void onBackPressed() {
        // Back closes overlays in a fixed order: the date picker, then the time picker, then the
        // time-selection fragment. It leaves the activity only when none of them is open.
        if (datePickerShown) {
            hideDatePicker();
        } else if (timePickerShown) {
            hideTimePicker();
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (fragment != null && fragment.isAdded()) {
                hideTimeFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void updateResultView() {
        // Pickup results show only the pick-now button, and every other type shows only the cancel
        // button. Airport titles are formatted with the "airportText" extra at 18 scaled pixels.
        if (resultType == TYPE_PICKUP) {
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            pickNowBtn.setVisibility(View.GONE);
            if (resultType == TYPE_AIRPORT) {
                successTitle.setText(String.format(getString(R.string.park_booking_airport), getIntent().getStringExtra("airportText")));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
                successTitle.setTextSize(18.0f);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }
    }

    /**
     * Nothing is sent here; the request waits on the dialog's listener, which is given this
     * activity.
     */
    private void confirmCancel() {
        DialogHelper.createConfirmDialog((Context)this, getResources().getString(R.string.confirm_cancel_park_order), new CancelErrorCallback(this)).show();
    }

    private void confirmPickNow(){
        DialogHelper.createConfirmDialog((Context)this, getResources().getString(R.string.confirm_pick_now), new CancelConfirmCallback(this)).show();
    }
    @SuppressWarnings("deprecation")
    final void showAllotTime(String dateString, String timestring) {

        // Date and time are joined with a space and parsed as one value; that same Date is what
        // parkingTimeText displays.
        String resultString = dateString + " " + timestring;
        Date date1 = DateUtils.parseDateTime(resultString);
        // 分配车位时间为预约时间前 15 分钟
        Date allotTime = new Date(date1.getTime() - 15*60*1000);
        String time = DateUtils.formatTime(allotTime);
        SpannableStringBuilder spStr = new SpannableStringBuilder(String.format(getString(R.string.park_booking_allot_time), time));
        // Both spans cover time.length() characters starting at index 3 of the formatted text, so
        // they mark the time only when the format resource places it at that offset.
        spStr.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        // The true flag makes 16 a density-independent size rather than raw pixels.
        spStr.setSpan(new AbsoluteSizeSpan(16, true), 3, 3 + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        allotParkTime.setText(spStr);
        parkingTimeText.setText(DateUtils.formatDateTime(date1));
    }

    /**
     * Builds a fresh fragment on every call, seeded with the booked dateTime and timeString.
     */
    private void showTimeFragment() {
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setSourceType(2);
        timeFragment.setSelectedDateAndTime(dateTime, timeString);
        timeFragment.setOrderTimeSelectListener(new ParkingTimeListener(this));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left);
        transaction.add(R.id.date_and_time_result, timeFragment, "ParkOrderTimeFragment");
        // Added to the back stack so hideTimeFragment can remove it with popBackStack; this is the
        // only transaction in the activity that uses the back stack.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit run even after the activity state is saved, so
        // the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * Pops only when the tagged fragment exists, then restores the result title that
     * showTimeFragment replaced.
     */
    final void hideTimeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (fragment != null) {
            getFragmentManager().popBackStack();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
    }

    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setOnClickOutSideListener(new CancelClickListener(this));
        datePickerFragment.setOnDateSelectedListener(new ServiceClickListener(this));
        // The picker is added already hidden, so showDatePicker can reveal it in a separate
        // transaction with its slide-in animation.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout_result, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * Adds a new picker through initDatePicker and resets its selection to today before showing
     * it.
     */
    public void showDatePicker() {
        initDatePicker();
        datePickerFragment.setSelectedDate(parkingDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;

    }

    /**
     * Needs datePickerFragment from showDatePicker; onBackPressed calls this only while
     * datePickerShown is true, and only showDatePicker sets that flag.
     */
    public void hideDatePicker() {
        datePickerFragment.setSelectedDate(parkingDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Adds the picker hidden in one transaction and shows it in a second, the same way the date
     * picker is opened.
     */
    public void showTimePicker() {
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setDateTime(parkingDate);
        timeFragment.setOnCancelListener(new MapClickListener(this));
        timeFragment.setOnConfirmListener(new OrderStatusReceiver(this));
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.time_picker_layout_result, timeFragment, "ParkTimeFragment").hide(timeFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(timeFragment).commitAllowingStateLoss();
        timePickerShown = true;
    }

    /**
     * Unlike hideDatePicker, this removes the fragment, so each showTimePicker starts from a new
     * one; the flag is cleared even when no fragment is found.
     */
    public void hideTimePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }
        timePickerShown = false;
    }

    /**
     * Checks orderNumber first, then terminalName; the first empty one shows its error dialog and
     * returns false, so at most one dialog appears per call. These are the two extras that
     * takeCarNow sends.
     */
    final boolean checkOrderInfo() {
        if(StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            ErrorInfoDialog messageFragment = new ErrorInfoDialog();
            messageFragment.setErrorText(getResources().getString(R.string.order_num_null));
            messageFragment.show(getFragmentManager(), "");
            return false;
        }
        if(StringUtils.isEmpty(getIntent().getStringExtra("terminalName"))) {
            ErrorInfoDialog messageFragment = new ErrorInfoDialog();
            messageFragment.setErrorText(getResources().getString(R.string.terminal_null));
            messageFragment.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    public void customer_service_click(View v){
        DialogHelper.createConfirmDialog((Context)this, getString(R.string.customer_service), new CallPhoneListener(this)).show();
    }

    /**
     * Sends only orderNumber; the progress dialog is handed to both callbacks so either outcome
     * can dismiss it.
     */
    final void cancelOrder(ProgressDialog progressDialogFragment) {
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        ParkBussinessHelper.getCancelOrder(request).subscribe(new CancelOrderSuccessCallback(this, progressDialogFragment),new CancelOrderErrorCallback(this,progressDialogFragment));

    }

    /**
     * Sends orderNumber and terminalName, the two extras that checkOrderInfo verifies.
     */
    void takeCarNow(ProgressDialog progress) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.terminalName = getIntent().getStringExtra("terminalName");
        ParkBussinessHelper.getTakeCarNoW(request).subscribe(new FragmentHandler(this,progress), new DetailErrorCallback(this,progress));
    }

    /**
     * The time sent is whatever text parkingTimeText holds when this runs, so whatever last wrote
     * that view decides the value, first set by DateUtils.formatDateTime in showAllotTime.
     */
    final void modifyParkingTime(ProgressDialog progress) {
        ModifyParkingTimeRequest request = new ModifyParkingTimeRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.parkingTime = parkingTimeText.getText().toString();
        ParkBussinessHelper.getModifyParkingTime(request).subscribe(new ModifyParkingSuccessCallback(this,progress), new ModifyParkingErrorCallback( this,progress));

    }

    /**
     * Same flow as modifyParkingTime, but fills takingCarTime, again from parkingTimeText's
     * current text.
     */
    final void modifyTakingTime(ProgressDialog progress){
        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.takingCarTime = parkingTimeText.getText().toString();
        ParkBussinessHelper.getModifyTakingTime(request).subscribe(new ModifyTakingSuccessCallback(this,progress), new ModifyTakingErrorCallback( this,progress));
    }

}
