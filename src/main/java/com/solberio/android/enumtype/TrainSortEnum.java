package com.solberio.android.enumtype;

/**
 * 火车票排序类型
 */
public enum TrainSortEnum {
	
	sortByDepartTime,				//出发时间(升序)
	sortByArriveTime, 		    //到达时间
	sortByDuration,		       //火车历时
	
}
