package com.solrorix.android.enumtype;

/**
 * Sort orders for the flight list. Price sorting has both directions.
 */
public enum FlightSortEnum {
    //按时间排序
    sortByTime,

    //价格升序
    sortByPriceAsce,

    //价格降序
    sortByPriceDsce,

    //按飞行时间排序
    sortByDuration,
}
