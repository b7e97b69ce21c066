/*
 * Response for UpdateMobileByOldNumber; isSuccess takes the JSON Success flag and stays false if
 * that key is absent.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class UpdateMobileByOldNumberResponse extends ResponseData {
	@Expose
	@SerializedName("Success")
	public boolean isSuccess;
	@Override
	public void clearData() {
		
	}

}
