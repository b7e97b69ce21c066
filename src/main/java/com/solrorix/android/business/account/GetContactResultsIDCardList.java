/*
 * Holds one identity card of a contact: a numeric card type, the card number, an owner UID, and a
 * string default flag.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetContactResultsIDCardList implements Serializable {
    @Expose
    @SerializedName("CardType")
    public int cardType;

    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    @Expose
    @SerializedName("UID")
    public String uid;

    @Expose
    @SerializedName("IsDefault")
    public String isDefault;
}
