/*
 * Maps one order contact from JSON through Gson.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderContactor {
	@SerializedName("ContactID")
	@Expose
	public int contactID;
	@SerializedName("UserName")
	@Expose
	public String userName;
	@SerializedName("Mobilephone")
	@Expose
	public String mobilephone;
	/**
	 * Starts as an empty string, so it stays non-null when the JSON has no Email key.
	 */
	@SerializedName("Email")
	@Expose
	public String email = "";
}
