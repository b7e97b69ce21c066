/*
 * Collects a company's registration details and sends them to the server, with an SMS code check
 * on the contact's mobile number. Tapping get-code validates the number and opens a dialog that
 * shows a server-issued image code. The dialog's positive button sends the typed image code to
 * request an SMS. When that succeeds, the button is disabled for a 60-second countdown, tracked by
 * canGetCode. Submit validates the form and posts every field plus the SMS code, showing a
 * progress dialog that either outcome callback dismisses. Network results arrive through small
 * static callback classes that hold the activity and update its views.
 */
package com.solrorix.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.business.account.CreatCorpRegInfoRequest;
import com.solrorix.android.business.account.CreatCorpRegInfoResponse;
import com.solrorix.android.business.account.GetCorpRegCodeRequest;
import com.solrorix.android.business.account.GetCorpRegCodeResponse;
import com.solrorix.android.business.account.GetCorpRegImageCodeRequest;
import com.solrorix.android.business.account.GetCorpRegImageCodeResponse;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.http.AccountAPI;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.widget.PaperButton;

import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * The activity itself is the TextWatcher for all seven text fields, registered in onCreate.
 * onTextChanged tells the fields apart by focus.
 */
public class BusinessApplicationActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.btn_get_code)
    PaperButton mPagerBtnGetCode;
    @Bind(R.id.company_name)
    AppCompatEditText mCompanyName;
    @Bind(R.id.company_name_input_layout)
    TextInputLayout mCompanyNameInput;
    @Bind(R.id.company_address)
    AppCompatEditText mCompanyAddress;
    @Bind(R.id.company_address_input_layout)
    TextInputLayout mCompanyAddressInput;
    @Bind(R.id.company_area_code)
    AppCompatEditText mCompanyAreaCode;
    @Bind(R.id.company_area_code_input_layout)
    TextInputLayout mCompanyAreaCodeInput;
    @Bind(R.id.company_tel)
    AppCompatEditText mCompanyTel;
    @Bind(R.id.company_tel_input_layout)
    TextInputLayout mCompanyTelInput;
    @Bind(R.id.company_contact)
    AppCompatEditText mCompanyContact;
    @Bind(R.id.company_contact_input_layout)
    TextInputLayout mCompanyContactInput;
    @Bind(R.id.company_mobile_phone)
    AppCompatEditText mCompanyMobilePhone;
    @Bind(R.id.company_mobile_phone_input_layout)
    TextInputLayout mCompanyMobilePhoneInput;
    @Bind(R.id.company_identification)
    AppCompatEditText mCompanyIdentification;
    @Bind(R.id.company_identification_input_layout)
    TextInputLayout mCompanyIdentificationInput;
    @Bind(R.id.submit_btn)
    PaperButton submitApply;

    /**
     * Gate for getCode. It is cleared once an SMS code has been sent and set again only when the
     * countdown finishes, so taps during the wait do nothing.
     */
    boolean canGetCode = true;

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // When canGetCode is false the tap is ignored without any message. The button is also
        // disabled in that state.
        if (canGetCode) {
            if (!validateMobilePhone()) {
                return;
            }

            // Order matters: requestImageCode writes into imageCodeView, which is assigned only
            // when this dialog's view is inflated, so the dialog is built first. Each tap inflates
            // a fresh view and replaces both view fields.
            showVerificationDialog();
            requestImageCode();
        }

    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        // validateForm stops at the first failing check, so each tap shows at most one field
        // error.
        if (!validateForm()) return;
        submitApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_application);
        // Must follow setContentView, because the binder looks the views up in the layout just
        // set. The listener registrations below use the bound fields.
        ButterKnife.bind(this);
        setUpToolbar();
        //得到一个ActionBar
        ActionBar actionBar = getSupportActionBar();
        //这句就是显示向上的箭头
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("企业申请");
        // Registering one watcher on all seven fields lets a single onTextChanged clear whichever
        // field's error is being edited.
        mCompanyName.addTextChangedListener(this);
        mCompanyAddress.addTextChangedListener(this);
        mCompanyAreaCode.addTextChangedListener(this);
        mCompanyTel.addTextChangedListener(this);
        mCompanyContact.addTextChangedListener(this);
        mCompanyMobilePhone.addTextChangedListener(this);
        mCompanyIdentification.addTextChangedListener(this);

    }

    /**
     * Called from GetCorpRegCodeSuccessCallback once the SMS request succeeds. It greys the button
     * and blocks getCode until CodeCountDownTimer.onFinish restores the colour, the text and
     * canGetCode.
     */
    final void disableGetCodeButton(){
        mPagerBtnGetCode.setEnabled(false);
        mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
        canGetCode = false;
        startCountdown();
    }

    CountDownTimer countDownTimer;

    /**
     * Each call creates and starts a new timer and overwrites countDownTimer. Each tick rewrites
     * the button text.
     */
    public void startCountdown() {
        mPagerBtnGetCode.setEnabled(false);
        // 60 second countdown, ticking every second
        countDownTimer = new CodeCountDownTimer(BusinessApplicationActivity.this,
                60000, 1000);
        countDownTimer.start();

    }

    /**
     * Checks run in a fixed order through an else-if chain, and only the first failure sets an
     * error. The order is: name (special characters, then empty), address (special characters
     * only, so empty is allowed), contact (empty, then special characters), mobile (empty, then
     * format), the mobile prefix, and last the SMS code length. The area code and landline fields
     * are not checked here.
     */
    private boolean validateForm() {

        boolean valid = true;
        String companyName = mCompanyName.getText().toString().trim();

        if (!hasNoSpecialChars(companyName)) {
            mCompanyNameInput.setError("公司名称中不能包含特殊字符");
            valid = false;
        }
        else if (mCompanyName.length() == 0) {
            mCompanyNameInput.setError("公司名称不能为空");
            valid = false;
        }
        else if (!hasNoSpecialChars(mCompanyAddress.getText().toString().trim())) {
            mCompanyAddressInput.setError("公司地址中不能包含特殊字符");
            valid = false;
        }
        else if ("".equals(mCompanyContact.getText().toString())) {
            // Emptiness is tested before special characters, so an empty contact gets the
            // empty-field message.
            mCompanyContactInput.setError("联系人不能为空");
            valid = false;
        }
        else if (!hasNoSpecialChars(mCompanyContact.getText().toString().trim())) {
            mCompanyContactInput.setError(getString(R.string.contact_not_special_character));
            valid = false;
        }
        else if (""
               .equals(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("请输入11位手机号");
            valid = false;
        }
        else if (!isPhoneNumber(mCompanyMobilePhone.getText().toString())) {
            // matches() must cover the whole string, so extra characters around a valid number
            // fail.
            mCompanyMobilePhoneInput.setError("手机号码格式不正确");
            valid = false;
        }
       else {

            // Reached only after isPhoneNumber matched, and every pattern it accepts is at least
            // two characters long, so substring(0, 2) is in range. For example, "13912345678"
            // gives the head "13".
            String head = mCompanyMobilePhone.getText().toString().substring(0, 2);
            if ("13".equals(head) ||
                    "14".equals(head) ||
                    "15".equals(head) ||
                    "16".equals(head) ||
                    "17".equals(head) ||
                    "18".equals(head)) {
                // With an accepted mobile number, the SMS code must be exactly four characters
                // long. For example, "123" or "12345" sets the error.
                if (mCompanyIdentification.getText().toString().length() != 4) {
                    mCompanyIdentificationInput.setError("请输入4位短信验证码");
                    valid = false;
                }
            } else {
                // A number that passed isPhoneNumber but does not start with 13 to 18 is rejected
                // here.
                mCompanyMobilePhoneInput.setError("手机号码格式不正确");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Runs the same mobile checks as validateForm, but on their own. It returns true only when the
     * number is non-empty, matches isPhoneNumber and starts with 13 to 18. getCode calls it before
     * any image code is requested.
     */
    private boolean validateMobilePhone() {
        boolean valid = false;
        if ("".equals(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("请输入11位手机号");

        }
        else if (!isPhoneNumber(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("手机号码格式不正确");

        }
        else {

            String head = mCompanyMobilePhone.getText().toString().substring(0, 2);
            if ("13".equals(head) ||
                    "14".equals(head) ||
                    "15".equals(head) ||
                    "16".equals(head) ||
                    "17".equals(head) ||
                    "18".equals(head)) {
                valid = true;
            } else {
                mCompanyMobilePhoneInput.setError("手机号码格式不正确");
            }
        }
        return valid;
    }

    private static boolean isAreaCode(String str) {
        // Matches 0 followed by two or three digits. For example, "010" and "0755" pass, while
        // "10" and "01" fail.
        String regex = "(^0\\d{2,3}$)";
        return Pattern.compile(regex).matcher(str).matches();
    }

    private static boolean isPhoneNumber(String str) {
        // The first alternative accepts an 11-digit number starting with 13, 15, 18, 14 or 17,
        // such as "15012345678".
        String regex = "((^(13|15|18|14|17)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Returns true for an empty string, since the loop never runs. Otherwise it stops at the first
     * character that isSpecialChar flags; for example, "Acme & Co" fails at '&'.
     */
    public boolean hasNoSpecialChars(String str) {
        boolean flag = true;

        for (int i = 0; i < str.length(); i++) {
            if (isSpecialChar(String.valueOf(str.charAt(i)))) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    public boolean isSpecialChar(String str) {
        // A single-character class covering ASCII and full-width punctuation. String.matches needs
        // the whole input to match, so it tests one character at a time, as hasNoSpecialChars
        // passes it.
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regex);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the error on the focused field once that field holds text. The watcher is not
        // told which field changed, so focus stands in for that. Deleting the last character
        // leaves any error in place.
        if (s.length() > 0) {
            if (mCompanyName.hasFocus()) {
                mCompanyNameInput.setError(null);
            } else if (mCompanyAddress.hasFocus()) {
                mCompanyAddressInput.setError(null);
            } else if (mCompanyAreaCode.hasFocus()) {
                mCompanyAreaCodeInput.setError(null);
            } else if (mCompanyTel.hasFocus()) {
                mCompanyTelInput.setError(null);
            } else if (mCompanyContact.hasFocus()) {
                mCompanyContactInput.setError(null);
            } else if (mCompanyMobilePhone.hasFocus()) {
                mCompanyMobilePhoneInput.setError(null);
            } else if (mCompanyIdentification.hasFocus()) {
                mCompanyIdentificationInput.setError(null);
            }
        }}

    @Override
    public void afterTextChanged(Editable s) {

    }
    final void showVerificationDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // createVerificationCodeView also assigns verificationCodeInput and imageCodeView, which
        // checkImageCode and requestImageCode read later.
        builder.customView(createVerificationCodeView(), false);
        builder.title((CharSequence)"验证通过后发送短信验证码");
        // Touching outside does not close the dialog, so only its buttons dismiss it.
        builder.canceledOnTouchOutside(false);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.positiveText("获取验证码");
        builder.negativeText(R.string.cancel);
        // The positive button sends the SMS request only when checkImageCode passes.
        builder.onPositive(new VerificationDialogCallback(this));
        MaterialDialog s = builder.build();
        s.show();
    }

    final boolean checkImageCode() {
        boolean valid = true;
        // Only the length is checked here, and it must be exactly four characters.
        if (verificationCodeInput.getText().toString().length() != 4) {
            verificationCodeInput.setError("请输入正确的验证码");
            valid = false;
        }
        return valid;
    }
    private EditText verificationCodeInput;
    /**
     * Replaced each time the dialog is built. requestImageCode needs it to be set already.
     */
    TextView imageCodeView;
    private View createVerificationCodeView() {
        // Inflated with a null parent; the returned view is handed to the dialog as its custom
        // view.
        View root = getLayoutInflater().inflate(R.layout.verification_code_layout, null);
        verificationCodeInput = (EditText) root.findViewById(R.id.edit_text);
        imageCodeView = (TextView) root.findViewById(R.id.image);
        // Tapping the image asks for a fresh image code through requestImageCode.
        imageCodeView.setOnClickListener(new ImageCodeClickListener(this));
        verificationCodeInput.setHint("请输入图片中的验证码");
        return root;
    }

    final void requestImageCode() {
        // The view stays unclickable until either image-code callback runs, so repeated taps
        // cannot stack requests.
        imageCodeView.setClickable(false);
        GetCorpRegImageCodeRequest request = new GetCorpRegImageCodeRequest();
        request.phpne = mCompanyMobilePhone.getText().toString();
        ApiClient.getCorpRegImageCode(request).subscribe(new ImageCodeSuccessCallback(this),
                new ImageCodeErrorCallback(this));
    }

    private void sendCorpRegCode(MaterialDialog dialog) {
        // The image-code dialog closes before the request is sent, whatever the outcome. On
        // failure an error dialog appears, and the user starts again from getCode.
        dialog.dismiss();


        GetCorpRegCodeRequest request = new GetCorpRegCodeRequest();
        request.imageCode = verificationCodeInput.getText().toString();
        request.tmcId = SolberioApplication.tmcId;
        request.authTkn = "";
        request.mobelPhone = mCompanyMobilePhone.getText().toString();
        new AccountAPI().getCorpRegCode(request).subscribe(new GetCorpRegCodeSuccessCallback(this),
                new GetCorpRegCodeErrorCallback(this));

    }

    private void submitApplication() {
        // Not cancelable, so the user waits until CreateCorpRegInfoSuccessCallback or
        // CreateCorpRegInfoErrorCallback dismisses it.
        final ProgressDialog progress = new ProgressDialog();
        progress.setCancelable(false);
        progress.setInfo(getString(R.string.submit_apply));
        progress.show(getFragmentManager(), "");

        CreatCorpRegInfoRequest request = new CreatCorpRegInfoRequest();
        request.corpName = mCompanyName.getText().toString();
        request.corpAddress = mCompanyAddress.getText().toString();
        // The area code and number are joined with a hyphen. For example, "010" and "12345678"
        // give "010-12345678".
        request.corpPhone = mCompanyAreaCode.getText().toString() + "-" + mCompanyTel.getText().toString();
        request.corpUserName = mCompanyContact.getText().toString();
        request.userPhone = mCompanyMobilePhone.getText().toString();
        request.messageCode = mCompanyIdentification.getText().toString();
        request.tmcId = SolberioApplication.tmcId;
        request.authTkn = "";

        new AccountAPI().creatCorpRegInfo(request).subscribe(new CreateCorpRegInfoSuccessCallback(this, progress),
                new CreateCorpRegInfoErrorCallback(this, progress));
    }


    /**
     * Builds a one-button dialog with the given message. It serves for the success notice as well
     * as for errors, and the caller shows it.
     */
    static MaterialDialog createErrorDialog(Activity context, String error) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveText(R.string.ok);
        builder.content(error);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.onPositive(new ErrorDialogCallback(context));
        return builder.build();
    }

    /**
     * Counts down the wait before another SMS code may be asked for, on the get-code button.
     */
    static class CodeCountDownTimer extends CountDownTimer {
        private final BusinessApplicationActivity activity;

        CodeCountDownTimer(BusinessApplicationActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59,400 ms left shows 59 before the
            // try-again-later text.
            activity.mPagerBtnGetCode.setText(millisUntilFinished / 1000 + activity.getString(R.string.try_again_later));
        }

        @Override
        public void onFinish() {
            // Undoes everything disableGetCodeButton changed, so the next tap on get-code works
            // again.
            activity.canGetCode = true;
            activity.mPagerBtnGetCode.setEnabled(true);
            activity.mPagerBtnGetCode.setColor(activity.getResources().getColor(R.color.blue));
            activity.mPagerBtnGetCode.setText(activity.getString(R.string.get_validity_code));
        }
    }

    /**
     * The image-code dialog's positive button: sends the SMS code once the image code is filled in.
     */
    static class VerificationDialogCallback implements MaterialDialog.SingleButtonCallback {
        private final BusinessApplicationActivity activity;

        VerificationDialogCallback(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            if (activity.checkImageCode()) {
                activity.sendCorpRegCode(dialog);
            }
        }
    }

    /**
     * Closes the error dialog.
     */
    static class ErrorDialogCallback implements MaterialDialog.SingleButtonCallback {
        private final Activity activity;

        ErrorDialogCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }
    }

    /**
     * Tapping the image code asks for a new one.
     */
    static class ImageCodeClickListener implements View.OnClickListener {
        private final BusinessApplicationActivity activity;

        ImageCodeClickListener(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.requestImageCode();
        }
    }

    /**
     * Shows the server's image code as text on imageCodeView and makes it tappable again for a
     * refresh.
     */
    static class ImageCodeSuccessCallback implements Action1<GetCorpRegImageCodeResponse> {
        private final BusinessApplicationActivity activity;

        ImageCodeSuccessCallback(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetCorpRegImageCodeResponse response) {
            activity.imageCodeView.setClickable(true);
            activity.imageCodeView.setText(response.imageCode);
        }
    }

    /**
     * On failure the image slot shows a failure text and becomes tappable, so tapping it retries.
     */
    static class ImageCodeErrorCallback implements Action1<Throwable> {
        private final BusinessApplicationActivity activity;

        ImageCodeErrorCallback(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            activity.imageCodeView.setClickable(true);
            activity.imageCodeView.setText(R.string.get_image_code_failed);
        }
    }

    /**
     * The SMS code was sent: the button waits out the countdown.
     */
    static class GetCorpRegCodeSuccessCallback implements Action1<GetCorpRegCodeResponse> {
        private final BusinessApplicationActivity activity;

        GetCorpRegCodeSuccessCallback(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetCorpRegCodeResponse response) {
            activity.disableGetCodeButton();
        }
    }

    /**
     * Shows the server's refusal message if there is one, or else the send-failed string.
     * disableGetCodeButton is not called, so canGetCode stays true and get-code can be tapped
     * again.
     */
    static class GetCorpRegCodeErrorCallback implements Action1<Throwable> {
        private final BusinessApplicationActivity activity;

        GetCorpRegCodeErrorCallback(BusinessApplicationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            createErrorDialog(activity, errorMessage(activity, throwable, R.string.validity_code_send_failed)).show();
        }
    }

    /**
     * The application was taken: says so, and the screen closes when the dialog does.
     */
    static class CreateCorpRegInfoSuccessCallback implements Action1<CreatCorpRegInfoResponse> {
        private final BusinessApplicationActivity activity;
        private final ProgressDialog progress;

        CreateCorpRegInfoSuccessCallback(BusinessApplicationActivity activity, ProgressDialog progress) {
            this.activity = activity;
            this.progress = progress;
        }

        @Override
        public void call(CreatCorpRegInfoResponse response) {
            // dismissAllowingStateLoss lets the progress dialog close even if the activity's state
            // was already saved when the response arrives.
            progress.dismissAllowingStateLoss();
            MaterialDialog dialog = createErrorDialog(activity, activity.getString(R.string.apply_succeed));
            // Closing the success dialog by any means finishes the activity.
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    activity.finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Closes the progress dialog and shows why the submission failed. The form keeps its contents,
     * so submit can be tapped again.
     */
    static class CreateCorpRegInfoErrorCallback implements Action1<Throwable> {
        private final BusinessApplicationActivity activity;
        private final ProgressDialog progress;

        CreateCorpRegInfoErrorCallback(BusinessApplicationActivity activity, ProgressDialog progress) {
            this.activity = activity;
            this.progress = progress;
        }

        @Override
        public void call(Throwable throwable) {
            progress.dismissAllowingStateLoss();
            createErrorDialog(activity, errorMessage(activity, throwable, R.string.apply_failed)).show();
        }
    }

    /**
     * The server's message for a refused call, else the given one.
     */
    static String errorMessage(Activity activity, Throwable throwable, int fallback) {
        // Only a RequestErrorThrowable's message is shown to the user. Any other Throwable yields
        // null here.
        String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
        // A null or empty message falls back to the given string resource. For example, a
        // RequestErrorThrowable with an empty message on the submit path shows
        // R.string.apply_failed.
        return message == null || message.length() == 0 ? activity.getString(fallback) : message;
    }
}
