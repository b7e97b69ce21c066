/*
 * Flight search screen view model that holds and edits the shared search conditions: departure and
 * arrival cities, and departure and return dates. After initFightSearchViewModel stores the
 * context and language, initCity fills any missing city from history or a default. The setters
 * apply the user's city and date picks, and the getters turn cities into localized names and dates
 * into styled text. The isDefault flag, set at init and cleared by the date getters, lets the
 * first date display move the default dates forward once.
 */
package com.solrorix.android.flight.viewModel;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.RealmHelper;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightSearchViewModel extends FlightBaseViewModel {
    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }
    public Context context;
    public boolean isEnglishLanguage;
    public boolean isDefault;

    /**
     * Must run before initCity and the date getters, which use context; it also re-arms the
     * one-time date shift by setting isDefault.
     */
    public void initFightSearchViewModel(Context context) {
        this.context = context;
        isDefault = true;
        isEnglishLanguage=CommonHelper.isEnlishLanuage(context);
    }
    /**
     * Swaps the departure and arrival cities in place; setGoModelCity below performs the same
     * swap.
     */
    public void changeCityModel() {
        FlightCityModel depart = conditionsModel.departCity;
        FlightCityModel arrive = conditionsModel.arriveCity;
        conditionsModel.departCity = arrive;
        conditionsModel.arriveCity = depart;
    }
    public void setGoModelCity() {
        FlightCityModel depart = conditionsModel.departCity;
        FlightCityModel arrive = conditionsModel.arriveCity;
        conditionsModel.departCity = arrive;
        conditionsModel.arriveCity = depart;
    }
    public void setBackModelCity(boolean isSelectBackCity, Intent data) {
        //获取选中的城市信息
        if (isSelectBackCity) {
            // The picked city arrives as the Parcelable extra "data"; true writes the arrival
            // city, false the departure city.
            conditionsModel.arriveCity = (FlightCityModel) data.getParcelableExtra("data");
        } else {
            conditionsModel.departCity = (FlightCityModel) data.getParcelableExtra("data");
        }
    }
    public void setModelDate(boolean isBack, DateTime fromDate) {
        //保存选中的日期
        if (isBack) {
            conditionsModel.backDate = fromDate;
        } else {
            conditionsModel.departDate = fromDate;
            // gt is strict, so equal dates are kept; e.g. a return of 05-10 with a new departure
            // of 05-12 moves the return to 05-13.
            if (conditionsModel.departDate.gt(conditionsModel.backDate)) {
                //返回日期早于出发日期时，改为出发日期的后一天
                conditionsModel.backDate = fromDate.plusDays(1);
            }
        }
    }

    public void initCity() {
        // Only null cities are filled, each from the first entry of its history list, or from the
        // model default when that history is empty.
        RealmHelper realmHelper = new RealmHelper(context);
        if (conditionsModel.departCity == null) {
            ArrayList<FlightCityModel> departCityHistory = realmHelper.getFlightDepartCityHistory();
            if (departCityHistory.size() > 0) {
                conditionsModel.departCity = departCityHistory.get(0);
            } else {
                conditionsModel.departCity = conditionsModel.defaultDCity;
            }
        }
        if (conditionsModel.arriveCity == null) {
            ArrayList<FlightCityModel> arriveCityHistory = realmHelper.getFlightBackCityHistory();
            if (arriveCityHistory.size() > 0) {
                conditionsModel.arriveCity = arriveCityHistory.get(0);
            } else {
                conditionsModel.arriveCity = conditionsModel.defaultACity;
            }
        }
    }
    /**
     * 得到出发城市的字符串
     */
    public String getDepartCityStr(boolean isChange) {
        String strDepartCity = "";
        // With isChange true this returns the arrival city's name, i.e. what the departure slot
        // shows after a swap. A missing city gives an empty string, and English uses enName.
        if (isChange) {
            if (conditionsModel.arriveCity != null) {
                if (isEnglishLanguage) {
                    strDepartCity = conditionsModel.arriveCity.enName;
                } else {
                    strDepartCity = conditionsModel.arriveCity.name;
                }
            }
        } else {
            if (conditionsModel.departCity != null) {
                if (isEnglishLanguage) {
                    strDepartCity = conditionsModel.departCity.enName;
                } else {
                    strDepartCity = conditionsModel.departCity.name;
                }
            }

        }
        return strDepartCity;
    }

    /**
     * 得到到达城市的字符串
     */
    public String getArriveCityStr(boolean isChange) {
        String strArriveCity = "";
        // Mirror of getDepartCityStr: with isChange true it reads the departure city.
        if (isChange) {
            if (conditionsModel.departCity != null) {
                if (isEnglishLanguage) {
                    strArriveCity = conditionsModel.departCity.enName;
                } else {
                    strArriveCity = conditionsModel.departCity.name;
                }
            }
        } else {
            if (conditionsModel.arriveCity != null) {
                if (isEnglishLanguage) {
                    strArriveCity = conditionsModel.arriveCity.enName;
                } else {
                    strArriveCity = conditionsModel.arriveCity.name;
                }
            }
        }
        return strArriveCity;
    }

    public DateTime myDepDate;
    public DateTime myBackDate;

    public SpannableString getGoDateStr() {
        long time = System.currentTimeMillis();
        DateTime dateTime = new DateTime(DateUtils.formatDate(new Date()));
        myDepDate = conditionsModel.departDate;
        myBackDate = conditionsModel.backDate;
        // Only day and month are compared with today. On the first call while isDefault is true, a
        // departure on today's day moves both dates one day later and writes them back; e.g. a
        // departure of 03-15 on 03-15 becomes 03-16, and the return also moves one day later.
        if (myDepDate.getDay().intValue() == dateTime.getDay().intValue()
                && myDepDate.getMonth().intValue() == dateTime.getMonth().intValue() && isDefault) {
            myDepDate = myDepDate.plusDays(1);
            conditionsModel.departDate = myDepDate;
            myBackDate = myBackDate.plusDays(1);
            conditionsModel.backDate = myBackDate;
        }
        // Cleared on every call, so getBackDateStr's shift, which also needs isDefault, cannot run
        // once this method has run.
        isDefault = false;
        String dStr;
        if (isEnglishLanguage) {
            // e.g. March 15 gives "15/3" in English and "03月15日" otherwise.
            dStr = myDepDate.format("D/M");
        } else {
            dStr = myDepDate.format("MM月DD日");
        }


        String dStrFestival = DateUtils.getWeekShortName(myDepDate, context);


        if (context.getString(R.string.may_day).contains(dStrFestival) && dStrFestival.equals("")) {
            dStrFestival = context.getString(R.string.may_day);
        }
        String dDate = dStr + "  " + dStrFestival;
        // The span starts at the two-space separator, so only the separator and the week text get
        // the text_gary_12 style.
        int index = dDate.indexOf("  ");
        SpannableString ss = new SpannableString(dDate);
        ss.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12),
                index, dDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public SpannableString getBackDateStr() {
        long time = System.currentTimeMillis();
        int currentTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(time));
        int standardTime = DateUtils.convertTimeStrToMinute("21:00");

        myBackDate = conditionsModel.backDate;
        myDepDate = conditionsModel.departDate;

        // At or after 21:00 on the first call, both dates move one day later, but only in
        // myDepDate and myBackDate; conditionsModel keeps its dates. isDefault is cleared only
        // when this shift happens.
        if (currentTime >= standardTime && isDefault) {

            myDepDate = myDepDate.plusDays(1);
            myBackDate = myBackDate.plusDays(1);
            isDefault = false;
        }
        String bStr;
        if (isEnglishLanguage) {
            bStr = myBackDate.format("D/M");
        } else {
            bStr = myBackDate.format("MM月DD日");
        }
        String bStrFestival = DateUtils.getWeekShortName(myBackDate, context);
        if (context.getString(R.string.may_day).contains(bStrFestival) && bStrFestival.equals("")) {
            bStrFestival = context.getString(R.string.may_day);
        }
        // Same layout as the departure text: the date, two spaces, then the styled
        // DateUtils.getWeekShortName text.
        String bDate = bStr + "  " + bStrFestival;
        int index1 = bDate.indexOf("  ");
        SpannableString ss1 = new SpannableString(bDate);
        ss1.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12),
                index1, bDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss1;
    }

}
