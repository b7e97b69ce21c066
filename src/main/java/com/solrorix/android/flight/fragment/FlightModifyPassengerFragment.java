/*
 * Edits one passenger's name, phone, birthday, identity documents and cost center, then writes
 * them back for the order being filled. setData is expected before the view is created: it picks
 * the PersonModel from GuestKeeper's guest list by index, and without it model stays null and
 * onViewCreated fills nothing. The documents are edited in a working list, cardListNew, and
 * addCardList redraws one row per entry after every change; adding or editing a document goes
 * through UserAddCardActivity and returns in onActivityResult, while a chosen cost center arrives
 * as a bus event. Submitting runs checkIDCard, which checks the phone and then each default
 * document through checkValue; done then copies the fields into model and either notifies the
 * listener (employees) or sends a save request through savePassenger.
 */
package com.solrorix.android.flight.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.activity.SelectGroupOrderActivity;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.user.activity.UserAddCardActivity;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.NameUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

/**
 * Acts as click listener for every form button and document row and as the name-type spinner
 * listener; the checked-change callback it implements is empty, so the SMS switch gets its own
 * anonymous listener.
 */
public class FlightModifyPassengerFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Values for flag: 0 makes addCardList pick the name type from the default document's type,
     * and FLAG_MODIFY_COMMON_PASSENGER keeps savePassenger from appending a newly saved passenger
     * to the guest list.
     */
    public static final int FLAG_MODIFY_FLIGHT_PASSENGER = 0;
    public static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    public static final int FLAG_MODIFY_COMMON_PASSENGER = 2;
    public static final String TAG = "FlightModifyPassengerFragment";
    private static final int FORTY_INSURANCE_ONLY_ONE = 1;
    private static final int FORTY_INSURANCE_ONLY_TWO = 2;
    private static final int FORTY_INSURANCE_ONE_OR_TWO = 3;
    TextInputLayout mTextInputUserName;
    EditText userName;
    TextInputLayout mTextInputUserPhone;
    EditText userPhone;
    EditText userCardNumber;
    TextView mBirthDay;
    View birthDayLayout;
    PaperButton passenger_submit_btn;
    LinearLayout cardLayoutList;
    ImageView addCardBtn;
    TextView addCard;
    /**
     * Passenger being edited; checkValue and done write the entered values straight into this
     * object, so the guest entry it came from sees them.
     */
    PersonModel model;
    /**
     * Set by setData to the passenger index, then overwritten with a row index when a document row
     * is opened for editing; onActivityResult and showCostCenterActivity read whatever value it
     * holds at that moment.
     */
    int pos;
    /**
     * Reassigned for each row in addCardList, so after a redraw these refer to the views of the
     * last row built.
     */
    RadioButton radioButton;
    View rdbtnLayout;
    FlightFillOrderViewModel mViewModel;
    LabelUserTypeSpinnerAdapter nameTypeAdapter;
    Spinner mSpinnerNameType;
    OnEditFinishedListener onEditFinishedListener;
    IDCardModel addCradModel;
    LinearLayout mLayoutFlightInsurance;
    private int mFortyInsuranceCanBuyCount = 0;
    /**
     * Starts at 0, the flight mode; it is also passed to UserAddCardActivity and to the NameUtils
     * name checks.
     */
    int flag = 0;
    /**
     * Reset to false by setData; savePassenger only adds the passenger to the guest list when this
     * is true, and the listener receives it.
     */
    boolean isAddNew = false;
    TextView mTvInsuranceMust;
    SwitchCompat mSwithcMassage;
    /**
     * True only when the cached user info has accessLevel 1; showNoAccessDialog uses it to decide
     * how a name error is shown.
     */
    boolean hasAdminAccess = false;
    /**
     * Working copy of the passenger's documents; row tags in addCardList are positions in this
     * list, and the submit checks expect exactly one entry marked "T".
     */
    ArrayList<IDCardModel> cardListNew = new ArrayList<>();
    /**
     * Filled by checkValue (from the identity number, or from the birthday text for other
     * documents) or by the date picker; done copies it into model.
     */
    String birthday;
    int addIndex = 0;
    /**
     * Reset at the start of each checkValue run and filled only when the English name type is
     * selected, by splitting "LAST/FIRST MIDDLE".
     */
    String first = "";
    String middle = "";
    String last = "";
    boolean isUserCNName = true;// 默认是中文姓名 true是中文姓名，false是英文
    private boolean mIsMustBuyInsurance = false;
    /**
     * Mirrors the SMS switch; done copies it into model.isSendSMS.
     */
    boolean isSendSMS = true;
    View mViewCostCenter;
    TextView mTvCostCenter;
    /**
     * Starts from the model's cost center and is replaced by onStringEvent; done writes it back
     * only when it is not null.
     */
    GetCostCenterModel selectedCostCenter;
    /**
     * The two name texts the spinner swaps between, so switching the name type does not lose what
     * was typed in the other form.
     */
    String userCHName = "";
    String userENName = "";
    /**
     * Keeps the first onItemSelected call from saving the field text over the stored names.
     */
    boolean isFirst = true;
    View mViewInsuranceInfo;

    /**
     * Dispatches on view id; the row views carry their row index as a tag, set in addCardList, so
     * each case can find its document in cardListNew.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdbtn_layout:// 设置为默认证件
                // Clears every flag before setting the tapped one, so exactly one document stays
                // default; the redraw then updates the radio buttons.
                int index = (Integer) v.getTag();
                for (IDCardModel idCardModel : cardListNew) {
                    idCardModel.isDefault = "F";
                }
                cardListNew.get(index).isDefault = "T";
                addCardList();
                break;
            case R.id.delete_btn:
                // deleteIndex is an int, so remove(int) drops the entry at that position rather
                // than searching by object; redrawing re-tags the remaining rows so their indexes
                // match the list again.
                int deleteIndex = (Integer) v.getTag();
                cardListNew.remove(deleteIndex);
                // With no documents left, the hint asking for a document is shown again.
                if (cardListNew.size() == 0) {
                    addCard.setVisibility(View.VISIBLE);
                }
                addCardList();
                break;
            case R.id.user_birthday_layout:// 生日
                showDatePicker();
                break;
            case R.id.add_card_view:// 添加新的证件
                // Request code 1 is not checked in onActivityResult; the activity receives the
                // whole list and the mode flag.
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cardListNew);
                intent.putExtra("flag", flag);
                intent.putExtra("type_color", 10);
                startActivityForResult(intent, 1);
                break;
            case R.id.cost_center_info_layout:
                showCostCenterActivity();//跳转到选择成本中心的列表
                break;
            case R.id.passenger_submit_btn:
                // 更新当前订单页
                int lastIndex = cardLayoutList.getChildCount() - 1;
                // No rows means no documents at all, so submitting stops with an error before any
                // field check runs.
                if (lastIndex < 0) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.card_type_label_error1));
                    dialog.show(getFragmentManager(), "");
                    return;
                }
                // done only runs when every check passes; on failure the checks have already shown
                // their own error.
                if (checkIDCard()) {
                    done();
                }
                break;
            case R.id.card_info_layout111:// 编辑证件
                // pos now holds the row index so onActivityResult can update this document in
                // place.
                pos = (Integer) v.getTag();
                IDCardModel mIdCard = cardListNew.get(pos);
                Intent intent1 = new Intent(getActivity(), UserAddCardActivity.class);
                intent1.putExtra("cardModel", (Parcelable) mIdCard);
                intent1.putExtra("cardListNew", cardListNew);
                intent1.putExtra("flag", flag);
                intent1.putExtra("type_color", 10);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    /**
     * Opened with startActivity, so the chosen cost center comes back through onStringEvent on the
     * bus, not through onActivityResult.
     */
    public void showCostCenterActivity() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", pos);
        startActivity(intent);
    }

    /**
     * 检验手机号和证件数据
     */
    public boolean checkIDCard() {
        // The phone is checked only when the SMS switch is on or a number was typed: switch off
        // with an empty field passes; switch on with an empty field gives mobile_error1; a typed
        // number that fails isPhone gives mobile_error2.
        boolean isChecked = false;
        if (mSwithcMassage.isChecked() || !StringUtils.isEmpty(userPhone.getText().toString().trim())) {
            if (StringUtils.isEmpty(userPhone.getText().toString().trim())) {
                mTextInputUserPhone.requestFocus();
                mTextInputUserPhone.setError(getString(R.string.mobile_error1));
                return false;
            } else if (!StringUtils.isPhone(userPhone.getText().toString().trim())) {
                mTextInputUserPhone.requestFocus();
                mTextInputUserPhone.setError(getString(R.string.mobile_error2));
                return false;
            }
        }
        // 判断有无默认证件
        boolean hasDefaultCard = false;
        // Each document marked default goes through checkValue, and the first failure ends the
        // check; with no default at all the select_a_card dialog is shown and false is returned.
        for (IDCardModel m : cardListNew) {
            if (m.isDefault.equals("T")) {
                hasDefaultCard = true;
                if (!checkValue(m)) {// 检验证件姓名，证件号码
                    return false;
                }
            }
        }

        if (!hasDefaultCard) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.select_a_card));
            dialog.show(getFragmentManager(), "");
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * Binds the form views and registers on the bus; the matching unregister is in onDestroyView,
     * so cost-center events only reach this fragment while its views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_modify_passenger, container, false);
        addCard = (TextView) view.findViewById(R.id.add_card);
        // cardListNew is a field, so it can already hold documents here; the hint only appears
        // when it is empty.
        if (cardListNew.size() == 0) {
            addCard.setVisibility(View.VISIBLE);
        }
        userName = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        mTextInputUserName = (TextInputLayout) view.findViewById(R.id.user_passenger_name_input_layout);
        mTextInputUserName.setHint(getString(R.string.user_chinese_name_label));//默认输入框文字为中文姓名
        mTextInputUserPhone = (TextInputLayout) view.findViewById(R.id.user_passenger_phone_input_layout);
        userCardNumber = (EditText) view.findViewById(R.id.user_card_number);
        mBirthDay = (TextView) view.findViewById(R.id.user_birthday);
        birthDayLayout = view.findViewById(R.id.user_birthday_layout);
        birthDayLayout.setOnClickListener(this);
        userPhone = (AppCompatEditText) view.findViewById(R.id.user_passenger_phone);
        passenger_submit_btn = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        passenger_submit_btn.setOnClickListener(this);
        cardLayoutList = (LinearLayout) view.findViewById(R.id.card_type_list);
        addCardBtn = (ImageView) view.findViewById(R.id.add_card_view);
        addCardBtn.setOnClickListener(this);
        mSpinnerNameType = (Spinner) view.findViewById(R.id.name_type_spinner);
        passenger_submit_btn.setColor(getResources().getColor(R.color.blue));
        mViewCostCenter = view.findViewById(R.id.cost_center_info_layout);
        mViewCostCenter.setOnClickListener(this);
        mTvCostCenter = (TextView) view.findViewById(R.id.cost_center_info);
        mLayoutFlightInsurance = (LinearLayout) view.findViewById(R.id.flight_insurance_list);
        mTvInsuranceMust = (TextView) view.findViewById(R.id.must_buy_tip);
        mSwithcMassage = (SwitchCompat) view.findViewById(R.id.massage_switch);
        mViewInsuranceInfo = view.findViewById(R.id.insurance_info);
        mViewInsuranceInfo.setOnClickListener(this);
        // Registration lets onStringEvent receive GetCostCenterModel events.
        Bus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when no result Intent comes back.
        if (data != null) {
            IDCardModel model = (IDCardModel) data.getSerializableExtra("cardModel");
            // A value of 1 updates the document at pos in place, copying only its type and number;
            // any other value appends the returned document and makes it the only default.
            int isAddNewCard = (Integer) data.getSerializableExtra("isAdd");
            if (isAddNewCard == 1) {
                // 说明编辑一个证件
                cardListNew.get(pos).cardType = model.cardType;
                cardListNew.get(pos).cardNumber = model.cardNumber;
            } else {
                for (IDCardModel idCardModel : cardListNew) {
                    idCardModel.isDefault = "F";
                }
                model.isDefault = "T";
                cardListNew.add(model);
            }
            // Hides the hint once at least one document exists, then redraws the rows.
            if (cardListNew.size() != 0) {
                addCard.setVisibility(View.GONE);
            }
            addCardList();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The spinner's first selection callback is delivered after the adapter and listener are
        // set; isFirst keeps that callback from saving the field text over the stored names.
        nameTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(), "", getResources().getStringArray(R.array.name_card_type));
        nameTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerNameType.setAdapter(nameTypeAdapter);
        mSpinnerNameType.setOnItemSelectedListener(this);
        if (model != null) {
            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
            // Admin access is read from the cached user info; with no cached info it stays false.
            hasAdminAccess = userInfo != null && userInfo.accessLevel == 1 ? true : false;
            // 填充view
            if (model.birthday != null && !model.birthday.equals("") && model != null) {
                mBirthDay.setText(model.birthday);
            } else {
                mBirthDay.setHint(getString(R.string.birthday_hint));
            }
            // Both name forms are prepared before the spinner is set, so onItemSelected can swap
            // the stored text into the field.
            initUserName();
            Log.e("model.isUserCNName=====", model.isUserCNName + "");
            // Restores the name type saved by an earlier done call: position 0 is Chinese, 1 is
            // English.
            if (model.isUserCNName) {//true是中文姓名，false是英文
                mSpinnerNameType.setSelection(0);
                mTextInputUserName.setHint(getString(R.string.user_chinese_name_label));
                isUserCNName = true;
            } else {
                mSpinnerNameType.setSelection(1);
                mTextInputUserName.setHint(getString(R.string.en_name));
                isUserCNName = false;
            }
            // applyUserName is shown first and replaced by "LAST/FIRST" or "LAST/FIRST MIDDLE"
            // whenever the model has a first name.
            userName.setText(model.applyUserName);
            userPhone.setText(model.mobile);
            if (!StringUtils.formatEmptyString(model.firstName).equals("")) {
                String name = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName);
                if (!StringUtils.formatEmptyString(model.middleName).equals("")) {
                    name = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName) + " " + StringUtils.formatEmptyString(model.middleName);
                }
                userName.setText(name);
            }
            // addIndex records the original document count; filterDefault then copies the
            // documents into the working list.
            if (model.cardList != null) {
                addIndex = model.cardList.size();
                filterDefault();
            }
            // The switch is set before its listener is attached, so this initial value does not
            // fire the callback; isSendSMS is therefore set explicitly.
            mSwithcMassage.setChecked(model.isSendSMS);
            isSendSMS = model.isSendSMS;
            mSwithcMassage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSendSMS = isChecked;
                }
            });
            // The model's cost center is the starting choice until a bus event replaces it.
            selectedCostCenter = model.costCenterModel;
            addCardList();
            initCostCenter();
        }
    }

    /**
     * 初始化用户的姓名
     */
    public void initUserName() {
        // The English form is built only when firstName is non-empty, as "LAST/FIRST" plus "
        // MIDDLE" when a middle name exists; the Chinese form is model.userName when not empty.
        // Otherwise each keeps its earlier value, initially "".
        if (!StringUtils.formatEmptyString(model.firstName).equals("")) {
            String name = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName);
            if (!StringUtils.formatEmptyString(model.middleName).equals("")) {
                name = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName) + " " + StringUtils.formatEmptyString(model.middleName);
            }
            userENName = name;
        }
        if (!StringUtils.isEmpty(model.userName)) {
            userCHName = model.userName;
        }
    }

    /**
     * Needs mViewModel from setData; private trips hide the cost-center row, public ones show the
     * model's cost-center name.
     */
    public void initCostCenter() {
        if (!mViewModel.conditionsModel.isForPublic) {
            mViewCostCenter.setVisibility(View.GONE);
        } else if (model != null && model.costCenterModel != null) {
            mTvCostCenter.setText(model.costCenterModel.CostCenterListName);
        }
    }

    /**
     * 保证只有一份默认证件
     */
    public void filterDefault() {
        // Copies the model's documents into the working list and counts those marked "T". With
        // more than one, the first entry becomes the only default regardless of its old flag:
        // T,F,T or F,T,T both become T,F,F. With none, nothing changes and the submit check
        // reports the missing default.
        int result = 0;
        cardListNew.addAll(this.model.cardList);
        for (IDCardModel idCardModel : cardListNew) {
            if (idCardModel.isDefault.equals("T")) {
                result++;
            }
        }
        if (result > 1) {
            for (int i = 0; i < cardListNew.size(); i++) {
                IDCardModel model = cardListNew.get(i);
                if (i == 0) {
                    model.isDefault = "T";
                } else {
                    model.isDefault = "F";
                }
            }
        }
    }

    /**
     * 将证件类型添加到证件列表布局中区
     */
    public void addCardList() {

        // Rebuilds every row from scratch so each tag equals the document's current position; rows
        // are built in list order.
        cardLayoutList.removeAllViews();
        for (int i = 0; i < cardListNew.size(); i++) {
            final IDCardModel cardModel = cardListNew.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
            radioButton = (RadioButton) view.findViewById(R.id.select_card_rdbtn);
            rdbtnLayout = view.findViewById(R.id.rdbtn_layout);
            rdbtnLayout.setTag(i);
            rdbtnLayout.setOnClickListener(this);
            if (cardModel.isDefault.equals("T")) {
                radioButton.setChecked(true);
                //机票乘客时按默认证件类型选择姓名类型
                if (flag == 0) {
                    // In flight mode the default document's type picks the name type: types 0 and
                    // 2 select Chinese, any other selects English, and the spinner listener then
                    // switches the field text.
                    if (cardModel.cardType == 0 || cardModel.cardType == 2) {// 身份证或类型2证件--默认中文
                        mSpinnerNameType.setSelection(0);
                        isUserCNName = true;
                    } else {
                        mSpinnerNameType.setSelection(1);//其他证件类型--默认选择英文名
                    }
                }
            }
            View lineView = view.findViewById(R.id.line_top_view);
            // The first row hides its top divider line.
            if (i == 0) {
                lineView.setVisibility(View.GONE);
            }
            View detelebtn = view.findViewById(R.id.delete_btn);
            detelebtn.setTag(i);
            detelebtn.setOnClickListener(this);
            final TextView cardTypeName = (TextView) view.findViewById(R.id.card_type_name);
            // Local view for this row's number, not the form field with the same name.
            final TextView userCardNumber = (TextView) view.findViewById(R.id.user_card_number);
            final View cardInfoLayout = view.findViewById(R.id.card_info_layout111);
            cardInfoLayout.setTag(i);
            cardInfoLayout.setOnClickListener(this);
            userCardNumber.setText(cardModel.cardNumber);
            cardTypeName.setText(getCardTypebyCardId(cardModel));
            cardLayoutList.addView(view);
        }
    }

    /**
     * 根据证件标识返回证件类型名称
     */
    public String getCardTypebyCardId(IDCardModel mIdCard) {
        // Maps a type code to a label from id_card_type: codes 0 to 6 index the array directly, 9
        // uses entry 6, and 7, 8 or anything above 9 gives type_error. For example, type 3 gives
        // arryCard[3] and type 9 gives arryCard[6].
        String[] arryCard = getResources().getStringArray(R.array.id_card_type);
        String name;
        if (mIdCard.cardType == 9) {
            name = arryCard[6];
        } else if (mIdCard.cardType > 6) {
            name = getString(R.string.type_error);
        } else {
            name = arryCard[mIdCard.cardType];
        }
        return name;
    }

    /**
     * 设置页面数据
     *
     * @param modelIndex 乘机人列表位置
     * @param viewModel  viewModel
     */
    public void setData(int modelIndex, FlightFillOrderViewModel viewModel) {
        // Must run before the view is created; it picks the passenger from the guest list by index
        // and keeps the view model that initCostCenter reads.
        isAddNew = false;
        pos = modelIndex;
        model = GuestKeeper.getInstance().guests.get(modelIndex);
        mViewModel = viewModel;
    }

    /**
     * 保存乘机人
     */
    private void savePassenger() {
        // Sends a one-passenger save request built from model and the working document list, with
        // a progress dialog that reports the outcome.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = cardListNew;
        passenger.Name = model.userName;
        passenger.FirstName = model.firstName;
        passenger.MiddleName = model.middleName;
        passenger.LastName = model.lastName;
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.Birthday = model.birthday;
        passenger.PassengerID = model.passengerId;
        passenger.Type = 0;
        passenger.MobilePhone = model.mobile;
        Passengers.add(passenger);
        request.Passengers = Passengers;
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse passengerListResponse) {
                progressDialog.loadSuccess(getString(R.string.save_success));
                // Only a new passenger outside common-passenger mode is appended to the guest
                // list, taking the first returned id when the response has one.
                if (isAddNew && flag != FLAG_MODIFY_COMMON_PASSENGER) {
                    if (passengerListResponse.pIds != null && passengerListResponse.pIds.size() > 0) {
                        model.passengerId = passengerListResponse.pIds.get(0);
                    }
                    GuestKeeper.getInstance().guests.add(model);
                }
                // The listener is told on success, after the guest list is updated.
                if (onEditFinishedListener != null)
                    onEditFinishedListener.setOnEditFinished(isAddNew);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The server message is used for RequestErrorThrowable, falling back to
                // save_failed when it is empty; for any other Throwable the message passed on is
                // empty.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.save_failed);
                    }
                }
                progressDialog.loadFailed(errorMsg);
            }
        });
    }

    /**
     * 检查证件号和证件号中的姓名是否符合规定
     */
    private Boolean checkValue(IDCardModel mIdCard) {
        // Runs the name checks first, then the document number and birthday; the first failure
        // shows an error and returns false. Names are checked against the selected spinner type,
        // then against the document type.
        last = "";
        middle = "";
        first = "";
        // 验证保存数据
        String userNameStr = userName.getText().toString().trim();
        if (StringUtils.isEmpty(userNameStr)) {
            userName.setError(getString(R.string.tip_input_name));
            userName.requestFocus();
            return false;
        } else {
            // Position 0 is the Chinese name type; a valid name is stored in model.userName.
            if (mSpinnerNameType.getSelectedItemPosition() == 0) {
                // 验证姓名
                String errorMsg = NameUtils.checkCNName(getActivity(), userNameStr, flag);
                if (!errorMsg.equals("")) {

                    showNoAccessDialog(errorMsg, userName);
                    return false;
                }
                model.userName = userNameStr;
            }

            // 证件类型为身份证(0)或类型2时，姓名必须是合法的中文姓名
            if (mIdCard.cardType == 0 || mIdCard.cardType == 2) {

                if (!StringUtils.isContainChinese(userNameStr)) {// 姓名必须含中文
                    String errorMessage = getString(R.string.iDCard_and_officers_name);
                    showNoAccessDialog(errorMessage, userName);
                    return false;
                } else {
                    // 检查中文姓名是否合法
                    String errorMsg = NameUtils.checkCNName(getActivity(), userNameStr, flag);
                    if (!errorMsg.equals("")) {
                        showNoAccessDialog(errorMsg, userName);
                        return false;
                    }
                }
            }

            if (mSpinnerNameType.getSelectedItemPosition() == 1) {
                String error = NameUtils.checkENName(userNameStr, flag);
                if (!error.equals("")) {
                    showNoAccessDialog(error, userName);
                    return false;
                }
                String errorMsg = NameUtils.checkENName(userNameStr, flag);
                if (!errorMsg.equals("")) {
                    showNoAccessDialog(errorMsg, userName);
                    return false;
                }

                // 根据/ 将所输入的英文姓和名分开
                String s = userName.getText().toString();
                // Splits at the first "/" and then at the first space: "LI/XIAO MING" gives last
                // "LI", first "XIAO", middle "MING"; "LI/XIAO" leaves middle empty, which is
                // stored as null.
                int index = s.indexOf("/");
                last = s.substring(0, index);
                first = s.substring(index + 1, s.length());
                int spaceIndex = first.indexOf(" ");
                if (spaceIndex >= 0) {
                    middle = first.substring(spaceIndex + 1);
                    first = first.substring(0, spaceIndex);
                }

                model.firstName = first;
                model.middleName = middle.equals("") ? null : middle;
                model.lastName = last;
            }

            if (mIdCard.cardNumber == null || mIdCard.cardNumber.equals("")) {// 证件号是空
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.input_cardNumber));
                dialog.show(getFragmentManager(), "");
                return false;
            }

            // 证件号不为空
            String number = mIdCard.cardNumber;
            // For type 0 the number must pass IDCardHelper.IDCardValidate, which returns "" when
            // valid and an error text otherwise; a ParseException shows a generic number error.
            if (mIdCard.cardType == 0) {// 如果是国内身份证，要判断身份证号码和生日是否相对应
                try {
                    String result = IDCardHelper.IDCardValidate(number);
                    // 判断身份证是否正确
                    if (!"".equals(result)) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(result);
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.input_cardNumber_error));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }

                // 判断生日和身份证号码属性是否相同
                if (!mBirthDay.getText().toString().trim().equals("")) {// 选择了生日
                    if (!mBirthDay.getText().toString().trim().equals(IDCardHelper.getBirthDayFromIDcardNum(number))) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(getString(R.string.birthday_and_idCard_no_conform));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }
                // For type 0 the stored birthday always comes from the number, even when the field
                // was filled.
                birthday = IDCardHelper.getBirthDayFromIDcardNum(number);
            } else {
                // 非身份证证件号至少输入六个字符
                if (mIdCard.cardNumber.length() < 6) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.input_cardNumber_error1));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
                birthday = mBirthDay.getText().toString();

                if (StringUtils.isEmpty(birthday)) {// 非身份证，必填生日
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.no_birthday));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
            }
        }
        // Reached only when every check passed for this document.
        return true;


    }

    /**
     * 弹出不合规的信息提示框
     */
    private void showNoAccessDialog(String errorMsg, EditText editText) {
        // Employees edited by a user without admin access get a modal dialog wrapping the message;
        // everyone else gets an inline error on the field, which also takes focus.
        if (model.isEmployee && !hasAdminAccess) {
            CommonHelper.showErrorDialog(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), errorMsg));
        } else {
            editText.setError(errorMsg);
            editText.requestFocus();
        }
    }

    /**
     * 更新当前订单页
     */
    private void done() {
        // Writes the form into model. The Chinese type stores the field text as both userName and
        // applyUserName; the English type rebuilds applyUserName from the parts checkValue stored,
        // so last "LI", first "XIAO", middle null gives "LI/XIAO".
        model.isSendSMS = isSendSMS;
        model.mobile = userPhone.getText().toString().trim();
        //姓名输入检查
        if (isUserCNName) {
            model.userName = userName.getText().toString();
            model.applyUserName = userName.getText().toString();
        } else {
            model.applyUserName = model.lastName + "/" + model.firstName + ((model.middleName != null) ? (" " + model.middleName) : "");
        }
        model.isUserCNName = isUserCNName;
        // 默认证件
        for (IDCardModel m : cardListNew) {
            if (m.isDefault.equals("T")) {
                model.mSelectedCard = m;
            }
        }
        if (cardListNew.size() == 1) {
            model.mSelectedCard = cardListNew.get(0);
        }
        model.cardList = cardListNew;
        // Uses the birthday checkValue just derived, so done must follow a successful checkValue.
        model.birthday = birthday;
        //成本中心
        if (selectedCostCenter != null) {
            model.costCenterModel = selectedCostCenter;
        }
        // Employees are not saved to the server here; the listener is told and a success toast
        // shown. Other passengers go through savePassenger.
        if (model.isEmployee) {
            if (onEditFinishedListener != null) {
                onEditFinishedListener.setOnEditFinished(isAddNew);
            }
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
        } else {
            savePassenger();
        }
    }

    /**
     * 显示生日选择器
     */
    private void showDatePicker() {
        // Opens on the shown birthday, or on year 1980, month 1, day 1 when empty; the text is
        // parsed as yyyy-MM-dd.
        int year = 1980, month = 1, day = 1;
        // 已选择生日时以其作为初始日期
        if (!mBirthDay.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(mBirthDay.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = sdf.parse(year + "-" + month + "-" + day);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.MONTH, 0);
        // getMonth is 0-based, matching the picker: "1990-05-20" gives month 5, a Date in May, and
        // currentMonth 4; adding 0 months leaves the date as is.
        int currentMonth = cl.getTime().getMonth();

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String m = "", s = "";
                // The picker's month is 0-based, so it is raised by 1 and both parts padded to two
                // digits: year 1990, month 4, day 7 gives "1990-05-07".
                month = month + 1;
                //月份或日期小于10时补0，保证均为两位数字
                if (month >= 10) {
                    m = (month + "");
                } else {
                    m = "0" + month;
                }
                if (day < 10) {
                    s = "0" + day;
                } else {
                    s = day + "";
                }
                birthday = year + "-" + m + "-" + s;
                mBirthDay.setText(birthday);
            }
        }, year, currentMonth, day);
        // Day 0 of January rolls back to the last day of the year before, so for the current year
        // Y the earliest selectable day is the last day of Y-71 and the latest the last day of
        // Y-12; minYear bounds the latest date and maxYear the earliest.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        //最大年限
        int minYear = currentYear - 11;
        //最小年限
        int maxYear = currentYear - 70;
        Calendar minCal = Calendar.getInstance();
        minCal.set(maxYear, 0, 0);
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(minYear, 0, 0);
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        dialog.show();
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideInput(View mView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * The callback receives isAddNew after an employee edit or a successful save.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * The parameter pos is the spinner position, not the field. Each switch saves the field text
     * into the other name form, except on the first call, and shows the stored text for the new
     * type: with "LI/XIAO" shown and Chinese picked, userENName becomes "LI/XIAO" and the field
     * shows userCHName.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Log.e("pos====", pos + "");
        if (pos == 0) {//中文姓名
            if (!isFirst) {
                userENName = userName.getText().toString();
            }
            userName.setText(userCHName);
            mTextInputUserName.setHint(getString(R.string.user_chinese_name_label));
            isUserCNName = true;
            isFirst = false;
        } else {//英文姓名
            if (!isFirst) {
                userCHName = userName.getText().toString();
            }
            userName.setText(userENName);
            mTextInputUserName.setHint(getString(R.string.en_name));
            isUserCNName = false;
            isFirst = false;
        }
    }

    /**
     * Callback method to be invoked when the selection disappears from this
     * view. The selection can disappear for instance when touch is activated or
     * when the adapter becomes empty.
     *
     * @param parent The AdapterView that now contains no selected item.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Does nothing; the SMS switch is handled by the listener set in onViewCreated.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * When isChecked is true, turns off the insurance switch in every insurance row except
     * buttonView when it is checked, so at most one stays on; when false nothing changes.
     */
    private void updateInsuranceSelection(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < mLayoutFlightInsurance.getChildCount(); i++) {
            View view = mLayoutFlightInsurance.getChildAt(i);
            view.findViewById(R.id.insurance_count_switch);
            if (isChecked) {
                SwitchCompat mSwitchInsurance = (SwitchCompat) view.findViewById(R.id.insurance_switch);
                if (buttonView.isChecked() && buttonView == mSwitchInsurance) {
                } else {
                    mSwitchInsurance.setChecked(false);
                }
            }
        }
    }

    /**
     * Told when editing has finished, with whether the passenger was newly added.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAddNew);
    }


    /**
     * Hands the destroyed fragment to LeakCanary's RefWatcher so a lingering reference to it is
     * reported.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Unregisters before the views go away, pairing with the register call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Receives a chosen cost center from the bus, shows its name and keeps it for done to copy
     * into model.
     */
    @BusReceiver
    public void onStringEvent(GetCostCenterModel event) {
        selectedCostCenter = event;
        mTvCostCenter.setText(event.CostCenterListName);
    }
}
