/*
 * Response body for the bank list. Gson fills banks from the JSON key "Banks" and leaves it null
 * when that key is absent.
 */
package com.solberio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取银行列表返回数据
 */
public class GetBanksListModel implements Serializable {
	@Expose
	@SerializedName("Banks")
	public ArrayList<HotelBankModel> banks;

}
