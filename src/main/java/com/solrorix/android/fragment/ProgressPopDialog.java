/*
 * Shows a small progress layout with one message in a dialog built by ViewHelper.buildDialog, and
 * gives the fragment to the leak watcher when it is destroyed.
 */
package com.solrorix.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.helper.ViewHelper;
import com.squareup.leakcanary.RefWatcher;

public class ProgressPopDialog extends DialogFragment {

    private String message;

    /**
     * Must be called before show: onCreateDialog reads the message once, so later calls do not
     * change a dialog already built.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null root because the dialog supplies the parent, hence the lint suppression.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_layout, null, false);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(message);
        return ViewHelper.buildDialog(getActivity(), -1, view, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
