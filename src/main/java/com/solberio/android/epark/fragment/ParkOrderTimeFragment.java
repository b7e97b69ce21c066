/*
 * Lets the user pick a reservation date and time and hands the pair to a TimeSelectListener on
 * confirm. The fragment shows no pickers of its own: taps on the date and time rows call a picker
 * method on the hosting activity, chosen by sourceType. setDate and setTime store picked values,
 * refresh their labels and rebuild the combined summary. setDateTime and setSourceType only store
 * values, so they can run before onCreateView renders whatever is stored.
 */
package com.solberio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.R;
import com.solberio.android.epark.activity.ParkOrderResultActivity;
import com.solberio.android.epark.activity.ParkingActivity;
import com.solberio.android.epark.activity.PickCarActivity;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.user.activity.ParkOrderDetailActivity;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.BaseFragment;

import hirondelle.date4j.DateTime;

/**
 *  简要描述:选择预约时间
 */
public class ParkOrderTimeFragment extends BaseFragment {

    public static final String TAG = "ParkOrderTimeFragment";

    /**
     * Values for sourceType. Each one names the activity class that selectDate and selectTime cast
     * getActivity() to, so the value must match the actual host.
     */
    public static final int FROM_PARKING = 1;
    public static final int FROM_PARK_ORDER_RESULT = 2;
    public static final int FROM_ORDER_DETAIL = 3;
    public static final int FROM_PICK_CAR = 4;

    public interface TimeSelectListener {
        void onTimeSelected(DateTime date, String time);
    }
    @Bind(R.id.order_date_text)
    TextView orderDateText;
    @Bind(R.id.order_time_text)
    TextView orderTimeText;
    @Bind(R.id.has_select_time)
    TextView hasSelestTimeText;
    TimeSelectListener listener;
    DateTime selectedDate;
    /**
     * Starts as an empty string rather than null, because refreshTimeText compares it with "" to
     * decide whether a time has been picked.
     */
    String selectedTime = "";
    /**
     * Defaults to 0, which matches no FROM_ constant, so both picker taps do nothing until
     * setSourceType is called.
     */
    int sourceType;

    public ParkOrderTimeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.park_order_time_layout, container, false);
        ButterKnife.bind(this, mView);
        // The date label is filled only when a date is stored, so a null date is never formatted.
        // The time label takes the string as is, which is empty by default.
        if (selectedDate != null) {
            orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
        }
        orderTimeText.setText(selectedTime);
        refreshTimeText();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on the bus here; unregistered in onDestroyView.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @OnClick(R.id.select_date_layout)
    void selectDate() {
        // These are separate ifs, but since sourceType holds a single value, at most one branch
        // runs.
        if (sourceType == FROM_PARK_ORDER_RESULT) {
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

    @OnClick(R.id.select_time_layout)
    void selectTime() {
        if (sourceType == FROM_PARK_ORDER_RESULT) {
            ((ParkOrderResultActivity) getActivity()).showTimePicker();
        }
        if (sourceType == FROM_PARKING) {
            ((ParkingActivity) getActivity()).showTimePicker();
        }
        // The pick-car and order-detail hosts name their time methods differently from the other
        // two hosts.
        if (sourceType == FROM_PICK_CAR) {
            ((PickCarActivity) getActivity()).showTimeSelector();
        }
        if (sourceType == FROM_ORDER_DETAIL) {
            ((ParkOrderDetailActivity) getActivity()).showTimeSelectFragment();
        }
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        // validateSelection shows its own dialog on failure, so this method only skips the
        // listener. When no listener is set, confirm does nothing even with a valid selection.
        if (validateSelection()) {
            if (listener != null) {
                listener.onTimeSelected(selectedDate, selectedTime);
            }
        }
    }

    public void refreshTimeText() {
        // Updates the summary only when both parts are set; otherwise the previous text stays. For
        // example, a date with an empty time leaves the summary as it was. Once the time is set
        // too, park_selected_time is formatted with the date string and the time.
        if (selectedDate != null && !"".equals(selectedTime)) {
            hasSelestTimeText.setText(String.format(getString(R.string.park_selected_time),
                    DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)), selectedTime));
        }
    }

    /**
     * Writes to orderDateText directly, so it needs the bound view. To seed values before the view
     * exists, use setDateTime.
     */
    public void setDate(final DateTime date) {
        selectedDate = date;
        orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
        refreshTimeText();
    }

    public void setTime(final String time) {
        selectedTime = time;
        orderTimeText.setText(selectedTime);
        refreshTimeText();
    }

    /**
     * Stores values without touching any view, so it can run before onCreateView, which then shows
     * them.
     */
    public void setDateTime(final DateTime date, final String time) {
        selectedDate = date;
        selectedTime = time;
    }

    public void setSourceType(final int type) {
        sourceType = type;
    }

    /**
     * Checks the date before the time, so only one dialog appears even when both are missing.
     */
    private boolean validateSelection() {
        if (selectedDate == null) {
            MessageDialogFragment mdf = new MessageDialogFragment();
            mdf.setMessage(getString(R.string.park_select_date));
            mdf.show(getFragmentManager(), "");
            return false;
        }
        if (StringUtils.isEmpty(selectedTime)) {
            MessageDialogFragment mdf = new MessageDialogFragment();
            mdf.setMessage(getString(R.string.park_select_time));
            mdf.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    public void setListener(final TimeSelectListener listener) {
        this.listener = listener;
    }

}
