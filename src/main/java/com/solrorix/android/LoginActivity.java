/*
 * Runs sign-in as a chain of server calls: login() checks the two fields and gets a token, saves
 * it with the user name, then loadUserInfo() fetches and caches the user's info before the home
 * screen opens. On start, a stored sign-in goes through checkToken(), which either opens the home
 * screen or clears the sign-in. A forgotten password runs showForgetPasswordDialog,
 * toFindPassword, showNewPasswordDialog and resertPassword in turn, passing the GUID from the
 * second call to the last. One progress dialog is tracked at a time, and the failures of login,
 * loadUserInfo, toFindPassword and resertPassword are shown through ErrorAction.
 */
package com.solrorix.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.business.account.CheckTokenRequest;
import com.solrorix.android.business.account.CheckTokenResponse;
import com.solrorix.android.business.account.ResertPasswordRequest;
import com.solrorix.android.business.account.ResertPasswordResponse;
import com.solrorix.android.business.account.ToFindPasswordRequest;
import com.solrorix.android.business.account.ToFindPasswordResponse;
import com.solrorix.android.business.account.UserInfoRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ForgetPasswordDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * The launcher: signs in with user name and password, keeps the token and the user's info where the
 * rest of the app reads them, then opens the home screen. A user still signed in goes straight on
 * once the server accepts the token.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameInput;
    private EditText passwordInput;
    /**
     * The progress dialog now shown, or null; showProgress sets it and dismissProgress clears it,
     * so whichever call fails, ErrorAction can close it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        userNameInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.apply_account).setOnClickListener(this);
        // Fills in the last saved user name, so a returning user only types the password.
        userNameInput.setText(PreferencesKeeper.getUserName(this));

        // No progress dialog is opened for this check, so the form stays usable while it runs.
        if (((SolberioApplication) getApplication()).isLoggedIn()) {
            checkToken();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through with no action.
        switch (view.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.forget_password:
                showForgetPasswordDialog();
                break;
            case R.id.apply_account:
                startActivity(new Intent(this, BusinessApplicationActivity.class));
                break;
        }
    }

    private void checkToken() {
        UserBusinessHelper.checkToken(new CheckTokenRequest()).subscribe(new Action1<CheckTokenResponse>() {
            @Override
            public void call(CheckTokenResponse response) {
                // Any successful response counts as a valid token; its contents are not read.
                toIndexPage();
            }
        }, new Action1<Throwable>() {
            // On any failure the stored sign-in is cleared and the user stays on this screen with
            // the name filled in.
            @Override
            public void call(Throwable throwable) {
                ((SolberioApplication) getApplication()).logout();
            }
        });
    }

    private void login() {
        // The user name is trimmed but the password is taken as typed, so spaces at either end of
        // it are sent.
        final String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // An empty field stops here, with an error on that field and no server call.
        if (StringUtils.isEmpty(userName)) {
            userNameInput.setError(getString(R.string.tip_input_user_name));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.tip_input_password));
            return;
        }
        // The dialog stays open through both login and loadUserInfo; only the user info success or
        // an ErrorAction closes it.
        showProgress(getString(R.string.logging_in));
        UserBusinessHelper.login(userName, password).subscribe(new Action1<String>() {
            @Override
            public void call(String token) {
                PreferencesKeeper.saveUserToken(LoginActivity.this, token);
                PreferencesKeeper.saveUserInfo(LoginActivity.this, userName, 1);
                // The token is stored first, so it is already saved when the user info request
                // goes out; if that request fails the token stays saved and this screen stays
                // open.
                loadUserInfo();
            }
        }, new ErrorAction(R.string.login_failed));
    }

    private void loadUserInfo() {
        UserBusinessHelper.getUserLoginInfo(new UserInfoRequest()).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfo) {
                dismissProgress();
                // The whole response goes to CacheManager, while the policy and company ids are
                // also written to preferences.
                CacheManager.getInstance().saveUserInfo(LoginActivity.this, userInfo);
                PreferencesKeeper.saveUserPolicyInfo(LoginActivity.this, userInfo.policyID, userInfo.corpID);
                toIndexPage();
            }
        }, new ErrorAction(R.string.get_user_info_failed));
    }

    private void toIndexPage() {
        startActivity(new Intent(this, IndexActivity.class));
        // Finishing takes the login screen off the back stack, so Back from the home screen does
        // not come back here.
        finish();
    }

    private void showForgetPasswordDialog() {
        final ForgetPasswordDialog dialog = new ForgetPasswordDialog();
        // Puts the typed user name into the dialog's phone field as a starting value.
        dialog.setPhoneNumber(userNameInput.getText().toString().trim());
        dialog.setOnConfirmedListener(new ForgetPasswordDialog.OnConfirmedListener() {
            @Override
            public void OnConfirmed(String phone, String validityCode) {
                // The dialog is passed along so it is closed only once the code is accepted.
                toFindPassword(dialog, phone, validityCode);
            }
        });
        dialog.show(getFragmentManager(), "ForgetPasswordDialog");
    }

    private void toFindPassword(final ForgetPasswordDialog dialog, String phone, String validityCode) {
        ToFindPasswordRequest request = new ToFindPasswordRequest();
        // The phone number is sent in loginToken and the validity code in getCode.
        request.loginToken = phone;
        request.getCode = validityCode;
        showProgress(getString(R.string.submitting));
        UserBusinessHelper.toFindPassword(request).subscribe(new Action1<ToFindPasswordResponse>() {
            @Override
            public void call(ToFindPasswordResponse response) {
                dismissProgress();
                // On an error the dialog stays open, so the user can correct the code and confirm
                // again.
                dialog.dismissAllowingStateLoss();
                // The GUID from this response is what resertPassword sends back with the new
                // password.
                showNewPasswordDialog(response.GUID);
            }
        }, new ErrorAction(R.string.validity_code_error_tip));
    }

    private void showNewPasswordDialog(final String guid) {
        // The false argument to input() disallows an empty entry, so onInput only gets a non-empty
        // new password; Cancel drops the reset.
        new MaterialDialog.Builder(this)
                .title(R.string.reset_password)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(getString(R.string.tip_input_new_password), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        resertPassword(guid, input.toString());
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private void resertPassword(String guid, String newPassword) {
        ResertPasswordRequest request = new ResertPasswordRequest();
        request.GUID = guid;
        request.TheNewPassword = newPassword;
        showProgress(getString(R.string.submitting));
        UserBusinessHelper.resertPassword(request).subscribe(new Action1<ResertPasswordResponse>() {
            @Override
            public void call(ResertPasswordResponse response) {
                dismissProgress();
                // Clears the password field, so the new password has to be typed to sign in.
                passwordInput.setText("");
                // ErrorInfoDialog is used for this success message as well.
                showMessage(getString(R.string.reset_password_succeed));
            }
        }, new ErrorAction(R.string.reset_password_failed));
    }

    private void showProgress(String info) {
        progressDialog = new ProgressDialog();
        progressDialog.setInfo(info);
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            // dismissAllowingStateLoss lets this run from a callback that arrives after the
            // activity's state is saved, where dismiss() would throw.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    private void showMessage(String message) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(message);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Shows the server's message for a refused call, or the given one when it sends none.
     */
    private class ErrorAction implements Action1<Throwable> {
        private final int fallback;

        ErrorAction(int fallback) {
            this.fallback = fallback;
        }

        @Override
        public void call(Throwable throwable) {
            // Every call that uses ErrorAction runs while a progress dialog is open, so that
            // dialog is closed first.
            dismissProgress();
            // Only a RequestErrorThrowable's message is used; for example,
            // ErrorAction(R.string.login_failed) receiving an IOException shows the login_failed
            // text.
            String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
            showMessage(StringUtils.isEmpty(message) ? getString(fallback) : message);
        }
    }
}
