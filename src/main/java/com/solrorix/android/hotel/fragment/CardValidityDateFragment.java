/*
 * Dialog with a year picker and a month picker for choosing a card's expiry month, no earlier than
 * the month that lies 30 days after today. onCreate works out that earliest month and year and the
 * current year. onCreateDialog sets the pickers' ranges from them and, on OK, passes the chosen
 * year and month to the OnDateSelectedListener.
 */
package com.solrorix.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.utils.DateUtils;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;

public class CardValidityDateFragment extends DialogFragment {
    public static final String TAG = "CardValidityDateFragment";
    OnDateSelectedListener mOnDateSelectedListener;
    int minMonth;
    int minYear;
    int currentYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Today is formatted to a date string, re-read as a date4j DateTime and moved 30 days on.
        // Its month and year become the earliest allowed values, so a day late in a month lands in
        // the next month.
        DateTime dateTime = new DateTime(DateUtils.formatDate(new Date()));
        dateTime = dateTime.plusDays(30);
        minMonth = dateTime.getMonth();
        minYear = dateTime.getYear();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.credit_card_validity_fragment, null);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        yearPicker.setMinValue(minYear);
        // Eleven years are offered, from minYear up to ten years after it.
        yearPicker.setMaxValue(minYear + 10);
        yearPicker.setValue(minYear);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Months are limited to minMonth and later only when the earliest year is the
                // current year and that year is picked again. Any other year offers months 1 to 12
                // and resets the month to 1. If 30 days ahead already falls in the next calendar
                // year, minYear differs from currentYear, so picking minYear again offers all
                // twelve months.
                if (minYear == currentYear && picker.getValue() == currentYear) {
                    monthPicker.setMinValue(minMonth);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(minMonth);
                } else {
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(12);
                    monthPicker.setValue(1);
                }
            }
        });
        // The starting range applies minMonth to the starting year minYear. The listener above
        // fires only once the year is changed.
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(minMonth);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.credit_card_validity)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDateSelectedListener != null) {
                            // Values go out as numbers, with the month from 1 to 12. The listener
                            // does any formatting.
                            mOnDateSelectedListener.onDateSelected(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
        mOnDateSelectedListener=onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }
}
