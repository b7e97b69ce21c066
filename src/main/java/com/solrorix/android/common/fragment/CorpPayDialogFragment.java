/*
 * Shows a confirmation dialog for paying with the company account. It collects a payment password
 * and, when the cached user info has corpAccountSMSVerify set to 1, an SMS code. The positive
 * button runs checkPayValue and then doCorpPay, which encrypts the password, shows a progress
 * dialog and subscribes to the pay request; on success it notifies the listener and closes the
 * dialog. The get-code button calls getValidityCode, and a successful send starts the 60-second
 * countdown in rushData. setPhoneNumber must be called before the dialog is created for the masked
 * number to appear, and setPayString must be called before paying for the payload to be sent.
 */
package com.solrorix.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ApplyCorpAccountRequest;
import com.solrorix.android.business.account.ApplyCorpAccountResponse;
import com.solrorix.android.business.account.GetPayActiveCodeRequest;
import com.solrorix.android.business.account.GetPayActiveCodeResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.AESUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 公司支付确认支付
 */
public class CorpPayDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Key handed to AESUtils.encryptByAES, so the password goes into the request encrypted rather
     * than as typed.
     */
    private static final String KEY = "12345678901234567890123456789012";
    UserInfoResponse userInfo;
    /**
     * When true, costID is sent as null; when false, doCorpPay requires personModel.costId to be
     * nonzero before it sends anything.
     */
    boolean isNoApproval = true;
    TextView payPasswd;
    TextView validityCode;
    PaperButton getCodeBtn;
    View validityLayout;
    TextView validityCodeTip;
    private String payString;
    private String phoneNumber;
    private PayManager.OnPaySuccessListener onPaySuccessListener;
    PersonModel personModel = new PersonModel();
    CountDownTimer mc;
    Subscription codeSubscription;
    /**
     * Gates onClick. It is false while a sent code's countdown runs and is set back to true when
     * the countdown finishes, the dialog is dismissed or cancelled, or the code request fails with
     * a RequestErrorThrowable.
     */
    boolean isClick = true;

    @Override
    public void onClick(View view) {
        if (isClick) {
            getValidityCode();
        }
    }

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.corp_pay_fragment, null);
        validityLayout = view.findViewById(R.id.validity_layout);
        payPasswd = (TextView) view.findViewById(R.id.pay_password_text);
        validityCode = (TextView) view.findViewById(R.id.validity_code);
        getCodeBtn = (PaperButton) view.findViewById(R.id.btn_get_code);
        getCodeBtn.setOnClickListener(this);
        validityCodeTip = (TextView) view.findViewById(R.id.tip);
        // Masks only an 11-character number, keeping the first four and last three characters,
        // e.g. 13812345678 becomes 1381****678; any other length leaves the tip text as laid out.
        if(!StringUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11){
            validityCodeTip.setText(String.format(getActivity().getString(R.string.get_validity_code_tip),
                    phoneNumber.substring(0, 4) + "****" + phoneNumber.substring(8)));
        }
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        // With verification at 0 the code field and tip are hidden. checkPayValue and doCorpPay
        // act on the code only when the value is exactly 1.
        if (userInfo.corpAccountSMSVerify == 0) {
            validityLayout.setVisibility(View.GONE);
            validityCodeTip.setVisibility(View.GONE);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.corp_pay);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(view, false);
        // The buttons don't close the dialog by themselves, so a failed check or failed payment
        // leaves it open for another try; only onNegative and a successful payment dismiss it.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                // Stops the countdown so its onTick and onFinish no longer touch the button after
                // cancelling, and re-allows code requests.
                if (mc != null ) {
                    mc.cancel();
                    isClick = true;
                }
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (checkPayValue()) {
                    doCorpPay(payPasswd.getText().toString(), validityCode.getText().toString(), null);
                }
            }
        });
        return builder.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal, not only the cancel button, stops a running countdown and resets isClick.
        if (mc != null) {
            mc.cancel();
            isClick = true;
        }
    }

    /**
     * Returns false at the first failed rule, setting an error on that field and focusing it. The
     * password must be non-empty and at least 6 characters. When verification is 1, the code must
     * be non-empty and at least 4 characters, so "123" is rejected.
     */
    private boolean checkPayValue() {
        String password = payPasswd.getText().toString();
        if (StringUtils.isEmpty(password)) {
            payPasswd.setError(getString(R.string.no_pay_password_tip));
            payPasswd.requestFocus();
            return false;
        }
        if (password.length() < 6) {
            payPasswd.setError(getString(R.string.pay_password_length_tip));
            payPasswd.requestFocus();
            return false;
        }
        if (userInfo.corpAccountSMSVerify == 1) {
            String validityCodeStr = validityCode.getText().toString();
            if (StringUtils.isEmpty(validityCodeStr)) {
                validityCode.setError(getString(R.string.no_validity_code_tip));
                validityCode.requestFocus();
                return false;
            }
            if (validityCodeStr.length() < 4) {
                validityCode.setError(getString(R.string.validity_code_error_tip));
                validityCode.requestFocus();
                return false;
            }
        }
        return true;

    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private void doCorpPay(String password, String code, final MaterialDialog dialog) {
        ApplyCorpAccountRequest request = new ApplyCorpAccountRequest();
        request.payString = payString;
        request.password = AESUtils.encryptByAES(password, KEY);
        if (userInfo.corpAccountSMSVerify == 1) {
            request.code = code;
        }
        // This check runs before the progress dialog is shown, so returning here leaves no
        // progress dialog to dismiss.
        if (!isNoApproval) {
            if (personModel.costId == 0) {
                ViewHelper.buildNoTitleTextDialog(getActivity(), "请选择审批人");
                return;
            }
            request.costID = String.valueOf(personModel.costId);
        } else {
            request.costID = null;
        }
        // Non-cancelable so it stays up while the request is pending; both the success and error
        // callbacks dismiss it with state loss allowed.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getActivity().getString(R.string.pay_order_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");

        UserBusinessHelper.doCorpPay(request).subscribe(new Action1<ApplyCorpAccountResponse>() {
            @Override
            public void call(ApplyCorpAccountResponse applyCorpAccountResponse) {
                // On success the progress dialog closes and a success message is shown. The
                // listener is notified, then this fragment is dismissed, and the passed dialog is
                // also closed when it isn't null.
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.pay_succeed));
                if (onPaySuccessListener != null) {
                    onPaySuccessListener.onPaySuccess(true);
                }
                dismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable's message is shown when non-empty, otherwise the generic
                // failure text; any other throwable always shows the generic failure text. The pay
                // dialog stays open in both cases.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMessage = requestErrorThrowable.getMessage();
                    progressDialog.dismissAllowingStateLoss();
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.pay_failed);
                    }
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(errorMessage);
                    dialog.show(getActivity().getFragmentManager(), "");


                } else {
                    progressDialog.dismissAllowingStateLoss();
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.pay_failed));
                    dialog.show(getActivity().getFragmentManager(), "");
                }
            }
        });
    }

    private void getValidityCode() {
        GetPayActiveCodeRequest request = new GetPayActiveCodeRequest();
        // The subscription is kept in a field so onDestroy can unsubscribe from a request still
        // pending.
        codeSubscription = UserBusinessHelper.getPayActivityCode(request).subscribe(new Action1<GetPayActiveCodeResponse>() {
            @Override
            public void call(GetPayActiveCodeResponse getPayActiveCodeResponse) {
                ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.validity_code_send_tip));
                // Greys out and disables the button and clears isClick before the countdown
                // starts, so repeated taps can't request another code.
                getCodeBtn.setEnabled(false);
                getCodeBtn.setColor(getResources().getColor(R.color.normal_day));
                isClick = false;
                rushData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows a message and resets isClick; any other error
                // leaves the button state unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMessage = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.validity_code_send_failed);
                    }
                    ViewHelper.buildNoTitleTextDialog(getActivity(), errorMessage);
                    isClick =true;
                }
            }
        });
    }

    public void setOnPaySuccessListener(PayManager.OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    /**
     * Counts down 60 seconds in 1-second ticks, labelling the button with the whole seconds left;
     * for example, 45300 ms remaining shows 45. onFinish restores the label, the blue color, the
     * enabled state and isClick.
     */
    public void rushData(){
        getCodeBtn.setEnabled(false);
        mc = new CountDownTimer(1000 * 60, 1000){
            @Override
            public void onTick(long millisUntilFinished)
            {
                getCodeBtn.setText(millisUntilFinished / 1000 + "秒后再试");
            }
            @Override
            public void onFinish()
            {
                isClick = true;
                getCodeBtn.setText("获取校验码");
                getCodeBtn.setColor(getResources().getColor(R.color.blue));
                getCodeBtn.setEnabled(true);
            }
        };
        mc.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and any pending code request so their callbacks can't update views
        // of a destroyed fragment. The fragment is then handed to LeakCanary's RefWatcher, which
        // reports it if it isn't garbage collected.
        if(mc != null){
            mc.cancel();
        }
        if (codeSubscription != null) {
            codeSubscription.unsubscribe();
        }
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
