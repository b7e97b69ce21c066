/*
 * Shows a dialog that collects a mobile number and a payment password typed twice. It checks the
 * fields in order, encrypts the password with AES and sends both through
 * UserBusinessHelper.setCorpPayInfo. onCreateDialog stores the three field references that
 * checkSetValue and getPhoneNumber read later, so those run only after the dialog has been
 * created. On success both dialogs close, a success message appears and the optional listener is
 * told. On failure only the progress dialog closes, so the input dialog stays up for another try.
 * onDestroy hands the fragment to LeakCanary's RefWatcher.
 */
package com.solrorix.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.SetCorpPayInfoRequest;
import com.solrorix.android.business.account.SetCorpPayInfoResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.AESUtils;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import rx.functions.Action1;

public class SetPayPasswordFragment extends DialogFragment {

    //AES加密解密的key
    private final static String KEY = "12345678901234567890123456789012";

    TextView setMobileText;

    TextView setPayPasswd;

    TextView setPayPasswd2;

    /**
     * Set from outside through setOnPayPasswdSetedListener; it may stay null, so it is checked
     * before it is called.
     */
    private OnPayPasswdSetedListener onPayPasswdSetedListener;

    public interface OnPayPasswdSetedListener {
        void onPayPasswdSeted();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view is handed to ViewHelper.buildDialog as the
        // dialog's content.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_pay_password_layout, null);

        setMobileText = (TextView) view.findViewById(R.id.mobile_text);
        setPayPasswd = (TextView) view.findViewById(R.id.password);
        setPayPasswd2 = (TextView) view.findViewById(R.id.password_again);

        return ViewHelper.buildDialog(getActivity(), R.string.set_corp_pay_title, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // The dialog is passed down so it is dismissed only after the server reports
                // success.
                checkSetValue(dialog);
            }
        });
    }

    /**
     * Validation stops at the first failing field, sets an error on it and focuses it. For
     * example, a valid mobile with password "12345" (5 characters) fails the length check, and the
     * confirmation field is never read.
     */
    private void checkSetValue(MaterialDialog dialog) {
        String mobile = setMobileText.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            setMobileText.setError(getString(R.string.tip_input_phone));
            setMobileText.requestFocus();
        } else if (!StringUtils.isPhone(mobile)) {
            setMobileText.setError(getString(R.string.input_phone_error));
            setMobileText.requestFocus();
        } else {
            String password = setPayPasswd.getText().toString();
            if (StringUtils.isEmpty(password)) {
                setPayPasswd.setError(getString(R.string.no_pay_password_tip));
                setPayPasswd.requestFocus();
            } else if (password.length() < 6) {
                setPayPasswd.setError(getString(R.string.pay_password_length_tip));
                setPayPasswd.requestFocus();
            } else {
                String password2 = setPayPasswd2.getText().toString();
                if (StringUtils.isEmpty(password2)) {
                    setPayPasswd2.setError(getString(R.string.no_pay_password_again_tip));
                    setPayPasswd2.requestFocus();
                } else if (password2.length() < 6) {
                    setPayPasswd2.setError(getString(R.string.pay_password_length_tip));
                    setPayPasswd2.requestFocus();
                } else if (!password.equals(password2)) {
                    setPayPasswd2.setError(getString(R.string.new_pw_error));
                    setPayPasswd2.requestFocus();
                } else {
                    // Only the AES-encrypted password is passed on; the plaintext goes no further
                    // than this method.
                    setCorpPayInfo(mobile, AESUtils.encryptByAES(password, KEY), dialog);
                }
            }
        }
    }

    /**
     * Returns the field text as it stands, without validation; the field is assigned only in
     * onCreateDialog.
     */
    public String getPhoneNumber() {
        return setMobileText.getText().toString();
    }

    public void setOnPayPasswdSetedListener(OnPayPasswdSetedListener onPayPasswdSetedListener) {
        this.onPayPasswdSetedListener = onPayPasswdSetedListener;
    }

    private void setCorpPayInfo(String mobile, String passwd, MaterialDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.set_corp_pay_info_tip));
        // Not cancelable, so the user cannot dismiss the progress dialog while the request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        SetCorpPayInfoRequest request = new SetCorpPayInfoRequest();
        request.mobile = mobile;
        request.psssword = passwd;
        UserBusinessHelper.setCorpPayInfo(request).subscribe(new Action1<SetCorpPayInfoResponse>() {
            @Override
            public void call(SetCorpPayInfoResponse corpPayInfoResponse) {
                progressDialog.dismiss();
                // The input dialog closes only on this success path.
                dialog.dismiss();
                ViewHelper.buildNoTitleTextDialog(getActivity(), getResources().getString(R.string.set_pay_password_success)).show();
                if (onPayPasswdSetedListener != null) {
                    onPayPasswdSetedListener.onPayPasswdSeted();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable's own message is preferred, and an empty message falls
                // back to the generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();
                    progressDialog.dismiss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.set_pay_password_failed);
                    }
                    ViewHelper.buildNoTitleTextDialog(getActivity(), errorMsg).show();
                } else {
                    // Any other throwable always gets the generic failure text.
                    progressDialog.dismiss();
                    ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.set_pay_password_failed)).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once destroyed, the fragment is registered with the RefWatcher so a lingering reference
        // to it can be reported.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
