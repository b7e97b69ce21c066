/*
 * Lets a user ask to change a flight order in one of two modes: pick a specific replacement
 * flight, or state wishes for class, time, airline and date plus a remark. onCreate reads the
 * order and its passengers from the launching intent and lists the passengers as checkable rows.
 * It starts in specific-flight mode with today as the wished date. One FlightChangeHelper supplies
 * the dialog choices and the flights list that onFlightSelected indexes, and it receives the final
 * request. Submitting validates the selection and builds a ChangeRequest whose fields depend on
 * the mode; a matching bus message closes the screen.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.ChangePassenger;
import com.solberio.android.business.flight.ChangeRequest;
import com.solberio.android.business.flight.FlightMModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderPassengerModel;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.AirlineHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.user.fragment.CallPhoneListener;
import com.solberio.android.user.helper.FlightChangeHelper;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightApplyChangeActivity extends BaseActivity implements CallPhoneListener.FlightSelectListener {

    @Bind(R.id.choose_flight_passenger_hint)
    TextView chooseFlightPassengerHintTV;
    @Bind(R.id.flight_passenger_layout)
    LinearLayout flightPassengerLayout;
    @Bind(R.id.hope_layout)
    ZDepthShadowLayout hopeLayout;
    @Bind(R.id.current_flight_switch)
    SwitchCompat currentFlightSwitch;
    @Bind(R.id.flight_layout)
    LinearLayout flightLayout;
    @Bind(R.id.hope_class)
    TextView hopeClassTV;
    @Bind(R.id.hope_time)
    TextView hopeTimeTV;
    @Bind(R.id.hope_airline)
    TextView hopeAirlineTV;
    @Bind(R.id.hope_date)
    TextView hopeDateTV;
    @Bind(R.id.flight_info_layout)
    LinearLayout flightInfoLayout;
    @Bind(R.id.flight_dep_date)
    TextView flightDepDate;
    @Bind(R.id.flight_number)
    TextView flightNumber;
    @Bind(R.id.flight_class)
    TextView flightClass;
    @Bind(R.id.airport_city)
    TextView airportCity;
    @Bind(R.id.dep_time)
    TextView depTime;
    @Bind(R.id.remark_text)
    AppCompatEditText remarkText;
    @Bind(R.id.voluntary_switch)
    SwitchCompat voluntarySwitch;

    /**
     * Comes from the "ORDER_MODEL" intent extra, with its passengers list replaced by the
     * "PASSENGER" extra; both extras must be present or onCreate fails on a null.
     */
    private FlightOrderModel order;
    /**
     * true means specific-flight mode (changeMode 1 on submit) and false means wish mode
     * (changeMode 0); the switch and the two layouts are kept in step with it.
     */
    private boolean isCurrentFlight;
    /**
     * Created empty by fillPassengers and read by validateApply and submitChange, so an empty list
     * blocks submission.
     */
    ArrayList<FlightOrderPassengerModel> selectedPassengers;
    /**
     * Wished travel date, starting as today; it is shown in hopeDateTV and preselected when the
     * date picker opens.
     */
    DateTime hopeDate;
    private DatePickerFragment datePicker;
    /**
     * This flag and the next one decide what the back key closes first, so every show and hide
     * path must update them.
     */
    private boolean datePickerShown = false;
    private boolean changeFragmentShown = false;
    private CallPhoneListener changeFlightFragment;
    FlightChangeHelper changeHelper;
    private FlightMModel selectedFlight;
    /**
     * Set only by fillFlightInfo, so it is null when the change-flight fragment opens before any
     * flight has been picked.
     */
    private DateTime flightDate;

    /**
     * Setting the switch explicitly from isCurrentFlight, rather than trusting the tap, keeps the
     * switch, the layouts and the flag consistent.
     */
    @OnClick(R.id.current_flight_switch)
    void mCurrentFlightSwitch() {
        // toggles between choosing a concrete flight and entering wishes
        if (isCurrentFlight) {
            currentFlightSwitch.setChecked(false);
            flightLayout.setVisibility(View.GONE);
            hopeLayout.setVisibility(View.VISIBLE);
        } else {
            currentFlightSwitch.setChecked(true);
            flightLayout.setVisibility(View.VISIBLE);
            hopeLayout.setVisibility(View.GONE);
        }
        // The flag flips after the views are updated, so the branch above reads the mode being
        // left: when it was true, the flight layout hides and the wish layout shows.
        isCurrentFlight = !isCurrentFlight;
    }

    @OnClick(R.id.hope_class_layout)
    void showClassDialog() {
        showHopeClassDialog();
    }

    @OnClick(R.id.hope_time_layout)
    void showHopeTimeChoiceView() {
        showHopeTimeDialog();
    }

    @OnClick(R.id.hope_airline_layout)
    void showAirlineLayout() {
        showAirlineDialog();
    }

    @OnClick(R.id.hope_date_layout)
    void showHopeDatePicker() {
        showDatePicker();
    }

    @OnClick(R.id.to_change_flight_fragment)
    void showChangeFlightFragment() {
        showChangeFragment();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签航班");
        }
    }

    @OnClick(R.id.submit_btn)
    void submitApply() {
        if (validateApply()) {
            submitChange();
        }
    }

    /**
     * Any other string on the bus is ignored; only this exact text closes the screen.
     */
    @BusReceiver
    public void onOrderChangeSuccess(String message) {
        if ("flightOrderChangeSuccess".equals(message)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_apply_change);
        ButterKnife.bind(this);
        initViews();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }

        changeHelper = new FlightChangeHelper(getApplicationContext());
        hopeDate = new DateTime(DateUtils.formatDate(new Date()));

        order = (FlightOrderModel)getIntent().getSerializableExtra("ORDER_MODEL");
        order.passengers = (ArrayList<FlightOrderPassengerModel>)getIntent().getSerializableExtra("PASSENGER");

        // The switch is checked and the flag set together, so the first tap moves to wish mode.
        currentFlightSwitch.setChecked(true);
        isCurrentFlight = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(hopeDate.format("YYYY年MM月DD日"));
        voluntarySwitch.setChecked(true);

        fillPassengers();
    }

    /**
     * Back closes the date picker first, then the change-flight fragment (restoring the title),
     * and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (changeFragmentShown) {
            hideChangeFragment();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("申请改签");
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFlightSelected(boolean isShown, int pos) {
        // The caller decides whether the fragment still counts as shown, and pos must be a valid
        // index into the helper's flights list.
        changeFragmentShown = isShown;
        selectedFlight = changeHelper.flights.get(pos);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }

        fillFlightInfo();
    }

    private void fillPassengers() {
        flightPassengerLayout.removeAllViews();
        int count = order.passengers.size();
        selectedPassengers = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            FlightOrderPassengerModel model = order.passengers.get(i);
            View item = getLayoutInflater().inflate(R.layout.flight_apply_change_passenger_item, null, false);
            View lineView = item.findViewById(R.id.line);
            TextView passengerName = (TextView)item.findViewById(R.id.passenger_name);
            AppCompatCheckBox checkBox = (AppCompatCheckBox)item.findViewById(R.id.check_box);

            passengerName.setText(model.passengerName);
            // The first row hides its divider line so the list does not begin with a separator.
            if (i == 0) lineView.setVisibility(View.GONE);

            // Tagging the row with its passenger model and reading it back gives both listeners
            // the exact model for this row.
            item.setTag(model);

            FlightOrderPassengerModel m = (FlightOrderPassengerModel)item.getTag();
            checkBox.setOnClickListener(new CancelSuccessCallback(this, item, checkBox, m));
            item.setOnClickListener(new PassengerItemClickListener(this, m, checkBox));

            // Appends the row (index -1) with match-parent width and wrap-content height.
            flightPassengerLayout.addView(item, -1, -2);
        }
    }

    private void showHopeClassDialog() {
        changeHelper.loadHopeClasses();
        // Labels are copied in list order, so a position chosen in the dialog maps to the same
        // index in hopeClasses; the time and airline dialogs follow the same rule.
        String[] array = new String[changeHelper.hopeClasses.size()];
        for (int i = 0; i < changeHelper.hopeClasses.size(); i++) {
            array[i] = changeHelper.hopeClasses.get(i).className;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.select_hope_class);
        builder.a((CharSequence[]) array);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(new HopeClassSelectCallback(this));
        builder.i();
    }

    private void showHopeTimeDialog() {
        changeHelper.loadHopeTimes();
        String[] array = new String[changeHelper.hopeTimes.size()];
        for (int i = 0; i < changeHelper.hopeTimes.size(); i++) {
            array[i] = changeHelper.hopeTimes.get(i).className;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.select_hope_time);
        builder.a((CharSequence[]) array);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(new HopeTimeSelectCallback(this));
        builder.i();
    }

    private void showAirlineDialog() {
        changeHelper.loadAirlines();
        String[] array = new String[changeHelper.airlines.size()];
        for (int i = 0; i < changeHelper.airlines.size(); i++) {
            array[i] = changeHelper.airlines.get(i).airlineName;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(R.string.select_hope_airline);
        builder.a((CharSequence[]) array);
        builder.a(new HopeAirlineSelectCallback(this));
        builder.i();
    }

    private void showDatePicker() {
        // Each opening adds a new picker fragment hidden in one transaction and then reveals it
        // with a slide-in in a second transaction.
        createDatePicker();
        // Preselects the current wished date so the picker opens on it.
        datePicker.setSelectedDates(hopeDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    private void createDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setMode(1);
        datePicker.setSingleChoice(true);
        datePicker.setOnDateSelectedListener(new HopeDateSelectedListener(this));
        datePicker.setOnCloseListener(new HopeDatePickerCloseListener(this));
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    /**
     * Hides the picker rather than removing it, and clears the flag that onBackPressed checks.
     */
    final void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    private void showChangeFragment() {
        createChangeFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .show(changeFlightFragment)
                .commitAllowingStateLoss();
        changeFragmentShown = true;
    }

    private void createChangeFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATETIME", flightDate);
        bundle.putString("ORDERID", order.id);

        changeFlightFragment = new CallPhoneListener();
        changeFlightFragment.setArguments(bundle);
        // The same helper instance is handed over, so the flights list that onFlightSelected
        // indexes belongs to the helper this activity holds.
        changeFlightFragment.setChangeHelper(changeHelper);


        // The four animations are enter, exit, pop-enter and pop-exit.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment")
                .hide(changeFlightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Unlike the date picker, this fragment is removed, so the next showChangeFragment builds a
     * fresh one with the current flightDate.
     */
    private void hideChangeFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(changeFlightFragment)
                .commitAllowingStateLoss();
        changeFragmentShown = false;
    }

    private void fillFlightInfo() {
        // A failure while formatting the take-off date leaves only the date label unset; the
        // remaining fields are still filled.
        try {
            flightDepDate.setText(changeHelper.formatDate(selectedFlight.TakeOffDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept as the date passed to the next change-flight fragment.
        flightDate = new DateTime(selectedFlight.TakeOffDate);

        String flightInfo = AirlineHelper.getAirlineName(selectedFlight.Airline.AirLine) + selectedFlight.Flight;
        flightNumber.setText(flightInfo);
        flightClass.setText(selectedFlight.Class);

        // Departure airport name and terminal, then arrival airport short name and terminal,
        // joined by " - ".
        String airport = selectedFlight.DAirport.AirPortNewName + selectedFlight.DPortBuilding + " - "
                + selectedFlight.AAirport.AirportShortName + selectedFlight.APortBuilding;
        airportCity.setText(airport);

        String time = selectedFlight.TakeOffTime + " - " + selectedFlight.ArriveTime;
        depTime.setText(time);

        flightInfoLayout.setVisibility(View.VISIBLE);
    }

    private void submitChange() {
        // The progress dialog is shown before the request is built and is handed to the helper
        // along with the request.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        ArrayList<ChangePassenger> changePassengerList = new ArrayList<>();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            ChangePassenger p = new ChangePassenger();
            p.passengerId = selectedPassengers.get(i).id;
            p.passengerName = selectedPassengers.get(i).passengerName;
            changePassengerList.add(p);
        }

        ChangeRequest changeRequest = new ChangeRequest();
        changeRequest.orderId = order.id;
        changeRequest.passengers = changePassengerList;

        // The voluntary switch on sends 1 and off sends 0.
        changeRequest.voluntary = voluntarySwitch.isChecked() ? 1: 0;

        if (isCurrentFlight) {
            // Specific-flight mode sends the chosen flight and blanks every wish field.
            changeRequest.changeMode = 1;
            changeRequest.flight = selectedFlight;
            changeRequest.hopeDate = "";
            changeRequest.hopeTime = "";
            changeRequest.hopeAirline = "";
            changeRequest.hopeClass = "";
            changeRequest.remark = "";
        } else {
            // cabin class code: economy is "Y", anything else but "no preference" is "F"
            String sClass = "F";
            // Matching is on the exact text shown in hopeClassTV, so a label that differs from
            // both literals falls back to "F", and the no-preference label is sent as it is.
            if (hopeClassTV.getText().toString().equals("经济舱")) {
                sClass = "Y";
            } else if (hopeClassTV.getText().toString().equals("不限")) {
                sClass = "不限";
            }

            changeRequest.changeMode = 0;
            changeRequest.flight = null;
            // The wished date is sent in the same year-month-day pattern with CJK unit characters
            // that hopeDateTV shows, not as a dash-separated date.
            changeRequest.hopeDate = hopeDate.format("YYYY年MM月DD日");
            changeRequest.hopeTime = hopeTimeTV.getText().toString();
            changeRequest.hopeAirline = hopeAirlineTV.getText().toString();
            changeRequest.hopeClass = sClass;
            changeRequest.remark = remarkText.getText().toString();
        }

        changeHelper.applyChange(changeRequest, this, progressDialog);
    }

    private boolean validateApply() {
        // At least one passenger must be checked, in either mode.
        if (selectedPassengers.size() == 0) {
            DialogHelper.showMessage(getDialogContext(), "请选择需要改签的登机人");
            return false;
        }

        // A specific flight is required only in specific-flight mode; wish mode submits with no
        // further checks.
        if (isCurrentFlight && selectedFlight == null) {
            DialogHelper.showMessage(getDialogContext(), "请选择要改签的航班");
            return false;
        }

        return true;
    }
}
