/*
 * Two serializable text fields, tip1 and tip2, read from keys of the same names.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttrModel implements Serializable {

    @Expose
    @SerializedName(value = "tip1")
    public String tip1;

    @Expose
    @SerializedName(value = "tip2")
    public String tip2;
}
