/*
 * Holds the tooltips as a String array. If NoteToolTips is absent from the JSON, Gson leaves the
 * field null.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

public class GetCorpNoteToolTipResponse extends ResponseData {
    @Expose
    @SerializedName("NoteToolTips")
    public String[] NoteToolTips;
}
