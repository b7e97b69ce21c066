/*
 * Queries train orders through GetOrders. Sending an order ID fetches that one order. Leaving it
 * empty lists orders by page, optionally narrowed by date range, pay status and order status.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 订单查询
 */
public class GetTrainOrdersRequest extends RequestData {

	/**
	 * 订单ID
	 * <br>传入订单号时取具体订单数据记录，页号和每页记录数字段可为空
	 * <br>不传入订单号时，获取订单列表信息，页号和每页信息字段必须传值
	 */
	@Expose
	@SerializedName("ID")
	public String Id;

	/** 起始日期 */
	@Expose
	@SerializedName("StartDate")
	public String startDate;

	/** 结束日期 */
	@Expose
	@SerializedName("EndDate")
	public String endDate;

	/** 支付状态（0:未支付，1:已支付） */
	@Expose
	@SerializedName("PayStatus")
	public String payStatus;

	/** 订单状态 */
	@Expose
	@SerializedName("Status")
	public String status;

	/** 页号（根据页号显示每页显示的记录数，总页数） */
	@Expose
	@SerializedName("Page")
	public int page;

	/** 每页记录数 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		// Maps to "_1_1/GetOrders". page and pageSize are ints, so they are sent as 0 when unset,
		// and a list query must set both. Gson by default omits null string filters.
		return TrainInterface.API_TRAIN_GETORDERS;
	}
}
