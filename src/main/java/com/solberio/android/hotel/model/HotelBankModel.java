/*
 * One bank entry from the bank list response, mapped by Gson from the keys CategoryNameEn,
 * CategoryId and CategoryName. A missing CategoryId leaves 0.
 */
package com.solberio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 银行数据实体
 */
public class HotelBankModel implements Serializable {
	@Expose
	@SerializedName("CategoryNameEn")
    public String categoryNameEn;

	@Expose
	@SerializedName("CategoryId")
    public int categoryId;

	@Expose
	@SerializedName("CategoryName")
    public String categoryName;

}
