/*
 * Shows a dialog with a spinner of hotel-order cancel reasons from a string-array resource. When
 * the positive button is pressed, it dismisses itself and reports the selected spinner position to
 * the listener given through setOnSelectedListener. If no listener is set, the choice is dropped.
 */
package com.solrorix.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.helper.ViewHelper;

public class HotelCancelReasonDialog extends DialogFragment {
    /**
     * Null until setOnSelectedListener is called; it is not kept in the fragment arguments, so a
     * dialog the system recreates has no listener.
     */
    OnSelectedListener mOnSelectedListener;


    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // Entries come from R.array.cancel_hotel_order_reasons in order, drawn with spinner_item
        // when closed and spinner_dropdown_item in the open list.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.cancel_hotel_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return ViewHelper.buildDialog(getActivity(), R.string.cancel_reason_title, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                if (mOnSelectedListener != null) {
                    // The caller gets an index into the reasons array, not its text, so it must
                    // map the index back with the same array; 0 means the first entry.
                    mOnSelectedListener.OnSelected(spinner.getSelectedItemPosition());
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void OnSelected(int reason);
    }
}
