/*
 * Builds a picker for a taxi pickup time in one of two modes, chosen by flightNumDateTime, which
 * setflightNumDateTime must set before onCreateView. With it empty, the date wheel gets a "now"
 * entry and three days, and the hour and minute wheels get lists that depend on the chosen day.
 * With it set, the date wheel instead lists "now" and five times 15 minutes apart, starting from
 * that flight time. dateList holds the values passed back and dateListView the labels shown, index
 * for index; onClick reads both at the date wheel's selected index and hands them to the
 * OnDateSelectedListener.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaxiDatePickerFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TaxiDatePickerFragment";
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
    String flightNumDateTime = "";


    @Override
    public void onClick(View v) {

        // Free-time mode: "now" is passed through unchanged. Otherwise the stored day gets "
        // HH:MM:00" appended and the label gets " HH:MM", so hour 15 and minute 40 give a date
        // ending in " 15:40:00".
        if (flightNumDateTime == null || flightNumDateTime.equals("")) {
            String date;
            String dateView;
            if (dateWheelView.getSeletedItem().equals(getString(R.string.now))) {
                date = getString(R.string.now);
                dateView = getString(R.string.now);
            } else {
                date = dateList.get(dateWheelView.getSeletedIndex()) + " "
                        + hourWheelView.getSeletedItem() + ":" + minuteWheelView.getSeletedItem() + ":00";
                dateView =dateWheelView.getSeletedItem() + " "
                        + hourWheelView.getSeletedItem() + ":" + minuteWheelView.getSeletedItem();
            }

            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(date,dateView);
            }
        } else {
            // Flight mode: each stored entry already carries its time with ":00" appended, so it
            // is passed on as is.
            String dateView = dateWheelView.getSeletedItem();
            String date = dateList.get(dateWheelView.getSeletedIndex());
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(date,dateView);
            }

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
        minuteWheelView = (WheelView) view.findViewById(R.id.minute_wheel_view);

        if(flightNumDateTime == null || flightNumDateTime.equals("")){

            final List<String> hourStr = Arrays.asList(getResources().getStringArray(R.array.hour_str));
            final List<String> minuteStr = Arrays.asList(getResources().getStringArray(R.array.minute_str));


            //构建接机 送机日期picker
            final List<String> rightNow = Collections.singletonList("--");
            dateList.add(getString(R.string.now));
            dateListView.add(getString(R.string.now));

            // Date.getHours() and getMinutes() read the device's local time, and all the "first
            // day" lists below are cut against that moment.
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            final List<String> nowHourStr = new ArrayList<>();

            int limeteHour = date.getHours();
            DateTime nowDateTime = DateUtils.getCurrentDate();

            // At 23:xx no hour is left today, so the first day moves to tomorrow, and limeteHour
            // -1 lets the loop below list every hour from 00 to 23.
            if (date.getHours() == 23) {
                limeteHour = -1;
                nowDateTime = nowDateTime.plusDays(1);
            }

            // Lists the hours after the current one; at 14:35 that is hours 15 to 23. This list is
            // never empty here, so the remove below always has an element to drop.
            for (int i = limeteHour + 1; i <= 23; i++) {
                nowHourStr.add(i < 10 ? "0" + i : "" + i);
            }

            final List<String> nowMinutesStr = new ArrayList<>();
            // Keeps the 10-minute marks strictly after the current minute; at 14:35 only 40 and 50
            // remain. From minute 50 on, none remain.
            for (int i = 10; i <= 50; i=i+10) {
                if(i>date.getMinutes()){
                    nowMinutesStr.add("" + i);
                }
            }

            // When no mark is left in the current hour, that first hour is dropped and the
            // remaining hours use the full minute list. For example, at 14:55 the hours start at
            // 16.
            if (nowMinutesStr.size() == 0) {
                nowHourStr.remove(0);
                nowMinutesStr.addAll(minuteStr);
            }
            // Reached only when 23 was the single hour left, as at 22:55. The first day then moves
            // to tomorrow, and every hour is offered.
            if (nowHourStr.isEmpty()) {
                nowDateTime = nowDateTime.plusDays(1);
                nowHourStr.addAll(hourStr);
            }

            dateList.add(""+nowDateTime);


            // The "today" label is used only when neither rollover (at 23:00, or when no hour is
            // left today) moved nowDateTime forward.
            if(nowDateTime.toString().equals(DateUtils.getCurrentDate().toString())){
                dateListView.add(DateUtils.shortDate(nowDateTime,getActivity())+" "+getString(R.string.today));
            }else {
                dateListView.add(DateUtils.shortDate(nowDateTime,getActivity())+" "+DateUtils.getWeek2(getActivity(),nowDateTime.getWeekDay()));
            }
            // Adds the two days after the first one, giving four entries in all: "now", the first
            // day and two more.
            for (int i = 1; i < 3; i++) {
                DateTime dateTime=nowDateTime.plusDays(i);
                dateList.add(""+dateTime);
                dateListView.add(DateUtils.shortDate(dateTime,getActivity())+" "+DateUtils.getWeek2(getActivity(),dateTime.getWeekDay()));
            }

            dateWheelView.setOffset(1);
            dateWheelView.setItems(dateListView);
            dateWheelView.setSeletion(0);

            // These branches treat selectedIndex 1 as the "now" entry, 2 as the first day and
            // anything higher as a later day. The hour listener below tests getSeletedIndex()
            // against 0 and 1 for those same entries.
            dateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    if (selectedIndex == 1) {
                        hourWheelView.setItems(rightNow);
                        minuteWheelView.setItems(rightNow);
                    } else if (selectedIndex == 2) {
                        hourWheelView.setItems(nowHourStr);
                        minuteWheelView.setItems(nowMinutesStr);
                        hourWheelView.setSeletion(0);
                        minuteWheelView.setSeletion(0);

                    } else {
                        hourWheelView.setItems(hourStr);
                        minuteWheelView.setItems(minuteStr);
                        hourWheelView.setSeletion(0);
                        minuteWheelView.setSeletion(0);
                    }
                }
            });
            // Both time wheels start with "--", matching the "now" entry selected just above.
            hourWheelView.setItems(rightNow);
            hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // "now" keeps "--" in the minute wheel. On the first day, the hour at
                    // selectedIndex 1 gets only the minutes left in nowMinutesStr, and every other
                    // case gets the full minute list.
                    if (dateWheelView.getSeletedIndex() == 0) {
                        minuteWheelView.setItems(rightNow);
                    } else if(dateWheelView.getSeletedIndex() == 1 && selectedIndex==1) {
                        minuteWheelView.setItems(nowMinutesStr);
                        minuteWheelView.setSeletion(0);
                    }else {
                        minuteWheelView.setItems(minuteStr);
                        minuteWheelView.setSeletion(0);
                    }
                }
            });
            minuteWheelView.setItems(rightNow);
        } else {


            // The hour and minute wheels are not filled in this mode; only the date wheel carries
            // choices.
            long addTime = 0;

            dateList.add("现在");
            dateListView.add("现在");
            //构建接机 送机日期picker
            for (int i = 0; i <= 4; i++) {
                // Each pass parses the flight time again and adds addTime, so the five entries run
                // from the flight time to one hour after it.
                String dateString = DateUtils.getDateFromLong7(DateUtils.dateFromString7(flightNumDateTime).getTime() + addTime);
                // The date part is the text before the first space; a formatted string without a
                // space makes substring throw.
                String dateShort = dateString.substring(0, dateString.indexOf(" "));
                dateList.add(dateString+":00");
                // String.replace swaps every space in the shortDate2 text for the weekday wrapped
                // in spaces.
                dateListView.add(DateUtils.shortDate2(DateUtils.dateFromString7(dateString)).replace(" ", " " + DateUtils.getWeek(getActivity(),dateShort) + " "));
                // 15 * 60 * 1000 gives 900000 ms per step.
                addTime = addTime + 15 * 60 * 1000;     // 间隔15分钟
            }

            dateWheelView.setOffset(1);
            dateWheelView.setItems(dateListView);
            dateWheelView.setSeletion(0);


        }
        return view;
    }

    public void setflightNumDateTime(String flightNumDateTime){
        this.flightNumDateTime = flightNumDateTime;

    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the parent's dim background is cleared. When shown, it is set to
        // 0x33000000, which is black at alpha 0x33 (51 of 255, about 20%).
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
