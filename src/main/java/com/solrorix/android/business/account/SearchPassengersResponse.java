/*
 * Search result holding only the PersonModel list under "result", without the paging totals of
 * SearchPassengersPersonResponse. The list is null until filled.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class SearchPassengersResponse extends ResponseData {
	@Expose
	@SerializedName("result")
	public ArrayList<PersonModel> results;

	@Override
	public void clearData() {
		
	}
	
}
