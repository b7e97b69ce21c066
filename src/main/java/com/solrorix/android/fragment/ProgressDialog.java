/*
 * Shows a progress wheel with a line of text in an AlertDialog while work runs. Text given through
 * setInfo or setMessage before showing is applied when onCreateDialog builds the view. loadSuccess
 * and loadFailed both put the result text in place and hide the wheel; 1500 ms later, on the main
 * thread, they dismiss the fragment and then call the auto-dismiss listener. View references are
 * dropped in onDestroyView, so each later view access checks for null.
 */
package com.solrorix.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class ProgressDialog extends DialogFragment {
    ProgressBar loadingImg;
    LinearLayout loadingLayout;
    TextView progressInfo;

    /**
     * Text for the label. onCreateDialog reads it once, so a later setInfo does not reach a dialog
     * already built; only showResultAndDismiss also updates the visible view.
     */
    private String info;
    private DialogInterface.OnDismissListener onAutoDismissListener;

    /**
     * Cancelable by default; ScheduleFragment.reject turns this off before showing, so the user
     * cannot cancel it while a request runs.
     */
    public ProgressDialog() {
        setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        setInfo(message);
    }

    /**
     * Called after loadSuccess or loadFailed has closed the dialog.
     */
    public void setOnAutoDismissListener(DialogInterface.OnDismissListener listener) {
        this.onAutoDismissListener = listener;
    }

    /**
     * Replaces the loading text with the result, hides the wheel and closes the dialog
     * AUTO_DISMISS_DELAY ms later.
     */
    public void loadSuccess(String message) {
        showResultAndDismiss(message);
    }

    /**
     * Behaves the same as loadSuccess; only the caller's message tells success from failure.
     */
    public void loadFailed(String message) {
        showResultAndDismiss(message);
    }

    private static final long AUTO_DISMISS_DELAY = 1500L;

    /**
     * The null checks cover a call before onCreateDialog or after onDestroyView. The delayed
     * dismiss only runs while the fragment is added, and it allows state loss so it still works
     * after the host saved its state. The listener runs in both cases, and it may receive a null
     * dialog.
     */
    private void showResultAndDismiss(String message) {
        info = message;
        if (progressInfo != null) {
            progressInfo.setText(message);
        }
        if (loadingImg != null) {
            loadingImg.setVisibility(View.GONE);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                if (onAutoDismissListener != null) {
                    onAutoDismissListener.onDismiss(getDialog());
                }
            }
        }, AUTO_DISMISS_DELAY);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null root because the dialog supplies the parent, hence the lint
        // suppression.
        View view = getActivity().getLayoutInflater().inflate(R.layout.progress_dialog_fragment, null, false);
        progressInfo = (TextView) view.findViewById(R.id.progress_text);
        progressInfo.setText(info);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        loadingImg = (ProgressBar) view.findViewById(R.id.progress_wheel);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setView(view)
            .create();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingImg = null;
        loadingLayout = null;
        progressInfo = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 500 is raw pixels, not dp. The dialog window exists by onResume, so its width is fixed
        // here while the height wraps the content.
        getDialog().getWindow().setLayout(500, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the leak watcher.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
