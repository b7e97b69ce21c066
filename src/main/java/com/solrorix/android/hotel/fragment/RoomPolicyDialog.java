/*
 * Shows a plain alert with a caller-supplied message and two buttons. The button labelled with the
 * modify-check-in-date string calls OnSelectDoneListener, and the cancel-labelled button only
 * closes the dialog.
 */
package com.solrorix.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class RoomPolicyDialog extends DialogFragment {
    private String msg;

    /**
     * The message is read only when onCreateDialog builds the dialog, so it must be set before the
     * dialog is shown.
     */
    public void setMessage(String message) {
        this.msg = message;
    }

    public interface OnSelectDoneListener {
        /**
         * 选择完成
         */
        void onSelectDone();
    }

    private OnSelectDoneListener onSelectDoneListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setNegativeButton(R.string.modify_check_in_date, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A missing listener is allowed; the dialog still closes when the button
                        // is tapped.
                        if (onSelectDoneListener != null)
                            onSelectDoneListener.onSelectDone();
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .create();
    }

    public void setOnSelectDoneListener(OnSelectDoneListener onChangeDoneListener) {
        this.onSelectDoneListener = onChangeDoneListener;
    }

    @Override
    public void onDestroy() {
        // Passes the destroyed dialog fragment to LeakCanary's RefWatcher so a lingering reference
        // gets reported.
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
