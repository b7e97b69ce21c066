/*
 * Lets the user edit one train passenger, taken by index from the shared GuestKeeper guest list,
 * and write the changes back to it. setData must run before the view is created, because
 * onCreateView and onViewCreated read the chosen model at once. onCreateView finds the views,
 * wires the listeners and registers with the Bus. onViewCreated fills the name, birthday and
 * mobile, copies the model's cards into cardListNew and draws one row per card. Cards are added or
 * edited in UserAddCardActivity and come back through onActivityResult; cost centers come back as
 * a Bus event. Submitting checks the name, the mobile and the default card before done() stores
 * the form, either locally or through a save request.
 */
package com.solrorix.android.train.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.activity.SelectGroupOrderActivity;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.fragment.UserAddPassengerTrainInstruction;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.user.activity.UserAddCardActivity;
import com.solrorix.android.user.activity.UserPassengerActivity;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.NameUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RadioButton;
import com.solrorix.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import rx.functions.Action1;

public class TrainModifyPassengerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher{
    /**
     * Adapter for the name-type spinner: position 0 is the Chinese name and any other position is
     * the English name, as onItemSelected decides.
     */
    LabelUserTypeSpinnerAdapter nameTypeAdapter;
    /**
     * Told when a save finishes, with isAddNew; it may be null, and every caller checks for that.
     */
    OnEditFinishedListener onEditFinishedListener;
    /**
     * The guest at index position in GuestKeeper's list; checkValue and done change this object in
     * place.
     */
    PersonModel model;
    SlidingFrameLayout mSlidingFrameLayout;
    LinearLayout cardLayoutList;
    TextView addCard;
    /**
     * Index in cardListNew of the card row last opened for editing; onActivityResult and
     * addUserCard write the returned type and number at this index.
     */
    int pos;
    /**
     * flag = 1 => modify train passenger
     */
    int flag = 1;
    /**
     * Parts of the English name, split by checkValue, which resets all three at the start of each
     * call.
     */
    String first = "", middle = "", last = "";
    /**
     * Birthday sent on save: set by the date picker and by checkValue, either from the ID card
     * number or from the birthday view, then copied to the model in done.
     */
    String birthday;
    TextInputLayout nameInputLayout;
    TextInputLayout mobileInputLayout;
    /**
     * True while the name field holds the Chinese name, false for the English name.
     */
    boolean isUserCNName = true;
    /**
     * userCHName and userENName keep the text of the name mode not shown, so switching the spinner
     * back and forth keeps both entries.
     */
    String userCHName = "";
    String userENName = "";
    /**
     * Stays true until the spinner's first selection callback, so that callback loads a stored
     * name without first overwriting a slot with the field's current text.
     */
    boolean isFirst = true;
    SwitchCompat messageBtn;
    /**
     * Mirrors messageBtn; done stores it in model.isSend as "0" when on and "1" when off.
     */
    boolean isMessageSend;
    TextView mBirthDay;
    /**
     * Reset to false by setData; when true, done appends the model to the guest list, and the
     * value is passed to the listener.
     */
    boolean isAddNew = false;
    /**
     * Cost center for this guest, taken from the model or from a Bus event, and set on the guest
     * in done.
     */
    GetCostCenterModel selectedCostCenter;
    /**
     * Cost center items flattened by toStringArray, in the same order as the labels it returns.
     */
    ArrayList<CostCenterSelectItem> list = new ArrayList<>();
    LabelUserTypeSpinnerAdapter cardTypeAdapter;
    /**
     * The model's cost center is shown in onCreateView only when this is true.
     */
    Boolean isForPublic = false;
    RelativeLayout costCenterLayout;
    /**
     * True when the cached user info has accessLevel 1; it decides how showNoAccessDialog reports
     * an invalid name.
     */
    boolean hasAdminAccess = false;
    EditText userName,userCardNumber;
    ScrollView userPassengerLayout;
    Spinner languageSwitch;
    AppCompatEditText editMobile;
    TextView costInfoSector;
    LinearLayout topLayout;
    RelativeLayout instructionLayout;
    PaperButton passenger_submit_btn;
    ImageView addCardBtn ;
    IDCardModel addCradModel;
    /**
     * Working list of cards shown as rows; a row's index equals the card's index here, and the
     * view tags carry that index back to onClick.
     */
    ArrayList<IDCardModel> cardListNew = new ArrayList<>();
    /**
     * Number of cards the model held when the view was created.
     */
    int addIndex = 0;
    public static final String TAG = "TrainModifyPassengerFragment";
    /**
     * Last card appended through the addUserCard callback; checkIDCard uses its own local of the
     * same name.
     */
    IDCardModel cardmodel;
    /**
     * radioButton and rdbtnLayout hold the views of the last row that addCardList inflated.
     */
    RadioButton radioButton;
    View rdbtnLayout;
    View birthDayLayout;
    /**
     * Same value as the default of flag; with it, card rows are selectable and the instruction
     * dialog can open.
     */
    public  static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    TextView nameLabel ;
    /**
     * Index of the edited guest in GuestKeeper's list, used by done and passed to
     * SelectGroupOrderActivity as "pos".
     */
    int position;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both userName and editMobile share this watcher, so any non-empty change clears the error on
     * the field being typed in; a change while userName has no focus is taken to come from
     * editMobile.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (userName.hasFocus()) {
                nameInputLayout.setError(null);
            } else {
                mobileInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Saves the field's current text into the slot of the mode being left, then loads the other
     * slot and its hint. For example, in Chinese mode choosing position 1 moves the field text
     * into userCHName and shows userENName. The pos parameter here hides the pos field.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 0) {
            if (!isFirst) {
                userENName = userName.getText().toString();
            }
            userName.setText(userCHName);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isUserCNName = true;
            isFirst = false;
        } else {
            if (!isFirst) {
                userCHName = userName.getText().toString();
            }
            userName.setText(userENName);
            nameInputLayout.setHint(getString(R.string.en_name));
            isUserCNName = false;
            isFirst = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // Row views carry their cardListNew index as a tag, set by addCardList, so the handlers
        // below map a click back to a card.
        switch (v.getId()) {
            case R.id.rdbtn_layout:
                // Clears every default flag before setting one, so the tapped card ends up the
                // only default; the redraw updates the radio buttons and the name-type lock.
                int index = (int) v.getTag();
                for (IDCardModel m : cardListNew) {
                    m.isDefault = "F";
                }
                cardListNew.get(index).isDefault = "T";
                addCardList();
                break;
            case R.id.delete_btn:
                int pos1 = (int) v.getTag();
                // Removing shifts the later indices down, so the redraw is needed to re-tag every
                // row; with no cards left, the add-card hint is shown again.
                cardListNew.remove(pos1);
                if (cardListNew.size() == 0) {
                    addCard.setVisibility(View.VISIBLE);
                }
                addCardList();
                break;
            case R.id.instruction_layout:
                if (flag == 1) {
                    UserAddPassengerTrainInstruction dialogFragment = new UserAddPassengerTrainInstruction();
                    dialogFragment.show(getFragmentManager(), "");
                }
                break;
            case R.id.user_birthday_layout:
                showDatePicker();
                break;
            case R.id.add_card_view:
                // Request code 1 with no "cardModel" extra; onActivityResult treats the returned
                // card as new unless the result says isAdd is 1.
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cardListNew);
                intent.putExtra("flag", flag);
                intent.putExtra("type_color", 12);
                startActivityForResult(intent, 1);
                break;
            case R.id.passenger_submit_btn:
                // Checks run in this order: name present, at least one card row, then checkIDCard,
                // and only then done.
                if (userName.getText().length() == 0) {
                        if (isUserCNName) {
                            nameInputLayout.setError("请输入中文名");
                        } else {
                            nameInputLayout.setError("请输入英文名");
                        }
                    mobileInputLayout.setError(null);
                } else {
                    // getChildCount() - 1 is below zero only when no card row is drawn.
                    int num = cardLayoutList.getChildCount() - 1;
                    if (num < 0) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(getString(R.string.card_type_label_error1));
                        dialog.show(getFragmentManager(), "");
                    } else {
                        if (checkIDCard()) {
                            done();
                        }
                    }
                }
                break;

            case R.id.card_info_layout111:
                // Remembers the row so that onActivityResult overwrites this entry in place
                // instead of appending.
                pos = (int) v.getTag();
                IDCardModel idCardModel = cardListNew.get(pos);
                Intent intent1 = new Intent(getActivity(), UserAddCardActivity.class);
                intent1.putExtra("cardModel", (Parcelable) idCardModel);
                intent1.putExtra("cardListNew",cardListNew);
                intent1.putExtra("flag", flag);
                intent1.putExtra("type_color", 12);
                startActivityForResult(intent1, 1);
                break;
            case R.id.cost_center_layout:
                showCostCenterActivity();
                break;
            case R.id.instruction_img:
                if (flag == 1) {
                    UserAddPassengerTrainInstruction dialogFragment = new UserAddPassengerTrainInstruction();
                    dialogFragment.show(getFragmentManager(), "");
                }
                break;
        }
    }

    /**
     * Requires model, since it is read before the null check further down.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(), "", getResources().getStringArray(R.array.name_card_type));
        nameTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        languageSwitch.setAdapter(nameTypeAdapter);
        languageSwitch.setOnItemSelectedListener(this);
        // Matches the spinner and hint to the name type stored in the model; initUserName fills
        // both name slots before the spinner's first selection callback loads one of them.
        if (model.isUserCNName) {
            languageSwitch.setSelection(0);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isUserCNName = true;
        } else {
            languageSwitch.setSelection(1);
            nameInputLayout.setHint(getString(R.string.en_name));
            isUserCNName = false;
        }
        initUserName();
        cardTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(), "", getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        if (model != null) {
            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
            // Only access level 1 counts as admin access.
            hasAdminAccess = (userInfo != null && userInfo.accessLevel == 1);
            if (model.birthday != null && !model.birthday.equals("")) {
                mBirthDay.setText(model.birthday);
            } else if(model != null ) {
                mBirthDay.setHint(getString(R.string.birthday_hint));
            }
            // Display form "last first [middle]" with spaces; for example last LEE and first ANNA
            // give "LEE ANNA". It stays empty when the first name is empty.
            String firstLastName = "";
            if (!StringUtils.formatEmptyString(model.firstName).equals("")) {
                if (!StringUtils.formatEmptyString(model.middleName).equals("")) {
                    firstLastName = StringUtils.formatEmptyString(model.lastName) + " " + StringUtils.formatEmptyString(model.firstName) + " " + StringUtils.formatEmptyString(model.middleName);
                } else {
                    firstLastName =  StringUtils.formatEmptyString(model.lastName) + " " + StringUtils.formatEmptyString(model.firstName);
                }
            }
            if (isUserCNName) {
                userName.setText(model.applyUserName);
            } else {
                userName.setText(firstLastName);
            }

            editMobile.setText(model.mobile);
            // Cards are copied and defaults fixed only when the model has a card list; addCardList
            // runs either way and clears the old rows.
            if (model.cardList != null) {
                addIndex = model.cardList.size();
                   filterDefault();
            }
            addCardList();
        }
    }

    /**
     * Appends the model's cards to cardListNew; the card objects are shared with model.cardList,
     * not copied. If more than one card is default, only index 0 stays default: defaults at
     * indexes 1 and 2 of three become index 0 "T" and 1 and 2 "F". With zero or one default
     * nothing changes. Each card needs a non-null isDefault.
     */
    public void filterDefault() {
        cardListNew.addAll(model.cardList);
        int defaultNum = 0;
        for (IDCardModel m : cardListNew) {
            if (m.isDefault.equals("T")) {
                defaultNum++;
            }
        }
        if (defaultNum > 1) {
            for (int i=0; i<cardListNew.size(); i++) {
                IDCardModel m = cardListNew.get(i);
                if (i == 0) {
                    m.isDefault = "T";
                } else {
                    m.isDefault = "F";
                }
            }
        }
    }



    /**
     * Rebuilds every row from cardListNew and tags each clickable view with its index. With flag
     * 1, rows are selectable; a default card of type 0 forces the spinner to the Chinese name and
     * disables it, and any other default card enables it. With other flags, a fixed layout without
     * a radio button is used.
     */
    public void addCardList() {
        cardLayoutList.removeAllViews();
        for (int i = 0; i < cardListNew.size(); i++) {
            IDCardModel cardModel = cardListNew.get(i);
            View view;
            if (flag == 1) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                radioButton =  (RadioButton) view.findViewById(R.id.select_card_rdbtn);
                rdbtnLayout = view.findViewById(R.id.rdbtn_layout);
                rdbtnLayout.setTag(i);
                rdbtnLayout.setOnClickListener(this);
                if (cardModel.isDefault.equals("T")) {
                    radioButton.setChecked(true);
                    if (cardModel.cardType == 0) {
                        languageSwitch.setSelection(0);
                        languageSwitch.setEnabled(false);
                        nameLabel.setText(getString(R.string.names));
                        isUserCNName = true;
                    } else {
                        languageSwitch.setEnabled(true);
                    }
                }
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }
            View lineView = view.findViewById(R.id.line_top_view);
            // Hides the divider above the first row only.
            if (i == 0){
                lineView.setVisibility(View.GONE);
            }
            View detelebtn = view.findViewById(R.id.delete_btn);
            detelebtn.setTag(i);
            detelebtn.setOnClickListener(this);
            TextView cardTypeName = (TextView) view.findViewById(R.id.card_type_name);
            TextView userCardNumber = (TextView) view.findViewById(R.id.user_card_number);
            View cardInfoLayout = view.findViewById(R.id.card_info_layout111);
            cardInfoLayout.setTag(i);
            cardInfoLayout.setOnClickListener(this);
            userCardNumber.setText(cardModel.cardNumber);
            cardTypeName.setText(getCardTypebyCardId(cardModel));
            cardLayoutList.addView(view);
        }
    }
    /**
     * Maps a card type to its label in id_card_type: 0 to 6 map directly (type 3 gives entry 3), 9
     * maps to entry 6, and 7, 8 or anything above 9 gives the type_error text.
     */
    public  String getCardTypebyCardId(IDCardModel mIdCard){
        String[] arryCard =  getResources().getStringArray(R.array.id_card_type);
        if (mIdCard.cardType == 9){
            return  arryCard[6];
        }else if(mIdCard.cardType > 6) {
            return  getString(R.string.type_error);
        }else {
            return  arryCard[mIdCard.cardType];
        }
    }

    /**
     * Handles any result that has data, whatever the request or result code. "isAdd" equal to 1
     * means an existing card was edited and is updated at pos. Any other value appends the card as
     * the new, sole default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel mIdCard = (IDCardModel)data.getSerializableExtra("cardModel");
            int isAdd =(Integer) data.getSerializableExtra("isAdd");
            if (isAdd == 1) {
                cardListNew.get(pos).cardType = mIdCard.cardType;
                cardListNew.get(pos).cardNumber = mIdCard.cardNumber;
            } else {
                for (IDCardModel m : cardListNew) {
                    m.isDefault = "F";
                }
                mIdCard.isDefault = "T";
                cardListNew.add(mIdCard);
            }
            if (cardListNew.size() != 0) {
                addCard.setVisibility(View.GONE);
            }
            addCardList();
        }
    }


    /**
     * Implemented by the host to learn that editing ended; the flag says whether a new guest was
     * added.
     */
    public interface OnEditFinishedListener {
        public void setOnEditFinished(boolean isNew);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_modify_passenger_fragment, container, false);
        // Paired with the unregister in onDestroyView; needed for onStringEvent to receive cost
        // centers.
        Bus.getDefault().register(this);
        addCard = (TextView) view.findViewById(R.id.add_card);
        if (cardListNew.size() == 0) {
            addCard.setVisibility(View.VISIBLE);
        }
        mSlidingFrameLayout = (SlidingFrameLayout) view.findViewById(R.id.layout);
        userPassengerLayout = (ScrollView) view.findViewById(R.id.user_passenger_layout);
        userName = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        userCardNumber = (EditText) view.findViewById(R.id.user_card_number);
        mBirthDay = (TextView) view.findViewById(R.id.user_birthday);
        birthDayLayout = view.findViewById(R.id.user_birthday_layout);
        birthDayLayout.setOnClickListener(this);
        nameInputLayout = (TextInputLayout) view.findViewById(R.id.name_input_layout);
        mobileInputLayout = (TextInputLayout) view.findViewById(R.id.mobile_input_layout);
        languageSwitch = (Spinner) view.findViewById(R.id.language_switch);
        editMobile = (AppCompatEditText) view.findViewById(R.id.edit_mobile);
        userName.addTextChangedListener(this);
        editMobile.addTextChangedListener(this);
        messageBtn = (SwitchCompat) view.findViewById(R.id.message_title_btn);
        // isSend "0" means the SMS switch is on; any other value turns it off. model must already
        // be set by setData.
        if (model.isSend.equals("0")) {
            messageBtn.setChecked(true);
        } else {
            messageBtn.setChecked(false);
        }
        isMessageSend = messageBtn.isChecked();
        if(messageBtn != null){
            messageBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isMessageSend = isChecked;
                }
            });
        }
        costCenterLayout = (RelativeLayout) view.findViewById(R.id.cost_center_layout);
        costCenterLayout.setOnClickListener(this);
        costInfoSector = (TextView) view.findViewById(R.id.cost_info_sector);
        // The cost center label is filled from the model only for public trips that already have a
        // cost center.
        if (isForPublic) {
            if (model.costCenterModel != null) {
                selectedCostCenter = model.costCenterModel;
                costInfoSector.setText(" " + String.format(getString(R.string.flight_cost_center), model.costCenterModel.CostCenterListName));
            }
        }
        nameLabel = (TextView) view.findViewById(R.id.user_name_label);
        topLayout = (LinearLayout)  view.findViewById(R.id.top_layout);
        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);
        passenger_submit_btn = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        passenger_submit_btn.setOnClickListener(this);
        cardLayoutList = (LinearLayout) view.findViewById(R.id.card_type_list);
        addCardBtn = (ImageView) view.findViewById(R.id.add_card_view);
        addCardBtn.setOnClickListener(this);

        passenger_submit_btn.setColor(getResources().getColor(R.color.train_normal_color));
        return view;
    }


    /**
     * Binds this fragment to the guest at the given index.
     *
     * @param modelIndex
     */
    public void setData(int modelIndex, Boolean isPublic ,int flag) {
        this.flag = flag;
        isAddNew = false;
        position = modelIndex;
        model = GuestKeeper.getInstance().guests.get(modelIndex);
        isForPublic = isPublic;
    }

    /**
     * Sends this one passenger, with the model fields that done just updated and the edited card
     * list, to the server. On success, the listener is told; on failure, a RequestErrorThrowable
     * shows its message, or save_failed if that message is empty, and any other error shows an
     * empty message.
     */
    private void savePassenger() {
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
        passenger.MobilePhone = model.mobile;
        passenger.Type = 0;
        Passengers.add(passenger);
        request.Passengers = Passengers;
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse passengerListResponse) {
                progressDialog.loadSuccess(getString(R.string.save_success));
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(isAddNew);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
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
     * Fills the English slot as "LAST/FIRST [MIDDLE]", the form checkValue splits; for example
     * last LEE and first ANNA give "LEE/ANNA". The Chinese slot is filled only when model.userName
     * is not empty.
     */
    public void initUserName(){
        if (!StringUtils.formatEmptyString(model.firstName).equals("")) {
            if (!StringUtils.formatEmptyString(model.middleName).equals("")) {
                userENName = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName) + " " + StringUtils.formatEmptyString(model.middleName);
            } else {
                userENName = StringUtils.formatEmptyString(model.lastName) + "/" + StringUtils.formatEmptyString(model.firstName);
            }
        }
        if (!StringUtils.isEmpty(model.userName)) {
            userCHName = model.userName;
        }
    }

    /**
     * Validates the name for the current mode and then the given card. The English name parts are
     * written into the model here, and birthday is set, so done relies on this having run. An
     * empty name returns false through isSuccess; every other failure shows its message and
     * returns false at once.
     */
    private Boolean checkValue(IDCardModel mIdCard) {
        Boolean isSuccess = true;
        first = "";
        last = "";
        middle = "";
        String cnName = userName.getText().toString();
        if (StringUtils.isEmpty(cnName)) {
            userName.setError(getString(R.string.tip_input_name));
            userName.requestFocus();
            isSuccess = false;
        } else {
            if (isUserCNName) {
                // NameUtils returns an empty string when the name passes, or else the message to
                // show.
                String errorMsg = NameUtils.checkCNName(getActivity(), cnName,flag);
                if (!errorMsg.equals("")) {
                    showNoAccessDialog(errorMsg, userName);
                    return false;
                }
            }
            if (!isUserCNName) {
                if(!(userName.getText().toString() == null||userName.getText().toString().equals(""))) {
                    String errorMsg = NameUtils.checkENName(userName.getText().toString(),flag);
                    if (!errorMsg.equals("")) {
                        showNoAccessDialog(errorMsg, userName);
                        return false;
                    }
                    // The English name is "last/first [middle]", as checkENName requires. For
                    // example, "ZHANG/SAN LI" gives last ZHANG, first SAN and middle LI.
                    String fullName = userName.getText().toString().trim();
                    int startIndex = fullName.indexOf("/");
                    last= fullName.substring(0, startIndex);
                    first = fullName.substring(startIndex+1,fullName.length());
                    int spaceIndex = first.indexOf(" ");
                    if (spaceIndex >= 0) {
                        middle = first.substring(spaceIndex + 1);
                        first = first.substring(0, spaceIndex);
                    }
                }
                model.firstName = first;
                // An empty middle name is stored as null, so done leaves it out of applyUserName.
                model.middleName = middle.equals("") ? null : middle;
                model.lastName = last;
            }
            if (mIdCard.cardNumber != null && !mIdCard.cardNumber.equals("")) {
                // For type 0 the number must pass IDCardHelper; a birthday that was entered must
                // equal the one derived from the number, and the derived birthday is the one kept.
                if (mIdCard.cardType == 0) {
                    String userIDCard = mIdCard.cardNumber;
                    try {
                        String errorMsg = IDCardHelper.IDCardValidate(userIDCard);
                        if (!"".equals(errorMsg)) {
                            ErrorInfoDialog dialog = new ErrorInfoDialog();
                            dialog.setErrorText(errorMsg);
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
                    if (!mBirthDay.getText().toString().trim().equals("") && !(mBirthDay.getText().toString().trim().equals(IDCardHelper.getBirthDayFromIDcardNum(userIDCard)))) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(getString(R.string.birthday_and_idCard_no_conform));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                    birthday = IDCardHelper.getBirthDayFromIDcardNum(userIDCard);
                } else if (mIdCard.cardNumber.length()<6) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.input_cardNumber_error1));
                    dialog.show(getFragmentManager(), "");
                    return false;
                } else {
                    birthday = mBirthDay.getText().toString();
                    if (StringUtils.isEmpty(birthday)) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(getString(R.string.no_birthday));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }
            } else {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.input_cardNumber));
                dialog.show(getFragmentManager(), "");
                return false;
            }
        }
        return isSuccess;
    }
    /**
     * Checks the mobile first: it is required when SMS is on, and any mobile that was entered must
     * pass isPhone even when SMS is off. Then every default card goes through checkValue, stopping
     * at the first failure. It fails when no card is default.
     */
    public boolean checkIDCard(){
        IDCardModel cardmodel = null;
        boolean rbtnChecked = false;
        if(messageBtn.isChecked() || !StringUtils.isEmpty( editMobile.getText().toString().trim())){
            if (StringUtils.isEmpty(editMobile.getText().toString().trim())) {
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error1));
                return false;
            } else if(!StringUtils.isPhone(editMobile.getText().toString().trim())){
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error2));
                return false;
            }
        }
        for (IDCardModel m : cardListNew){
            if (m.isDefault.equals("T")) {
                rbtnChecked = true;
                cardmodel = m;
                if(!checkValue(cardmodel)) {
                    return  false;
                }
            }
        }
        if(!rbtnChecked) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.select_a_card));
            dialog.show(getFragmentManager(), "");
            return  false;
        }
        return true;
    }

    /**
     * Casts the host to UserPassengerActivity, so it only works inside that activity. A card
     * returned with isAdd appends a new row; otherwise the card at pos gets the new type and
     * number.
     */
    public void addUserCard() {
        UserPassengerActivity activity = (UserPassengerActivity) getActivity();
        activity.setCardListener(new UserPassengerActivity.OnCardListener() {
            @Override
            public void onCard(IDCardModel cardModel, boolean isAdd) {
                if (isAdd) {
                    cardmodel = cardModel;
                    cardListNew.add(cardmodel);
                } else {
                    cardListNew.get(pos).cardType = cardModel.cardType;
                    cardListNew.get(pos).cardNumber = cardModel.cardNumber;
                }
                addCardList();
            }
        });
    }

    /**
     * For an employee, when the user lacks admin access, the message goes into a dialog; otherwise
     * it is shown as an inline error on the field.
     */
    private void showNoAccessDialog(String tip, EditText editText) {
        if (model.isEmployee && !hasAdminAccess) {
            CommonHelper.showErrorDialog(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), tip));
        } else {
            editText.setError(tip);
            editText.requestFocus();
        }
    }

    /**
     * Writes the form into the model. In Chinese mode both names come from the field; in English
     * mode applyUserName is built from the parts checkValue stored, for example "LEE ANNA". The
     * selected card is the last default card, or the only card when there is exactly one.
     * Employees are kept locally, and a new one is added to the guest list; other guests are saved
     * through savePassenger, which notifies the listener itself.
     */
    private void done() {
        // Fetched again from the guest list by position, the same index setData used for model.
        PersonModel passenger = GuestKeeper.getInstance().guests.get(position);
        passenger.costCenterModel = selectedCostCenter;
        model.isSend = isMessageSend ? "0" : "1";
        model.mobile = editMobile.getText().toString().trim();
        if (isUserCNName){
            model.userName = userName.getText().toString();
            model.applyUserName = userName.getText().toString();
        } else {
            model.applyUserName = model.lastName + " " + model.firstName + (model.middleName != null ? " " + model.middleName : "");

        }
        model.isUserCNName = isUserCNName;
        for (IDCardModel m : cardListNew) {
            if (m.isDefault.equals("T")) {
                model.mSelectedCard = m;
            }
        }
        if (cardListNew.size() == 1) {
            model.mSelectedCard = cardListNew.get(0);
        }
        model.cardList = cardListNew;
        model.birthday = birthday;
        if (model.isEmployee) {
            if(isAddNew == true){
                GuestKeeper.getInstance().guests.add(model);
            }
            if (onEditFinishedListener != null) {
                onEditFinishedListener.setOnEditFinished(isAddNew);
            }
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
        } else {
            savePassenger();
        }
    }

    /**
     * Opens a date picker at the current birthday, or at 1980-01-01 if there is none. date4j
     * months run 1 to 12, while Date.getMonth and the picker count from 0. For example,
     * "1990-05-20" gives M = 5, and the parsed date's getMonth() returns 4, which the picker shows
     * as May.
     */
    private void showDatePicker() {
        int y = 1980;
        int M = 1;
        int d = 1;
        if (!mBirthDay.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(mBirthDay.getText().toString());
            y = dateTime.getYear();
            M = dateTime.getMonth();
            d = dateTime.getDay();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(y + "-" + M + "-" + d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        // Adding zero months leaves the date unchanged.
        cl.add(Calendar.MONTH, 0);
        int y1 = cl.getTime().getMonth();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Back to a 1-based month with zero padding: year 1990, month 4 and day 7 give
                // "1990-05-07", the form the DateTime parse above reads.
                month++;
                String m, d;
                if (month >= 10) {
                    m = "" + month;
                } else {
                    m = "0" + month;
                }
                if (day < 10) {
                    d = "0" + day;
                } else {
                    d = "" + day;
                }
                birthday = year + "-" + m + "-" + d;
                mBirthDay.setText(birthday);
            }
        }, y, y1, d);
        // Limits birthdays to the current year minus 70 up to the current year minus 11. Day 0 of
        // January rolls back to the last day of the year before, so the latest selectable date is
        // the last day of the current year minus 12.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = year - 11;
        int minYear = year - 70;
        Calendar minCal =   Calendar.getInstance();
        minCal.set(minYear,0,0);
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(maxYear,0,0);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMinDate(minCal.getTimeInMillis());
        datePicker.setMaxDate(maxCal.getTimeInMillis());
        dialog.show();
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;
    }
    /**
     * Clears list, then flattens the select items of every cost center into it and returns their
     * labels in the same order, so label i belongs to list.get(i).
     */
    private String[] toStringArray(GetCorpCostResponse response) {
        list.clear();
        for (CostCenterModel m : response.costCenters) {
            for (CostCenterSelectItem item : m.selecteItems) {
                list.add(item);
            }
        }
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CostCenterSelectItem item = list.get(i);
            strings[i] = item.itemText;
        }
        return strings;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it stays
        // reachable.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives the cost center picked in SelectGroupOrderActivity; the label shows the bare name,
     * unlike the formatted text set in onCreateView.
     */
    @BusReceiver
    public void onStringEvent(GetCostCenterModel event) {
        selectedCostCenter = event;
        costInfoSector.setText(event.CostCenterListName);
    }

    /**
     * Passes the guest index; the choice comes back as a Bus event to onStringEvent, not through
     * onActivityResult.
     */
    public void showCostCenterActivity() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }

}
