/*
 * Response for ToFindPassword holding one GUID string read from the GUID key; clearData has an
 * empty body and leaves GUID unchanged.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class ToFindPasswordResponse extends ResponseData {
	@Expose
	@SerializedName("GUID")
	public String GUID ;
	@Override
	public void clearData() {
		
	}

}
