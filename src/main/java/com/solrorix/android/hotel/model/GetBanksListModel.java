/*
 * Wraps the list of banks that Gson reads from a JSON array under the key Banks.
 */
package com.solrorix.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBanksListModel implements Serializable{
    @Expose @SerializedName("Banks") public ArrayList<HotelBankModel> banks;
}
