/*
 * Holds the booking reply that Gson fills from the keys shown: a success flag, the new order
 * number, and the payment string and payment serial.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class AddNewOrderResponse extends ResponseData {
	/** 
	 * true 下单成功
	 * <br>false 下单失败
	 */
	@Expose
	@SerializedName("IsSuccess")
	public boolean isSuccess;

	/** 订单号 */
	@Expose
	@SerializedName("OrderId")
	public String orderId;
	
	/** 支付串 */
	@Expose
	@SerializedName("PayString")
	public String payString;
	
	/** 支付流水 */
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;


	/**
	 * Has nothing to reset, so it is left empty.
	 */
	@Override
	public void clearData() {
	}

}
