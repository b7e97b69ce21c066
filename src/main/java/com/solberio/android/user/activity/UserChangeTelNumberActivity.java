/*
 * Lets the user change their phone number by requesting a validity code and then submitting that
 * code with the new number. submit runs validateInputs and only then calls submitTelNumberChange.
 * That method shows a blocking progress dialog, sends the change through UserApi, and hands the
 * activity and dialog to the result callbacks. The activity is the text watcher for all three
 * fields and clears a field's error as the user types. startCountDown disables the code button and
 * starts a 60 second countdown.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.TelNumChangeRequest;
import com.solberio.android.business.account.ValidityCodeRequest;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.PaperButton;

public class UserChangeTelNumberActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.validity_code)
    TextView mTvValidityCode;

    @Bind(R.id.tel_num_text)
    TextView mTvTelNum;

    @Bind(R.id.confirm_tel_num)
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
     * Gate for getCode: while it is false, presses on the code button send no request.
     */
    boolean canGetCode = true;

    CountDownTimer countDownTimer;

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        if ( canGetCode )
            requestValidityCode();
    }

    @OnClick(R.id.ok)
    public void submit(){
        if ( !validateInputs() )
            return;

        // Appending an empty string turns each field's CharSequence into a String.
        submitTelNumberChange(mTvValidityCode.getText() + "",
                mTvTelNum.getText() + "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_num_activity);
        ButterKnife.bind(this);
        initToolbar();

        // One watcher serves all three fields, so onTextChanged uses focus to tell which field
        // changed.
        mTvValidityCode.addTextChangedListener(this);
        mTvTelNum.addTextChangedListener(this);
        mTvConfirmTelNum.addTextChangedListener(this);

        getSupportActionBar().setTitle(R.string.modify_tel_num_title);
    }

    /**
     * Checks the new number, then its confirmation, then the code, stopping at the first failure,
     * so at most one error is set per press. For example, a 10-character number fails the length
     * check before isPhoneNumber runs.
     */
    private boolean validateInputs() {
        String telNum = mTvTelNum.getText() + "";
        if ( StringUtils.isEmpty(telNum) ) {
            mTelNumInputLayout.setError(getString(R.string.input_phone_num));
            return false;
        } else if ( telNum.length() < 11 ) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
            return false;
        } else if ( !StringUtils.isPhoneNumber(telNum) ) {
            mTelNumInputLayout.setError(getString(R.string.input_right_phone_num));
            return false;
        }

        String confirmTelNum = mTvConfirmTelNum.getText() + "";
        if ( StringUtils.isEmpty(confirmTelNum) ) {
            mConfirmTelNumInputLayout.setError(getString(R.string.input_phone_num));
            return false;
        } else if ( confirmTelNum.length() < 11 || !confirmTelNum.equals(telNum) ) {
            mConfirmTelNumInputLayout.setError(getString(R.string.phone_num_differ));
            return false;
        }

        String code = mTvValidityCode.getText() + "";
        // The code must be non-empty and at least 4 characters long; for example, "123" gets the
        // code error tip.
        if ( StringUtils.isEmpty(code) ) {
            mValidityInputLayout.setError(getString(R.string.no_validity_code_tip));
            return false;
        } else if ( code.length() < 4 ) {
            mValidityInputLayout.setError(getString(R.string.validity_code_error_tip));
            return false;
        }

        return true;
    }


    private void submitTelNumberChange(String code, String telNumber){
        TelNumChangeRequest telNumChangeRequest = new TelNumChangeRequest();
        telNumChangeRequest.code = code;
        telNumChangeRequest.telNumber = telNumber;

        // The user cannot dismiss the dialog, and it is passed to both callbacks along with the
        // activity.
        ProgressDialogFragment pdFrag = new ProgressDialogFragment();
        pdFrag.setMessage(getString(R.string.modify_tel_num_tip));
        pdFrag.setCancelable(false);
        pdFrag.show(getFragmentManager(), "");

        UserApi.modifyTelNumber(telNumChangeRequest)
                .subscribe(new SubmitSuccessCallback(this, pdFrag), new SubmitErrorCallback(this, pdFrag));

    }

    private void requestValidityCode(){
        // The code request is sent with a freshly built ValidityCodeRequest whose fields are not
        // set here.
        UserApi.getValidityCode(new ValidityCodeRequest())
                .subscribe(new ValidityCodeSuccessCallback(this), new ValidityCodeErrorCallback(this));
    }

    public void startCountDown() {
        mPagerBtnGetCode.setEnabled(false);
        // 60*1000L gives 60000 ms in total, with a tick every 1000 ms. The timer is kept in a
        // field and receives this activity.
        countDownTimer = new CodeCountDownTimer(this, 60*1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Empty text leaves any error in place. Otherwise only the focused field's layout is
        // cleared.
        if ( s.length() > 0) {
            if ( mTvValidityCode.hasFocus() )
                mValidityInputLayout.setError(null);
            else if ( mTvTelNum.hasFocus() )
                mTelNumInputLayout.setError(null);
            else if ( mTvConfirmTelNum.hasFocus() )
                mConfirmTelNumInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
