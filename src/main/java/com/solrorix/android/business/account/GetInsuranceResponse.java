/*
 * Response carrying the GetInsuranceModel list found under the JSON key "insurance".
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetInsuranceResponse extends ResponseData {
	/**
	 * Starts as an empty list, so it is null only if deserialization or other code assigns null;
	 * clearData leaves it alone.
	 */
	@Expose
	@SerializedName("insurance")
	public ArrayList<GetInsuranceModel> insurances = new ArrayList<GetInsuranceModel>();

	@Override
	public void clearData() {
	}
}
