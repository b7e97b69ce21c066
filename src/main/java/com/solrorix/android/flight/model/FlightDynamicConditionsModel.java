/*
 * Holds the flight search conditions in one shared instance. It keeps the departure and return
 * dates, the chosen cities, the default city pair, trip flags and policy strings. init fills the
 * dates and defaults, and reset restores a fresh state.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class FlightDynamicConditionsModel {
    public DateTime departDate; // 去程日期
    public DateTime backDate;  //回程日期
    public String classNo = "";

    public FlightCityModel departCity;   // 去程城市
    public FlightCityModel arriveCity;   //回程城市

    public FlightCityModel defaultDCity;   // 默认去程城市
    public FlightCityModel defaultACity;   //默认到达城市

    public FlightCityModel defaultDynamicDCity;   //单天航班动态去程城市
    public FlightCityModel defaultDynamicACity;   // 航班动态回程城市

    public boolean isSingleTrip = true; //单天航班动态代表 false
    public boolean isForSelf = true;
    public boolean isForPublic = true;
    public boolean hasPolicy = true;
    public String isNeedFltRC; // 是否需要办行程单
    public String isFltBooking; // 提前占座要求提前小时数
    public String insurancePolicy;
    public String policyDesc;
    public int policyLowestPrice;


    /**
     * reset reruns init, so the dates go back to today and tomorrow. It clears the chosen cities
     * and sets the four flags to true, but it leaves classNo, the dynamic default cities and the
     * policy fields as they were.
     */
    public void reset(){
        init();
        departCity = null;
        arriveCity = null;
        isSingleTrip = true;
        isForSelf = true;
        isForPublic = true;
        hasPolicy = true;

    }
    public FlightDynamicConditionsModel() {
        init();
    }

    private void init() {
        //设置当前日期
        departDate = new DateTime(DateUtils.formatDate(new Date()));
        // The return date defaults to one day after departure; for example, if departure is the
        // 10th, return is the 11th.
        backDate = departDate.plusDays(1);
        defaultDCity = new FlightCityModel();
        defaultDCity.code = "SHA";
        defaultDCity.name = "上海(虹桥)";
        defaultDCity.enName = "Shanghai(Hongqiao)";

        defaultACity = new FlightCityModel();
        defaultACity.code = "PEK";
        defaultACity.name = "北京";
        defaultACity.enName = "Beijing";
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily under the JVM's class-initialisation guarantee.
     */
    private static final class Singleton {
        public static final FlightDynamicConditionsModel instance = new FlightDynamicConditionsModel();
    }

    public static FlightDynamicConditionsModel getInstance() {
        return Singleton.instance;
    }
}
