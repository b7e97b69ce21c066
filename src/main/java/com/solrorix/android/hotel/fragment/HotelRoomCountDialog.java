/*
 * Lets the user pick a room count on a NumberPicker between minValue and maxValue, with each row
 * labelled as the number followed by the hotel_count_room text. setData must be called before the
 * dialog is created. The positive button closes the dialog and, if a listener was set, passes it
 * the picked integer.
 */
package com.solrorix.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.helper.ViewHelper;
import com.squareup.leakcanary.RefWatcher;

public class HotelRoomCountDialog extends DialogFragment {

    int maxValue;
    int minValue;
    int value;
    OnSelectedListener mOnSelectedListener;

    public void setData(int minValue, int maxValue, int value) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.value = value;
    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.number_picker);
        // This must run before the picker bounds are set, because it can raise maxValue from 0 to
        // 1. For example, setData(1, 0, 1) becomes range 1..1 with one label.
        String[] picks = generateDisplayStringArray();
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        // An empty array comes up only when minValue is exactly one above maxValue. A single label
        // for 1 then takes its place.
        if (picks.length == 0) {
            picks = new String[]{1 + getString(R.string.hotel_count_room)};
        }
        // NumberPicker uses these strings as the labels for the values from min to max in order,
        // so the array must hold at least max - min + 1 entries.
        picker.setDisplayedValues(picks);
        // Stops the picker's inner text field from taking focus, so the value can only be changed
        // by scrolling and no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return ViewHelper.buildDialog(getActivity(), R.string.hotel_room_count, contentView, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                if (mOnSelectedListener != null) {
                    // getValue returns the number itself, not its label.
                    mOnSelectedListener.OnSelected(picker.getValue());
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.mOnSelectedListener = selectedListener;
    }

    private String[] generateDisplayStringArray() {
        if (maxValue == 0) {
            maxValue = 1;
        }
        // For min 1 and max 5 this gives five labels, with value i stored at index i - 1.
        int valueNumbers = maxValue - minValue + 1;
        String[] result = new String[valueNumbers];
        for (int i = minValue; i <= maxValue; i++) {
            result[i - minValue] = i + getString(R.string.hotel_count_room);
        }
        return result;
    }

    public interface OnSelectedListener {
        void OnSelected(int value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
