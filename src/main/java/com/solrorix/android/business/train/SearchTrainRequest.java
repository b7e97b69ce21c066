/*
 * Searches trains between a city pair on one date via GetTrainList, sending the three-letter from
 * and to codes and a yyyy-MM-dd date, with no caching.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 城市对查询
 */
public class SearchTrainRequest extends RequestData {

	/**
	 * 出发地城市
	 * <br>三字码
	 * <br>例：BJS
	 */
	@Expose
	@SerializedName("From")
	public String fromCity;
	
	/**
	 * 到达地城市<br>
	 * 三字码<br>
	 * 例：SHH
	 */
	@Expose
	@SerializedName("To")
	public String toCity;

	/**
	 * 出发日期<br>yyyy-MM-dd<br>例:2004-09-01
	 */
	@Expose
	@SerializedName("Date")
	public String date;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public boolean isNeedCache() {
		// Returns false, so the zero period and null key below are not meant as cache settings.
		return false;
	}

	@Override
	public String getInterfaceName() {
		// Maps to "_1_1/GetTrainList", which TrainInterface labels as the city-pair query.
		return TrainInterface.API_TRAIN_GET_TRAIN_LIST;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
