/*
 * Shows a hotel order's details passed in the launching intent, collects guarantee card data and
 * submits it. onCreate fills the summary views from intent extras, starts loading the bank list
 * into the spinner and lets scrolling fade the toolbar in. A submit tap opens a progress dialog
 * and runs a chain: validateInput, then verifyCardNumber through HotelPaymentService, then
 * submitPayment through HotelOrderService. The same dialog is passed along and dismissed at
 * whichever step ends the chain. The spinner selection sets selectedBank and the date picker fills
 * mValidityDate, and both are read at submission.
 */
package com.solberio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.GuaranteeCardModel;
import com.solberio.android.business.hotel.HotelGuaranteeRequest;
import com.solberio.android.business.hotel.HotelImageModel;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.CardNumberValidator;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.hotel.api.HotelOrderService;
import com.solberio.android.hotel.fragment.CardValidityDateFragment;
import com.solberio.android.hotel.model.HotelBankModel;
import com.solberio.android.hotel.service.HotelPaymentService;
import com.solberio.android.util.EncryptUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.ObserveScrollView;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.ArrayList;

import rx.functions.Action1;

public class HotelGuaranteeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,ObserveScrollView.OnScrollYChangedListener {

    /**
     * Created in onCreate before loadBankList runs, and used again by verifyCardNumber, so both
     * depend on onCreate having completed.
     */
    HotelPaymentService paymentService;

    /**
     * Passed with every card field to EncryptUtils.encrypt in submitPayment.
     */
    private static final String encryptionKey = "YOUR_32_CHARACTER_ENCRYPTION_KEY";

    /**
     * Parallel to bankList: index i holds bankList entry i's banknameEn, so a spinner position
     * indexes both. It stays null until the first non-null bank list arrives.
     */
    String[] bankNames;
    /**
     * The English bank name for the current spinner position; submitPayment sends it encrypted as
     * bankName.
     */
    String selectedBank;
    int selectedBankIndex;
    Toolbar toolbar;
    /**
     * Cleared and refilled on each non-null bank list result, so it always matches the current
     * spinner items.
     */
    ArrayList<HotelBankModel> bankList = new ArrayList<>();
    @Bind(R.id.scroll_view)
    ObserveScrollView mScrollView;
    @Bind(R.id.guarantee_hotel_image)
    ImageView hotelImageView;
    @Bind(R.id.guarantee_hotel_name)
    TextView hotelName;
    @Bind(R.id.guarantee_room_type)
    TextView roomType;
    @Bind(R.id.per_room_fee)
    TextView perRoomFee;
    @Bind(R.id.room_count)
    TextView roomConut;
    @Bind(R.id.guarantee_order_id) TextView orderID;
    @Bind(R.id.guarantee_order_amount) TextView orderAmount;
    @Bind(R.id.stay_date) TextView stayDate;
    @Bind(R.id.stay_night) TextView stayNight;
    @Bind(R.id.cedir_card_num) EditText mEtCardNum;
    @Bind(R.id.cvv_text)EditText mEtCVV;
    @Bind(R.id.id_card_num) EditText mEtIdCard;
    @Bind(R.id.card_holder_name) EditText mEtHolderName;
    @Bind(R.id.card_holder_mobile) EditText mEtHolderMobile;
    @Bind(R.id.bank_spinner) Spinner mSpinnerBank;
    @Bind(R.id.card_validity_date) TextView mValidityDate;
    HotelImageModel hotelImageModel;


    @OnClick(R.id.validity_layout)
    public void showDate(){
        showValidityDatePicker();
    }

    /**
     * The switch on the parent's ID lets this listener be shared, but only the bank spinner is
     * handled. A spinner also reports its initial selection once an adapter is set, so
     * selectedBank normally holds the first bank without any tap.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.bank_spinner:
                selectedBank = bankNames[position];
                selectedBankIndex=position;
                // Hides the keyboard that an earlier text field may have left open.
                DialogHelper.hideSoftInput(view);
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Validation runs 500 ms after the tap, on the UI thread through the button's handler, so
     * validateInput can read and mark the views. The non-cancelable dialog stays up through
     * verifyCardNumber and submitPayment, which dismiss it. When validation fails, it is dismissed
     * here.
     */
    @OnClick(R.id.guarantee_submit_btn)
    public void submitOrder(final View view){
        final ProgressDialogFragment d = new ProgressDialogFragment();
        d.setCancelable(false);
        d.setMessage(getString(R.string.submit));
        d.show(getFragmentManager(),"");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(validateInput()){
                    verifyCardNumber(d);
                }else{
                    // Skips dismissing once the activity is finishing, because the dialog's
                    // fragment manager is then being torn down.
                    if(d!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                        d.dismiss();
                    }
                }
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_guarantee_layout);
        // Binding must follow setContentView, since the annotated views exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        initWindow();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar starts fully transparent; onScrollYChanged raises its alpha as the content
        // scrolls.
        toolbar.getBackground().setAlpha(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mScrollView.setOnScrollYChangedListener(this);
        // Setting the status bar color needs API 21 or later; older devices keep the theme's
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_normal_color));
            toolbar.getBackground().setAlpha(0);
        }
        paymentService = new HotelPaymentService(this);
        // Moving focus to a non-editable TextView keeps the card fields from taking focus, and
        // opening the keyboard, when the screen appears.
        hotelName.setFocusableInTouchMode(true);
        hotelName.requestFocus();
        // A missing extra gives null, and setText shows that as empty text.
        hotelName.setText(getIntent().getStringExtra("hotelName"));
        roomType.setText(getIntent().getStringExtra("roomType"));
        orderID.setText(getIntent().getStringExtra("orderID"));
        toolbar.getBackground().setAlpha(0);
        // The stay dates and night count are filled only when both date extras are present;
        // otherwise those views keep their layout text.
        if((getIntent().getStringExtra("comeDate")!=null)&&(getIntent().getStringExtra("leaveDate")!=null)){
            DateTime comeTime = new DateTime(getIntent().getStringExtra("comeDate"));
            DateTime leaveTime = new DateTime(getIntent().getStringExtra("leaveDate"));
            // English shows day/month/year without padding; other locales show zero-padded month
            // and day with the 月/日 markers.
            if(LocaleHelper.isEnglish(getApplicationContext())){
                stayDate.setText(comeTime.format("D/M/YYYY")+"-"+leaveTime.format("D/M/YYYY"));
            }else{
                stayDate.setText(comeTime.format("MM月DD日")+"-"+leaveTime.format("MM月DD日"));
            }
            // numDaysFrom counts the days from arrival to departure, so an arrival three days
            // before departure shows 3 nights.
            stayNight.setText(getString(R.string.hotel_in)+comeTime.numDaysFrom(leaveTime)+getString(R.string.night));
        }
        // The per-room price is the total minus the service price, split by room count. For
        // example, amount 600, servicePrice 0 and 2 rooms give 300.0 and the string "￥300.0x".
        float perRoomPriceF = getIntent().getFloatExtra("amount", 0) - getIntent().getFloatExtra("servicePrice", 0);
        int roomNum = getIntent().getIntExtra("roomNumber", 0);
        String perRoomPrice="￥"+String.valueOf(perRoomPriceF/roomNum)+"x";
        SpannableString perRooPriceSS =new SpannableString(perRoomPrice);
        // Shrinks the leading currency sign to 12dp.
        perRooPriceSS.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second 12dp span goes on the last occurrence of the rmb string resource in the price
        // text.
        int rmbIndex=perRoomPrice.lastIndexOf(getString(R.string.rmb));
        perRooPriceSS.setSpan(new AbsoluteSizeSpan(12,true),rmbIndex,rmbIndex+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing "x" is enlarged to 14dp, and the builder below also colors it with
        // normal_day.
        perRooPriceSS.setSpan(new AbsoluteSizeSpan(14,true),perRoomPrice.length()-1,perRoomPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder perRoomPriceSSB = new SpannableStringBuilder(perRooPriceSS);
        perRoomPriceSSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)),perRoomPrice.length()-1,perRoomPrice.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        perRoomFee.setText(perRoomPriceSSB);
        // For example, 2 rooms give "2间", whose last character is enlarged to 14dp and colored.
        String roomCount = roomNum+"间";
        SpannableString roomSS = new SpannableString(roomCount);
        int roomJianIndex=roomCount.lastIndexOf("间");
        roomSS.setSpan(new AbsoluteSizeSpan(14,true),roomJianIndex,roomCount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder roomSSB=new SpannableStringBuilder(roomSS);
        roomSSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)),roomJianIndex,roomCount.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        roomConut.setText(roomSSB);
        // The total comes from String.valueOf on the float, so 600 shows as "600.0" after the rmb
        // prefix, and the first character is set to 14dp.
        SpannableString orderSS = new SpannableString(getString(R.string.rmb)+String.valueOf(getIntent().getFloatExtra("amount",0)));
        orderSS.setSpan(new AbsoluteSizeSpan(14,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderAmount.setText(orderSS);
        mSpinnerBank.setOnItemSelectedListener(this);
        // The spinner listener is registered before the list loads, so the selection reported when
        // the adapter is set reaches onItemSelected.
        loadBankList();

    }

    /**
     * A non-null result replaces bankList and the spinner items. The spinner shows banknameEn, and
     * position i maps to bankList entry i. A null result keeps the previous list. An error is
     * shown as a network error, and the spinner keeps whatever it already had.
     */
    private void loadBankList(){
        paymentService.getBankList().subscribe(new Action1<ArrayList<HotelBankModel>>() {

            @Override
            public void call(ArrayList<HotelBankModel> bankModel) {
                if (bankModel != null) {
                    bankList.clear();
                    for (HotelBankModel model : bankModel) {
                        bankList.add(model);
                    }

                    bankNames = new String[bankList.size()];

                    for (int i = 0; i < bankNames.length; i++) {
                        bankNames[i] = bankList.get(i).banknameEn;
                    }
                    // Each name is shown in android.R.id.text1 inside the spinner_item layout,
                    // while the open dropdown uses the platform's item layout.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(HotelGuaranteeActivity.this, R.layout.spinner_item, android.R.id.text1, bankNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSpinnerBank.setAdapter(adapter);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessageDialog(getString(R.string.network_error));
            }
        });
    }

    /**
     * The picked string is shown exactly as the fragment returns it; validateInput only checks
     * that it is non-empty, and submitPayment sends it encrypted.
     */
    private void showValidityDatePicker(){
        CardValidityDateFragment cardFragment = new CardValidityDateFragment();
        cardFragment.setOnDateSelectedListener(new CardValidityDateFragment.OnDateSelectedListener() {
            @Override
            public void oK(String validityDate) {
                mValidityDate.setText(validityDate);
            }
        });
        cardFragment.show(getFragmentManager(),"CardValidityDateFragment");
    }

    /**
     * gap is the scroll offset over the fade distance, which is the flight_background dimension
     * minus the toolbar height. For example, 400px minus 100px with a 150px scroll gives 0.5 and
     * alpha 127. Past 1, the toolbar is opaque and the status bar dark; at 0 or below, it is
     * transparent and the status bar normal. In between, only the alpha changes.
     */
    @Override
    public void onScrollYChanged(int l) {
        float gap = (float)l/((float)getResources().getDimensionPixelOffset(R.dimen.flight_background)-(float)toolbar.getHeight());
        if(gap>1){
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_dark_color));
            }
            toolbar.getBackground().setAlpha(255);
        }else if(gap<=0){

            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_normal_color));
            }
            toolbar.getBackground().setAlpha(0);
        }else{
            toolbar.getBackground().setAlpha((int)(255*gap));
        }
    }

    /**
     * The empty tag means dialogs are not looked up later; each call adds a new one.
     */
    private void showMessageDialog(String message){
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(message);
        messageDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Each check runs only if the one before it passed, so only the first failing field gets an
     * error and focus. The order is: card number of at least 15 trimmed characters, CVV of exactly
     * 3 characters, a non-empty validity date, holder name, mobile number, then ID number. The
     * method returns true only when every flag is set.
     */
    final boolean validateInput(){
        String data;
        boolean vCardNum = false;
        boolean vCvv = false;
        boolean vCardHolderName = false;
        boolean vCardHolderMobile = false;
        boolean vCardValidDate = false;
        boolean vIdCard = false;
        data = mEtCardNum.getText().toString().trim();
        if(StringUtils.isEmpty(data)){
            mEtCardNum.setError(getString(R.string.credit_card_number_error));
            mEtCardNum.requestFocus();
        }else if(data.length()<15){
            mEtCardNum.setError(getString(R.string.credit_card_number_error1));
            mEtCardNum.requestFocus();
        }else{
            vCardNum=true;
        }
        if(vCardNum){
            // The CVV length is taken on the raw, untrimmed text, so spaces count toward the 3.
            if(mEtCVV.length()!=3){
                mEtCVV.setError(getString(R.string.bank_cvv2_error));
                mEtCVV.requestFocus();
            }else {
                vCvv = true;
            }
        }
        if(vCvv){
            data=mValidityDate.getText().toString().trim();
            if(StringUtils.isEmpty(data)){
                // The validity date is a TextView filled by the picker rather than typed, so its
                // failure is reported in a dialog instead of a field error.
                showMessageDialog(getString(R.string.credit_card_validity_error));
                mValidityDate.requestFocus();
            }else{
                vCardValidDate=true;
            }
        }

        if(vCardValidDate){
            data=mEtHolderName.getText().toString().trim();
            if(StringUtils.isEmpty(data)){
                mEtHolderName.setError(getString(R.string.credit_card_holder_name_error));
                mEtHolderName.requestFocus();
            }else{
                vCardHolderName=true;
            }
        }
        if(vCardHolderName){
            data=mEtHolderMobile.getText().toString().trim();
            if(StringUtils.isEmpty(data)){
                mEtHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error));
                mEtHolderMobile.requestFocus();
            }else if(!StringUtils.isMobileNumber(data)){
                mEtHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error1));
                mEtHolderMobile.requestFocus();
            }else{
                vCardHolderMobile=true;
            }
        }
        if(vCardHolderMobile){
            data = mEtIdCard.getText().toString().trim();
            if(StringUtils.isEmpty(data)){
                mEtIdCard.setError(getString(R.string.credit_card_holder_id_error));
                mEtIdCard.requestFocus();
            }else{
                String msg="";
                try {
                    // The validator returns an empty string for a valid ID and a message to show
                    // otherwise.
                    msg = CardNumberValidator.validate(data);
                    if(!"".equals(msg)){
                        mEtIdCard.setError(msg);
                        mEtIdCard.requestFocus();
                    }else{
                        vIdCard =true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // an ID number that cannot be parsed is still accepted
                    vIdCard =true;
                }

            }
        }
        return vCardNum&&vCvv&&vCardValidDate&&vCardHolderMobile&&vIdCard&&vCardHolderName;
    }

    /**
     * A non-null BIN result hands the still-open dialog to submitPayment. A null result ends the
     * chain with service_wrong, and a failure ends it with network_error; both dismiss the dialog
     * first. The card number is trimmed here, as in validation.
     */
    public void verifyCardNumber(final ProgressDialogFragment progressDialog) {
        String cardNumber = mEtCardNum.getText().toString().trim();
        paymentService.checkCardNumber(cardNumber).subscribe(new Action1<String>() {
            @Override
            public void call(String binBankId) {
                if (binBankId!=null){
                    submitPayment(progressDialog);
                    return;
                }
                if (progressDialog!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                    ((ProgressDialogFragment) progressDialog).dismiss();
                }
                showMessageDialog(getString(R.string.service_wrong));
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (progressDialog!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                    ((ProgressDialogFragment) progressDialog).dismiss();
                }
                showMessageDialog(getString(R.string.network_error));
            }
        });
    }

    /**
     * Every card field goes through this with the class's fixed key before it leaves the device.
     */
    public String encrypt(String data){
        return EncryptUtils.encrypt(data,encryptionKey);
    }


    /**
     * The order ID comes from the intent extra, not from the orderID view. Field values are read
     * untrimmed, unlike in validation, and idType is always the IDCard string resource. A non-null
     * order ID dismisses the dialog and closes the screen. A null ID reports service_wrong, and a
     * failure reports network_error, leaving the form open for another try.
     */
    public void submitPayment(final ProgressDialogFragment d){
        HotelGuaranteeRequest hotelOrder = new HotelGuaranteeRequest();
        hotelOrder.orderId=getIntent().getStringExtra("orderID");
        GuaranteeCardModel paymentModel = new GuaranteeCardModel();
        paymentModel.cardNumber=encrypt(mEtCardNum.getText().toString());
        paymentModel.bankName=encrypt(selectedBank);
        paymentModel.idNumber=encrypt(mEtIdCard.getText().toString());
        paymentModel.idType=encrypt(getString(R.string.IDCard));
        paymentModel.holderMobile=encrypt(mEtHolderMobile.getText().toString());
        paymentModel.holderName=encrypt(mEtHolderName.getText().toString());
        paymentModel.validity=encrypt(mValidityDate.getText().toString());
        paymentModel.cvv=encrypt(mEtCVV.getText().toString());
        hotelOrder.card=paymentModel;
        HotelOrderService.guaranteeOrder(hotelOrder).subscribe(new Action1<String>() {
            @Override
            public void call(String orderId) {
                if(orderId!=null){
                    if (d!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                        ((ProgressDialogFragment) d).dismiss();
                    }
                    HotelGuaranteeActivity.this.finish();
                }else{
                    if (d!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                        ((ProgressDialogFragment) d).dismiss();
                    }
                    showMessageDialog(getString(R.string.service_wrong));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (d!=null&&!HotelGuaranteeActivity.this.isFinishing()){
                    ((ProgressDialogFragment) d).dismiss();
                }
                showMessageDialog(getString(R.string.network_error));

            }
        });
    }
}
