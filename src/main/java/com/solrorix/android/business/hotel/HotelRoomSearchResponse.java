/*
 * Wraps the room search reply, where Gson maps the JSON "Data" array to a list of HotelRoomData,
 * each holding rooms. clearData is empty and leaves data in place.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class HotelRoomSearchResponse extends ResponseData {
    @Expose
    @SerializedName("Data")
    public ArrayList<HotelRoomData> data;

    @Override
    public void clearData() {

    }

}
