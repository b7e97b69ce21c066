/*
 * Card entry whose exposed fields serialize under their own field names, since none carries
 * @SerializedName.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;

public class SavePassengerIDCardList {
	@Expose
	public int CardType;
	
	@Expose
	public String CardNumber;

	@Expose
	public String UID;
	
	@Expose
	public String IsDefault;
}
