/*
 * Shows a dialog with a spinner of train-order cancel reasons from a string-array resource. It
 * reuses the hotel cancel layout and dialog title. When the positive button is pressed, it
 * dismisses itself and passes the selected reason's text to the listener given through
 * setOnSelectedListener. If no listener is set, the choice is dropped.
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

public class TrainCancelReasonDialog extends DialogFragment {
    /**
     * Null until setOnSelectedListener is called; it is not kept in the fragment arguments, so a
     * recreated dialog reports nothing.
     */
    OnSelectedListener mOnSelectedListener;

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // Declared final because the button callback reads it to turn the selected position into
        // text.
        final ArrayAdapter adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.cancel_train_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return ViewHelper.buildDialog(getActivity(), R.string.cancel_reason_title, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                if (mOnSelectedListener != null) {
                    // Unlike the hotel dialog, this passes the text of the entry at the selected
                    // position in R.array.cancel_train_order_reasons, not its index.
                    mOnSelectedListener.OnSelected((adapter.getItem(spinner.getSelectedItemPosition()).toString()));
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void OnSelected(String reason);
    }
}
