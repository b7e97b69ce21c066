/*
 * Paged search result that holds total pages and total records alongside the PersonModel list
 * under "result". The list has no initializer, so it is null until filled, and clearData resets
 * nothing.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class SearchPassengersPersonResponse extends ResponseData {

	/** 总页数 */
	@Expose
	@SerializedName("TotalPage")
	public int totalPages;

	/** 总条数 */
	@Expose
	@SerializedName("TotalRecord")
	public int totalRecord;

	/** 人员列表List<PersonModel> */
	@Expose
	@SerializedName("result")
	public ArrayList<PersonModel> results;

	@Override
	public void clearData() {
	}
}
