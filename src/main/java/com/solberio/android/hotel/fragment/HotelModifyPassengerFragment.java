/*
 * Form for editing or adding one passenger: name, mobile number, SMS flag and an optional cost
 * center. The caller runs initPassenger before the view is created, so onCreateView can fill the
 * fields from the chosen PersonModel. A cost center picked in the selector activity arrives over
 * the event bus. On submit the form is validated first. An employee's edits then go to the
 * ConfirmListener, while a non-employee is sent to the server through UserApi.
 */
package com.solberio.android.hotel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.R;
import com.solberio.android.business.account.AccountModel;
import com.solberio.android.business.account.PassengerInfo;
import com.solberio.android.business.account.PassengerRequest;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.GetCostCenterModel;
import com.solberio.android.common.activity.SelectGroupOrderActivity;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.manager.PersonManager;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.StringUtils;

import java.util.ArrayList;

public class HotelModifyPassengerFragment extends Fragment {



    /**
     * submit calls this directly only for employee passengers.
     */
    public interface ConfirmListener {
        void onConfirm();

    }

    public static final String TAG = "HotelModifyPassengerFragment";

    private final static int REQUEST_CODE = 888;

    /**
     * The passenger being edited. submit writes the mobile number, SMS flag, cost center and, for
     * non-employees, the name into it.
     */
    PersonModel passenger;
    boolean isNewPassenger;
    AccountModel account;
    GetCostCenterModel costCenter;



    ConfirmListener confirmListener;


    /**
     * Sent to the cost center selector as the "pos" extra.
     */
    int passengerPosition;

    @Bind(R.id.cost_text)TextView costText;
    @Bind(R.id.customer_mobile) AppCompatEditText mobileEdit;
    @Bind(R.id.user_customer_name) AppCompatEditText editName;
    @Bind(R.id.cost_layout) RelativeLayout costLayout;
    @Bind(R.id.msg_switch)SwitchCompat msgSwitch;


    /**
     * Starts true, is replaced in onCreateView by the passenger's flag, and is read by submit and
     * validateForm.
     */
    boolean sendMessage=true;

    boolean showCostCenter;

    /**
     * Set when the user's accessLevel is 1. Admins get inline field errors for employee names
     * instead of the tip.
     */
    boolean isAdmin = false;





    @OnClick(R.id.cost_layout)
    public void seclectCost() {
        openCostCenterSelector();
    }

    /**
     * Hides the keyboard, then validates. A cost center is copied only when one was picked or
     * preloaded, so an existing one is never cleared. The employee's name is not copied, since the
     * name field is disabled for employees.
     */
    @OnClick(R.id.customer_submit_btn)
    public void submit() {
        hideKeyboard(editName);
        if (validateForm()) {
            if (costCenter!=null){
                passenger.costCenter=costCenter;
            }

            passenger.mobile=mobileEdit.getText().toString().trim();

            passenger.sendSms=sendMessage;

            if (passenger.isEmployee) {

                if (confirmListener!=null)
                confirmListener.onConfirm();

            } else {
                passenger.name=editName.getText().toString().trim();
                saveToServer();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_passenger_modify, container, false);
        ButterKnife.bind(this, view);
        Bus.getDefault().register(this);


        UserInfoResponse accountModel = UserInfoManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (accountModel != null && accountModel.accessLevel == 1) {//拥有权限
            isAdmin = true;
        }


        // A non-empty name means an existing passenger is being edited. Employees' names are
        // locked, and the cursor is placed after the name.
        if (passenger != null && !StringUtils.isEmpty(passenger.name)) {//为空表示添加乘机人,否则为编辑乘机人
            if (passenger.isEmployee) {
                editName.setEnabled(false);
            }
            editName.setText(passenger.name);
            editName.setSelection(passenger.name.length());
            mobileEdit.setText(passenger.mobile);
        } else {
            editName.setText("");
        }

        // The cost center row appears only when initPassenger asked for it, and is preloaded from
        // the passenger if set.
        if (showCostCenter) {
            costLayout.setVisibility(View.VISIBLE);
            if (passenger != null && passenger.costCenter != null) {
                costCenter = passenger.costCenter;
                costText.setText(passenger.costCenter.CostCenterListName);
            } else {
                costText.setText("");
            }
        } else {
            costLayout.setVisibility(View.GONE);
        }

        // Falls back to the default SMS flag when initPassenger has not run before the view is created.
        boolean smsOn = passenger != null ? passenger.sendSms : sendMessage;
        if (smsOn){
            msgSwitch.setChecked(true);
        }else {
            msgSwitch.setChecked(false);

        }
        sendMessage=smsOn;
        msgSwitch.setOnCheckedChangeListener(new MsgSwitchListener(this));


        return view;

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Must run before onCreateView, which reads these fields. An existing passenger is taken from
     * PersonManager by position. A new passenger is created with passengerId 0.
     */
    public void initPassenger(boolean showCostCenter, int position, AccountModel accountModel, boolean isNewPassenger) {
        this.showCostCenter = showCostCenter;
        passengerPosition = position;
        this.isNewPassenger = isNewPassenger;
        if (!isNewPassenger) {
            passenger = PersonManager.getInstance().persons.get(position);
        } else {
            passenger = new PersonModel();
            passenger.passengerId = 0;
        }
    }


    /**
     * 保存乘机人到服务器；
     */
    private void saveToServer() {


        // Shows a progress dialog and sends a single-passenger request with the name, id, mobile
        // and type 0. It is marked neither default nor self. Both result listeners receive the
        // dialog.
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_save));
        dialogFragment.show(getFragmentManager(), "");

        ArrayList<PassengerInfo> passengers = new ArrayList<>();
        PassengerRequest passengerRequest = new PassengerRequest();
        PassengerInfo passengerInfo = new PassengerInfo();
        passengerInfo.name = passenger.name;
        passengerInfo.isDefault = false;
        passengerInfo.isSelf = false;
        passengerInfo.passengerType = 0;
        passengerInfo.passengerId = passenger.passengerId;
        passengerInfo.mobile = passenger.mobile;
        passengers.add(passengerInfo);
        passengerRequest.passengers = passengers;


        UserApi.savePassengers(passengerRequest).subscribe(
                new SavePassengerSuccessListener(this, dialogFragment),
                new SavePassengerErrorListener(this, dialogFragment)
        );
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onCreateView, so cost center events stop
        // reaching the fragment once its view is gone.
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onCostCenterReceived(GetCostCenterModel response) {

        costCenter = response;
        costText.setText(costCenter.CostCenterListName);

    }



    public void openCostCenterSelector() {
        // Started without a result request, since the choice comes back through
        // onCostCenterReceived.
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", passengerPosition);
        startActivity(intent);
    }


    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showInvalidNameTip(String message) {
        // Inserts the specific reason into the employee-name template and shows it as a tip.
        String tip = String.format(getString(R.string.tip_employee_name_invalid2), message);
        LocaleHelper.showTip(getActivity(), tip);
    }


    /**
     * Checks run in order: empty name, under 2 characters, Chinese or English name form, then the
     * mobile number. A mobile is required when SMS is on, and any mobile given must pass isMobile.
     * For example, a one-character name fails the length check, and a valid name with SMS on and
     * no mobile fails the mobile check. Name failures for an employee seen by a non-admin show a
     * tip; all other failures set a field error and focus. Only full success returns true.
     */
    private boolean validateForm() {
        boolean validated = false;
        String name = editName.getText().toString().trim();
        String willErrorText = null;
        String message = getString(R.string.tip_input_name);
        if (StringUtils.isEmpty(name)) {
            willErrorText = message;
            if (passenger != null && passenger.isEmployee && !isAdmin) {
                showInvalidNameTip(willErrorText);
            } else {
                editName.setError(willErrorText);
                editName.requestFocus();
            }
        } else {
            message = getString(R.string.tip_name_length_invalid);
            if (name.length() < 2) {
                if (passenger != null && passenger.isEmployee && !isAdmin) {
                    showInvalidNameTip(message);
                } else {
                    editName.setError(message);
                    editName.requestFocus();
                }
            } else {
                if (StringUtils.isChineseName(name) || StringUtils.isEnglishName(name)) {

                    if (sendMessage && "".equals(mobileEdit.getText().toString().trim())) {
                        mobileEdit.setError("请填写手机号码");
                        mobileEdit.requestFocus();
                    } else if (!"".equals(mobileEdit.getText().toString().trim())
                            && !StringUtils.isMobile(mobileEdit.getText().toString().trim())) {
                        mobileEdit.setError("手机号格式不正确");
                        mobileEdit.requestFocus();
                    } else {
                        validated = true;
                    }

                } else {
                    message = getString(R.string.tip_consumer_name_invalid);
                    if (passenger != null && passenger.isEmployee && !isAdmin) {
                        showInvalidNameTip(message);
                    } else {
                        editName.setError(message);
                        editName.requestFocus();
                    }
                }
            }
        }

        return validated;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
