/*
 * Drives the valet parking screen from an order-status lookup. onCreate subscribes to
 * ParkingViewModel and asks it for the status; the answer either shows the order's progress
 * fragment or opens the booking form and starts loading the city list. Each form row opens an
 * overlay fragment in park_select_layout, and its listener stores the choice in a field, updates
 * the row's text and removes the overlay. The order time overlay calls back into showDatePicker
 * and showTimePicker and receives their choices. None of these fragments go on the back stack, so
 * onBackPressed closes them by hand, topmost first. Submitting checks the stored choices, sends a
 * create-order request and, on success, opens ParkOrderResultActivity and finishes.
 */
package com.solrorix.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.CityModel;
import com.solrorix.android.business.epark.FindOrderDetailResponse;
import com.solrorix.android.business.epark.OrderModel;
import com.solrorix.android.business.epark.ParkCityRequest;
import com.solrorix.android.business.epark.ParkCreateOrderRequest;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.business.epark.TerminalsModel;
import com.solrorix.android.epark.config.ParkingSettings;
import com.solrorix.android.epark.fragment.ParkCarNumRegionFragment;
import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.epark.fragment.ParkSelectAirportFragment;
import com.solrorix.android.epark.fragment.ParkTimeFragment;
import com.solrorix.android.epark.fragment.ParkingProcessFragment;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.epark.viewModel.ParkingViewModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.TimeZone;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 机场代泊: the valet parking screen. It first asks for the user's current order
 * (ParkingViewModel): with one, its progress is shown (ParkingProcessFragment); without, the
 * booking form: airport and terminal, parking date and time, plate region and number, flight.
 */
public class ParkingActivity extends BaseActivity {

    View bookingLayout;
    TextView airportText;
    TextView timeText;
    TextView regionText;
    EditText carNumberEdit;
    EditText flightNumberEdit;

    /**
     * Its observable delivers the status lookup result. A null response means no current order.
     */
    ParkingViewModel viewModel;
    ParkingSettings settings;
    ArrayList<CityModel> cities;
    ParkSelectAirportFragment selectAirportFragment;
    ParkOrderTimeFragment orderTimeFragment;
    private DatePickerFragment datePickerFragment;
    /**
     * Both flags are kept by hand because the pickers are plain added fragments; onBackPressed
     * reads them to close a picker before any overlay.
     */
    private boolean datePickerShown = false;
    private boolean timePickerShown = false;

    /**
     * Set together with selectedTerminal in the terminal listener, so a non-null terminal also
     * means the airport is set. submitOrder relies on this when it reads airportName.
     */
    AirportModel selectedAirport;
    TerminalsModel selectedTerminal;
    /** The day picked in the date picker, offered to the time picker. */
    DateTime pickedDay;
    /**
     * parkingDate and parkingTime change only when the order time overlay reports a confirmed
     * choice, not when the pickers report theirs. Both must be set before checkOrder passes.
     */
    DateTime parkingDate;
    String parkingTime = "";
    /**
     * Index into R.array.region_short_name. It starts at 0, so the region text shows the array's
     * first entry until the user picks another.
     */
    int regionPosition = 0;
    private Subscription statusSubscription;
    private Subscription citySubscription;
    private Subscription orderSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_parking_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.park_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        bookingLayout = findViewById(R.id.park_booking_layout);
        airportText = (TextView) findViewById(R.id.park_airport_text);
        timeText = (TextView) findViewById(R.id.park_time_text);
        regionText = (TextView) findViewById(R.id.park_region_text);
        carNumberEdit = (EditText) findViewById(R.id.park_car_number);
        flightNumberEdit = (EditText) findViewById(R.id.park_flight_number);
        regionText.setText(getResources().getStringArray(R.array.region_short_name)[regionPosition]);

        findViewById(R.id.park_airport_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirportFragment();
            }
        });
        findViewById(R.id.park_time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFragment();
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionFragment();
            }
        });
        findViewById(R.id.park_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        settings = new ParkingSettings(this);
        viewModel = new ParkingViewModel(this);
        // The status result picks which half of the screen appears. On an error the message is
        // shown and the booking form still opens, so the screen is never left blank.
        statusSubscription = viewModel.observable.subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                if (response == null) {
                    showBooking();
                } else {
                    showProcess(response.resultmodel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DialogHelper.showMessage(ParkingActivity.this, throwable.getMessage());
                showBooking();
            }
        });
        viewModel.loadParkingStatus();
    }

    @Override
    protected void onDestroy() {
        // Each subscription is unsubscribed so no callback runs against this activity's views
        // after it is destroyed. The null checks cover requests that were never started; for
        // example, citySubscription is set only once showBooking runs.
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * No current order: the booking form, with the cities and airports loaded for the airport list.
     */
    void showBooking() {
        bookingLayout.setVisibility(View.VISIBLE);
        // cities stays null until this list arrives. showAirportFragment checks for that null and
        // shows a loading message instead of opening an empty list. On failure cities stays null,
        // so the airport row keeps showing that message.
        citySubscription = ParkBussinessHelper.getAllCitys(new ParkCityRequest()).subscribe(new Action1<ArrayList<CityModel>>() {
            @Override
            public void call(ArrayList<CityModel> cityModels) {
                cities = cityModels;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DialogHelper.showMessage(ParkingActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * A current order: its progress. Until a valet has it (no orderService) the fragment shows the
     * wait; a parked car (15) also opens the parked-car screen.
     */
    void showProcess(ResultModel model) {
        bookingLayout.setVisibility(View.GONE);
        int status = model.orderDetail.statusCode;
        ParkingProcessFragment processFragment = new ParkingProcessFragment();
        processFragment.setSettings(settings);
        // Example: status 220 or 23 sets take-car; 21 or 26 does not. The 22 to 25 range is
        // inclusive.
        processFragment.setTakeCar(status == 220 || (status >= 22 && status <= 25));
        processFragment.setOrderNumber(model.orderDetail.orderNumber);
        // Without an orderService the fragment receives null instead of the model.
        processFragment.setOrderModel(model.orderService != null ? model : null);
        // commitAllowingStateLoss lets this run from an asynchronous result that arrives after the
        // activity's state was saved, which would otherwise throw.
        getFragmentManager().beginTransaction()
                .add(R.id.park_process_container, processFragment, ParkingProcessFragment.TAG)
                .commitAllowingStateLoss();
        // The progress fragment is added first, so it is already in place behind the parked-car
        // screen when the user comes back to this one.
        if (status == ParkingViewModel.PARKING_PICK_STOP_SUCCESS) {
            Intent intent = new Intent(this, ParkingSucessActivity.class);
            intent.putExtra("data", model);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The pickers sit above the order time overlay, so they close first. Only when nothing is
        // open does back leave the screen.
        if (datePickerShown) {
            hideDatePicker();
        } else if (timePickerShown) {
            hideTimePicker();
        } else if (isShown(ParkOrderTimeFragment.TAG)) {
            hideFragment(ParkOrderTimeFragment.TAG);
        } else if (isShown(ParkSelectAirportFragment.TAG)) {
            hideFragment(ParkSelectAirportFragment.TAG);
        } else if (isShown(ParkCarNumRegionFragment.TAG)) {
            hideFragment(ParkCarNumRegionFragment.TAG);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A fragment can still be found by its tag while it is being removed, so isAdded is checked as
     * well.
     */
    private boolean isShown(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded();
    }

    final void hideFragment(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        // The toolbar title is reset even when no fragment had the tag, undoing the title that
        // showOverlay set.
        getSupportActionBar().setTitle(getString(R.string.park_title));
    }

    private void showOverlay(Fragment fragment, String tag, int titleRes) {
        // The animations are enter slide_in_right, exit none, pop-enter none, pop-exit
        // slide_out_left. The transaction is not added to the back stack, so hideFragment must
        // remove the fragment and reset the title.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.park_select_layout, fragment, tag)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(titleRes));
    }

    /**
     * The airport list; its terminal rows report the choice back here.
     */
    void showAirportFragment() {
        if (cities == null) {
            DialogHelper.showMessage(this, getString(R.string.park_cities_loading));
            return;
        }
        selectAirportFragment = new ParkSelectAirportFragment();
        // The list is built from the cities already loaded by showBooking.
        selectAirportFragment.setCityData(cities, null, ParkSelectAirportFragment.MODE_PARKING);
        selectAirportFragment.setTerminalListener(new ParkSelectAirportFragment.OnTerminalSelectedListener() {
            @Override
            public void onTerminalSelected(AirportModel airport, TerminalsModel terminal) {
                selectedAirport = airport;
                selectedTerminal = terminal;
                // The row shows the airport and terminal joined by a space.
                airportText.setText(airport.airportName + " " + terminal.terminalName);
                hideFragment(ParkSelectAirportFragment.TAG);
            }
        });
        showOverlay(selectAirportFragment, ParkSelectAirportFragment.TAG, R.string.park_select_airport);
    }

    /**
     * An airport tapped in the list (AirportAdapter): its terminals are shown.
     */
    public void onAirportSelected(AirportModel airport) {
        // Needs selectAirportFragment, which showAirportFragment creates before the list can be
        // tapped.
        selectAirportFragment.setSelectedAirport(airport);
    }

    void showTimeFragment() {
        // A new overlay is made each time. It is seeded with the last confirmed date and time, so
        // reopening it shows the previous choice.
        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setSourceType(ParkOrderTimeFragment.FROM_PARKING);
        orderTimeFragment.setSelectedDateAndTime(parkingDate, parkingTime);
        orderTimeFragment.setOrderTimeSelectListener(new ParkOrderTimeFragment.OrderTimeSelectListener() {
            @Override
            public void onTimeSelected(DateTime date, String time) {
                parkingDate = date;
                parkingTime = time;
                // The date goes through DateUtils to java.util.Date for formatting. submitOrder
                // builds the same string for the request, so what is shown is what is sent.
                timeText.setText(DateUtils.formatDate(DateUtils.toDate(date)) + " " + time);
                hideFragment(ParkOrderTimeFragment.TAG);
            }
        });
        showOverlay(orderTimeFragment, ParkOrderTimeFragment.TAG, R.string.park_order_time);
    }

    void showRegionFragment() {
        ParkCarNumRegionFragment regionFragment = new ParkCarNumRegionFragment();
        regionFragment.setSelectedRegion(regionPosition);
        regionFragment.setRegionSelectListener(new ParkCarNumRegionFragment.RegionSelectListener() {
            @Override
            public void onRegionSelected(String region, int position) {
                regionPosition = position;
                regionText.setText(region);
                hideFragment(ParkCarNumRegionFragment.TAG);
            }
        });
        showOverlay(regionFragment, ParkCarNumRegionFragment.TAG, R.string.park_car_region);
    }

    /**
     * Called by ParkOrderTimeFragment's date row: a one-day picker from today on.
     */
    public void showDatePicker() {
        // today uses the device's default time zone. It is both the earliest selectable day and
        // the preselected day until a day has been picked.
        DateTime today = DateTime.today(TimeZone.getDefault());
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSelectType(DatePickerFragment.SELECT_TYPE_DYNAMIC);
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setMinDate(today);
        datePickerFragment.setSelectedDate(pickedDay != null ? pickedDay : today, null);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                pickedDay = fromDate;
                hideDatePicker();
                // Needs orderTimeFragment. It exists because this picker is opened only from that
                // overlay's date row.
                orderTimeFragment.setSelectedDate(fromDate);
            }
        });
        // A tap outside only clears the flag; the picker fragment itself is not removed here.
        datePickerFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                datePickerShown = false;
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.park_date_picker_layout, datePickerFragment, DatePickerFragment.TAG)
                .commitAllowingStateLoss();
        // The flag is set after the commit, so from this point the back key closes the picker.
        datePickerShown = true;
    }

    public void hideDatePicker() {
        // Removes the instance held in the field instead of looking it up by tag.
        if (datePickerFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(datePickerFragment).commitAllowingStateLoss();
        }
        datePickerShown = false;
    }

    /**
     * Called by ParkOrderTimeFragment's time row: the half hours of the picked day (today when no
     * day is picked yet).
     */
    public void showTimePicker() {
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        // The time picker lists the times of the day picked last, or of today if none was picked.
        timeFragment.setDateTime(pickedDay != null ? pickedDay : DateTime.today(TimeZone.getDefault()));
        timeFragment.setOnConfirmListener(new ParkTimeFragment.OnConfirmListener() {
            @Override
            public void onConfirm(DateTime date, String time) {
                hideTimePicker();
                // Confirming only fills the order time overlay. parkingDate and parkingTime change
                // when that overlay reports onTimeSelected.
                orderTimeFragment.setSelectedDate(date);
                orderTimeFragment.setSelectedTime(time);
            }
        });
        timeFragment.setOnCancelListener(new ParkTimeFragment.OnCancelListener() {
            @Override
            public void onCancelCall() {
                hideTimePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.park_time_picker_layout, timeFragment, ParkTimeFragment.TAG)
                .commitAllowingStateLoss();
        timePickerShown = true;
    }

    public void hideTimePicker() {
        // No field holds this picker, so it is found by its tag.
        Fragment fragment = getFragmentManager().findFragmentByTag(ParkTimeFragment.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        timePickerShown = false;
    }

    /**
     * Terminal, then time, then plate number: the first one missing is shown and nothing is sent.
     */
    final boolean checkOrder() {
        // 0 means no error; any other value is a string resource to show. Example: with a terminal
        // chosen but no time, error becomes please_select_order_time and the plate is not checked.
        int error = 0;
        if (selectedTerminal == null) {
            error = R.string.please_select_terminal;
        } else if (parkingDate == null || StringUtils.isEmpty(parkingTime)) {
            error = R.string.please_select_order_time;
        } else if (StringUtils.isEmpty(carNumberEdit.getText().toString().trim())) {
            error = R.string.park_car_number_null;
        }
        if (error != 0) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(error));
            dialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    void submitOrder() {
        if (!checkOrder()) {
            return;
        }
        // The dialog cannot be cancelled, so it stays up until the request answers. On success it
        // is dismissed; on failure it shows the error message.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.submit));
        progressDialog.show(getFragmentManager(), "");

        final ParkCreateOrderRequest request = new ParkCreateOrderRequest();
        request.airportName = selectedAirport.airportName;
        request.terminalName = selectedTerminal.terminalName;
        request.parkingTime = DateUtils.formatDate(DateUtils.toDate(parkingDate)) + " " + parkingTime;
        // The plate is the region text followed by the trimmed, upper-cased number. Example:
        // region text "R" and input " ab123 " give "RAB123".
        request.carNumber = regionText.getText().toString() + carNumberEdit.getText().toString().trim().toUpperCase();
        request.flightNumber = flightNumberEdit.getText().toString().trim();
        // request is final so the success callback can read the airport and terminal names it was
        // built with.
        orderSubscription = ParkBussinessHelper.creatOrder(request).subscribe(new Action1<OrderModel>() {
            @Override
            public void call(OrderModel orderModel) {
                progressDialog.dismissAllowingStateLoss();
                Intent intent = new Intent(ParkingActivity.this, ParkOrderResultActivity.class);
                intent.putExtra("tag", ParkOrderResultActivity.TYPE_AIRPORT);
                intent.putExtra("dateTime", DateUtils.formatDate(DateUtils.toDate(parkingDate)));
                intent.putExtra("timeString", parkingTime);
                intent.putExtra("orderNumber", orderModel.orderNumber);
                intent.putExtra("terminalName", request.terminalName);
                intent.putExtra("airportText", request.airportName + " " + request.terminalName);
                startActivity(intent);
                // This screen finishes, so going back from the result screen does not return to
                // the filled-in form.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.loadFailed(throwable.getMessage());
            }
        });
    }
}
