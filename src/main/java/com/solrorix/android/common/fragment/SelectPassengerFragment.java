/*
 * Shows the travellers stored in GuestKeeper for a flight, hotel or train booking. The user can
 * remove travellers and pick one of them as the policy executor, and the choice is checked before
 * completion is reported. onViewCreated filters the shared guest list and renders it through
 * addPerson and then addExecutorList; each removal calls those two again in that order. Because
 * addPerson clears the executor choice, the user must pick again after any removal. Once filtered,
 * personList is the same list object as GuestKeeper.guests, so removals change the shared store
 * directly. On success, done() writes the travellers and the chosen executor back to GuestKeeper
 * and the done listener is notified.
 */
package com.solrorix.android.common.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.common.OnSelectPersonDoneListener;
import com.solrorix.android.common.adapter.ExecutorAdapter;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ListDialogFragment;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.RadioButton;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class SelectPassengerFragment extends Fragment implements View.OnClickListener, ListDialogFragment.OnItemSelectedListener {

    public static final String TAG = "SelectPassengerFragment";
    LinearLayout passengerList;
    TextView policy;
    LinearLayout executorList;
    ArrayList<PersonModel> selectExcutor = new ArrayList<>(); // 保存选中的执行人
    ExecutorAdapter executorAdapter;
    /**
     * Points at GuestKeeper.guests after onViewCreated; stays null when no guests were stored.
     */
    ArrayList<PersonModel> personList; // 选择乘机人结果
    UserInfoResponse userInfo;
    CorpPolicyResponse corpPolicyResponse;
    TextView passengerTitle;
    public static final int SELECT_FLIGHT_PASSENGER = 0;
    public static final int SELECT_HOTEL_CONSUMER = 1;
    public static final int SELECT_TRAIN_PASSENGER = 2;
    /**
     * Holds one of the three SELECT_ constants and defaults to flight; set it through
     * setSelectType before the view is created, because the title and every render branch read it.
     */
    int selectType = 0;
    TextView btn;

    TextView executorName;
    TextView policyTip;

    OnSelectPersonListener mOnSelectPersonListener;

    /**
     * Set only while addExecutorList renders the row of the person held in selectExcutor;
     * hasAccess reads it, and done() reaches hasAccess only when selectExcutor is non-empty.
     */
    PersonModel executor;

    OnSelectPersonDoneListener onSelectPersonDoneListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The done button notifies the listener only when every check in done() passes.
            case R.id.btn:
                if (done()) { // 验证通过
                    if (onSelectPersonDoneListener != null) {
                        onSelectPersonDoneListener.onSelectPersonDone();
                    }
                }
                break;
            case R.id.delete_btn:
                // Each delete button carries its row index as tag, and addPerson re-tags every row
                // on each render, so the index matches the current personList.
                int pos = (int) v.getTag();
                if (personList.contains(personList.get(pos))) {
                    personList.remove(personList.get(pos));
                    // Both lists are rebuilt with addPerson first, because addPerson clears the
                    // executor choice before addExecutorList draws the candidates.
                    addPerson();
                    addExecutorList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before removing the guest at pos from GuestKeeper.guests and
     * re-rendering both lists; cancelling only dismisses the dialog.
     */
    private void showTipsDialog(final int pos){
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) convertView.findViewById(R.id.message);
        message.setText("该出行人的差旅政策被选择，是否继续删除?");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content("该出行人的差旅政策被选择，是否继续删除?");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                GuestKeeper.getInstance().guests.remove(GuestKeeper.getInstance().guests.get(pos));
                addPerson();
                addExecutorList();
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Required by ListDialogFragment.OnItemSelectedListener; a selected item has no effect here.
     */
    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_passenger_layout, container, false);
        passengerTitle = (TextView) view.findViewById(R.id.passenger_title);
        passengerList = (LinearLayout) view.findViewById(R.id.passenger_list);
        executorList = (LinearLayout) view.findViewById(R.id.executor_list);
        policy = (TextView) view.findViewById(R.id.policy);
        btn = (TextView) view.findViewById(R.id.btn);
        btn.setOnClickListener(this);
        policyTip = (TextView) view.findViewById(R.id.policy_tip);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        // Hotel bookings get the consumer title, while flight and train both use the passenger
        // title.
        if (selectType == SELECT_FLIGHT_PASSENGER) {
            passengerTitle.setText(R.string.select_passenger);
        } else if (selectType == SELECT_HOTEL_CONSUMER) {
            passengerTitle.setText(R.string.select_consumer);
        } else {
            passengerTitle.setText(R.string.select_passenger);
        }

        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        // Guests with neither userName nor firstName are dropped, and the filtered list replaces
        // the stored one. With no stored guests nothing is rendered, and done() then reports that
        // no traveller was chosen.
        if (guestKeeper.guests != null && guestKeeper.guests.size() > 0) {
            ArrayList<PersonModel> personfilter = new ArrayList<>();
            for (PersonModel model : guestKeeper.guests) {
                if(model.userName == null && model.firstName == null) continue;
                personfilter.add(model);
            }
            guestKeeper.guests = personfilter;
            personList = guestKeeper.guests;
            addPerson();
            addExecutorList();
        }
        // The corporate policy is read only from the in-memory cache and cast to
        // CorpPolicyResponse.
        ResponseData responseData = CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        corpPolicyResponse = (CorpPolicyResponse)responseData;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears any target fragment before the state is saved, so no target reference goes into
        // outState.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    public void setSelectType(int type) {
        selectType = type;
    }

    private void showExecutorList() {
        if (personList != null) {
            for (PersonModel personModel : personList) {
                if (!StringUtils.isEmpty(personModel.corpUID) && personModel.corpUID.equals(userInfo.uid)) {
                    break;
                }
            }

                PersonModel mySelf = new PersonModel();
                mySelf.uId = userInfo.uid;
                mySelf.userName = userInfo.userName;
                mySelf.deptName = userInfo.deptName;
                mySelf.policyId = userInfo.policyID;
                mySelf.policyName = userInfo.policyName;
                mySelf.orderRange = userInfo.orderRange;

                mySelf.fltPreBookDays = corpPolicyResponse.fltPreBookDays;
                mySelf.fltDiscountRC = corpPolicyResponse.discountRc;

                if (selectType == SELECT_FLIGHT_PASSENGER) {
                    mySelf.flightPolicyDesc = FlightHelper.createPolicyDesc(getActivity(), corpPolicyResponse);
                } else if (selectType == SELECT_HOTEL_CONSUMER) {
                    if (StringUtils.isEmpty(mySelf.hotelPolicyDesc)) {
                        mySelf.hotelPolicyDesc = HotelHelper.getHotelPolicyDesc(getActivity().getApplicationContext(), userInfo);
                    }
                } else {
                    if (StringUtils.isEmpty(mySelf.trainPolicyDesc)) {
                        mySelf.trainPolicyDesc = TrainHelper.getTrainPolicy(getActivity().getApplicationContext(), userInfo);
                    }

            }

            ArrayList<PersonModel> myselfs = new ArrayList<>();
            for (PersonModel personModel : personList) {
                if (personModel.isEmployee) {
                    myselfs.add(personModel);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: no travellers, then too
     * many, then no executor, then an executor without booking access. Flights allow at most 9
     * travellers and trains at most 5, with no limit for hotels; for example, 6 train travellers
     * fail the count check even with an executor chosen.
     */
    public boolean done() {
        boolean valied = false;
        if (personList == null || personList.size() == 0) {
            // The flight type gets the flight message; hotel and train both get the hotel message.
            if (selectType == SELECT_FLIGHT_PASSENGER) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.select_flight_passenger));
                errorInfoDialog.show(getFragmentManager(), null);
            } else {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.select_hotel_passenger));
                errorInfoDialog.show(getFragmentManager(), "");
            }
        } else if (selectType == SELECT_FLIGHT_PASSENGER && personList.size() > 9) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getString(R.string.flight_passenger_count_error));
            errorInfoDialog.show(getFragmentManager(), "");
        } else if(selectType == SELECT_TRAIN_PASSENGER && personList.size() > 5){
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getString(R.string.train_passenger_count_error_tip));
            errorInfoDialog.show(getFragmentManager(), "");
        }else if (selectExcutor.size() == 0) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getString(R.string.select_policy_executor));
            errorInfoDialog.show(getFragmentManager(), "");
        } else {
            if (!hasAccess()) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                String modifyName = "";
                // The product name inserted into the message follows selectType: 0 flight, 1
                // hotel, 2 train.
                switch (selectType) {
                    case 0:
                        modifyName = "国内机票";
                        break;
                    case 1:
                        modifyName = "国内酒店";
                        break;
                    case 2:
                        modifyName = "火车票";
                        break;
                }
                errorInfoDialog.setErrorText(String.format(getString(R.string.tip_executor_no_access), modifyName));
                errorInfoDialog.show(getFragmentManager(), "");
            } else {
                valied = true;
                // Only a passing check writes back to GuestKeeper; the executor is the single
                // entry in selectExcutor.
                GuestKeeper.getInstance().guests = personList;

                GuestKeeper.getInstance().executor = selectExcutor.get(0);
            }
        }
        return valied;
    }

    /**
     * A policyId of 0 means the executor has no travel policy, and then access is granted.
     * Otherwise the helper for the current product decides from orderRange, and a selectType
     * outside 0 to 2 leaves access granted.
     */
    public boolean hasAccess() {
        boolean flag = true;
        if (executor.policyId != 0) {
            switch (selectType) {
                case 0:
                    flag = FlightHelper.hasBookingAccess(executor.orderRange);
                    break;
                case 1:
                    flag = HotelHelper.hasBookingAccess(executor.orderRange);
                    break;
                case 2:
                    flag = TrainHelper.hasBookingAccess(executor.orderRange);
                    break;
            }
        }
        return flag;
    }

    /**
     * Uses the same rule as hasAccess, but for any traveller; addExecutorList uses it to drop
     * travellers who cannot be executors.
     */
    public boolean hasAccessByPerson(PersonModel personModel) {
        boolean flag = true;
        if (personModel.policyId != 0) {
            switch (selectType) {
                case 0:
                    flag = FlightHelper.hasBookingAccess(personModel.orderRange);
                    break;
                case 1:
                    flag = HotelHelper.hasBookingAccess(personModel.orderRange);
                    break;
                case 2:
                    flag = TrainHelper.hasBookingAccess(personModel.orderRange);
                    break;
            }
        }
        return flag;
    }


    /**
     * Returns the message shown when no chosen traveller has booking rights for the current
     * product, or an empty string for any other selectType.
     */
    public String getPolicyTip() {
        String tip = "";
        switch (selectType) {
            case 0:
                tip = "您选择的出行人都无预定国内机票的权限，请重新选择出行人或联系管理员";
                break;
            case 1:
                tip = "您选择的出行人都无预定国内酒店的权限，请重新选择出行人或联系管理员";
                break;
            case 2:
                tip = "您选择的出行人都无预定火车票的权限，请重新选择出行人或联系管理员";
                break;
        }
        return tip;
    }

    /**
     * Rebuilds the executor radio list from scratch on every call. Only travellers with booking
     * access are candidates, and the candidates are reduced to one per policyId. Each row then
     * lists every traveller who shares that policy.
     */
    private void addExecutorList() {
        executorList.removeAllViews();

        if (personList == null || personList.size() == 0) {
            return;
        }

        ArrayList<PersonModel> filters = new ArrayList<>();
        for (PersonModel person : personList) {
            if (hasAccessByPerson(person)) {
                filters.add(person);
            }
        }
        // With no candidate left, the tip is shown and the done button is greyed and disabled;
        // otherwise the button is re-enabled.
        if (filters.size() == 0) {
            if (personList.size() != 0) {
                policyTip.setText(getPolicyTip());
            }
            btn.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
            btn.setEnabled(false);
            return;
        } else {
            btn.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
            btn.setEnabled(true);
        }

        //去重 重复的排除掉
        for (int i = 0; i < filters.size() - 1; i++) {
            // Scanning j downward from the end means a removal never shifts an index that is still
            // to be visited. The first traveller of each policyId is kept; for example, policyIds
            // [5, 0, 5, 7] become [5, 0, 7].
            for (int j = filters.size() - 1; j > i; j--) {
                if (filters.get(j).policyId == filters.get(i).policyId) {
                    filters.remove(j);
                }
            }
        }

        for (final PersonModel personModel : filters) {
            String policPersonStr = " ";

            View view = getActivity().getLayoutInflater().inflate(R.layout.excutor_list_item, null, false);
            TextView policeName = (TextView) view.findViewById(R.id.policy_name);
            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.radion_button);
            TextView policPerson = (TextView) view.findViewById(R.id.policy_person);

            View content = view.findViewById(R.id.content);
            // 无政策也可以作为执行人
            if (personModel.policyId == 0) {
                policeName.setText("无差旅政策");
            } else {
                policeName.setText(personModel.policyName);
            }


            // Names are gathered from personList rather than the filtered list, so travellers
            // without booking access still appear under their policy. The naming rule matches
            // addPerson: lastName Li and firstName Wei give "Li/Wei" for flights and "Li Wei"
            // otherwise.
            for (PersonModel personModel1 : personList) {
                if (personModel1.policyId == personModel.policyId) {
                    String name;
                    if (personModel1.userName != null && !personModel1.userName.equals("")) {
                        name = personModel1.userName;
                    } else {
                        name = personModel1.lastName + (selectType == SELECT_FLIGHT_PASSENGER ? "/" : " ") + personModel1.firstName + (personModel1.middleName != null ? (" " + personModel1.middleName) : "");
                    }
                    policPersonStr = policPersonStr + name + " ";
                }
            }
            policPerson.setText("(" + policPersonStr + ")");

            // The checked row records its person as executor for hasAccess; unchecked rows also
            // react to taps anywhere on their content.
            if (selectExcutor.contains(personModel)) { // 如果包含
                radioButton.setChecked(true);
                executor = personModel;
            } else { // 如果不包含
                radioButton.setChecked(false);

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A choice keeps exactly one executor and re-renders the list, which
                        // checks the new row and updates executor.
                        selectExcutor.clear();
                        selectExcutor.add(personModel);
                        addExecutorList();
                    }
                });
            }

            // The radio button gets this handler on every row, including the checked one, where
            // tapping it simply re-renders the same selection.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectExcutor.clear();
                    selectExcutor.add(personModel);
                    addExecutorList();
                }
            });

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            executorList.addView(view, -1, -2);
        }
    }

    /**
     * Rebuilds one editable row per traveller and tags each delete button with its current index
     * for onClick. A policy description is computed by the product helper only when it is empty,
     * and it is stored on the PersonModel so later renders reuse it.
     */
    @SuppressLint("InflateParams")
    private void addPerson() {
        passengerList.removeAllViews();

        if (personList == null || personList.size() == 0) {
            return;
        }

        for (int i = 0; i < personList.size(); i++) {
            PersonModel person = personList.get(i);
            View mItem = getActivity().getLayoutInflater().inflate(R.layout.passenger_item_edit, null, false);
            TextView name = (TextView) mItem.findViewById(R.id.name);
            TextView dept = (TextView) mItem.findViewById(R.id.dept_name);
            TextView policy = (TextView) mItem.findViewById(R.id.policy);

            View deleteBtn = mItem.findViewById(R.id.delete_btn);
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);

            String personName;
            if (person.userName != null && !person.userName.equals("")) {
                personName = person.userName;
            } else {
                personName = person.lastName + (selectType == SELECT_FLIGHT_PASSENGER ? "/" : " ") + person.firstName + (person.middleName != null ? (" " + person.middleName) : "");
            }
            name.setText(personName);
            // Non-employees get a fixed label. For employees without a deptName, a line break and
            // the approval label are shown instead.
            if (!person.isEmployee) {
                dept.setText("非员工");
            } else {
                dept.setText(person.deptName != null ? person.deptName : "\n" + getApprovalType(person.approvalType));
            }

            String policyName;
            if (selectType == SELECT_FLIGHT_PASSENGER) {
                if (StringUtils.isEmpty(person.flightPolicyDesc)) {
                    person.flightPolicyDesc = FlightHelper.createPolicyDesc(getActivity().getApplicationContext(), person);
                }
                policyName = person.flightPolicyDesc;
            } else if (selectType == SELECT_HOTEL_CONSUMER) {
                if (StringUtils.isEmpty(person.hotelPolicyDesc)) {
                    person.hotelPolicyDesc = HotelHelper.getHotelPolicyDesc(getActivity().getApplicationContext(), person);
                }

                // Hotel and train rows put the policy name before the description, separated by a
                // comma, when a policy name exists.
                if (person.policyName != null) {
                    policyName = person.policyName + "," + person.hotelPolicyDesc;
                } else {
                    policyName = person.hotelPolicyDesc;
                }
            } else {

                if (StringUtils.isEmpty(person.trainPolicyDesc)) {
                    person.trainPolicyDesc = TrainHelper.getTrainPolicy(getActivity().getApplicationContext(), person);
                }

                if (person.policyName != null) {
                    policyName = person.policyName + "," + person.trainPolicyDesc;
                } else {
                    policyName = person.trainPolicyDesc;
                }
            }

            policy.setText(policyName);
            passengerList.addView(mItem, -1, -2);
        }
        // The executor choice is reset because the candidate set may have changed; the following
        // addExecutorList call then draws every row unchecked.
        selectExcutor.clear();
    }

    public void setOnSelectPersonDoneListener(OnSelectPersonDoneListener onSelectPersonDoneListener) {
        this.onSelectPersonDoneListener = onSelectPersonDoneListener;
    }

    public void setOnSelectPersonListener(OnSelectPersonListener onSelectPersonListener) {
        mOnSelectPersonListener = onSelectPersonListener;
    }

    /**
     * Maps approval codes 0, 1 and 2 to their labels; any other code gives an empty string.
     */
    public String getApprovalType(int type) {
        String approvalType = "";
        switch (type) {
            case 0:
                approvalType = "免审";
                break;
            case 1:
                approvalType = "出行审批";
                break;
            case 2:
                approvalType = "违规审批";
                break;
        }
        return approvalType;
    }


    public interface OnSelectPersonListener {
        void OnSelectPerson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks LeakCanary to report if this destroyed fragment is not garbage collected.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
