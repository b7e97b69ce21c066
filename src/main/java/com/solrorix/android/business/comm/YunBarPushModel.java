package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One push message: its action code (1xxx flight, 2xxx hotel, 3xxx train, 4xxx taxi, 6xxx
 * approval), the order or approval it is about, and the text to show.
 */
public class YunBarPushModel implements Serializable {

    /**
     * The thousands digit picks the business. For example, 6001 / 1000 = 6, which is an approval.
     */
    @Expose
    @SerializedName("action")
    public int action;

    /**
     * A string, because it holds either an order id or an approval id.
     */
    @Expose
    @SerializedName("infoId")
    public String infoId;

    @Expose
    @SerializedName("alert")
    public String alert;
}
