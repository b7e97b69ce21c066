/*
 * Edits or creates one passenger: a name (Chinese, or English split into last, first and middle
 * parts), a birthday and a list of identity cards. The result is either finished locally or sent
 * to the server. The host first calls a setData overload, and for a new passenger setRevealCenter,
 * so that flag, isAddNew, model, rx and ry are set before onCreateView and onViewCreated read
 * them. onViewCreated copies the model's cards into cardListNew, the working list that the click
 * handlers change and that addCardList redraws as rows tagged with their index. Submitting runs
 * checkIDCard, which calls checkValue per card to validate and write names into model, then done,
 * which finishes employees locally or calls savePassenger.
 */
package com.solrorix.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.CostCenterModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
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
import com.solrorix.android.widget.RevealLayout;
import com.solrorix.android.widget.SlidingFrameLayout;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import rx.functions.Action1;

public class ModifyPassengerFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ModifyPassengerFragment";
    /**
     * Branches test the mode either as "flight or train" or as "common", so any other value, such
     * as FLAG_ADD_PASSENGER, takes the else side of whichever test is made: in some places it is
     * handled like common mode and in others like flight or train.
     */
    public static final int FLAG_MODIFY_FLIGHT_PASSENGER = 0;
    public static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    public static final int FLAG_MODIFY_COMMON_PASSENGER = 2;
    public static final int FLAG_ADD_PASSENGER = 9;
    /**
     * Defaults to common mode; setData(int, Boolean, int) and setData(PersonModel, int) overwrite
     * it, while setData(PersonModel) leaves it as it is.
     */
    int flag = FLAG_MODIFY_COMMON_PASSENGER;
    /**
     * True when setData received a null model. It makes onCreateView play the opening reveal, and
     * it decides whether the finished model is appended to GuestKeeper's guests.
     */
    boolean isAddNew = false;
    TextView nameLabel;
    LinearLayout topLayout;
    Button nameSwitch;
    EditText userName;
    EditText userEnName;
    RelativeLayout instructionLayout;
    EditText userCardNumber ;
    View birthDayLayout ;
    PaperButton passenger_submit_btn;
    TextView mBirthDay;
    TextView addCard;
    ImageView addCardBtn;
    LinearLayout cardLayoutList;
    /**
     * Filled by toStringArray so that position i here matches entry i of the text array it
     * returns.
     */
    ArrayList<CostCenterSelectItem> list=new ArrayList<>();
    private static final int orderType = 777;
    Boolean isForPublic=false;
    /**
     * Set in onViewCreated when the cached user info has accessLevel 1. showNoAccessDialog uses it
     * to show field errors inline even when the passenger is an employee.
     */
    boolean hasAdminAccess = false;
    LabelUserTypeSpinnerAdapter cardTypeAdapter;
    View revealView;
    /**
     * Index in cardListNew of the card opened for editing. onActivityResult and the addUserCard
     * listener write the edited type and number back to this index, so it must still point at the
     * same card when the result arrives.
     */
    int pos;
    ReasonAdapter costCenterAdapter;
    ScrollView userPassengerLayout ;
    RadioButton radioButton;
    View rdbtnLayout;
    /**
     * Reveal centre, stored together with rx by setRevealCenter. It is used by both the opening
     * reveal in onCreateView and the closing one in remove.
     */
    int ry;

    int rx;
    SlidingFrameLayout mSlidingFrameLayout;
    RevealLayout mRevealLayout;
    OnEditFinishedListener onEditFinishedListener;
    ImageView instructionImage ;
    /**
     * Set by checkValue (from the ID number for card type 0, otherwise from the birthday field)
     * and by the date picker. done copies it into model.birthday, so in common mode the last card
     * checked decides it.
     */
    String birthday ;
    IDCardModel cardmodel;//添加证件回调时暂存新证件,随后加入cardListNew
    IDCardModel mIdCard;
    /**
     * The passenger being edited. checkValue and done write the name parts, display name, card
     * list and birthday into this object.
     */
    PersonModel model;
    CostCenterSelectItem selectedCostCenter;

    /**
     * Working list of cards. Row views are rebuilt from it by addCardList, and their tags are
     * indices into it. done stores this same list object as model.cardList.
     */
    ArrayList<IDCardModel> cardListNew=new ArrayList<>();
    int addIndex=0;
    /**
     * Handles every click registered with this fragment as listener. Row buttons carry their row
     * index as tag, which stays valid only because addCardList redraws all rows after each change
     * to cardListNew.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.passenger_submit_btn://提交
                // Counts drawn rows rather than cardListNew. Both agree because each change to the
                // list is followed by addCardList, so an empty card list stops the submit here
                // with card_type_label_error1.
                int last = cardLayoutList.getChildCount()-1;
                if (last<0){
                    ErrorInfoDialog errorInfoDialog=new ErrorInfoDialog();
                    errorInfoDialog.setErrorText(getString(R.string.card_type_label_error1));
                    errorInfoDialog.show(getFragmentManager(),"");
                }else {
                    // Each validation failure shows its own message, so nothing more happens here
                    // when checkIDCard returns false.
                    if (checkIDCard()){
                        done();
                    }
                }
                break;
            case  R.id.user_birthday_layout:
                showDatePicker(); // 初始化日期对话框并显示
                break ;
            case R.id.instruction_layout://温馨提示
                // At most one of the three tests can match; FLAG_ADD_PASSENGER opens no dialog.
                if (flag==FLAG_MODIFY_TRAIN_PASSENGER){
                    UserAddPassengerTrainInstruction dialogFragment=new UserAddPassengerTrainInstruction();
                    dialogFragment.show(getFragmentManager(),"");
                }if (flag==FLAG_MODIFY_FLIGHT_PASSENGER){
                    UserAddPassengerFlightInstruction dialogFragment=new UserAddPassengerFlightInstruction();
                    dialogFragment.show(getFragmentManager(),"");
                }if (flag==FLAG_MODIFY_COMMON_PASSENGER){
                    UserAddPassengerInstructionFragment dialogFragment=new UserAddPassengerInstructionFragment();
                    dialogFragment.show(getFragmentManager(),"");
                }
                break;
            // The image is the entry point in common mode, where the instruction layout is hidden,
            // and the layout is the entry point in flight and train mode. Both pick the dialog by
            // the same flag tests.
            case R.id.instruction_img://温馨提示
                if (flag==FLAG_MODIFY_TRAIN_PASSENGER){
                    UserAddPassengerTrainInstruction dialogFragment=new UserAddPassengerTrainInstruction();
                    dialogFragment.show(getFragmentManager(),"");
                }if (flag==FLAG_MODIFY_FLIGHT_PASSENGER){
                    UserAddPassengerFlightInstruction dialogFragment=new UserAddPassengerFlightInstruction();
                    dialogFragment.show(getFragmentManager(),"");
                }if (flag==FLAG_MODIFY_COMMON_PASSENGER){
                    UserAddPassengerInstructionFragment dialogFragment=new UserAddPassengerInstructionFragment();
                    dialogFragment.show(getFragmentManager(),"");
                }
                break;
            case R.id.delete_btn://删除
                // Removing shifts later cards down one index: deleting index 1 of three cards
                // moves the old index 2 to 1. The redraw below re-tags the rows so that later
                // clicks use the new indices.
                int pos1=(int)v.getTag();
                cardListNew.remove(pos1);
                if (cardListNew.size()==0){
                    //当暂存列表无内容,展示添加证件
                    addCard.setVisibility(View.VISIBLE);
                }
                addCardList();
                break;
            case R.id.rdbtn_layout://设置默认证件
                // Every card is cleared to "F" first, so exactly one card is marked "T"
                // afterwards.
                int index=(int)v.getTag();
                Iterator iterator2 = cardListNew.iterator();
                while (iterator2.hasNext()){
                    IDCardModel model=(IDCardModel)iterator2.next();
                    model.isDefault="F";
                }
                cardListNew.get(index).isDefault="T";
                addCardList();
                break;
            case R.id.card_info_layout111://修改
                // Remembered for onActivityResult, which updates this index when the activity
                // reports an edit.
                pos=(int)v.getTag();
                IDCardModel model=cardListNew.get(pos);
                Intent intent = new Intent(getActivity(),UserAddCardActivity.class);
                intent.putExtra("cardModel",(Parcelable) model);
                intent.putExtra("cardListNew",cardListNew);
                intent.putExtra("flag",flag);
                // Request code 1 is shared with adding. onActivityResult does not read it and
                // tells the two cases apart only by the returned isAdd extra.
                startActivityForResult(intent, 1);
                break;
            case R.id.add_card_view://添加证件
                // No cardModel extra is sent here; onActivityResult appends the returned card
                // unless its isAdd extra is 1.
                Intent intent1 = new Intent(getActivity(),UserAddCardActivity.class);
                intent1.putExtra("cardListNew",cardListNew);
                intent1.putExtra("flag",flag);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    /**
     * Stores the touch point in downX and downY, truncated to whole pixels.
     */
    public void setStartPosition(float downX, float downY) {
        this.downX = (int) downX;
        this.downY = (int) downY;
    }

    /**
     * In common mode every card goes through checkValue in list order, and the first failure
     * returns false; an empty list gives true. In any other mode only cards marked "T" are
     * checked, and false is returned with the select_a_card dialog when none is marked. Because
     * checkValue also validates and stores the name, the name is checked once for each card
     * examined.
     */
    public boolean checkIDCard(){
        boolean isDefualted=false;
        if (flag==FLAG_MODIFY_COMMON_PASSENGER){
            Iterator iterator2 = cardListNew.iterator();
            while (iterator2.hasNext()){
                IDCardModel m=(IDCardModel)iterator2.next();
                if (!checkValue(m)){
                    return false;
                }
            }
         return true;
        }else {
            Iterator iterator2 = cardListNew.iterator();
            while (iterator2.hasNext()){
                IDCardModel m=(IDCardModel)iterator2.next();
                if (m.isDefault.equals("T")){
                    isDefualted=true;
                    if (!checkValue(m)){
                        return false;
                    }
                }
            }
            if (!isDefualted){
                ErrorInfoDialog errorInfoDialog=new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.select_a_card));
                errorInfoDialog.show(getFragmentManager(),"");
                return false;
            }
        }
        return true;
    }
    /**
     * Inflates the form, wires the click listeners and shows or hides fields by flag. It reads
     * flag, isAddNew, rx and ry, so setData and setRevealCenter must come before the view is
     * created. Field contents are filled afterwards, in onViewCreated.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_passenger_add, container, false);
        addCard=(TextView)view.findViewById(R.id.add_card);
        // onViewCreated fills cardListNew only after this method, so on a first creation the list
        // is empty and the add-card hint starts visible.
        if (cardListNew.size()==0){
            //当暂存列表无内容,展示添加证件
            addCard.setVisibility(View.VISIBLE);
        }
        mSlidingFrameLayout = (SlidingFrameLayout) view.findViewById(R.id.layout);
        mRevealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
        revealView = view.findViewById(R.id.reveal_view);
        // The reveal overlay is kept only in common mode; in other modes it is hidden from the
        // start.
        if (flag != FLAG_MODIFY_COMMON_PASSENGER){
            revealView.setVisibility(View.GONE);
        }
        userPassengerLayout = (ScrollView)view.findViewById(R.id.user_passenger_layout);
        // The starting hint is the Chinese-name label, matching the initial true value of
        // isUserCNName.
        userName = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        userName.setHint(getString(R.string.user_chinese_name_label));
        userCardNumber = (EditText) view.findViewById(R.id.user_card_number);
        mBirthDay = (TextView) view.findViewById(R.id.user_birthday);
        birthDayLayout = view.findViewById(R.id.user_birthday_layout);
        birthDayLayout.setOnClickListener(this);
        userEnName = (AppCompatEditText) view.findViewById(R.id.user_passenger_enname);
        nameLabel=(TextView)view.findViewById(R.id.user_name_label);

        topLayout=(LinearLayout)view.findViewById(R.id.top_layout);
        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);
        instructionImage=(ImageView)view.findViewById(R.id.instruction_img);
        instructionImage.setOnClickListener(this);
        passenger_submit_btn = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        passenger_submit_btn.setOnClickListener(this);
        cardLayoutList=(LinearLayout)view.findViewById(R.id.card_type_list);
        addCardBtn=(ImageView)view.findViewById(R.id.add_card_view);
        addCardBtn.setOnClickListener(this);
        nameSwitch=(Button)view.findViewById(R.id.name_switch);
        // Toggles the single name field between Chinese and English entry. The text put into the
        // field comes from model, not from what was typed, so unsaved edits are replaced; model
        // must already be set by setData.
        nameSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUserCNName){
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    // The English form is LAST/FIRST MIDDLE in flight mode and LAST FIRST MIDDLE
                    // otherwise. For example, lastName ZHANG, firstName SAN and middleName FENG
                    // give ZHANG/SAN FENG for a flight. With no first name the field is cleared.
                    if (!StringUtils.formatEmptyString(model.firstName).equals("")){
                        String enTemp;
                        if (!StringUtils.formatEmptyString(model.middleName).equals("")){
                            enTemp = StringUtils.formatEmptyString(model.lastName) +
                                    (flag ==FLAG_MODIFY_FLIGHT_PASSENGER?"/":" ")  +
                                    StringUtils.formatEmptyString(model.firstName) + " " +
                                    StringUtils.formatEmptyString(model.middleName);
                        }else{
                            enTemp = StringUtils.formatEmptyString(model.lastName) +
                                    (flag ==FLAG_MODIFY_FLIGHT_PASSENGER?"/":" ")  +
                                    StringUtils.formatEmptyString(model.firstName) ;
                        }

                        userName.setText(enTemp);
                    }else {
                        userName.setText("");
                    }
                    userName.setHint(getString(R.string.en_name));
                    isUserCNName= false ;
                }else{
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    if (!StringUtils.isEmpty(model.userName)){
                        userName.setText(model.userName);
                    }else
                    {
                        userName.setText("");
                    }
                    userName.setHint(getString(R.string.user_chinese_name_label));
                    isUserCNName =true;
                }
            }
        });
        // Flight and train modes share one name field with a Chinese/English switch and show the
        // instruction bar. Any other flag shows separate Chinese and English fields and the small
        // instruction icon instead.
        if (flag == FLAG_MODIFY_FLIGHT_PASSENGER || flag == FLAG_MODIFY_TRAIN_PASSENGER){
            if (flag == FLAG_MODIFY_TRAIN_PASSENGER ){
                // Only the colour of the submit button differs between train and flight.
                passenger_submit_btn.setColor(getResources().getColor(R.color.train_normal_color));
            }else{
                passenger_submit_btn.setColor(getResources().getColor(R.color.blue));
            }
            nameLabel.setVisibility(View.VISIBLE);
            nameSwitch.setVisibility(View.VISIBLE);
            userEnName.setVisibility(View.GONE);
            instructionImage.setVisibility(View.GONE);
            instructionLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }else {
            nameLabel.setVisibility(View.GONE);
            nameSwitch.setVisibility(View.GONE);
            userEnName.setVisibility(View.VISIBLE);
            instructionImage.setVisibility(View.VISIBLE);
            instructionLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
        // A new passenger opens with a circular reveal. The content stays hidden until the first
        // layout pass has given the reveal layout its size.
        if (isAddNew) {
            mRevealLayout.setContentShown(false);
            mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation") @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so that the reveal runs once. The removal method
                    // was renamed at API 16, which is why there are two calls.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mRevealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Posting with zero delay runs the reveal after the current layout pass has
                    // finished, rather than inside it.
                    mRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Expands from (rx, ry) over 400 ms. When it ends, the overlay is
                            // hidden in common mode and the form fades in over 200 ms.
                            mRevealLayout.show(rx, ry, 400, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }
                                @Override
                                public void onAnimationRepeat(Animation animation) { }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (flag == FLAG_MODIFY_COMMON_PASSENGER){
                                        revealView.setVisibility(View.GONE);
                                        }
                                    mSlidingFrameLayout.setVisibility(View.VISIBLE);
                                    mSlidingFrameLayout.setAlpha(0);
                                    mSlidingFrameLayout.animate().alpha(1).setDuration(200).start();
                                }
                            });
                        }
                    }, 0);
                }
            });
        }
        else {
            // Editing an existing passenger skips the animation and shows the form at once.
            if (flag == FLAG_MODIFY_COMMON_PASSENGER){
                revealView.setVisibility(View.GONE);
            }
            mSlidingFrameLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * Applies the card returned by UserAddCardActivity. requestCode and resultCode are not read,
     * so any non-null data is applied. An isAdd extra of 1 means the card at pos was edited, and
     * only its type and number are copied over, so its default mark stays. Any other value appends
     * the returned card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            IDCardModel model= (IDCardModel) data.getSerializableExtra("cardModel");
            // The extra is cast and unboxed to int, so it must be present whenever data is
            // non-null.
            int isAdd=(int)data.getSerializableExtra("isAdd");
            if (isAdd==1){
                cardListNew.get(pos).cardType=model.cardType;
                cardListNew.get(pos).cardNumber=model.cardNumber;
            }else {
                cardListNew.add(model);
            }
          if ( cardListNew.size()!=0){
             addCard.setVisibility(View.GONE);
            }
            addCardList();
        }
    }

    /**
     * Fills the form from model once the views exist; nothing is filled when model is null. The
     * card-type adapter uses the train array in train mode and the general array otherwise.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(),"",
                flag == FLAG_MODIFY_TRAIN_PASSENGER? getResources().getStringArray(R.array.train_id_card_type)
                :getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        if (model != null){
            // Admin access means accessLevel 1 in the cached user info; with no cached info it
            // stays false.
            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
            hasAdminAccess = (userInfo != null && userInfo.accessLevel == 1);
            if (model.birthday != null && !model.birthday.equals("") && model  != null){
                mBirthDay.setText(model.birthday);
            }else {
                mBirthDay.setHint(getString(R.string.birthday_hint));
            }

            // Common mode shows model.userName in the Chinese field. Flight and train modes
            // restore the switch state saved in model.isUserCNName and show applyUserName, which
            // done last wrote.
            if (flag == FLAG_MODIFY_COMMON_PASSENGER){
                if (!StringUtils.isEmpty(model.userName)){
                    userName.setText(model.userName);
                }else {
                    userName.setHint(getString(R.string.user_chinese_name_label));
                }
            }else {
                if (model.isUserCNName){
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    userName.setHint(getString(R.string.user_chinese_name_label));
                    isUserCNName= true ;
                }else{
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    userName.setHint(getString(R.string.en_name));
                    isUserCNName= false ;
                }
                userName.setText(model.applyUserName);
            }
            String enTemp;
            // The separate English field gets LAST FIRST [MIDDLE], built the same way as in the
            // name switch; this field is visible only in common mode.
            if (!StringUtils.formatEmptyString(model.firstName).equals("")){
                if (!StringUtils.formatEmptyString(model.middleName).equals("")){
                    enTemp = StringUtils.formatEmptyString(model.lastName) + (flag ==FLAG_MODIFY_FLIGHT_PASSENGER?"/":" ")  + StringUtils.formatEmptyString(model.firstName) + " " +
                            StringUtils.formatEmptyString(model.middleName);
                }else{
                    enTemp = StringUtils.formatEmptyString(model.lastName) + (flag ==FLAG_MODIFY_FLIGHT_PASSENGER?"/":" ")  + StringUtils.formatEmptyString(model.firstName) ;
                }
                userEnName.setText(enTemp);
            }
            // filterDefault copies the stored cards into cardListNew. With no stored list, the
            // working list stays empty and addCardList draws no rows.
            if (model.cardList!=null){
                addIndex=model.cardList.size();
                filterDefault();
            }
            // Runs after the switch state is restored, so a default card whose type needs a
            // Chinese name can still disable the switch and force isUserCNName back to true.
            addCardList();
        }
    }
    /**
     * Appends model.cardList to cardListNew. When more than one card is marked "T", only the first
     * card becomes the default, so T,F,T turns into T,F,F. Zero or one default is left unchanged.
     * The list holds the same IDCardModel objects as model.cardList, so the new marks show there
     * too.
     */
    public void filterDefault(){
        cardListNew.addAll(model.cardList);
       int def=0;
        Iterator iterator2 = cardListNew.iterator();
        while (iterator2.hasNext()) {
            IDCardModel idcard = (IDCardModel) iterator2.next();
            if (idcard.isDefault.equals("T")) {
                def++;
            }
        }
        if (def>1){
            for (int i=0;i<cardListNew.size();i++){
                IDCardModel m=cardListNew.get(i);
                if (i==0){
                    m.isDefault="T";
                }else {
                    m.isDefault="F";
                }
            }
        }
    }
    /**
     * Discards all rows and inflates one per card in cardListNew. The delete button, the info area
     * and, in flight or train mode, the radio area are tagged with the row index that onClick
     * reads. Call it after every change to cardListNew so the tags match list positions.
     */
    public  void addCardList(){
        cardLayoutList.removeAllViews();
        for (int i=0;i<cardListNew.size();i++){
            IDCardModel cardModel = cardListNew.get(i);
            View view;
            // Flight and train rows carry a radio button marking the default card; other modes use
            // a fixed row without one.
            if (flag == FLAG_MODIFY_FLIGHT_PASSENGER || flag == FLAG_MODIFY_TRAIN_PASSENGER ){
                view=LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout,null,false);
                // radioButton and rdbtnLayout are fields but are reassigned for every row, so
                // after the loop they refer to the last row.
                radioButton=(RadioButton)view.findViewById(R.id.select_card_rdbtn);
                rdbtnLayout=view.findViewById(R.id.rdbtn_layout);
                rdbtnLayout.setTag(i);
                rdbtnLayout.setOnClickListener(this);
                if (cardModel.isDefault.equals("T")){
                    radioButton.setChecked(true);
                    if (flag == FLAG_MODIFY_FLIGHT_PASSENGER){
                        // For a default card of type 0 or 2 in flight mode, or type 0 in train
                        // mode, the switch is disabled and the form forced into Chinese-name mode.
                        // Other types re-enable the switch. The text in the name field is not
                        // changed here.
                        if (cardModel.cardType!=0&&cardModel.cardType!=2){
                            nameSwitch.setEnabled(true);
                        }else {nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));isUserCNName=true;}
                    }if (flag == FLAG_MODIFY_TRAIN_PASSENGER ){
                        if (cardModel.cardType!=0){
                            nameSwitch.setEnabled(true);
                        }else {
                            nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));isUserCNName=true;}
                    }
                }
            }else{
                view= LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout,null,false);
            }
            View lineView=view.findViewById(R.id.line_top_view);
            // The divider above a row is hidden only for the first row.
            if (i==0){
                lineView.setVisibility(View.GONE);
            }
            View detelebtn=view.findViewById(R.id.delete_btn);
            detelebtn.setTag(i);
            detelebtn.setOnClickListener(this);
            TextView cardTypeName=(TextView)view.findViewById(R.id.card_type_name);
            // This local row view shadows the userCardNumber field of the same name; only the
            // row's text is set.
            TextView userCardNumber=(TextView)view.findViewById(R.id.user_card_number);
            View cardInfoLayout=view.findViewById(R.id.card_info_layout111);
            cardInfoLayout.setTag(i);
            cardInfoLayout.setOnClickListener(this);
            userCardNumber.setText(cardModel.cardNumber);
            cardTypeName.setText(getCardTypebyCardId(cardModel));
            cardLayoutList.addView(view);
        }
    }
    /**
     * Maps a card type code to its label in the general id_card_type array, using the code as the
     * index. Codes 0 to 6 are read directly, so 3 returns entry 3. Code 9 reads entry 6, so 6 and
     * 9 show the same label. Codes 7, 8 or any larger value return type_error. The train array is
     * not consulted, even in train mode.
     */
    public String getCardTypebyCardId(IDCardModel mIdCard){
        String cardTypeName="";
        String[] arryCard=getResources().getStringArray(R.array.id_card_type);
        int index=mIdCard.cardType;
        if (index==9){//类型9对应数组第7项
            index=6;
            cardTypeName=arryCard[index];
        }else if (index>6){
            return getString(R.string.type_error);
        }else{
            cardTypeName=arryCard[index];
        }
        return cardTypeName;
    }

    /**
     * 按索引从GuestKeeper中取出乘客并设置
     */
    public void setData(int modelIndex,Boolean isPublic,int flag) {
        // Sets the mode and loads the passenger at modelIndex, which must exist in GuestKeeper's
        // guests. This form always edits an existing passenger, so isAddNew is cleared.
        this.flag=flag;
        isAddNew = false;
        model = GuestKeeper.getInstance().guests.get(modelIndex);
        isForPublic=isPublic;

    }

    /**
     * A null model starts a new passenger with passengerId 0 and turns on the opening reveal. flag
     * keeps its current value, which is common mode unless it was set earlier.
     */
    public void setData(PersonModel model) {
        if (model == null) {
            isAddNew = true;
            this.model = new PersonModel();
            this.model.passengerId = 0 ;
        } else {
            isAddNew = false;
            this.model = model;
        }
    }

    /**
     * Same as the one-argument form, but it also sets the mode; call it before the view is
     * created, since onCreateView reads flag.
     */
    public void setData(PersonModel model,int flag) {
        this.flag=flag;
        if (model == null) {
            isAddNew = true;
            this.model = new PersonModel();
            this.model.passengerId = 0 ;
        } else {
            isAddNew = false;
            this.model = model;
        }
    }
    /**
     * Sends this passenger as a one-entry save request, then reports through a progress dialog, a
     * toast and the listener. Names and birthday are taken from model, so checkValue and done must
     * have run first; the cards sent are cardListNew itself.
     */
    private void savePassenger() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> Passengers=new ArrayList<>();
        SavePassengerListRequest savePassengerListRequest=new SavePassengerListRequest() ;
        SavePassengerList s=new SavePassengerList();
        s.IDCardList=cardListNew;
        s.Name=model.userName;
        s.FirstName=model.firstName;
        s.MiddleName=model.middleName;
        s.LastName=model.lastName;
        // Always sent as a non-employee of Type 0; done finishes employees locally and never calls
        // this method for them.
        s.IsEmoloyee=false;
        s.IsServer=false;
        s.Birthday=model.birthday;
        s.PassengerID =model.passengerId;
        s.Type=0;
        Passengers.add(s);
        savePassengerListRequest.Passengers=Passengers;
        UserBusinessHelper.savePassengerList(savePassengerListRequest)
                .subscribe(new Action1<SavePassengerListResponse>() {
                    @Override
                    public void call(SavePassengerListResponse passengerListResponse) {
                        progressDialog.dismiss();
                        ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_success);
                        // Only for a new passenger outside common mode: the first returned id
                        // becomes passengerId (it stays 0 if pIds is null or empty), and the model
                        // joins GuestKeeper's guests. A new common-mode passenger is not added
                        // there.
                        if (isAddNew) {
                            if (flag!=FLAG_MODIFY_COMMON_PASSENGER) {
                                if (passengerListResponse.pIds != null && passengerListResponse.pIds.size() > 0) {
                                    model.passengerId = passengerListResponse.pIds.get(0);
                                }
                                GuestKeeper.getInstance().guests.add(model);
                            }
                        }
                        // The listener is called only on success; the error handler below does not
                        // call it.
                        if (onEditFinishedListener != null) {
                            onEditFinishedListener.setOnEditFinished(isAddNew);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RequestErrorThrowable shows its message. An empty message, or any
                        // other error, falls back to save_failed.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            progressDialog.dismiss();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.save_failed);
                            }
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMsg);
                        } else {
                            progressDialog.dismiss();
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_failed);
                        }
                    }
                });
    }

    IDCardModel addCradModel;
    /**
     * Scratch parts of the English name. They are reset at the start of each checkValue call and
     * copied into model once parsing succeeds.
     */
    String first="";
    String middle="";
    String last="";
    /**
     * True while the single name field holds a Chinese name. The switch toggles it, onViewCreated
     * restores it from model, and addCardList forces it to true for card types that need a Chinese
     * name.
     */
    boolean isUserCNName=true;
    /**
     * Validates the name and one card, shows the first problem found and returns false. On success
     * it has also written the parsed names into model and set birthday. Flight and train modes
     * need a non-empty name field and, in Chinese mode, a valid Chinese name. Other modes need a
     * Chinese name for card types 0 and 2, and otherwise accept either the Chinese or the English
     * field. The NameUtils checks return an empty string when the name is valid.
     */
    private Boolean checkValue(IDCardModel mIdCard) {
        Boolean isTrue=true;
        last="";
        middle="";
        first="";
        String cnName=userName.getText().toString();
        if (flag == FLAG_MODIFY_FLIGHT_PASSENGER || flag == FLAG_MODIFY_TRAIN_PASSENGER){
            if (StringUtils.isEmpty(cnName)){
                userName.setError(getString(R.string.tip_input_name));
                userName.requestFocus();
                isTrue=false;
                return isTrue;
            }else {
                if (isUserCNName){
                    String errorMsg = NameUtils.checkCNName(getActivity(),cnName,flag);
                    if (!errorMsg.equals("")) {
                        showNoAccessDialog(errorMsg,userName);
                        isTrue=false;
                        return isTrue;
                    }
                }
            }
        }else {
            // Types 0 and 2 need a name that contains Chinese characters and also passes
            // checkCNName.
            if (mIdCard.cardType == 0|| mIdCard.cardType== 2) {
                if (StringUtils.isEmpty(cnName)){
                    userName.setError(getString(R.string.tip_input_name));
                    userName.requestFocus();
                    isTrue=false;
                    return isTrue;
                }else{
                    if (!StringUtils.isContainChinese(cnName)) {
                        String errorMessage = getString(R.string.iDCard_and_officers_name);
                        showNoAccessDialog(errorMessage,userName);
                        isTrue=false;
                        return isTrue;
                    }else{
                        String errorMsg =NameUtils.checkCNName(getActivity(),cnName,flag);
                        if (!errorMsg.equals("")){
                            showNoAccessDialog(errorMsg,userName);
                            isTrue=false;
                            return isTrue;
                        }
                    }
                }
            }
            // With no Chinese name, the English field becomes mandatory and must pass checkENName.
            // With a Chinese name, that name is checked and stored in model.userName.
            if (userName ==null||userName.getText().toString().trim().equals("")){
                if (userEnName ==null||userEnName.getText().toString().equals("")){
                    ErrorInfoDialog errorInfoDialogNotf=new ErrorInfoDialog();
                    errorInfoDialogNotf.setErrorText(getString(R.string.name_or_en_name));
                    errorInfoDialogNotf.show(getFragmentManager(),"");
                    isTrue=false;
                    return isTrue;
                }else {
                    String error = NameUtils.checkENName(userEnName.getText().toString(),flag);
                    if (!error.equals("")){
                        showNoAccessDialog(error,userEnName);
                        isTrue=false;
                        return isTrue;
                    }
                }
            }else {
                String errorMsg = NameUtils.checkCNName(getActivity(),cnName,flag);
                if (!errorMsg.equals("")) {
                    showNoAccessDialog(errorMsg, userName);
                    isTrue=false;
                    return isTrue;
                }else {
                    model.userName=cnName;
                }
            }
        }
        // Common mode splits the English field on spaces and drops empty pieces. ZHANG SAN gives
        // last ZHANG and first SAN; ZHANG SAN FENG also gives middle FENG; pieces after the third
        // are ignored. A single piece fails with first_and_middle_no_space, and an empty field
        // clears all three parts.
        if (flag == FLAG_MODIFY_COMMON_PASSENGER){
            if (userEnName.getText().toString()!=null&&!userEnName.getText().toString().equals("")){
                String errorMsg =NameUtils.checkENName(userEnName.getText().toString(), flag);
                if (!errorMsg.equals("")){
                    showNoAccessDialog(errorMsg,userEnName);
                    isTrue=false;
                    return isTrue;
                }else{
                    String s=userEnName.getText().toString();
                    String[] arr=s.split(" ");
                    ArrayList<String> list=new ArrayList<>();
                    for (String ss:arr){
                        if (ss!=null&&!ss.equals("")){
                            list.add(ss);
                        }
                    }
                    if (list.size()==2){
                        last=list.get(0);
                        first=list.get(1);
                    }else if (list.size()>2){
                        last=list.get(0);
                        first=list.get(1);
                        middle=list.get(2);
                    }else {
                        showNoAccessDialog(getString(R.string.first_and_middle_no_space),userEnName);
                        isTrue=false;
                        return isTrue;
                    }
                }
            }else {
                last ="";
                middle ="";
                first ="";
            }
            model.firstName=first;
            model.middleName=middle;
            model.lastName=last;
        }else {
            // Only English-mode entry in flight or train mode is parsed; in Chinese mode the
            // model's name parts are left unchanged.
            if (!isUserCNName){
                if (flag == FLAG_MODIFY_FLIGHT_PASSENGER){
                    if (userName.getText().toString()!=null&&!userName.getText().toString().equals("")){
                        String errorMsg =NameUtils.checkENName(userName.getText().toString(), flag);
                        if (!errorMsg.equals("")){
                            showNoAccessDialog(errorMsg,userName);
                            isTrue=false;
                            return isTrue;
                        }else{
                            String s=userName.getText().toString();
                            // Flight names are LAST/FIRST MIDDLE, so ZHANG/SAN FENG gives last
                            // ZHANG, first SAN and middle FENG. After the slash, exactly two
                            // pieces give first and middle; any other count keeps only the first
                            // piece, as the first name. The slash is found with indexOf, so the
                            // text must contain one.
                            int index=s.indexOf("/");
                            last=s.substring(0,index);
                            String[] arr=s.substring(index+1,s.length()).split(" ");
                            ArrayList<String> list=new ArrayList<>();
                            for (String ss:arr){
                                if (ss!=null&&!ss.equals("")){
                                    list.add(ss);
                                }
                            }
                            if (list.size()==2){
                                first=list.get(0);
                                middle=list.get(1);
                            }else {
                                first=list.get(0);
                            }
                        }
                    }
                }else {
                    // Non-flight English names use the same space split as the English field in
                    // common mode: LAST FIRST [MIDDLE], at least two pieces.
                    if (userName.getText().toString()!=null&&!userName.getText().toString().equals("")){
                        String errorMsg =NameUtils.checkENName(userName.getText().toString(), flag);
                        if (!errorMsg.equals("")){
                            showNoAccessDialog(errorMsg,userName);
                            isTrue=false;
                            return isTrue;
                        }else{
                            String s=userName.getText().toString();
                            String[] arr=s.split(" ");
                            ArrayList<String> list=new ArrayList<>();
                            for (String ss:arr){
                                if (ss!=null&&!ss.equals("")){
                                    list.add(ss);
                                }
                            }
                            if (list.size()==2){
                                last=list.get(0);
                                first=list.get(1);
                            }else if (list.size()>2){
                                last=list.get(0);
                                first=list.get(1);
                                middle=list.get(2);
                            }else {
                                showNoAccessDialog(getString(R.string.first_and_middle_no_space),userName);
                                isTrue=false;
                                return isTrue;
                            }
                        }
                    }
                }
                model.firstName=first;
                model.middleName=middle;
                model.lastName=last;
            }
        }
        // Every card needs a number. A type 0 number must pass IDCardHelper.IDCardValidate, where
        // an empty result means valid and a ParseException counts as invalid. It must also agree
        // with any birthday already entered, and birthday is then taken from the number. Other
        // types need at least 6 characters and an entered birthday.
        if (mIdCard.cardNumber != null && !mIdCard.cardNumber.equals("") ) {
            if (mIdCard.cardType == 0) {
                String number = mIdCard.cardNumber;
                try {
                    String result = IDCardHelper.IDCardValidate(number);
                    if(!("".equals(result))){
                        isTrue=false;
                        ErrorInfoDialog errorInfoDialogNotfana=new ErrorInfoDialog();
                        errorInfoDialogNotfana.setErrorText(result);
                        errorInfoDialogNotfana.show(getFragmentManager(),"");
                        return isTrue;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    isTrue= false;
                    ErrorInfoDialog errorInfoDialogNotfyyds=new ErrorInfoDialog();
                    errorInfoDialogNotfyyds.setErrorText(getString(R.string.input_cardNumber_error));
                    errorInfoDialogNotfyyds.show(getFragmentManager(),"");
                    return isTrue;
                }
                // An empty birthday field is accepted here. Otherwise the trimmed text must equal
                // the string that getBirthDayFromIDcardNum derives from the number.
                if(!mBirthDay.getText().toString().trim().equals("")
                        && !mBirthDay.getText().toString().trim().equals(IDCardHelper.getBirthDayFromIDcardNum(number))){
                    ErrorInfoDialog errorInfoDialogNotfam=new ErrorInfoDialog();
                    errorInfoDialogNotfam.setErrorText(getString(R.string.birthday_and_idCard_no_conform));
                    errorInfoDialogNotfam.show(getFragmentManager(),"");
                    isTrue=false;
                    return isTrue;
                }
                birthday=IDCardHelper.getBirthDayFromIDcardNum(number);
            } else  {
                if (mIdCard.cardNumber.length()<6) {
                    ErrorInfoDialog errorInfoDialogDnotna=new ErrorInfoDialog();
                    errorInfoDialogDnotna.setErrorText(getString(R.string.input_cardNumber_error1));
                    errorInfoDialogDnotna.show(getFragmentManager(),"");
                    isTrue=false;
                    return isTrue;
                }
                birthday=mBirthDay.getText().toString();
                if (StringUtils.isEmpty(birthday)) {
                    ErrorInfoDialog errorInfoDialog=new ErrorInfoDialog();
                    errorInfoDialog.setErrorText(getString(R.string.no_birthday));
                    errorInfoDialog.show(getFragmentManager(),"");
                    isTrue=false;
                    return isTrue;
                }
            }
            isTrue=true;
        } else{
            ErrorInfoDialog errorInfoDialogNotf=new ErrorInfoDialog();
            errorInfoDialogNotf.setErrorText(getString(R.string.input_cardNumber));
            errorInfoDialogNotf.show(getFragmentManager(),"");
            isTrue=false;
        }
        return isTrue;
    }

    /**
     * Registers with the host activity, which must be a UserPassengerActivity or the cast fails,
     * to receive cards. isAdd true appends the card; false copies type and number into the card at
     * pos. This boolean has the opposite sense to the integer isAdd in onActivityResult, where 1
     * means an edit. In both cases the rows are redrawn.
     */
    public void addUserCard(){
        UserPassengerActivity userPassengerActivity = (UserPassengerActivity) getActivity();
        userPassengerActivity.setCardListener(new UserPassengerActivity.OnCardListener() {
            @Override
            public void onCard(IDCardModel idCardModel, boolean isAdd) {
                if (isAdd == true) {
                    cardmodel = idCardModel;
                    cardListNew.add(cardmodel);
                }else{
                    cardListNew.get(pos).cardType = idCardModel.cardType ;
                    cardListNew.get(pos).cardNumber = idCardModel.cardNumber;
                }
                addCardList();
            }
        });
    }

    /**
     * When the passenger is an employee and the user lacks admin access, the message is wrapped in
     * the tip_employee_name_invalid text and shown as a dialog. In every other case it appears as
     * an inline error, with focus moved to the field.
     */
    private void showNoAccessDialog(String errorMsg,EditText editText) {
        if (model.isEmployee && !hasAdminAccess) {
            CommonHelper.showErrorDialog(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), errorMsg));
        }else{
            editText.setError(errorMsg);
            editText.requestFocus();
        }
    }

    /**
     * Finishes a validated edit: stores the display name, selected card, card list and birthday in
     * model, then either ends locally for employees or saves over the network. applyUserName is
     * the typed Chinese name or, in English mode, the parts joined as LAST/FIRST MIDDLE for
     * flights and LAST FIRST MIDDLE otherwise.
     */
    private void done() {
        if (isUserCNName){
            model.userName=userName.getText().toString();
            model.applyUserName=userName.getText().toString();
        }else {
            model.applyUserName=model.lastName+(flag ==FLAG_MODIFY_FLIGHT_PASSENGER?"/":" ")+model.firstName+(model.middleName!=null?(" "+model.middleName):"");
        }

        model.isUserCNName=isUserCNName;
        // If several cards are marked "T", the last one wins. A single card is always selected,
        // whatever its mark. In a longer list with none marked, mSelectedCard keeps its previous
        // value.
        Iterator iterator3= cardListNew.iterator();
        while (iterator3.hasNext()){
            IDCardModel m=(IDCardModel)iterator3.next();
            if (m.isDefault.equals("T")){
                model.mSelectedCard=m;
            }
        }
        if (cardListNew.size()==1){
            model.mSelectedCard=cardListNew.get(0);
        }
        model.cardList=cardListNew;
        model.birthday=birthday;
        // Employees are not sent to the server here: a new one joins GuestKeeper's guests, the
        // listener is told, and a success toast is shown.
        if (model.isEmployee) {
            if (isAddNew) {
                GuestKeeper.getInstance().guests.add(model);
            }
            if (onEditFinishedListener != null) {
                onEditFinishedListener.setOnEditFinished(isAddNew);
            }
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_success);
        }else {
            savePassenger();
        }

    }
    /**
     * Opens a date picker preset to the entered birthday, or to year 1980, month 1, day 1 when the
     * field is empty. The choice is written back to the field and to birthday as yyyy-MM-dd.
     */
    private void showDatePicker() {
        Calendar cl = null ;
        int year = 1980 ;
        int month = 1 ;
        int day = 1 ;
        // The field text is parsed by date4j's DateTime, whose month runs from 1 to 12.
        if(!mBirthDay.getText().toString().equals("")){
            DateTime dateTime = new DateTime(mBirthDay.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The values are rebuilt into a Date so that Date.getMonth can give the 0-based month
            // DatePickerDialog expects: a text month of 5 becomes 4. Adding 0 months leaves the
            // calendar unchanged.
            date = sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.MONTH, 0);
        int mmmm = cl.getTime().getMonth();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String nmonth;
                // The picker reports months from 0, so one is added, and month and day are
                // zero-padded: month 4 with day 7 gives -05-07.
                month=month+1;
                if (month>=10){
                    nmonth=""+month;
                }else {
                    nmonth="0"+month;
                }
                String nDay;
                if(day<10){
                    nDay="0"+day;
                }else {
                    nDay=""+day;
                }
                birthday=year+"-"+nmonth+"-"+nDay;
                mBirthDay.setText(birthday);
            }}, year, mmmm, day);
        // Calendar.set with day 0 of month 0 rolls back to 31 December of the year before. With
        // current year Y, the earliest selectable day is therefore 31 December of Y-71 and the
        // latest is 31 December of Y-12.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear =currentYear - 11 ;
        int minYear = currentYear - 70 ;
        Calendar minCal = Calendar.getInstance() ;
        minCal.set(minYear,0,0);
        Calendar maxCal = Calendar.getInstance() ;
        maxCal.set(maxYear,0,0);
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        dialog.show();
    }
    /**
     * Returns the number of the first card of the given type in model.cardList, the stored list
     * rather than cardListNew. It returns an empty string for a null model, a missing or empty
     * list, or no match.
     */
    private String findCardNumber(int type) {
        if (model == null) return "";
        if (model.cardList == null || model.cardList.size() == 0) return "";
        for (IDCardModel card : model.cardList) {
            if (card.cardType == type) {
                return card.cardNumber;
            }
        }
        return "";
    }
    int downX, downY;

    /**
     * Must be called before the view is created for the opening reveal; remove reuses the same
     * centre for the closing one.
     */
    public void setRevealCenter(int rx, int ry) {
        this.rx = rx;
        this.ry = ry;
    }

    /**
     * Closes the form: hides the keyboard, shows the overlay, fades the scroll content over 200 ms
     * and shrinks the reveal toward (rx, ry) over 350 ms. The fragment is removed only when that
     * animation ends. commitAllowingStateLoss lets the removal go through even if the activity has
     * already saved its state.
     */
    public void remove() {
        hideInput(nameLabel);
        revealView.setVisibility(View.VISIBLE);
        userPassengerLayout.animate().alpha(0).setDuration(200).start();
        mRevealLayout.hide(rx, ry, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().beginTransaction().remove(ModifyPassengerFragment.this).commitAllowingStateLoss();
            }
        });
    }

    /**
     * The given view is used only for its window token. HIDE_NOT_ALWAYS leaves a keyboard that was
     * shown with SHOW_FORCED on screen.
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called with true when the finished passenger was new and false when an existing one was
     * edited. It fires after a local employee finish or a successful server save.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isNew);
    }

    /**
     * Replaces any earlier listener; with none set, finishing only shows the toast.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Flattens the select items of every cost center, in order, into the list field (cleared
     * first) and returns their texts, so array entry i matches list.get(i). For example, two
     * centers with 2 and 3 items give 5 entries.
     */
    private String[] toStringArray(GetCorpCostResponse response){
        list.clear();
        for (CostCenterModel model:response.costCenters){
            for (CostCenterSelectItem item:model.selecteItems){
                list.add(item);
            }
        }
        String[] array=new String[list.size()];
        for (int i=0;i<list.size();i++){
            CostCenterSelectItem item=list.get(i);
            array[i]=item.itemText;
        }
        return  array;
    }
    /**
     * Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if the fragment is
     * still reachable later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
