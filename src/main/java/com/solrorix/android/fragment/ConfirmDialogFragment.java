/*
 * Shows a titleless text dialog and passes a positive-button click to a listener set before the
 * dialog is shown. When destroyed, it registers itself with LeakCanary's RefWatcher, which reports
 * the fragment if it stays reachable.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.helper.ViewHelper;
import com.squareup.leakcanary.RefWatcher;

public class ConfirmDialogFragment extends DialogFragment {
    String text;

    public void setText(String text) {
        this.text = text;
    }

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    OnConfirmedListener listener;

    public void setListener(OnConfirmedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text is read only here, so setText must run before the dialog is built. The listener
        // is read at click time and skipped when it is null.
        return ViewHelper.buildNoTitleTextDialog(getActivity(), text, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
