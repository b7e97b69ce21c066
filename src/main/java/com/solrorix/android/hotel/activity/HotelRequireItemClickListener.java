package com.solrorix.android.hotel.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

/**
 * A tap on a room requirement row chooses that option (the row's tag is its index in
 * requireOptions); the list is redrawn so only the chosen row stays checked.
 */
public class HotelRequireItemClickListener implements View.OnClickListener {

    private HotelRequireActivity activity;
    private AppCompatCheckBox checkBox;
    private View item;

    public HotelRequireItemClickListener(HotelRequireActivity activity, AppCompatCheckBox checkBox, View item) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the Integer index into requireOptions; a row without a tag fails here
        // when it is unboxed.
        int index = (Integer) item.getTag();
        checkBox.setChecked(true);
        // Set before refreshRequireList so the redraw already sees the new choice.
        activity.selectedRequire = activity.requireOptions[index];
        activity.refreshRequireList();
    }
}
