/*
 * Wraps the mList array of mailing options. The field stays null when the key is absent, and
 * clearData leaves it untouched.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetAPIMailConfigResponse extends ResponseData {

    @SerializedName("mList")
    @Expose
    public ArrayList<GetAPIMailConfigList> list;

    @Override
    public void clearData() {

    }
}
