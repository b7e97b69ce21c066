/*
 * Runs a password-reset dialog in two steps. The user requests a verification code for a phone
 * number, then submits the phone and code to the confirm listener. The request shows a
 * non-cancelable progress dialog and subscribes through UserBusinessHelper. On success it starts a
 * 60-second countdown that keeps the get-code button locked; on error the button works again at
 * once. The click handler, request callbacks, timer and onDestroyView share isGetCodeCanClick,
 * isDestroy and mCodeSubscription. onDestroyView cancels the pending request and makes later timer
 * ticks skip the views.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetVerificationCodeRequest;
import com.solrorix.android.business.account.GetVerificationCodeResponse;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述：忘记密码弹窗
 */

public class ForgetPasswordDialog extends DialogFragment implements View.OnClickListener {
    EditText edit;
    EditText validityCode;
    PaperButton getCodeBtn;
    public CountDownTimer countDownTimer;
    String phone;
    private Handler mHandler = new Handler();
    private Subscription mCodeSubscription;
    /**
     * Prefills the phone field when the dialog is built, so it must be set before show. The cursor
     * is placed after the last digit.
     */
    String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.forget_password_layout, null, false);
        edit = (EditText) inflate.findViewById(R.id.edit);
        validityCode = (EditText) inflate.findViewById(R.id.validity_code);
        TextView tip = (TextView) inflate.findViewById(R.id.tip);
        getCodeBtn = (PaperButton) inflate.findViewById(R.id.btn_get_code);
        edit.setText(phoneNumber);
        if (!StringUtils.isEmpty(phoneNumber)) {
            edit.setSelection(phoneNumber.length());
        }
        tip.setText(getActivity().getString(R.string.get_validity_code_tip1));
        getCodeBtn.setTag(edit.getText().toString().trim());
        getCodeBtn.setOnClickListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.forget_password);
        builder.positiveText(R.string.reset);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(inflate, false);
        // With auto-dismiss off, neither button closes the dialog by itself. A failed check leaves
        // it open with a field error, cancel dismisses it explicitly, and a valid reset leaves
        // closing to the caller.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The soft keyboard is hidden first, so the error markers on the fields are not
                // covered by it.
                hideInput(edit);
                String edit_phone = edit.getText().toString().trim();
                String code = validityCode.getText().toString();
                // Checks run in order and only the first failure is shown: empty phone, phone
                // format, empty code, then code length. A code of "123" fails with length 3, while
                // "1234" reaches the listener.
                if (StringUtils.isEmpty(edit_phone)) {
                    edit.setError(getString(R.string.tip_input_phone));
                } else if (!StringUtils.isPhone(edit_phone)) {
                    edit.setError(getString(R.string.input_phone_error));
                } else if (StringUtils.isEmpty(code)) {
                    validityCode.setError(getString(R.string.no_validity_code_tip));
                } else if (code.length() < 4) {
                    validityCode.setError(getString(R.string.validity_code_error_tip));
                } else {
                    if (mOnConfirmedListener != null)
                        mOnConfirmedListener.OnConfirmed(edit_phone, code);
                }
            }
        });
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        // False from a successful request until the countdown finishes. It starts true and is set
        // true again after a failed request.
        if (isGetCodeCanClick) {
            String trim = edit.getText().toString().trim();
            if (StringUtils.isEmpty(trim)) {
                edit.setError(getString(R.string.tip_input_phone));
            } else if (!StringUtils.isPhone(trim)) {
                edit.setError(getString(R.string.input_phone_error));
            } else {
                getValidityCode(trim);//获取验证码
            }
        }
    }

    private void getValidityCode(final String trim) {
        // The progress dialog cannot be cancelled. Both the success and the error callback dismiss
        // it with state loss allowed.
        final ProgressPopDialog doalog = new ProgressPopDialog();
        doalog.setMessage(getString(R.string.get_proving_code));
        doalog.setCancelable(false);
        doalog.show(getFragmentManager(), "");

        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        // The validated phone number is sent as the request's loginToken.
        request.loginToken = trim;
        mCodeSubscription = UserBusinessHelper.getVerificationCode(request).subscribe(new Action1<GetVerificationCodeResponse>() {
            @Override
            public void call(GetVerificationCodeResponse verificationCodeResponse) {
                // On success the user is told the code was sent, and the button is disabled,
                // greyed and locked by isGetCodeCanClick before the countdown starts.
                doalog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(getActivity(),
                        getString(R.string.validity_code_send_tip)).show();
                getCodeBtn.setEnabled(false);
                getCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
                isGetCodeCanClick = false;
                rushData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error hides the progress dialog, re-enables the button and shows a message;
                // RequestErrorThrowable supplies its own message when it has one.
                isGetCodeCanClick = true;
                doalog.dismissAllowingStateLoss();
                String errorMsg = null;
                if (throwable instanceof RequestErrorThrowable) {
                    errorMsg = throwable.getMessage();
                }
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.validity_code_send_failed);
                }
                ViewHelper.buildNoTitleTextDialog(getActivity(),errorMsg)
                        .show();
            }
        });
    }

    public void hideInput(View input) {
        // Uses the field's window token. HIDE_NOT_ALWAYS leaves the keyboard up if the user opened
        // it explicitly.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    OnConfirmedListener mOnConfirmedListener;

    public interface OnConfirmedListener {
        void OnConfirmed(String edit, String validityCode);
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    public boolean isGetCodeCanClick = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    public void rushData() {
        getCodeBtn.setEnabled(false);
        // Runs 60000 ms with a tick every 1000 ms. The label shows whole seconds left, truncated,
        // so 59400 ms displays as 59 before the retry suffix.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer keeps running after the view is destroyed. The isDestroy check stops
                // ticks and the finish from touching views or the activity.
                if (!isDestroy)
                    getCodeBtn.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // The finish unlocks the button: the click flag, text, blue color and enabled
                // state are all restored together.
                if (!isDestroy) {
                    isGetCodeCanClick = true;
                    getCodeBtn.setText(getString(R.string.get_validity_code));
                    getCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                    getCodeBtn.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    public boolean isDestroy = false;

    @Override
    public void onDestroyView() {
        // The flag is set before super runs, and unsubscribing drops a pending code response, so
        // neither the timer nor the request touches views that are gone.
        isDestroy = true;
        if (mCodeSubscription != null) {
            mCodeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
