/*
 * Response carrying an integer list read from the JSON key "Pids". With no initializer, the list
 * stays null when nothing fills it.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class SavePassengerListResponse extends ResponseData {

	@Expose
	@SerializedName("Pids")
	public ArrayList<Integer> pIds;
}
