/*
 * Shows a dialog for adding a guest or renaming an existing one, with an optional cost center
 * choice. The caller configures it with setData, setCostCenter and setModifyFinishedListener
 * before showing it. The positive button copies any chosen cost center onto person and calls
 * submitData. submitData validates the name with checkValue, then either reports back at once when
 * the name is unchanged or saves the passenger through UserBusinessHelper. A successful save of a
 * new guest appends person to GuestKeeper's guests, and each successful path calls the listener,
 * if one is set.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.PersonListFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 添加，修改，
 */
public class HotelConsumerModifyFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = HotelConsumerModifyFragment.class.getSimpleName();
    PersonModel person;
    EditText editName;
    TextView useCostCenter;
    CostCenterSelectItem selectedCostCenter;
    GetCorpCostResponse costResponse;
    View costLine;
    boolean isForPublic;
    /**
     * Recomputed in onCreateDialog from the cached user info; checkValue reads it to decide where
     * validation errors appear.
     */
    boolean hasAdminAccess = false;
    boolean isForSelf;
    boolean isAdd;
    OnModifyFinishedListener mOnModifyFinishedListener;
    private static final int orderType=888;
    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.user_info_add, null);
        useCostCenter = (TextView) view.findViewById(R.id.user_costCenter);
        useCostCenter.setOnClickListener(this);
        costLine = view.findViewById(R.id.cost_line);

        useCostCenter.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        editName = (EditText) view.findViewById(R.id.user_name);
        EditText editTelephone = (EditText) view.findViewById(R.id.user_telephone);
        editTelephone.setVisibility(View.GONE);//隐藏手机号码
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        // Admin access means accessLevel equals 1; when no user info is cached, the user counts as
        // not an admin.
        hasAdminAccess = userInfo != null && userInfo.accessLevel == 1;
        // An existing name is prefilled with the cursor at its end; for employees the field is
        // disabled, so their name can't be edited here.
        if (person != null && !StringUtils.isEmpty(person.userName)) {
            if (person.isEmployee) {
                editName.setEnabled(false);
            }
            editName.setText(person.userName);
            editName.setSelection(person.userName.length());
        } else {
            editName.setText("");
        }
        if (person != null && person.costCenter != null && !StringUtils.isEmpty(person.costCenter.itemText)) {
            useCostCenter.setText(person.costCenter.itemText);
        } else {
            useCostCenter.setText("");
        }
        // The title depends on isAdd. A cost center picked from the list stays in
        // selectedCostCenter and is copied onto person only when the positive button is pressed,
        // before validation runs.
        return ViewHelper.buildDialog(getActivity(), isAdd ? R.string.add_guest : R.string.modify_guest, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (selectedCostCenter != null) {
                    person.costCenter = selectedCostCenter;
                }
                submitData(dialog);
            }
        });
    }

    /**
     * Must be called before the dialog is created. When modifying, person is the very object
     * stored at position in GuestKeeper's guests, so edits to it change the stored guest directly.
     * When adding, person is a fresh PersonModel with passengerId 0.
     */
    public void setData(boolean isForPublic, boolean isForSelf, int position, boolean isAdd) {
        this.isForPublic = isForPublic;
        this.isForSelf = isForSelf;
        this.isAdd = isAdd;
        if (!isAdd) {
            person = GuestKeeper.getInstance().guests.get(position);
        } else {
            person = new PersonModel();
            person.passengerId = 0;
        }
    }

    public void setCostCenter(GetCorpCostResponse getCorpCostResponse) {
        this.costResponse = getCorpCostResponse;
    }

    /**
     * Hides the keyboard, then stops if checkValue fails, since checkValue has already shown the
     * error. The untrimmed text is compared with the stored name, but the trimmed text is what
     * gets saved. For example, "ab " against "ab" counts as a change and sends a save with "ab".
     */
    private void submitData(MaterialDialog dialog) {
        hideInput(editName);
        if (checkValue()) {
            if (editName.getText().toString().equals(person.userName)) {
                if (mOnModifyFinishedListener != null) {
                    mOnModifyFinishedListener.onModifyFinished(dialog);
                }
            } else {
                person.userName = editName.getText().toString().trim();
                savePassenger(dialog);
            }
        }
    }

    /**
     * 检验输入值
     */
    private boolean checkValue() {
        // The checks run in order and stop at the first failure: the name must be non-empty, at
        // least two characters after trimming, and must pass StringUtils.isAllChinses or isEnName.
        // For an employee edited without admin access, the message appears in an error dialog;
        // otherwise it is set on the name field, which takes focus.
        String name = editName.getText().toString().trim();
        // 判断姓名
        String errorTip = getString(R.string.tip_input_name);
        if (StringUtils.isEmpty(name)) {
            if (person != null && person.isEmployee && !hasAdminAccess) {
                showNoAccessDialog(errorTip);
            } else {
                editName.setError(errorTip);
                editName.requestFocus();
            }
            return false;
        }

        errorTip = getString(R.string.tip_name_length_invalid);
        // Example: "a" has length 1 and fails here, while "ab" goes on to the character check.
        if (name.length() < 2) {
            if (person != null && person.isEmployee && !hasAdminAccess) {
                showNoAccessDialog(errorTip);
            } else {
                editName.setError(errorTip);
                editName.requestFocus();
            }
            return false;
        }

        if (!StringUtils.isAllChinses(name) && !StringUtils.isEnName(name)) {
            if (person != null && person.isEmployee && !hasAdminAccess) {
                showNoAccessDialog(errorTip);
            } else {
                editName.setError(getString(R.string.tip_consumer_name_invalid));
                editName.requestFocus();
            }
            return false;
        }

        return true;
    }

    private void showNoAccessDialog(String errorTip) {
        // String.format places the error tip into the tip_employee_name_invalid2 text.
        CommonHelper.showErrorDialog(getActivity(), String.format(getString(R.string.tip_employee_name_invalid2), errorTip));
    }

    /**
     * 保存乘机人
     */
    private void savePassenger(final MaterialDialog dialog) {
        // The progress dialog is dismissed in both the success and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        // The request carries only this one passenger, sent with IsEmoloyee and IsServer false,
        // Type 0, and the person's passengerId, which is 0 for a guest created by setData with
        // isAdd.
        ArrayList<SavePassengerList> Passengers = new ArrayList<SavePassengerList>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList passenger = new SavePassengerList();
        passenger.Name = person.userName;
        passenger.IsEmoloyee = false;// 是否员工 false 乘客 true 员工
        passenger.IsServer = false;
        passenger.Type = 0;
        passenger.PassengerID = person.passengerId;

        Passengers.add(passenger);
        request.Passengers = Passengers;
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse savePassengerListResponse) {
                progressDialog.dismiss();
                ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.save_success));
                // Only an added guest takes the first id the response returns, if any, and is
                // appended to GuestKeeper's guests; a modified guest is already in that list.
                if (isAdd) {
                    if (savePassengerListResponse.pIds != null && savePassengerListResponse.pIds.size() > 0)
                        person.passengerId = savePassengerListResponse.pIds.get(0);
                    final Fragment personListFragment = getFragmentManager().findFragmentByTag("PersonListFragment");
                    if (personListFragment != null) {
                        ((PersonListFragment) getActivity()).doSelected(orderType);
                    }
                    GuestKeeper.getInstance().guests.add(person);
                }
                if (mOnModifyFinishedListener != null) {
                    mOnModifyFinishedListener.onModifyFinished(dialog);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Request errors show their own message when present; any other throwable shows
                // the generic save failure message. The progress dialog is dismissed either way.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errMsg = requestErrorThrowable.getMessage();
                    progressDialog.dismiss();
                    if (StringUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.save_failed);
                    }
                    ViewHelper.buildNoTitleTextDialog(getActivity(), errMsg);
                } else {
                    progressDialog.dismiss();
                    ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.save_failed));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_costCenter:
                showCostCenterDialog();
                break;
        }
    }

    public void setModifyFinishedListener(OnModifyFinishedListener onModifyFinishedListener) {
        this.mOnModifyFinishedListener = onModifyFinishedListener;
    }

    public interface OnModifyFinishedListener {

        public void onModifyFinished(MaterialDialog dialog);
    }

    public void showCostCenterDialog() {
        if (costResponse != null && costResponse.costCenters.size() != 0) {

            // Only the first cost center group is offered. A clicked position indexes the same
            // selecteItems list that supplied the texts, so the shown text and the stored item
            // match.
            String[] items = new String[costResponse.costCenters.get(0).selecteItems.size()];
            for (int i = 0; i < costResponse.costCenters.get(0).selecteItems.size(); i++) {
                items[i] = costResponse.costCenters.get(0).selecteItems.get(i).itemText;
            }
            MaterialDialog dialog = ViewHelper.buildListDialog(getActivity(), R.string.select_costCenter_hint, items, new ViewHelper.OnListItemClickedListener() {
                @Override
                public void onListItemClicked(int position, String content) {
                    selectedCostCenter = costResponse.costCenters.get(0).selecteItems.get(position);
                    useCostCenter.setText(selectedCostCenter.itemText);
                }
            });
            dialog.show();
        } else {
            // When there is no cost center response, or it has no groups, a toast appears instead
            // of the list.
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), "请设置成本中心");
        }
    }

    public void hideInput(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; HIDE_NOT_ALWAYS keeps a keyboard open that the user
        // forced up.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // LeakCanary reports this dialog fragment if it stays reachable after being destroyed.
        refWatcher.watch(this);
    }

}
