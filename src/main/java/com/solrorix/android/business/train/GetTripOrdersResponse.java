package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.List;

/**
 * 行程中的火车订单
 */
public class GetTripOrdersResponse extends ResponseData {

	/** 订单列表 */
	@Expose
	@SerializedName("Items")
	public List<TrainTripOrdersDTO> items;

}
