package com.solrorix.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.fragment.ProgressDialog;

/**
 * Short messages (Snackbar or Toast) and the confirm / notice dialogs the screens build.
 */
public class DialogHelper {

    /**
     * Called when the positive button of a dialog from this helper is pressed; the dialog is
     * dismissed afterwards.
     */
    public interface ConfirmCallback {
        void onConfirm(Dialog dialog);
    }

    /**
     * A short Snackbar on the given view, normally the activity's content view.
     */
    public static void showMessage(View view, String message) {
        // Snackbar.make walks up from the view to find a parent and throws if it finds none.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showMessage(View view, int messageRes) {
        Snackbar.make(view, messageRes, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A short Toast, for callers that have no view at hand.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same Snackbar as showMessage(View, String).
     */
    public static void showSnackbar(View view, String message) {
        showMessage(view, message);
    }

    /**
     * Shows a non-cancelable progress dialog with the message and returns it, so the caller can
     * dismiss it when the work ends.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(message);
        // Back and outside taps cannot close it; only the caller's dismiss does.
        dialog.setCancelable(false);
        // Every progress dialog shown through here uses this same tag.
        dialog.show(activity.getFragmentManager(), "ProgressDialog");
        return dialog;
    }

    /**
     * A message with OK and Cancel; OK calls the callback. Not shown yet: the caller shows it.
     */
    public static Dialog createConfirmDialog(Context context, String message, final ConfirmCallback callback) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .onPositive(new ConfirmButtonCallback(callback))
                .build();
    }

    /**
     * A message with an OK button only. Not shown yet: the caller shows it.
     */
    public static Dialog createNotice(Context context, String message) {
        // There is no negative button and no callback, so OK only closes the dialog.
        return new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.blue)
                .build();
    }

    /**
     * A titled dialog around a custom view, with OK and Cancel; OK calls the callback. Not shown
     * yet: the caller shows it.
     */
    public static Dialog createDialog(Context context, int titleRes, View customView, final ConfirmCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .customView(customView, false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .onPositive(new ConfirmButtonCallback(callback))
                .build();
    }

    /**
     * Shared by both OK / Cancel builders. With a null callback, OK does nothing beyond the
     * dialog's own dismissal.
     */
    private static final class ConfirmButtonCallback implements MaterialDialog.SingleButtonCallback {
        private final ConfirmCallback callback;

        ConfirmButtonCallback(ConfirmCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            if (callback != null) {
                callback.onConfirm(dialog);
            }
        }
    }
}
