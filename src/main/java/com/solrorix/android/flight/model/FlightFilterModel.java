/*
 * Holds the flight list filter choices: a cabin-class mode that should be one of the three
 * CLASS_FILTER constants and starts at no limit, plus a list of selected airlines.
 */
package com.solrorix.android.flight.model;

import com.solrorix.android.business.flight.AirLineModel;

import java.util.ArrayList;

/**
 * 航班搜索FilterModel
 *
 */
public class FlightFilterModel {

    public int classFilterType = CLASS_FILTER_NO_LIMIT;
    public ArrayList<AirLineModel> filterAirLines = new ArrayList<>();

    /**	舱位过滤 */
    public static final int CLASS_FILTER_NO_LIMIT = 1;
    public static final int CLASS_FILTER_COACH = 2;
    public static final int CLASS_FILTER_FIRST = 3;
}
