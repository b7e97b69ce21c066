/*
 * Maps the contact list from the JSON key result into ContactModel entries.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetContactResponse extends ResponseData {
    /**
     * Has no initializer, so a reply without result leaves this null.
     */
    @Expose
    @SerializedName("result")
    public ArrayList<ContactModel> results;

    @Override
    public void clearData() {

    }
}
