/*
 * Screen where a user changes the corporate payment password: it asks the server for a
 * verification code, runs a 60-second countdown on the code button, validates three inputs and
 * submits the code with the new password. Clicks arrive in onClick, which either starts the code
 * request or, once checkValue passes, calls modifyCorpPayPwd. The isGetCropPayPwdCanClick flag and
 * countDownTimer are shared by the code request, the countdown, and the success and
 * RequestErrorThrowable results of the password request, each of which resets the code button.
 * onCreateView must bind the views before any handler runs, and onDestroy cancels the timer and
 * the pending code request.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GenForgetPayCodeRequest;
import com.solrorix.android.business.account.GenForgetPayCodeResponse;
import com.solrorix.android.business.account.SetCorpPayPwdRequest;
import com.solrorix.android.business.account.SetCorpPayPwdResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 修改企业支付界面
 *
 */
public class UserModifyCorpPayFragment extends Fragment implements View.OnClickListener,
        TextWatcher {
    /**
     * These eight views are null until ButterKnife.bind in onCreateView fills them, so no handler
     * may read them before then.
     */
    @Bind(R.id.validity_pay_code) AppCompatEditText validityPayCode;
    @Bind(R.id.new_pay_pwd) AppCompatEditText newPayPwd;
    @Bind(R.id.confirm_new_pay_pwd) AppCompatEditText confirmNewPayPwd;
    @Bind(R.id.validity_pay_code_input_layout) TextInputLayout mValidityPayCodeInputLayout;
    @Bind(R.id.new_pay_pwd_input_layout) TextInputLayout mNewPayPwdInputLayout;
    @Bind(R.id.confirm_new_pay_pwd_input_layout) TextInputLayout mConfirmNewPayPwdInputLayout;
    @Bind(R.id.btn_get_pay_code) PaperButton getPayCodeBtn;
    @Bind(R.id.modify_crop_pay_btn) PaperButton modifyCropBtn;
    /**
     * Holds the most recent countdown so a finished password change, or the fragment's destroy,
     * can cancel it; null until the first code request succeeds.
     */
    public CountDownTimer countDownTimer;//倒计时控件
    /**
     * Set false only after a code has been sent. It becomes true again when the countdown ends,
     * when the password request succeeds or fails with RequestErrorThrowable, or when the code
     * request fails with one.
     */
    public boolean isGetCropPayPwdCanClick = true;//获取支付密码验证码是否可以点击
    /**
     * The code request in flight, unsubscribed when the fragment is destroyed.
     */
    private Subscription codeSubscription;
    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id picks the action. While the flag is
        // false a tap on the code button does nothing, and the submit button sends only when
        // checkValue finds all three fields valid.
        switch (v.getId()) {
            case R.id.btn_get_pay_code:
                if (isGetCropPayPwdCanClick) {
                    getChangePayPwdValidityCode();
                }
                break;
            case R.id.modify_crop_pay_btn:
                if (checkValue()) {
                    String validityPayCodeString = String.valueOf(validityPayCode.getText());
                    String newPayPwdString = String.valueOf(newPayPwd.getText());
                    modifyCorpPayPwd(validityPayCodeString, newPayPwdString);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_modify_corp_pay_layout, container, false);
        // Binding has to come before the listener calls below, because they read the bound fields.
        ButterKnife.bind(this, view);
        getPayCodeBtn.setOnClickListener(this);
        modifyCropBtn.setOnClickListener(this);
        // The fragment is the single watcher for all three fields, so onTextChanged cannot tell
        // from its arguments which field changed and uses focus instead.
        validityPayCode.addTextChangedListener(this);
        newPayPwd.addTextChangedListener(this);
        confirmNewPayPwd.addTextChangedListener(this);
        return view;
    }

    //获取支付密码验证码
    private void getChangePayPwdValidityCode() {
        GenForgetPayCodeRequest request = new GenForgetPayCodeRequest();

        // Both callbacks touch getActivity(); onDestroy unsubscribes, so no response reaches a
        // detached fragment.
        codeSubscription = UserBusinessHelper.getForgetPayCode(request).subscribe(new Action1<GenForgetPayCodeResponse>() {
            @Override
            public void call(GenForgetPayCodeResponse response) {

                ViewHelper.showToast(getActivity().getWindow()
                        .getDecorView(), R.string.validity_code_send_tip);
                getPayCodeBtn.setEnabled(false);
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
                // Clearing the flag, together with disabling the button, blocks further code
                // requests until the countdown ends or a password result resets it.
                isGetCropPayPwdCanClick = false;
                rushDataForModifyPayPwd();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows a toast, falling back to the generic
                // send-failed text when its message is empty; any other throwable leaves the
                // screen unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.validity_code_send_failed);
                    }
                    isGetCropPayPwdCanClick = true;
                    ViewHelper.showToast(getActivity().getWindow()
                            .getDecorView(), errorMsg);

                }
            }
        });
    }

    public void rushDataForModifyPayPwd() {
        getPayCodeBtn.setEnabled(false);
        // Each call makes a new timer and keeps only the latest in countDownTimer, so an earlier
        // timer that was not cancelled keeps running.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                isGetCropPayPwdCanClick = true;
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void modifyCorpPayPwd(String validityCode, String newPayPwd) {
        final SetCorpPayPwdRequest request = new SetCorpPayPwdRequest();
        request.payCode = validityCode;
        request.payPwd = newPayPwd;

        // The dialog cannot be cancelled, so it stays up until one of the callbacks below closes
        // it, which every path does. dismissAllowingStateLoss lets it close even if the response
        // arrives after the activity has saved its state.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getActivity().getString(R.string.modify_tel_num_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        UserBusinessHelper.setCorpPayPwd(request).subscribe(new Action1<SetCorpPayPwdResponse>() {
            @Override
            public void call(SetCorpPayPwdResponse response) {
                // On success the countdown is cancelled and the button reset and enabled, as in
                // onFinish.
                progressDialog.dismissAllowingStateLoss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                isGetCropPayPwdCanClick = true;
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setEnabled(true);
                // The success dialog gets response.errorCode as its code string, and
                // buildNoTitleTextDialog finishes the activity on OK only when that string is
                // empty.
                buildNoTitleTextDialog(getActivity(), getActivity().getResources().getString(R.string.modify_pay_pwd_success), response.errorCode).show();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Non-RequestErrorThrowable failures close the progress dialog and show the
                // generic failure text; the screen stays open.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    // The error code becomes a string so it can go to buildNoTitleTextDialog the
                    // same way the success path's code does.
                    String codeString = requestErrorThrowable.getErrorCode() + "";
                    progressDialog.dismissAllowingStateLoss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getActivity().getResources().getString(R.string.modify_pay_pwd_failed);
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    isGetCropPayPwdCanClick = true;
                    getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                    getPayCodeBtn.setText(getString(R.string.get_validity_code));
                    getPayCodeBtn.setEnabled(true);
                    buildNoTitleTextDialog(getActivity(), errorMsg, codeString).show();
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    // This path passes "-1", which is not empty, so OK keeps the activity open,
                    // and the countdown and code button are left as they were.
                    buildNoTitleTextDialog(getActivity(), getString(R.string.modify_pay_pwd_failed), "-1").show();
                }
            }
        });
    }

    /**
     * Builds, but does not show, a dialog with the given text and a blue OK button; callers must
     * call show() on the result.
     */
    public MaterialDialog buildNoTitleTextDialog(Context context, String content, final String codeString) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.negativeText(R.string.ok);
        builder.content(content);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                // An empty codeString makes OK also finish the activity; any other value, such as
                // "-1", only closes the dialog.
                if (codeString.equals("")) {
                    getActivity().finish();
                }
            }
        });
        return builder.build();
    }

    /**
     * Checks in a fixed order and stops at the first problem: new password, then confirmation,
     * then their equality, then the code. The failing field gets error text and focus, and the
     * method returns true only when every check passes. Passwords need at least 6 characters and
     * the code at least 4. For example, new "123456" with confirmation "123465" passes both length
     * checks but fails equality, so the confirmation field shows pay_pwd_differ; a new password of
     * "12345" stops at the first length check.
     */
    private boolean checkValue() {
        boolean result = false;
        String firstTimeInputString = newPayPwd.getText().toString();
        if (StringUtils.isEmpty(firstTimeInputString)) { // 密码为空
            mNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            newPayPwd.requestFocus();
        } else if (firstTimeInputString.length() < 6) { // 密码长度不够
            mNewPayPwdInputLayout.setError(getString(R.string.input_right_new_pay_pwd));
            newPayPwd.requestFocus();
        } else {//密码输入无误
            String secondTimeInputString = confirmNewPayPwd.getText().toString();
            if (StringUtils.isEmpty(secondTimeInputString)) { // 密码为空
                mConfirmNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
                confirmNewPayPwd.requestFocus();
            } else if (secondTimeInputString.length() < 6) { // 密码长度不够
                // A confirmation shorter than 6 characters shows the same text as one that does
                // not match.
                mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
                confirmNewPayPwd.requestFocus();
            } else {//密码输入无误
                if (secondTimeInputString.equals(firstTimeInputString)) {//两次密码输入一致
                    String validityCodeString = validityPayCode.getText().toString();
                    if (StringUtils.isEmpty(validityCodeString)) {
                        mValidityPayCodeInputLayout.setError(getString(R.string.no_validity_code_tip));
                        validityPayCode.requestFocus();
                    } else if (validityCodeString.length() < 4) {
                        mValidityPayCodeInputLayout.setError(getString(R.string.validity_code_error_tip));
                        validityPayCode.requestFocus();
                    } else {
                        result = true;
                    }
                } else {//两次密码不一致
                    mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
                    confirmNewPayPwd.requestFocus();
                }

            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button and getActivity
        // after destroy; unsubscribing drops the code request's callbacks for the same reason.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (codeSubscription != null) {
            codeSubscription.unsubscribe();
        }
        // After this cleanup the fragment is handed to LeakCanary's RefWatcher, which reports it
        // if it is not garbage collected afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Required by TextWatcher; errors are cleared in onTextChanged instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text clears an error, and only on the focused field. After a mismatch,
        // typing in the confirmation field removes its error while the other two keep theirs;
        // deleting all text leaves errors in place.
        if (s.length() > 0) {
            if (validityPayCode.hasFocus()) {
                mValidityPayCodeInputLayout.setError(null);
            } else if (newPayPwd.hasFocus()) {
                mNewPayPwdInputLayout.setError(null);
            } else if (confirmNewPayPwd.hasFocus()) {
                mConfirmNewPayPwdInputLayout.setError(null);
            }
        }
    }

    /**
     * Required by TextWatcher and left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
