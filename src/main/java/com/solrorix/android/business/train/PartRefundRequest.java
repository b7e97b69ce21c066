/*
 * Asks PartRefund to cancel a single passenger within an order, naming the order by number and the
 * passenger by name and ID card number, without caching.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class PartRefundRequest extends RequestData {
	
	/**
	 * 订单号
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderID;
	
	
	/**
	 * 乘客
	 */
	@Expose
	@SerializedName("Pname")
	public String pname;
	
	/**
	 * 证件号码
	 */
	@Expose
	@SerializedName("PCardNo")
	public String pCardNo;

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
		// Maps to "_1_1/PartRefund". A whole-order refund has its own RefundAll path in
		// TrainInterface instead.
		return TrainInterface.API_TRAIN_PARTREFUND;
	}
	

}
