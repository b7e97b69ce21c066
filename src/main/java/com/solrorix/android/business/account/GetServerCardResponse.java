/*
 * Response whose "cards" key fills a list of PersonModel entries. The list starts empty instead of
 * null, and clearData resets nothing.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetServerCardResponse extends ResponseData {
	
	@Expose
	@SerializedName("cards")
	public ArrayList<PersonModel> cards=new ArrayList<PersonModel>();

	@Override
	public void clearData() {

	}
}
