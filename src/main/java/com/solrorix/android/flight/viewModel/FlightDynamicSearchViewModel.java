/*
 * Flight-status search view model that makes sure a departure and an arrival city are set and
 * turns the departure date into a short label. setDate first runs ifToday, which compares the
 * departure date's midnight with today's midnight and records in timeType whether it is today,
 * tomorrow, yesterday or another day. setDate then builds dateString in English or Chinese date
 * format, followed by the matching word or the DateUtils.getWeek text.
 */
package com.solrorix.android.flight.viewModel;

import android.app.Activity;

import com.solrorix.android.R;
import com.solrorix.android.flight.model.FlightDynamicConditionsModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class FlightDynamicSearchViewModel extends FlightBaseViewModel {
    /**
     * Filled by the component during construction, then replaced in injectViewModel with the base
     * class's myConditionsModel, so both fields refer to one object.
     */
    @Inject
    FlightDynamicConditionsModel condition;

    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
        condition = myConditionsModel;
    }
    public void initCity() {
        if (condition.departCity == null) {
            condition.departCity = condition.defaultDCity;
        }
        if (condition.arriveCity == null) {
            condition.arriveCity = condition.defaultACity;
        }
    }
    public String dateString;
    /**
     * Starts at 3, which no branch of setDate handles, so setDate returns dateString unchanged if
     * ifToday never reaches its classification.
     */
    public int timeType = 3;//今天timeType = 0 明天= 1, 昨天=4

    private void ifToday(){
        SimpleDateFormat sDate=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date choiceDate = null;
        long choiceTime= 0L;
        try {
            // Formats the date4j departure date as year-month-day and parses it at 00:00 local
            // time; if parsing fails, choiceTime stays 0 and the day falls into the other-day
            // case.
            choiceDate = sDate.parse((condition.departDate).format("YYYY-MM-DD")+" 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(choiceDate!=null){
            choiceTime = choiceDate.getTime();
        }
        Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间
        String   now    =   sDate.format(curDate);
        Date   dateNow   = null;
        try {
            dateNow = sDate.parse(now.substring(0,11)+" 00:00");
            long sysTime = dateNow.getTime();
            if(sysTime == choiceTime){
                timeType = 0;
            }else if(choiceTime == sysTime+24*60*60*1000){
                timeType = 1;
            }else if(choiceTime == sysTime-24*60*60*1000){
                timeType = 4;
            }else{
                timeType = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    public String setDate(Activity activity){
        ifToday();
        // e.g. in English, a departure on March 15 that is tomorrow gives "03-15", two spaces,
        // then the tomorrow string; an other-day departure ends with the DateUtils.getWeek text
        // instead.
        if(CommonHelper.isEnlishLanuage(activity.getApplicationContext())) {
            if (timeType == 0) {
                dateString = (condition.departDate).format("MM-DD") + "  " + activity.getString(R.string.today);
            } else if (timeType == 1) {
                dateString = (condition.departDate).format("MM-DD") + "  " + activity.getString(R.string.tomorrow);
            } else if (timeType == 2) {
                dateString = (condition.departDate).format("MM-DD") + "  "
                        + DateUtils.getWeek(activity.getApplicationContext(), (condition.departDate).format("YYYY-MM-DD"));
            } else if (timeType == 4) {
                dateString = (condition.departDate).format("MM-DD") + "  " + activity.getString(R.string.yesterday);
            }
        }else{
            if (timeType == 0) {
                dateString = (condition.departDate).format("MM月DD日") + "  " + activity.getString(R.string.today);
            } else if (timeType == 1) {
                dateString = (condition.departDate).format("MM月DD日") + "  " + activity.getString(R.string.tomorrow);
            } else if (timeType == 2) {
                dateString = (condition.departDate).format("MM月DD日") + "  "
                        + DateUtils.getWeek(activity.getApplicationContext(), (condition.departDate).format("YYYY-MM-DD"));
            } else if (timeType == 4) {
                dateString = (condition.departDate).format("MM月DD日")+ "  " + activity.getString(R.string.yesterday);
            }
        }
        return dateString;
    }
}
