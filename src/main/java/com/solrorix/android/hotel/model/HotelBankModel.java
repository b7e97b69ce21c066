/*
 * Holds one bank category as Gson maps it from the JSON keys CategoryId, CategoryName and
 * CategoryNameEn. A missing CategoryId leaves categoryId at 0.
 */
package com.solrorix.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelBankModel implements Serializable{
    @Expose @SerializedName("CategoryId") public int categoryId;
    @Expose @SerializedName("CategoryName") public String categoryName;
    @Expose @SerializedName("CategoryNameEn") public String categoryNameEn;
}
