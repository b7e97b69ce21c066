/*
 * Login reply: the only field it adds to ResponseData is token, which Gson reads from the authTkn
 * key.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class LoginResponse extends ResponseData {

    @Expose
    @SerializedName("authTkn")
    public String token;
}
