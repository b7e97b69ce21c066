/*
 * Lets the user look up flight status by flight number for a chosen day, and has a second tab that
 * holds the route search fragment. onCreate injects the view model, builds the two tabs that swap
 * the input layouts, and sets the date label from the view model. The date picker is a fragment
 * slid in over the screen, and it is removed again on a pick, a tap outside or back. The picked
 * day lives in the view model's myConditionsModel.departDate. The label, the picker's starting day
 * and the search intent all read that one value, so a search always uses the date last shown.
 */
package com.solrorix.android.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.Injector.Flight.DaggerFlightActivityComponent;
import com.solrorix.android.R;
import com.solrorix.android.flight.fragment.FlightDynamicLegSearchFragment;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

/**
 * 航班动态查询：按航班号（本页）或按起降地（FlightDynamicLegSearchFragment）查询某天的航班动态，
 * 结果在 FlightDynamicListActivity 中显示
 */
public class FlightDynamicActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FlightDynamicActivity";

    /**
     * Filled by Dagger field injection in onCreate, which is why the field is not private; it
     * stays null until inject runs.
     */
    FlightDynamicSearchViewModel dynamicSearchViewModel;

    private EditText mEtFlightNumber;
    private TextView mTvDate;
    private View mLayoutNumber;
    private View mLayoutRoute;
    /**
     * Non-null only while a picker has been opened and not yet hidden; onBackPressed uses this to
     * decide whether back closes the picker or the screen.
     */
    private DatePickerFragment datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_dynamic);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.flight_dynamic_title);
        // Must come before any use of dynamicSearchViewModel, because injection is what sets that
        // field.
        DaggerFlightActivityComponent.create().inject(this);
        dynamicSearchViewModel.initCity();

        mLayoutNumber = findViewById(R.id.flight_number_layout);
        mLayoutRoute = findViewById(R.id.flight_dynamic_route_layout);
        mEtFlightNumber = (EditText) findViewById(R.id.flight_number_edit);
        mTvDate = (TextView) findViewById(R.id.date);
        mTvDate.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        // The label is built from the view model's current departDate, the same value the picker
        // opens on and search sends.
        mTvDate.setText(dynamicSearchViewModel.setDate(this));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_dynamic_by_number)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_dynamic_by_route)));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 searches by flight number, tab 1 by departure and arrival city.
                if (tab.getPosition() == 0) {
                    mLayoutNumber.setVisibility(View.VISIBLE);
                    mLayoutRoute.setVisibility(View.GONE);
                } else {
                    mLayoutNumber.setVisibility(View.GONE);
                    mLayoutRoute.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On recreation the fragment manager restores the route fragment by itself, so adding it
        // only on a fresh start keeps a single copy in the route layout.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.flight_dynamic_route_layout, new FlightDynamicLegSearchFragment(), "FlightDynamicLegSearchFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.search_btn:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first and leaves the screen only when no picker is showing.
        if (datePicker != null && datePicker.isAdded()) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }

    private void showDatePicker() {
        // A new picker is built on every open; with single choice the listener below reads only
        // fromDate and ignores toDate.
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(DatePickerFragment.SELECT_TYPE_DYNAMIC);
        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(dynamicSearchViewModel.myConditionsModel.departDate, null);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                dynamicSearchViewModel.myConditionsModel.departDate = fromDate;
                mTvDate.setText(dynamicSearchViewModel.setDate(FlightDynamicActivity.this));
                hideDatePicker();
            }
        });
        // The picker is added over the screen in date_picker_layout without a back stack entry, so
        // back reaches onBackPressed instead of the fragment manager.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    private void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker).commitAllowingStateLoss();
        // Cleared after the removal is queued so the next back press falls through to super.
        datePicker = null;
    }

    /**
     * Opens the status list for the typed flight number on the chosen date; "date" is YYYY-MM-DD
     * for the request and "mydate" the text the list shows.
     */
    private void search() {
        String flightNo = mEtFlightNumber.getText().toString().trim();
        // A blank or whitespace-only number stops here with an error dialog, and nothing is
        // started.
        if (StringUtils.isEmpty(flightNo)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.flight_number_error));
            dialog.show(getFragmentManager(), "");
            return;
        }
        DateTime date = dynamicSearchViewModel.myConditionsModel.departDate;
        Intent intent = new Intent(this, FlightDynamicListActivity.class);
        intent.putExtra("id", "FlightDynamicActivity");
        intent.putExtra("flightNo", flightNo);
        // date4j pattern codes: a departDate of 1 May 2016 gives "2016-05-01" here, and in Chinese
        // mode mydate becomes "2016年05月01日".
        intent.putExtra("date", date.format("YYYY-MM-DD"));
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            intent.putExtra("mydate", date.format("YYYY-MM-DD"));
        } else {
            intent.putExtra("mydate", date.format("YYYY年MM月DD日"));
        }
        startActivity(intent);
    }
}
