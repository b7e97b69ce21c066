/*
 * Gson target for one element of the room search reply; it holds the JSON "Rooms" array as
 * HotelRoomModel objects.
 */
package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomData{

    @Expose
    @SerializedName("Rooms")
    public ArrayList<HotelRoomModel> rooms;
}
