/*
 * Wraps the remaining-ticket search reply as a list of RemainTicketItem rows read from the
 * remainTickets key; an absent key leaves the list null.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class RemainingTicketsResponse extends ResponseData {

	/**
	 * 余票数据
	 */
	@Expose
	@SerializedName("remainTickets")
	public ArrayList<RemainTicketItem> remainTickets;

	@Override
	public void clearData() {
		
	}
	
}
