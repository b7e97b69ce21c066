/*
 * Response holding delivery addresses as CommonDeliveryAddressModel items from the flight package,
 * read from the JSON key "delivers".
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetMemberDeliverResponse extends ResponseData {
	/**
	 * Empty by default rather than null, and clearData leaves it untouched.
	 */
	@Expose
	@SerializedName("delivers")
	public ArrayList<CommonDeliveryAddressModel> deliverys=new ArrayList<CommonDeliveryAddressModel>();
	@Override
	public void clearData() {
		
	}

}
