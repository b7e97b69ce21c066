/*
 * Response for SetCorpPayPwd; Gson fills payOrderInfo from the PayOrderInfo JSON array as a list
 * of PersonModel entries.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class SetCorpPayPwdResponse extends ResponseData {
	@Expose
	@SerializedName("PayOrderInfo")
	public ArrayList<PersonModel> payOrderInfo;
}
