/*
 * Lets a user pick a booking date and time, shows both, and reports the pair to a listener on
 * confirm. The host sets sourceType and the starting values before the view exists. The date and
 * time rows hand off to that host's own pickers, and the host pushes the choices back through
 * setSelectedDate and setSelectedTime, which refresh the labels and the summary line. Confirm
 * checks both values, showing an error dialog for the first one missing, and only then calls the
 * listener.
 */
package com.solrorix.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.R;
import com.solrorix.android.epark.activity.ParkOrderResultActivity;
import com.solrorix.android.epark.activity.ParkingActivity;
import com.solrorix.android.epark.activity.PickCarActivity;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.user.activity.ParkOrderDetailActivity;
import com.solrorix.android.widget.BaseFragment;

import hirondelle.date4j.DateTime;

public class ParkOrderTimeFragment extends BaseFragment {
    public static final String TAG = "ParkOrderTimeFragment";
    /**
     * Values for sourceType; each one picks the host activity class that the picker calls are cast
     * to.
     */
    public static final int FROM_PARKING = 1;
    public static final int FROM_ORDER_RESULT = 2;
    public static final int FROM_ORDER_DETAIL = 3;
    public static final int FROM_PICK_CAR = 4;
    @Bind(R.id.order_date_text) TextView orderDateText;
    @Bind(R.id.order_time_text) TextView orderTimeText;
    @Bind(R.id.has_select_time) TextView hasSelestTimeText;
    DateTime selectedDate;
    /**
     * Starts as an empty string rather than null, and both refreshSelectedText and checkSelection
     * treat empty as no time chosen.
     */
    String selectedTime = "";
    int sourceType;

    OrderTimeSelectListener timeListener;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle reSavedInstanceState) {
        View v = inflater.inflate(R.layout.park_order_time_layout, parent, false);
        ButterKnife.bind(this, v);
        // The date label stays blank until a date is set, while the time label gets the stored
        // string even when it is empty.
        if (selectedDate != null) {
            orderDateText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDate)));
        }
        orderTimeText.setText(selectedTime);
        refreshSelectedText();
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view and unregistered in onDestroyView, so bus events arrive
        // only while the view exists.
        com.mcxiaoke.bus.Bus.getDefault().register(this);
    }

    @Override public void onDestroyView() {
        com.mcxiaoke.bus.Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnClick(R.id.select_date_layout) void selectDate() {
        // The cast must match the real host: FROM_PARKING inside any other activity throws
        // ClassCastException. An unset sourceType of 0 matches no branch, so the click does
        // nothing.
        if (sourceType == FROM_ORDER_RESULT) {
            ((ParkOrderResultActivity) getActivity()).showDatePicker();
        }
        if (sourceType == FROM_PARKING) {
            ((ParkingActivity) getActivity()).showDatePicker();
        }
        if (sourceType == FROM_PICK_CAR) {
            ((PickCarActivity) getActivity()).showDatePicker();
        }
        if (sourceType == FROM_ORDER_DETAIL) {
            ((ParkOrderDetailActivity) getActivity()).showDatePicker();
        }
    }

    /**
     * Same dispatch as selectDate, but the pick-car and order-detail hosts expose differently
     * named time entry points.
     */
    @OnClick(R.id.select_time_layout) void selectTime() {
        if (sourceType == FROM_ORDER_RESULT) {
            ((ParkOrderResultActivity) getActivity()).showTimePicker();
        }
        if (sourceType == FROM_PARKING) {
            ((ParkingActivity) getActivity()).showTimePicker();
        }
        if (sourceType == FROM_PICK_CAR) {
            ((PickCarActivity) getActivity()).showTimeSelector();
        }
        if (sourceType == FROM_ORDER_DETAIL) {
            ((ParkOrderDetailActivity) getActivity()).showTimeSelectFragment();
        }
    }

    @OnClick(R.id.confirm_btn) void confirm() {
        if (checkSelection() && timeListener != null) {
            timeListener.onTimeSelected(selectedDate, selectedTime);
        }
    }

    public void refreshSelectedText() {
        // Needs both a date and a non-empty time; with only one of them the summary keeps whatever
        // text it already showed.
        if (selectedDate != null && !"".equals(selectedTime)) {
            hasSelestTimeText.setText(String.format(getString(R.string.park_selected_time), DateUtils.formatDate(DateUtils.toDate(selectedDate)), selectedTime));
        }
    }

    /**
     * Writes straight to the labels, so it is valid only after onCreateView has bound them.
     */
    public void setSelectedDate(DateTime date) {
        this.selectedDate = date;
        orderDateText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDate)));
        refreshSelectedText();
    }

    public void setSelectedTime(String time) {
        this.selectedTime = time;
        orderTimeText.setText(selectedTime);
        refreshSelectedText();
    }

    /**
     * Only stores the values and leaves the labels alone, so it suits calls made before the view
     * exists; onCreateView displays them later.
     */
    public void setSelectedDateAndTime(DateTime date, String time) {
        this.selectedDate = date;
        this.selectedTime = time;
    }


    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * Checks the date before the time, so with neither set only the date error appears. Returns
     * true only when a date and a time that StringUtils.isEmpty does not treat as empty are both
     * present.
     */
    private boolean checkSelection() {
        boolean result = false;
        if (selectedDate == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.park_select_date));
            dialog.show(getFragmentManager(), "");
        } else if (StringUtils.isEmpty(selectedTime)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.park_select_time));
            dialog.show(getFragmentManager(), "");
        } else {
            result = true;
        }
        return result;
    }

    public void setOrderTimeSelectListener(OrderTimeSelectListener orderT) {
        this.timeListener = orderT;
    }

    public interface OrderTimeSelectListener {
        public void onTimeSelected(DateTime date, String time);
    }
}
