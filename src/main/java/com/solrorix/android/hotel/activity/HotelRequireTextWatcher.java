package com.solrorix.android.hotel.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrorix.android.R;

/**
 * Shows how many characters the other-requirement text may still take.
 */
public class HotelRequireTextWatcher implements TextWatcher {

    /**
     * The same limit as the edit field's maxLength in hotel_require_fragment.
     */
    public static final int MAX_LENGTH = 50;

    private HotelRequireActivity activity;

    public HotelRequireTextWatcher(HotelRequireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count is MAX_LENGTH minus the current length, so 12 typed characters show
        // 38. Only this callback is used; the other two are left empty.
        activity.extraText.setText(String.format(activity.getString(R.string.hotel_require_extra_word), MAX_LENGTH - s.length()));
    }
}
