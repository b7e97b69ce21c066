/*
 * Announcement reply: Gson reads the corpAnns array into a list of AnnouncementContext items.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class ShowAnnouncementResponse extends ResponseData {

    @Expose
    @SerializedName("corpAnns")
    public ArrayList<AnnouncementContext> corpAnns;

    /**
     * The body is empty, so the parsed list stays after a call.
     */
    @Override
    public void clearData() {
    }
}
