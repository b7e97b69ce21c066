/*
 * Screen for replacing the account's mobile number with a new one, confirmed by a code. The
 * get-code button requests a code and, on success, disables itself and runs a 60-second countdown;
 * isCanClick, shared by the click handler, the response callbacks and the countdown, gates further
 * requests. The ok button runs the field checks, which stop at the first problem and show it on
 * that field's input layout, then sends the code and new number behind a non-cancellable progress
 * dialog. One TextWatcher on all three fields clears the error of whichever field has focus as
 * soon as it holds text.
 */
package com.solrorix.android.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetCodeByLoginMobileRequest;
import com.solrorix.android.business.account.GetCodeByLoginMobileResponse;
import com.solrorix.android.business.account.UpdateMobileByOldNumberRequest;
import com.solrorix.android.business.account.UpdateMobileByOldNumberResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;

import rx.functions.Action1;

public class UserChangeTelNumberActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.validity_code)    //校验码
            TextView mTvValidityCode;
    @Bind(R.id.tel_num_text)    //新的手机号
            TextView mTvTelNum;
    @Bind(R.id.confirm_tel_num)    //确认新的手机号
            TextView mTvConfirmTelNum;
    @Bind(R.id.btn_get_code)
    PaperButton mPagerBtnGetCode;
    @Bind(R.id.ok)
    PaperButton mPagerBtnOk;
    @Bind(R.id.validity_input_layout)
    TextInputLayout mValidityInputLayout;
    @Bind(R.id.tel_num_input_layout)
    TextInputLayout mTelNumInputLayout;
    @Bind(R.id.confirm_tel_num_input_layout)
    TextInputLayout mConfirmTelNumInputLayout;
    /**
     * Holds the running countdown; a new timer is created on each successful code request.
     */
    CountDownTimer mCountDownTimer;
    /**
     * True until a code request succeeds, and true again after the countdown finishes or a request
     * fails with a RequestErrorThrowable; getCode does nothing while it is false.
     */
    boolean isCanClick = true;
    @OnClick(R.id.btn_get_code)
    public void getCode(){
        if(isCanClick){
            getMobileValidityCode();
        }
    }
    @OnClick(R.id.ok)
    public void submit(){
        if(checkModifyMobileValue()){
            String code = String.valueOf(mTvValidityCode.getText());
            String telNumString = String.valueOf(mTvTelNum.getText());
            modifyTelphoneNumRequest(code, telNumString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_num_activity);
        ButterKnife.bind(this);
        setUpToolbar();

        // The activity itself is the watcher for all three fields, so onTextChanged tells them
        // apart by which one has focus.
        mTvValidityCode.addTextChangedListener(this);
        mTvTelNum.addTextChangedListener(this);
        mTvConfirmTelNum.addTextChangedListener(this);
        getSupportActionBar().setTitle(R.string.modify_tel_num_title);
    }

    /**
     * Checks the fields in the order new number, confirmation, code, and returns false at the
     * first failure after setting one error, so each call sets at most one new error; older errors
     * are left for onTextChanged to clear. For example, a 10-digit number fails the length check
     * with input_right_phone_num before isPhone is consulted, and a confirmation that differs in
     * one digit gets phone_num_differ.
     */
    private boolean checkModifyMobileValue(){
        boolean isOK = false;
        String numberString = mTvTelNum.getText().toString();
        if(StringUtils.isEmpty(numberString)){
            mTelNumInputLayout.setError(getString(R.string.input_phone_num));
            return isOK;
        }else if(numberString.length() < 11){
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
            return isOK;
        }else if(!StringUtils.isPhone(numberString)){
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
            return isOK;
        }
        String confirmNumberString = mTvConfirmTelNum.getText().toString();
        if(StringUtils.isEmpty(confirmNumberString)){
            mConfirmTelNumInputLayout.setError(getString(R.string.input_phone_num));
            return isOK;
        }else if(confirmNumberString.length() < 11 ||!confirmNumberString.equals(numberString)){
            mConfirmTelNumInputLayout.setError(getString(R.string.phone_num_differ));
            return isOK;
        }
        String code = mTvValidityCode.getText().toString();
        if(StringUtils.isEmpty(code)){
            mValidityInputLayout.setError(getString(R.string.no_validity_code_tip));
            return isOK;
        }else if(code.length() < 4){
            mValidityInputLayout.setError(getString(R.string.validity_code_error_tip));
            return isOK;
        }
        // isOK stays false throughout, so this returns true only when every check has passed.
        return !isOK;
    }
    //修改手机号码-请求并处理服务器响应
    private void modifyTelphoneNumRequest(String code,String num){
        final UpdateMobileByOldNumberRequest request = new UpdateMobileByOldNumberRequest();
        request.getCode = code;
        request.newMobilePhone = num;
        //进行数据访问
        final ProgressDialog progressDialog =new ProgressDialog();
        progressDialog.setInfo(getString(R.string.modify_tel_num_tip));
        // The dialog cannot be cancelled, so its own dismiss calls are the only way it closes. On
        // success, or on any error, it is dismissed.
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(),"");
        // Success dismisses the dialog, reports result code 10 to the caller and closes the
        // screen; after an error the activity stays open so the user can retry.
        UserBusinessHelper.updateMobile(request).subscribe(new Action1<UpdateMobileByOldNumberResponse>() {
            @Override
            public void call(UpdateMobileByOldNumberResponse mobileByOldNumberResponse) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getWindow().getDecorView(),R.string.modify_tel_num_success);
                setResult(10);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable supplies its own message when that message is non-empty;
                // otherwise, and for any other throwable, the generic failure text is shown.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    progressDialog.dismissAllowingStateLoss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.modify_tel_num_failed);
                    }
                    ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    ViewHelper.showToast(getWindow().getDecorView(), R.string.modify_tel_num_failed);
                }
            }
        });
    }
    //修改手机号码-获取手机验证码并处理
    private void getMobileValidityCode(){
        GetCodeByLoginMobileRequest request = new GetCodeByLoginMobileRequest();
        // On success the button is locked and the countdown starts; on failure the button stays
        // usable.
        UserBusinessHelper.getCodeLoginMobile(request).subscribe(new Action1<GetCodeByLoginMobileResponse>() {
            @Override
            public void call(GetCodeByLoginMobileResponse code) {
                ViewHelper.showToast(getWindow().getDecorView(),R.string.validity_code_send_tip);
                //防止用户频繁点击发送验证码按钮
                mPagerBtnGetCode.setEnabled(false);
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
                isCanClick = false;
                rushData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures show a toast here; other throwables are
                // ignored and isCanClick keeps its value.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.validity_code_send_failed);
                    }
                    ViewHelper.showToast(getWindow().getDecorView(),errorMsg);
                    isCanClick = true;
                }
            }
        });
    }
    /**
     * 倒计时1分钟
     */
    public void rushData() {
        mPagerBtnGetCode.setEnabled(false);
        // The timer runs 60000 ms in all with a tick every 1000 ms; onTick shows whole seconds
        // left by integer division, so 59500 ms displays 59 followed by the try_again_later text.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPagerBtnGetCode.setText(millisUntilFinished / 1000
                        + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // Re-enables requests and restores the button's label, blue color and enabled
                // state, which were changed when the code was sent.
                isCanClick = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text never clears an error, so deleting a field back to empty keeps any message
        // already shown.
        if(s.length() > 0){
            if(mTvValidityCode.hasFocus()){
                mValidityInputLayout.setError(null);
            }else if(mTvTelNum.hasFocus()){
                mTelNumInputLayout.setError(null);
            }else if(mTvConfirmTelNum.hasFocus()){
                mConfirmTelNumInputLayout.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
