/*
 * Status of a reply, read by Gson from "msg" and "code"; code stays 0 when its key is absent.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetCode implements Serializable {

    @SerializedName("msg") @Expose public String msg;
    @SerializedName("code") @Expose public int code;


}
