/*
 * Shows the return-leg flight list by reusing FlightListActivity with the inherited isBackTrip
 * flag set. It adds a date picker fragment that slides in over a container. isDatePickerShown
 * controls the back button and touches above that container, both of which close the picker
 * instead of acting normally. Picking a date updates condition.backDate, the title and the date
 * strip, then reloads the list.
 */
package com.solrorix.android.flight.activity;

import android.view.MotionEvent;
import android.view.View;

import com.solrorix.android.R;
import com.solrorix.android.fragment.DatePickerFragment;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

//国内机票返回行程界面
public class FlightBackTripListActivity extends FlightListActivity {
    public static final String TAG = "FlightListActivity";

    DatePickerFragment datePicker;
    View datePickerContainer;

    /**
     * Set by showDatePicker and cleared by hideDatePicker; read by onBackPressed and
     * dispatchTouchEvent.
     */
    boolean isDatePickerShown = false;

    @Override
    protected void init() {
        // Sets the inherited flag before the title and options menu are rebuilt.
        isBackTrip = true;
        setListTitle();
        invalidateOptionsMenu();
        datePickerContainer = findViewById(R.id.date_picker_layout);

    }

    @Override
    public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // A touch whose y lies above the picker container's top edge closes the picker and is
        // consumed, so the views beneath never get it.
        if (isDatePickerShown && ev.getY() < datePickerContainer.getTop()) {
            hideDatePicker();
            result = true;
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @BusReceiver
    public void onStringEvent(String e) {
        // Only a string equal to this class's name disables the date menu item; any other string
        // is ignored.
        if (e.equals(FlightBackTripListActivity.class.getName())) {
            mMenuItemDateItem.setEnabled(false);
        }
    }

    private void addDatePicker() {
        // Removes any earlier picker so instances do not pile up in the container.
        if (datePicker != null) {
            getFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
        }
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setSingleChoice(true);
        datePicker.setBackDate(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            //返回的时日期
            public void onDateSelected(DateTime d1, DateTime d2) {
                condition.backDate = d1;
                hideDatePicker();
                setListTitle();
                // Day gap equals the disposeDate difference divided by milliseconds per day,
                // truncated. For example, a gap of 9 days falls in 0..14, so districtDate becomes
                // d1 and the strip is built from scopeDate. A gap of 19 days takes the else branch
                // instead.
                if (new Long((disposeDate(condition.backDate) - disposeDate(startDate)) / (1000 * 60 * 60 * 24)).intValue() <= 14 &&
                        new Long((disposeDate(condition.backDate) - disposeDate(startDate)) / (1000 * 60 * 60 * 24)).intValue() >= 0) {
                    districtDate = d1;
                    addDateLayout(scopeDate);

                } else {
                    //districtDate置空  scopeDate指向选中日期
                    districtDate = null;
                    scopeDate = d1;
                    addDateLayout(d1);
                }
                listFragment.addLodingFragment();
                mDateSpace.setVisibility(View.GONE);
                listFragment.removeLoadingFragment();
                listFragment.addLodingFragment();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        // Added hidden so showDatePicker can reveal it with its animation.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker).hide(datePicker).commitAllowingStateLoss();
    }

    @Override
    protected void showDatePicker() {
        addDatePicker();
        // The departure date is the minimum, so the picker offers no return date before it.
        datePicker.setMinDate(condition.departDate);
        datePicker.setSelectedDate(condition.backDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom).show(datePicker).commit();
        isDatePickerShown = true;
    }

    @Override
    public void hideDatePicker() {
        // slide_out_bottom is used as the exit animation; the transaction always hides the current
        // datePicker instance.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
    }
}
