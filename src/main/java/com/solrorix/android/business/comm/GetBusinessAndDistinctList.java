/*
 * Maps one area match by ID, Name and an int Type; it is Serializable.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.business.hotel.HotelListModel;

import java.io.Serializable;

public class GetBusinessAndDistinctList implements Serializable {
	@Expose
	@SerializedName("ID")
	public String id;
	@Expose
	@SerializedName("Name")
	public String name;
	@Expose
	@SerializedName("Type")
	public int type;
	/**
	 * Has no Expose or SerializedName, so a Gson instance set to exclude unexposed fields skips it
	 * when reading the answer.
	 */
	public HotelListModel hotel;
	
}
