/*
 * Sort orders for train results: departure time, arrival time, or duration.
 */
package com.solrorix.android.enumtype;

public enum TrainSortEnum {
    //按出发时间排序
    sortByDepartTime,

    //按到达时间排序
    sortByArriveTime,

    //按行程花费时间排序
    sortByDuration,

}
