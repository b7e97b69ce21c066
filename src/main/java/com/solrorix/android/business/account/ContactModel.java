package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 常用联系人: one contact of the user (GetContact results, an order's contacts). isTitle,
 * nameFirstLetter and index are filled by the lists that group contacts by first letter.
 */
public class ContactModel implements Serializable {
    /**
     * 联系人ID; 0 for a contact not saved yet.
     */
    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    /**
     * A string id, separate from the numeric PassengerID.
     */
    @Expose
    @SerializedName("UniqueID")
    public String uId;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    @Expose
    @SerializedName("Email")
    public String email;

    public boolean isTitle;

    public String nameFirstLetter;

    public int index;
}
