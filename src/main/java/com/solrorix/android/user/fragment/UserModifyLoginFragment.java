/*
 * Screen for changing the login password, with three password fields, their error layouts and a
 * submit button. onCreateView binds the views and registers the fragment as both the click
 * listener and one shared text watcher. A click runs checkValue. Only if it passes does
 * changePassword send the old and new passwords, along with the value stored by setUID. The server
 * reply opens a dialog, and on success, confirming that dialog finishes the host activity. The
 * pending request's Subscription is kept so onDestroy can cancel it.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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
import com.solrorix.android.business.account.ChangePasswordRequest;
import com.solrorix.android.business.account.ChangePasswordResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

public class UserModifyLoginFragment extends Fragment implements View.OnClickListener,TextWatcher {


	/**
	 * Set through setUID and sent as the request's login token. If it is never set, the request
	 * carries null.
	 */
	String uid;
	/**
	 * 确认新密码
	 */
	@Bind(R.id.new_password_again)
	AppCompatEditText newPassword2;

	/**
	 * 新密码
	 */
	@Bind(R.id.new_password)
	AppCompatEditText newPassword;

	/**
	 * 旧密码
	 */
	@Bind(R.id.old_password)
	AppCompatEditText oldPassword;
	/**
	 * 旧密码输入布局
	 */
	@Bind(R.id.old_password_input_layout)
	TextInputLayout mOldPasswordInputLayout;

	/**
	 * 新密码输入布局
	 */
	@Bind(R.id.new_password_input_layout)
	TextInputLayout mNewPasswordInputLayout;

	/**
	 * 确认修改按钮
	 */
	@Bind(R.id.modify_login_pwd_btn)
	PaperButton modifyBtn;

	@Bind(R.id.new_password_again_input_layout)
	TextInputLayout newPasswordAgainInputLayout;

	/**
	 * Held only so onDestroy can unsubscribe. Each press that passes validation replaces it with
	 * the new request's subscription.
	 */
	private Subscription mChangePasswordSubscription;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.user_modify_login_layout, container, false);

		// Binding must come before the listener calls below, because the fields are null until
		// then.
		ButterKnife.bind(this, view);
		modifyBtn.setOnClickListener(this);
		oldPassword.addTextChangedListener(this);
		newPassword.addTextChangedListener(this);
		newPassword2.addTextChangedListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the submit button's id is handled; any other id falls through with no action.
		switch (v.getId()) {
			case R.id.modify_login_pwd_btn:
				boolean pass = checkValue();

				if (pass) {
					changePassword(uid);
				}
				break;
		}
	}



	/**
	 * 检查各项输入
	 *
	 * @return 输入是否有效
	 */
	private boolean checkValue() {
		// Checks run in a fixed order and stop at the first failure, which sets one layout error
		// and moves focus to that field. Example: old "abc123" with new and again both "abc12"
		// passes the empty and match checks, then fails the length check (5 < 6).
		boolean pass = false;
		String oldPassPwd = oldPassword.getText().toString().trim();
		if (StringUtils.isEmpty(oldPassPwd)) {
			mOldPasswordInputLayout.setError(getString(R.string.input_old_password));
			oldPassword.requestFocus();
		} else {
			String newPassPwd = newPassword.getText().toString().trim();
			if (StringUtils.isEmpty(newPassPwd)) {
				mNewPasswordInputLayout.setError(getString(R.string.input_new_password0));
				newPassword.requestFocus();
			} else {
				String newPassPwd2 = newPassword2.getText().toString().trim();
				if (StringUtils.isEmpty(newPassPwd2)) {
					newPasswordAgainInputLayout.setError(getString(R.string.input_new_password1));
					newPassword2.requestFocus();
				} else if (!newPassPwd.equals(newPassPwd2)) {
					// A mismatch is reported on the new-password layout, not on the confirm
					// layout.
					mNewPasswordInputLayout.setError(getString(R.string.new_pw_error));
					newPassword.requestFocus();
				} else if (newPassPwd.length() < 6) {
					mNewPasswordInputLayout.setError(getString(R.string.input_right_new_pay_pwd));
					newPassword.requestFocus();
				}  else if (newPassPwd.equals(oldPassPwd)) {
					mNewPasswordInputLayout.setError(getString(R.string.old_password));
					newPassword.requestFocus();
				} else {
					pass = true;
				}
			}
		}
		return pass;
	}

	/**
	 * 修改密码
	 */
	private void changePassword(String loginToken) {
		// The progress dialog is dismissed in every callback path before any result dialog is
		// shown.
		final ProgressDialog progressDialog = new ProgressDialog();
		progressDialog.setInfo(getString(R.string.change_password));
		progressDialog.show(getFragmentManager(), "");
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
		changePasswordRequest.loginToken = loginToken;
		// The request takes the untrimmed field text, so surrounding spaces reach the server even
		// though the checks ignored them.
		changePasswordRequest.oldPassword = oldPassword.getText().toString();
		changePasswordRequest.password = newPassword.getText().toString();
		mChangePasswordSubscription = UserBusinessHelper.changePassword(changePasswordRequest)
				.subscribe(new Action1<ChangePasswordResponse>() {
					@Override
					public void call(ChangePasswordResponse changePasswordResponse) {
						progressDialog.dismissAllowingStateLoss();
						// Uses this class's own dialog builder, whose OK button closes the
						// activity. The failure paths use ViewHelper's builder instead.
						MaterialDialog dialog = buildNoTitleTextDialog(getActivity(),getString(R.string.change_password_success));
						dialog.show();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// RequestErrorThrowable shows the server message; any other error shows
						// the generic failure text.
						if (throwable instanceof RequestErrorThrowable) {
							RequestErrorThrowable errorThrowable = (RequestErrorThrowable)throwable;
							progressDialog.dismissAllowingStateLoss();
							String errorStr = errorThrowable.getMessage();
							// An error without a message falls back to the generic failure text.
							if(StringUtils.isEmpty(errorStr)){
								errorStr = getString(R.string.change_password_failed);
							}

                            // A message equal to the user_password_error string is replaced with
                            // the change_password_fail text. Any other server message is shown as
                            // received.
                            if(errorStr.equals(getString(R.string.user_password_error))){
                                errorStr = getString(R.string.change_password_fail);
                            }
							MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(getActivity(),errorStr);
							dialog.show();
						} else {
							progressDialog.dismissAllowingStateLoss();
							MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(getActivity(),getString(R.string.change_password_failed));
							dialog.show();
						}

					}
				});
	}

	/**
	 * 无标题对话框，点击确定后关闭当前页面
	 */
	public MaterialDialog buildNoTitleTextDialog(Context context, String contentStr) {
		// Only the negative button gets text, so OK is the negative button, and its callback does
		// the closing.
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
		dialog.negativeText(R.string.ok);
		dialog.content(contentStr);
		dialog.positiveColorRes(R.color.blue);
		dialog.negativeColorRes(R.color.blue);
		dialog.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog materialDialog) {
				super.onNegative(materialDialog);
				materialDialog.dismiss();
				// Finishing the host activity leaves the screen once the user acknowledges the
				// message.
				getActivity().finish();
			}
		});
		return dialog.build();

	}

	/**
	 * Must be called before a submit if the request is to carry a token.
	 */
	public void setUID(String loginToken) {
		this.uid = loginToken;
	}

	@Override
	public void onDestroy() {
		// Unsubscribing stops the callbacks, which call getActivity and getString, from running
		// after the fragment is destroyed.
		if (mChangePasswordSubscription != null) {
			mChangePasswordSubscription.unsubscribe();
		}
		super.onDestroy();
		// After destruction, LeakCanary's watcher reports the fragment if it is not garbage
		// collected.
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher serves all three fields, and s does not say which field changed, so the
		// focused field decides whose error is cleared. Editing a field down to empty text keeps
		// its error.
		if (s.length() > 0) {
			if (oldPassword.hasFocus()) {
				mOldPasswordInputLayout.setError(null);
			} else if (newPassword.hasFocus()) {
				mNewPasswordInputLayout.setError(null);
			} else if (newPassword2.hasFocus()) {
				newPasswordAgainInputLayout.setError(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
