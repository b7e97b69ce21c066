/*
 * Shows a titleless dialog with the error text given through setErrorText, which must be called
 * before the dialog is built. When destroyed, it registers itself with LeakCanary's RefWatcher.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.helper.ViewHelper;
import com.squareup.leakcanary.RefWatcher;

public class ErrorInfoDialog extends DialogFragment {
    private String mErrorText;

    public void setErrorText(String errorText) {
        mErrorText = errorText;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return ViewHelper.buildNoTitleTextDialog(getActivity(), mErrorText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
