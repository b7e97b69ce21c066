/*
 * Builds a two-button update prompt from values the caller sets before the dialog is shown. The
 * positive button closes the dialog and then notifies the listener. The negative button gets no
 * callback here.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;

/**
 * Offers a newer app version: its name, its update notes, and an update button that hands the
 * choice to the listener (which downloads the apk from the url).
 */
public class UpdateDialogFragment extends DialogFragment {
    /**
     * Shown as the dialog content; null shows as empty.
     */
    String text;
    String appUrl;
    String versionName;

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    OnConfirmedListener listener;

    public void setText(String text) {
        this.text = text;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // The title is the resource text followed by the version name, so a version of "2.1" is
        // appended as is, and a null version adds nothing.
        builder.title(getString(R.string.update_dialog_title) + (versionName == null ? "" : versionName));
        builder.content(text == null ? "" : text);
        builder.positiveText(R.string.update_now);
        builder.negativeText(R.string.update_later);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The prompt is closed before the listener runs. With no listener set, pressing
                // the button only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });
        return builder.build();
    }
}
