/*
 * Shows a title and text with a single OK button in a MaterialDialog. setData supplies both
 * strings before showing; onSaveInstanceState stores them and onCreateDialog reads them back, so a
 * dialog recreated by the system keeps its content.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class TextInfoDialog extends DialogFragment {
    String title;
    String text;

    public void setData(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("text", text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setData has not been called on a recreated fragment, so the saved strings fill its null
        // fields. On a first show the bundle is null and the setData values stay.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            text = savedInstanceState.getString("text");
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.content(text);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
