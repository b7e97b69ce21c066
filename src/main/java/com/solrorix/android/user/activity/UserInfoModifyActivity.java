/*
 * Edits the signed-in user's profile, starting from the cached copy, and loads the company's cost
 * centres into a spinner. It validates the form and sends an update request through
 * UserInfoViewModel. The view model answers both the cost centre load and the save through the one
 * OnUserInfoDown callback, so two flags keep them in order. The load is always asked for first; a
 * save pressed before it answers waits in request and goes out when it does; every later answer is
 * the save result.
 */
package com.solrorix.android.user.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Spinner;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.UpdatePersonalInformationRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.user.viewModel.UserInfoViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 修改个人信息: the signed-in user's name, English name, email, gender, birthday and default cost
 * centre. The form starts from the cached user; a successful save writes the new values back to
 * the cache and returns result code 9, on which UserInfoFragment reloads the user from the cache.
 */
public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener,
        UserInfoViewModel.OnUserInfoListener {
    /**
     * FLAG 2: the user's own information, opened from the user centre.
     */
    public static final int FLAG_SELF = 2;

    AppCompatEditText mEtUserName;
    AppCompatEditText mEtLastName;
    AppCompatEditText mEtFirstName;
    AppCompatEditText mEtEmail;
    AppCompatEditText mEtBirthday;
    TextInputLayout mUserNameInputLayout;
    TextInputLayout mEmailInputLayout;
    TextInputLayout mBirthdayInputLayout;
    Spinner mSpinnerGender;
    Spinner mSpinnerCostCenter;
    PaperButton mSaveBtn;

    /**
     * The cached user the form starts from; when it is null no view model is created and the save
     * button does nothing.
     */
    UserInfoResponse userInfo;
    UserInfoViewModel viewModel;
    ProgressDialog progressDialog;
    /**
     * Cost centre items flattened in spinner order, so a spinner position is an index into this
     * list.
     */
    ArrayList<CostCenterSelectItem> costItems = new ArrayList<>();
    /**
     * Built on save and kept until the answer arrives, because a waiting save is sent from the
     * callback and the success path copies its values into userInfo.
     */
    UpdatePersonalInformationRequest request;
    /**
     * Taken from the FLAG extra and defaulting to FLAG_SELF; only FLAG_SELF sets a result on
     * success.
     */
    int flag;
    /**
     * The view model reports the cost centres and the save through one listener; this marks a
     * save in progress, and isLoadingCost tells the two answers apart.
     */
    boolean isSaving = false;
    /**
     * True while the cost centre request has not answered; a save waits for it.
     */
    boolean isLoadingCost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_modify_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.modify_self_info_title);
        flag = getIntent().getIntExtra("FLAG", FLAG_SELF);

        mEtUserName = (AppCompatEditText) findViewById(R.id.user_name);
        mEtLastName = (AppCompatEditText) findViewById(R.id.last_name);
        mEtFirstName = (AppCompatEditText) findViewById(R.id.first_name);
        mEtEmail = (AppCompatEditText) findViewById(R.id.user_email);
        mEtBirthday = (AppCompatEditText) findViewById(R.id.user_birthday);
        mUserNameInputLayout = (TextInputLayout) findViewById(R.id.user_name_input_layout);
        mEmailInputLayout = (TextInputLayout) findViewById(R.id.user_email_input_layout);
        mBirthdayInputLayout = (TextInputLayout) findViewById(R.id.user_birthday_input_layout);
        mSpinnerGender = (Spinner) findViewById(R.id.user_gender);
        mSpinnerCostCenter = (Spinner) findViewById(R.id.user_cost_center);
        mSaveBtn = (PaperButton) findViewById(R.id.ok);
        mSaveBtn.setOnClickListener(this);

        LabelUserTypeSpinnerAdapter genderAdapter = new LabelUserTypeSpinnerAdapter(this,
                getString(R.string.gender_label), getResources().getStringArray(R.array.gender_array));
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerGender.setAdapter(genderAdapter);

        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            mEtUserName.setText(userInfo.userName);
            mEtLastName.setText(userInfo.lastName);
            mEtFirstName.setText(userInfo.firstName);
            mEtEmail.setText(userInfo.userEmail);
            mEtBirthday.setText(userInfo.birthday);
            // Gender is kept as "M" or "F"; the spinner lists male first.
            mSpinnerGender.setSelection("F".equals(userInfo.gender) ? 1 : 0);

            viewModel = new UserInfoViewModel();
            viewModel.mOnUserInfoListener = this;
            // Set before the request is sent so that the first answer is taken as the cost
            // centres.
            isLoadingCost = true;
            viewModel.getCostCenter(userInfo.corpID);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a cached user there is no view model to send through, so the tap is ignored.
        if (userInfo != null && checkValue()) {
            savePersonalInfo();
        }
    }

    /**
     * Checks the name, then the email, then the birthday, and stops at the first failure so only
     * one field shows an error.
     */
    private boolean checkValue() {
        // Errors from an earlier attempt are cleared first so that only the current failure shows.
        mUserNameInputLayout.setError(null);
        mEmailInputLayout.setError(null);
        mBirthdayInputLayout.setError(null);
        String email = mEtEmail.getText().toString().trim();
        String birthday = mEtBirthday.getText().toString().trim();
        if (StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
            mUserNameInputLayout.setError(getString(R.string.tip_input_name));
            mEtUserName.requestFocus();
        } else if (!StringUtils.isEmpty(email)
                && !Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email)) {
            mEmailInputLayout.setError(getString(R.string.input_email_error));
            mEtEmail.requestFocus();
        } else if (!StringUtils.isEmpty(birthday)
                && !Pattern.matches("^\\d{4}-\\d{2}-\\d{2}$", birthday)) {
            // The birthday is optional too; a given one must be four, two and two digits joined by
            // hyphens, such as 1992-03-04, so 1992/03/04 lands here.
            mBirthdayInputLayout.setError(getString(R.string.input_birthday_error));
            mEtBirthday.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void savePersonalInfo() {
        request = new UpdatePersonalInformationRequest();
        request.userName = mEtUserName.getText().toString().trim();
        request.lastName = mEtLastName.getText().toString().trim();
        request.firstName = mEtFirstName.getText().toString().trim();
        // Fields the form does not edit are copied from the cached user so the update sends them
        // unchanged.
        request.middleName = userInfo.middleName;
        request.email = mEtEmail.getText().toString().trim();
        request.birthday = mEtBirthday.getText().toString().trim();
        // Position 1 is the second gender entry, the same F/M mapping used when the form was
        // filled.
        request.gender = mSpinnerGender.getSelectedItemPosition() == 1 ? "F" : "M";
        request.country = userInfo.country;
        request.iDCardList = userInfo.cardList;
        // Before the cost centres arrive, or after their load failed, the list is empty or the
        // spinner reports -1 with nothing selected; the range check then fails and the cached
        // default is sent.
        int costPosition = mSpinnerCostCenter.getSelectedItemPosition();
        if (costPosition >= 0 && costPosition < costItems.size()) {
            request.defaultCostCenter = costItems.get(costPosition).id;
        } else {
            request.defaultCostCenter = userInfo.defaultCostCenter;
        }

        progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_save));
        // Not cancelable, so the user cannot dismiss it and edit or save again while the request
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        isSaving = true;
        // While the cost centres are still loading, the save only waits; OnUserInfoDown sends this
        // request when they arrive.
        if (!isLoadingCost) {
            viewModel.savePersoalInfoRequest(request);
        }
    }

    @Override
    public void OnUserInfoDown(boolean success, String msg) {
        // The first answer after onCreate is always the cost centres, whether the load succeeded
        // or not; a failed load leaves the spinner empty.
        if (isLoadingCost) {
            // The cost centres: the user's default one is preselected.
            isLoadingCost = false;
            if (success) {
                showCostCenters();
            }
            // A save pressed during the load goes out now, and its answer comes back through this
            // method with isLoadingCost false.
            if (isSaving) {
                viewModel.savePersoalInfoRequest(request);
            }
            return;
        }
        // From here on, the answer is the save result.
        isSaving = false;
        progressDialog.dismissAllowingStateLoss();
        if (success) {
            // Only the edited fields are copied, so cached fields the form never touches keep
            // their values.
            userInfo.userName = request.userName;
            userInfo.lastName = request.lastName;
            userInfo.firstName = request.firstName;
            userInfo.userEmail = request.email;
            userInfo.birthday = request.birthday;
            userInfo.gender = request.gender;
            userInfo.defaultCostCenter = request.defaultCostCenter;
            CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
            ViewHelper.showToast(getWindow().getDecorView(), R.string.modify_self_info_success);
            if (flag == FLAG_SELF) {
                // Any other flag finishes without setting a result.
                setResult(9);
            }
            finish();
        } else {
            // An empty server message falls back to the generic failure text.
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.modify_self_info_failed);
            }
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(msg);
            errorDialog.show(getFragmentManager(), "");
        }
    }

    private void showCostCenters() {
        costItems.clear();
        // Items of all cost centre groups are joined in order: groups of two items and one item
        // give three spinner rows, indexed 0 to 2.
        for (CostCenterModel model : viewModel.costResponse.costCenters) {
            costItems.addAll(model.selecteItems);
        }
        String[] texts = new String[costItems.size()];
        int selected = 0;
        for (int i = 0; i < costItems.size(); i++) {
            texts[i] = costItems.get(i).itemText;
            // The row with the cached default id is preselected; with no match the first row stays
            // selected, and with duplicate ids the last match wins.
            if (costItems.get(i).id == userInfo.defaultCostCenter) {
                selected = i;
            }
        }
        LabelUserTypeSpinnerAdapter costAdapter = new LabelUserTypeSpinnerAdapter(this,
                getString(R.string.cost_center_label), texts);
        costAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerCostCenter.setAdapter(costAdapter);
        mSpinnerCostCenter.setSelection(selected);
    }
}
