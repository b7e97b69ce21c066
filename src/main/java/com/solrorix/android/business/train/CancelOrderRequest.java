/*
 * Asks the CancelOrder endpoint to cancel one train order, sending its order number and cancel
 * reason as JSON, with caching turned off.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class CancelOrderRequest extends RequestData {
	
	/**
	 * 订单号
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderID;
	
	/**
	 * 取消原因
	 */
	@Expose
	@SerializedName("CancelReason")
	public String cancelReason;
	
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
		// Maps to "_1_1/CancelOrder", which TrainInterface documents as cancelling a train order
		// by order number.
		return TrainInterface.API_TRAIN_CANCELORDER;
	}


}
