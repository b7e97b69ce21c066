/*
 * Shows a date-only picker for a flight search: the hour and minute wheels of the shared layout
 * are hidden, and the date wheel lists seven consecutive days. onCreateView fills two lists index
 * for index: dateList with the values passed back, each a date followed by a space and the
 * weekday, and dateListView with the labels shown. onClick reads both at the wheel's selected
 * index and hands them to the OnDateSelectedListener. A touch above the content area reports an
 * outside click, and hiding or showing the fragment toggles a dim background on its parent view.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.WheelView;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaxiFlightSearchDatePickerFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TaxiFlightSearchDatePickerFragment";
    WheelView dateWheelView;
    WheelView hourWheelView;
    WheelView minuteWheelView;
    View doneBtn;
    OnDateSelectedListener onDateSelectedListener;
    OnClickOutsideListener onClickOutSideListener;
    ArrayList<String> dateList;
    ArrayList<String> dateListView;
    ArrayList<TaxiProductModel> selectProducts;
    TaxiProductModel selectModel;



    @Override
    public void onClick(View v) {
        // dateList and dateListView were filled in the same order, so one selected index picks the
        // matching value and label.
        String dateView = dateWheelView.getSeletedItem();
        String date = dateList.get(dateWheelView.getSeletedIndex());
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(date,dateView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        dateList = new ArrayList<>();
        dateListView = new ArrayList<>();
        View view = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch event above the content area counts as outside, not only a tap.
                // Returning false leaves the event unconsumed by this listener.
                if (event.getY() < contentView.getTop()) {
                    if (onClickOutSideListener != null) {
                        onClickOutSideListener.onClickOutside();
                    }
                }
                return false;
            }
        });

        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        dateWheelView = (WheelView) view.findViewById(R.id.date_wheel_view);
        hourWheelView = (WheelView) view.findViewById(R.id.hour_wheel_view);
        // Only the date wheel is used, so the two time wheels of the shared layout are taken out
        // of the layout.
        hourWheelView.setVisibility(View.GONE);
        minuteWheelView = (WheelView) view.findViewById(R.id.minute_wheel_view);
        minuteWheelView.setVisibility(View.GONE);
        //构建接机 送机日期picker

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        DateTime nowDateTime = DateUtils.getCurrentDate();

        // From 23:00 on, the list starts tomorrow, so the entries run from day+1 to day+7 instead
        // of from the current day to day+6.
        if (date.getHours() == 23) {
            nowDateTime = nowDateTime.plusDays(1);
        }

        final List<String> nowMinutesStr = new ArrayList<>();
        for (int i = 10; i <= 50; i=i+10) {
            if(i>date.getMinutes()){
                nowMinutesStr.add("" + i);
            }
        }

        if (nowMinutesStr.size() == 0) {
            nowMinutesStr.add("" + 60);

        }



        // Values keep the full DateTime text plus the weekday, while labels use the shorter
        // shortDate format with the same weekday.
        dateList.add(nowDateTime+" "+DateUtils.getWeek2(getActivity(),nowDateTime.getWeekDay()));
        dateListView.add(DateUtils.shortDate(nowDateTime,getActivity())+" "+DateUtils.getWeek2(getActivity(),nowDateTime.getWeekDay()));
        // Adds six more days after the first, for seven entries in all.
        for (int i = 1; i < 7; i++) {
            dateList.add(nowDateTime.plusDays(i)+" "+DateUtils.getWeek2(getActivity(),nowDateTime.plusDays(i).getWeekDay()));
            dateListView.add(DateUtils.shortDate(nowDateTime.plusDays(i),getActivity())+" "+DateUtils.getWeek2(getActivity(),nowDateTime.plusDays(i).getWeekDay()));
        }

        dateWheelView.setOffset(1);
        dateWheelView.setItems(dateListView);
        dateWheelView.setSeletion(0);

        dateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });



        return view;
    }


    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the parent's dim background is cleared. When shown, it is set to
        // 0x33000000, which is black at alpha 0x33 (about 20%).
        if (hidden) {
            if (getView() != null) {
                ViewParent viewParent = getView().getParent();
                if (viewParent != null) {
                    ((View) viewParent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent viewParent = getView().getParent();
                if (viewParent != null) {
                    ((View) viewParent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setSelectPruducts(ArrayList<TaxiProductModel> selectProducts) {
        // Null or empty input is ignored and leaves earlier values in place; otherwise the first
        // product becomes selectModel.
        if (selectProducts == null || selectProducts.size() == 0) {
            return;
        } else {
            this.selectProducts = selectProducts;
            selectModel = selectProducts.get(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is not garbage
        // collected afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date,String dateView);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }
}
