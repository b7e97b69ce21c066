package com.solberio.android.enumtype;

/**
 * 国内机票排序类型
 */
public enum FlightSortEnum {
	
	sortByTime,				//起飞时间(升序)
	sortByPriceAsce, 		//价格(升序)
	sortByPriceDsce,		//价格(降序)
	sortByDuration,			//飞行时间
	
}
