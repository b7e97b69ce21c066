/*
 * Screen for requesting a ticket change on part of a flight order. onCreate reads the order and
 * its passengers from the intent and builds one checkable row per passenger, and the checked rows
 * collect in passengerList. A switch picks between two modes: in one the user picks a concrete
 * replacement flight in ChangeFlightFragment, which reports back through SendMessageValue; in the
 * other the user describes a hoped-for cabin, time, airline and date through list dialogs and a
 * date picker fragment. Submitting validates, builds a ChangeTicketRequest for the current mode
 * and hands it to the shared view model. A bus event then closes the screen, and the back key
 * dismisses open overlays before leaving.
 */
package com.solrorix.android.user.activity;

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
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.ChangeTicketRequest;
import com.solrorix.android.business.flight.FlightMModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.FlightOrderPassengerModel;
import com.solrorix.android.business.flight.PassengerAppleChangeModel;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.AirlineHelper;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.user.fragment.ChangeFlightFragment;
import com.solrorix.android.user.viewModel.FlightApplyChangeViewModel;
import com.solrorix.android.utils.DateUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightApplyChangeActivity extends BaseActivity
        implements ChangeFlightFragment.CallBackValue {
    /**
     * These fields are filled by the ViewBinder during ButterKnife.bind in onCreate. They stay
     * null before that and after unbind.
     */
    @Bind(R.id.choose_flight_passenger_hint) TextView chooseFlightPassengerHintTV;
    @Bind(R.id.flight_passenger_layout) LinearLayout flightPassengerLayout;
    @Bind(R.id.hope_layout) ZDepthShadowLayout hopeLayout;
    @Bind(R.id.current_flight_switch) SwitchCompat currentFlightSwitch;
    @Bind(R.id.flight_layout) LinearLayout flightLayout;
    @Bind(R.id.hope_class) TextView hopeClassTV;
    @Bind(R.id.hope_time) TextView hopeTimeTV;
    @Bind(R.id.hope_airline) TextView hopeAirlineTV;
    @Bind(R.id.hope_date) TextView hopeDateTV;
    @Bind(R.id.flight_info_layout) LinearLayout flightInfoLayout;
    @Bind(R.id.flight_dep_date) TextView flightDepDate;
    @Bind(R.id.flight_number) TextView flightNumber;
    @Bind(R.id.flight_class) TextView flightClass;
    @Bind(R.id.airport_city) TextView airportCity;
    @Bind(R.id.dep_time) TextView depTime;
    @Bind(R.id.remark_text) AppCompatEditText remarkText;
    @Bind(R.id.voluntary_switch) SwitchCompat voluntarySwitch;

    //是否是当前航班
    private boolean isCurrentFlight;

    /**
     * Read from the ORDER_MODEL extra; its id goes into both the fragment arguments and the
     * request.
     */
    private FlightOrderModel orderModel;
    /**
     * Starts as today's date and is replaced by each date picked in the picker. It feeds the
     * hoped-date label, the picker's preselection and the request's expDate.
     */
    DateTime currentDate;
    /**
     * Passengers currently ticked, recreated empty each time populatePassengers runs; submit sends
     * exactly these.
     */
    ArrayList<FlightOrderPassengerModel> passengerList;
    /**
     * Shared with ChangeFlightFragment, so the flightInfo list the fragment shows is the same one
     * SendMessageValue indexes into.
     */
    FlightApplyChangeViewModel changeOptionsModel;
    /**
     * Null until a flight has been chosen, then set to that flight's take-off date and passed to
     * the next ChangeFlightFragment.
     */
    private DateTime selectedDate;
    private FlightMModel selectedFlight;
    private ChangeFlightFragment changeFlightFragment;
    private com.solrorix.android.fragment.DatePickerFragment
            datePickerFragment;
    /**
     * Overlay flags checked by onBackPressed, so each show or hide path must keep its flag in
     * step.
     */
    private boolean isDatePickerShown = false;
    private boolean isChangeFlightShown = false;

    /**
     * Drives the switch from the flag instead of trusting the switch's own toggle, so the switch,
     * the two panels and isCurrentFlight always agree. For example, with the flag true the switch
     * is unchecked, the hope panel is shown, the flight panel is hidden and the flag becomes
     * false.
     */
    @OnClick(R.id.current_flight_switch) void mCurrentFlightSwitch() {
        if (isCurrentFlight) {
            currentFlightSwitch.setChecked(false);
            flightLayout.setVisibility(View.GONE);
            hopeLayout.setVisibility(View.VISIBLE);
        } else {
            currentFlightSwitch.setChecked(true);
            flightLayout.setVisibility(View.VISIBLE);
            hopeLayout.setVisibility(View.GONE);
        }
        isCurrentFlight = !isCurrentFlight;
    }

    @OnClick(R.id.hope_class_layout) void showClassDialog() {
        showHopeClassDialog();
    }

    @OnClick(R.id.hope_time_layout) void showHopeTimeChoiceView() {
        showHopeTimeDialog();
    }

    @OnClick(R.id.hope_airline_layout) void showAirlineLayout() {
        showAirlineDialog();
    }

    @OnClick(R.id.hope_date_layout) void showHopeDatePicker() {
        showDatePicker();
    }

    /**
     * The title changes only while the fragment is open; the back and callback paths set it back.
     */
    @OnClick(R.id.to_change_flight_fragment) void showChangeFlightFragment() {
        openChangeFlightFragment();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签航班");
        }
    }

    /**
     * Nothing is sent and no progress dialog appears unless validation passes.
     */
    @OnClick(R.id.submit_btn) void submitApply() {
        if (validateApply()) {
            submitChangeRequest();
        }
    }

    /**
     * Receives every String posted on the bus; only the exact change-success string closes the
     * screen.
     */
    @BusReceiver @SuppressWarnings("unused")
    public void onChangeSuccess(String type) {
        if ("flightOrderChangeSuccess".equals(type)) {
            finish();
        }
    }

    /**
     * Binding must come after setContentView so the ids resolve, and the view model must exist
     * before any dialog or fragment that reads it. The flag and the switch start together in
     * current-flight mode.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_apply_change);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }
        changeOptionsModel = new FlightApplyChangeViewModel(getApplicationContext());
        currentDate = new DateTime(DateUtils.formatDate(new Date()));
        orderModel =
                (FlightOrderModel) getIntent().getSerializableExtra("ORDER_MODEL");
        // The passenger list is taken from its own PASSENGER extra and overwrites whatever list
        // the order model arrived with. A missing extra leaves it null, and populatePassengers
        // then fails on size().
        orderModel.passengers =
                (ArrayList<FlightOrderPassengerModel>) getIntent().getSerializableExtra(
                        "PASSENGER");
        currentFlightSwitch.setChecked(true);
        isCurrentFlight = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(currentDate.format("YYYY年MM月DD日"));
        voluntarySwitch.setChecked(true);
        populatePassengers();
    }

    /**
     * Closes the topmost overlay first: the date picker, then the change-flight fragment, which
     * also restores the title. Only when neither is open does back leave the activity.
     */
    @Override public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isChangeFlightShown) {
            removeChangeFlightFragment();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("申请改签");
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by ChangeFlightFragment. The shown flag takes whatever the fragment passes, and pos
     * must be a valid index into the view model's flightInfo list, such as 0 for its first flight.
     */
    @Override public void SendMessageValue(boolean isRtn, int pos) {
        isChangeFlightShown = isRtn;
        selectedFlight = changeOptionsModel.flightInfo.get(pos);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("申请改签");
        }
        fillFlightInfo();
    }

    /**
     * Rebuilds the passenger rows from scratch and resets the selection, so no passenger starts
     * ticked.
     */
    private void populatePassengers() {
        flightPassengerLayout.removeAllViews();
        int passengerSize = orderModel.passengers.size();
        passengerList = new ArrayList<>();
        for (int i = 0; i < passengerSize; i++) {
            final FlightOrderPassengerModel p = orderModel.passengers.get(i);
            View itemView = getLayoutInflater().inflate(
                    R.layout.flight_apply_change_passenger_item, null, false);
            View line = itemView.findViewById(R.id.line);
            TextView passengerNameText = (TextView) itemView.findViewById(R.id.passenger_name);
            final AppCompatCheckBox cb = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            passengerNameText.setText(p.passengerName);
            // The first row hides its divider so no line sits above the list.
            if (i == 0) {
                line.setVisibility(View.GONE);
            }
            // The tag is read straight back, so passenger is the same object as p and is what the
            // list stores and removes.
            itemView.setTag(p);
            final FlightOrderPassengerModel passenger =
                    (FlightOrderPassengerModel) itemView.getTag();
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled itself; the list follows its new state.
                    if (cb.isChecked()) {
                        // The contains guard keeps a passenger from entering the list twice when
                        // both the box and the row are used.
                        if (!passengerList.contains(passenger)) {
                            passengerList.add(passenger);
                        }
                    } else {
                        passengerList.remove(passenger);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row toggles the box and the list together.
                    cb.setChecked(!cb.isChecked());
                    if (cb.isChecked()) {
                        if (!passengerList.contains(passenger)) {
                            passengerList.add(passenger);
                        }
                    } else {
                        passengerList.remove(passenger);
                    }
                }
            });
            flightPassengerLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The class list is rebuilt before each showing. The dialog's which index points into the same
     * list the strings came from, so the callback reads the label back from that list.
     */
    private void showHopeClassDialog() {
        changeOptionsModel.makeClassList();
        String[] strings = new String[changeOptionsModel.classList.size()];
        for (int i = 0; i < changeOptionsModel.classList.size(); i++) {
            strings[i] = changeOptionsModel.classList.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.select_hope_class);
        builder.items(strings);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The label text chosen here is what submitChangeRequest later maps to a class
                // code.
                hopeClassTV.setText(changeOptionsModel.classList.get(which).className);
            }
        });
        builder.show();
    }

    private void showHopeTimeDialog() {
        // Same pattern as the class dialog, but the time labels are read from each entry's
        // className field.
        changeOptionsModel.makeHopeTime();
        String[] strings = new String[changeOptionsModel.timeList.size()];
        for (int i = 0; i < changeOptionsModel.timeList.size(); i++) {
            strings[i] = changeOptionsModel.timeList.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.select_hope_time);
        builder.items(strings);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                hopeTimeTV.setText(changeOptionsModel.timeList.get(which).className);
            }
        });
        builder.show();
    }

    private void showAirlineDialog() {
        // Same pattern again, with entries labelled by airlineName.
        changeOptionsModel.makeFlightAirline();
        String[] strings = new String[changeOptionsModel.airlineList.size()];
        for (int i = 0; i < changeOptionsModel.airlineList.size(); i++) {
            strings[i] = changeOptionsModel.airlineList.get(i).airlineName;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.title(R.string.select_hope_airline);
        builder.items(strings);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                hopeAirlineTV.setText(changeOptionsModel.airlineList.get(which).airlineName);
            }
        });
        builder.show();
    }

    /**
     * Creates and adds a fresh picker on every call, preselects currentDate, then shows it with a
     * slide-in. commitAllowingStateLoss lets the transaction run even after the activity state has
     * been saved.
     */
    private void showDatePicker() {
        initDatePicker();
        datePickerFragment.setSelectedDate(currentDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * The fragment is added hidden so that showDatePicker's separate transaction can animate it
     * in.
     */
    private void initDatePicker() {
        datePickerFragment = new com.solrorix.android.fragment.DatePickerFragment();
        datePickerFragment.setSelectType(1);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setOnDateSelectedListener(new com.solrorix.android.fragment.DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // A single-choice picker reports one date as fromDate; storing it here is what
                // later becomes expDate.
                currentDate = fromDate;
                hopeDateTV.setText(currentDate.format("YYYY年MM月DD日"));
                hideDatePicker();
            }
        });
        datePickerFragment.setOnClickOutSideListener(new com.solrorix.android.fragment.DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Only the picker held in the field, the most recently created one, is hidden.
     */
    final void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    private void openChangeFlightFragment() {
        addChangeFlightFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .show(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFlightShown = true;
    }

    /**
     * Passes the last chosen flight's date (null before any choice) and the order id. It adds the
     * fragment hidden so that openChangeFlightFragment can slide it in.
     */
    private void addChangeFlightFragment() {
        Bundle b = new Bundle();
        b.putSerializable("DATETIME", selectedDate);
        b.putString("ORDERID", orderModel.id);
        changeFlightFragment = new ChangeFlightFragment();
        changeFlightFragment.setArguments(b);
        // Sharing the view model is what lets SendMessageValue resolve the position the fragment
        // reports.
        changeFlightFragment.setViewModel(changeOptionsModel);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment")
                .hide(changeFlightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment is removed rather than hidden, so the next open builds a new one with fresh
     * arguments.
     */
    private void removeChangeFlightFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFlightShown = false;
    }

    private void fillFlightInfo() {
        // A date that makeDate cannot handle is logged and only the date label is skipped; the
        // other fields still fill.
        try {
            flightDepDate.setText(changeOptionsModel.makeDate(selectedFlight.TakeOffDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored so that reopening the flight list starts from the chosen flight's date.
        selectedDate = new DateTime(selectedFlight.TakeOffDate);
        String flightNumText =
                AirlineHelper.getAirlineCode(selectedFlight.Airline.AirLine)
                        + selectedFlight.Flight;
        flightNumber.setText(flightNumText);
        flightClass.setText(selectedFlight.Class);
        // The route text joins the departure airport name and terminal, then " - ", then the
        // arrival short name and terminal.
        airportCity.setText(
                selectedFlight.DAirport.AirPortNewName
                        + selectedFlight.DPortBuilding + " - "
                        + selectedFlight.AAirport.AirportShortName
                        + selectedFlight.APortBuilding);
        depTime.setText(selectedFlight.TakeOffTime
                + " - " + selectedFlight.ArriveTime);
        flightInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog is shown first and handed to the view model together with the request.
     */
    private void submitChangeRequest() {
        ProgressDialog progress = new ProgressDialog();
        progress.setMessage(getString(R.string.send_submit));
        progress.show(getFragmentManager(), "");
        ArrayList<PassengerAppleChangeModel> passengers = new ArrayList<>();
        for (int i = 0; i < passengerList.size(); i++) {
            PassengerAppleChangeModel p = new PassengerAppleChangeModel();
            p.passengerID = passengerList.get(i).id;
            p.name = passengerList.get(i).passengerName;
            passengers.add(p);
        }
        ChangeTicketRequest request = new ChangeTicketRequest();
        request.orderId = orderModel.id;
        request.passengers = passengers;
        // The voluntary switch maps to 1 when on and 0 when off.
        request.isVoluntary = voluntarySwitch.isChecked() ? 1 : 0;
        // Current-flight mode sends operatetype 1 with the chosen flight and empty strings for
        // every hoped-for field. Hope mode sends operatetype 0, no flight, and the hoped values.
        if (isCurrentFlight) {
            request.operatetype = 1;
            request.fltChangeDto = selectedFlight;
            request.expDate = "";
            request.expTime = "";
            request.expAirline = "";
            request.expClass = "";
            request.note = "";
        } else {
            String hopeClass = "";
            // Maps the cabin label to a code: economy gives "Y", the no-preference label is sent
            // as is, and any other text, including whatever the label shows before a choice, gives
            // "F".
            if (hopeClassTV.getText().toString().equals("经济舱")) {
                hopeClass = "Y";
            } else if (hopeClassTV.getText().toString().equals("不限")) {
                hopeClass = "不限";
            } else {
                hopeClass = "F";
            }
            request.operatetype = 0;
            request.fltChangeDto = null;
            // The date is sent in the same formatted text as the on-screen label, not as a
            // DateTime.
            request.expDate = currentDate.format("YYYY年MM月DD日");
            request.expTime = hopeTimeTV.getText().toString();
            request.expAirline = hopeAirlineTV.getText().toString();
            request.expClass = hopeClass;
            request.note = remarkText.getText().toString();
        }
        changeOptionsModel.sendApply(request, this, progress);
    }

    /**
     * Checks run in order and only the first failure is shown. For example, with nothing ticked
     * only the passenger message appears. Hope mode needs nothing beyond a passenger, so empty
     * time or airline labels pass.
     */
    private boolean validateApply() {
        boolean result = false;
        if (passengerList.size() == 0) {
            DialogHelper.showMessage(this, "请选择需要改签的登机人");
        } else if (isCurrentFlight && selectedFlight == null) {
            DialogHelper.showMessage(this, "请选择要改签的航班");
        } else {
            result = true;
        }
        return result;
    }
}
