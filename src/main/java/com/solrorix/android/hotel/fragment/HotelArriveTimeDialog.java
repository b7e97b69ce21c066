/*
 * Dialog with a single number picker for choosing an arrival hour, from a minimum set through
 * setInitValue up to 30. Callers set the range, starting value and title before the dialog is
 * shown. On OK, the raw picker value, not its displayed text, goes to the OnSelectedListener.
 */
package com.solrorix.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelArriveTimeDialog extends DialogFragment {
    /**
     * Both values are read only in onCreateDialog, so setInitValue must be called before the
     * dialog is created, with currentValue between minValue and 30.
     */
    int currentValue;
    int minValue;
    String title="";
    OnSelectedListener mOnSelectedListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        ArrayList<String> times = new ArrayList<>();
        int i = minValue;
        int h;
        // values past 23 are early hours of the next day
        while (i <= 30) {
            h = i;
            if (h > 23) {
                h = h - 24;
                times.add("0" + h + ":00");
            } else {
                times.add(i + ":00");
            }
            i++;
        }

        picker.setMinValue(minValue);
        picker.setMaxValue(30);
        picker.setValue(currentValue);
        picker.setDisplayedValues(times.toArray(new String[times.size()]));
        // Blocking descendant focus keeps the picker's text field from taking focus, so the
        // keyboard does not open and the labels can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                if (mOnSelectedListener != null) {
                    // The listener gets the picker value, such as 25 for "01:00", so it has to
                    // handle values above 23 itself.
                    mOnSelectedListener.OnSelected(picker.getValue());
                }
            }
        });
        return builder.build();
    }

    public void setInitValue(int min,int current){
        currentValue=current;
        minValue=min;
    }

    public void setTitle(String t){
        title=t;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void OnSelected(int value);
    }
}
