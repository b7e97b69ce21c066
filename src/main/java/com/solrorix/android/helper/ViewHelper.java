package com.solrorix.android.helper;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.common.fragment.CorpPayDialogFragment;
import com.solrorix.android.common.fragment.SetPayPasswordFragment;
import com.solrorix.android.fragment.PayTypeDialogFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.manager.PayManager;

/**
 * Builds the app's MaterialDialogs and shows toasts, progress and the pay dialogs. Dialogs built
 * here are returned unshown; the caller shows them. Dialogs with a positive listener stay open
 * when it is pressed (the listener dismisses them); the negative button closes them.
 */
public class ViewHelper {

    public interface OnPositiveBtnClickedListener {
        void onPositiveBtnClicked(MaterialDialog dialog);
    }

    public interface OnListItemClickedListener {
        void onListItemClicked(int position, String value);
    }

    /**
     * A short toast; the view only supplies the context.
     */
    public static void showToast(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(View view, int messageRes) {
        Toast.makeText(view.getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard shown for the view's window; a null view does nothing.
     */
    public static void hideInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves on screen a keyboard that was opened with SHOW_FORCED.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a non-cancelable progress dialog with the message and returns it for the caller to
     * dismiss.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(message);
        // Back does not close it, so every path that shows it must dismiss the returned dialog.
        dialog.setCancelable(false);
        // show() commits a fragment transaction, so the activity must not have saved its state
        // yet.
        dialog.show(activity.getFragmentManager(), "ProgressDialog");
        return dialog;
    }

    /**
     * Shows the message with an OK button that closes it (callers that show it again change nothing).
     */
    public static MaterialDialog buildNoTitleTextDialog(Context context, String content) {
        // This one is already shown when returned; OK closes it through the builder's default
        // auto-dismiss.
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.blue)
                .show();
    }

    /**
     * Shows the message with OK and Cancel; both close the dialog, OK then calls the listener.
     */
    public static MaterialDialog buildNoTitleTextDialog(Context context, String content, OnPositiveBtnClickedListener listener) {
        // This one is also already shown. Auto-dismiss is left on, so the listener runs for a
        // dialog that is closing.
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .onPositive(new PositiveCallback(listener))
                .show();
    }

    /**
     * The message with OK and Cancel; OK calls the listener and leaves closing to it.
     */
    public static MaterialDialog buildTextDialog(Context context, String content, OnPositiveBtnClickedListener listener) {
        return buildTextDialog(context, context.getString(R.string.ok), context.getString(R.string.cancel), content, listener);
    }

    /**
     * The message with the given button texts; the positive button calls the listener and leaves
     * closing to it.
     */
    public static MaterialDialog buildTextDialog(Context context, String positiveText, String negativeText, String content, OnPositiveBtnClickedListener listener) {
        // autoDismiss(false) keeps both buttons from closing the dialog, so the negative one needs
        // DismissCallback. The dialog is returned unshown.
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .autoDismiss(false)
                .onPositive(new PositiveCallback(listener))
                .onNegative(new DismissCallback())
                .build();
    }

    /**
     * A dialog around a custom view. A title of -1 means no title. With a listener it has OK
     * (calls the listener, which closes the dialog when done) and Cancel; with none it has no
     * buttons.
     */
    public static MaterialDialog buildDialog(Context context, int titleRes, View customView, OnPositiveBtnClickedListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // -1 marks no title; any other value must be a string resource.
        if (titleRes != -1) {
            builder.title(titleRes);
        }
        // false: the custom view is not wrapped in a scroll view, so a tall view must scroll on
        // its own.
        builder.customView(customView, false);
        if (listener != null) {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            // Without a listener no buttons are set, so closing the dialog is left to the caller.
            builder.autoDismiss(false);
            builder.onPositive(new PositiveCallback(listener));
            builder.onNegative(new DismissCallback());
        }
        return builder.build();
    }

    /**
     * A titled list; picking an item closes the dialog and calls the listener with its position
     * and text.
     */
    public static MaterialDialog buildListDialog(Context context, int titleRes, String[] items, final OnListItemClickedListener listener) {
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            listener.onListItemClicked(which, text == null ? null : text.toString());
                        }
                    }
                })
                .build();
    }

    /**
     * The pay type list (company pay only when allowed). The listener gets the position in the
     * full pay_type list, so company pay is always 0, and that item's text.
     */
    public static void showSelectPayTypeDialog(FragmentManager fragmentManager, boolean canCorpPay, final OnListItemClickedListener listener) {
        final PayTypeDialogFragment fragment = new PayTypeDialogFragment();
        fragment.setCanCorpPay(canCorpPay);
        fragment.setOnItemSelectedListener(new PayTypeDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int paytype) {
                if (listener != null) {
                    // The array is read at pick time through the fragment's activity, so the
                    // fragment must still be attached then.
                    String[] types = fragment.getActivity().getResources().getStringArray(R.array.pay_type);
                    // An index past the array gets "" rather than throwing.
                    listener.onListItemClicked(paytype, paytype < types.length ? types[paytype] : "");
                }
            }
        });
        fragment.show(fragmentManager, "PayTypeDialogFragment");
    }

    /**
     * Company pay: pay password (and SMS code when the company asks for one) for the order.
     */
    public static void showCorpPayDialog(String payString, String phoneNumber, FragmentManager fragmentManager, PayManager.OnPaySuccessListener listener) {
        CorpPayDialogFragment fragment = new CorpPayDialogFragment();
        fragment.setPayString(payString);
        fragment.setPhoneNumber(phoneNumber);
        fragment.setOnPaySuccessListener(listener);
        fragment.show(fragmentManager, "CorpPayDialogFragment");
    }

    /**
     * First sets the company pay password and mobile; once they are saved the company pay
     * dialog follows for the order.
     */
    public static void showSePasswordDialog(final String payString, final FragmentManager fragmentManager, final PayManager.OnPaySuccessListener listener) {
        final SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        fragment.setOnPayPasswdSetedListener(new SetPayPasswordFragment.OnPayPasswdSetedListener() {
            @Override
            public void onPayPasswdSeted() {
                // The phone number is read from the fragment only after the password has been
                // saved.
                showCorpPayDialog(payString, fragment.getPhoneNumber(), fragmentManager, listener);
            }
        });
        fragment.show(fragmentManager, "SetPayPasswordFragment");
    }

    private static final class PositiveCallback implements MaterialDialog.SingleButtonCallback {
        private final OnPositiveBtnClickedListener listener;

        PositiveCallback(OnPositiveBtnClickedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // A null listener makes OK do nothing; with auto-dismiss off, the dialog then stays
            // open.
            if (listener != null) {
                listener.onPositiveBtnClicked(dialog);
            }
        }
    }

    private static final class DismissCallback implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // This is needed because autoDismiss(false) also stops the negative button from
            // closing the dialog.
            dialog.dismiss();
        }
    }
}
