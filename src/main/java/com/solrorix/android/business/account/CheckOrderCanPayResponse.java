package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * Whether the order can be paid (else msgErr says why), the Alipay order string, and the expense
 * type ("PUB" for company expenses).
 */
public class CheckOrderCanPayResponse extends ResponseData {

    /**
     * When false, msgErr holds the reason, and alipayUrl and expensesType may be null.
     */
    @Expose
    @SerializedName("isSuccess")
    public boolean isSuccess;

    @Expose
    @SerializedName("msgErr")
    public String msgErr;

    @Expose
    @SerializedName("alipayUrl")
    public String alipayUrl;

    /**
     * Compare with equals, not ==, when testing for "PUB".
     */
    @Expose
    @SerializedName("expensesType")
    public String expensesType;
}
