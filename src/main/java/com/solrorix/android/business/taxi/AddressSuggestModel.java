/*
 * Holds address suggestions for one query: the input text and the PlaceData matches under
 * place_data. It is Serializable, so it can travel through Java serialization.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSuggestModel implements Serializable{


    @Expose
    @SerializedName(value = "input")
    public String input;

    @Expose
    @SerializedName(value = "place_data")
    public ArrayList<PlaceData> placeData;

}
