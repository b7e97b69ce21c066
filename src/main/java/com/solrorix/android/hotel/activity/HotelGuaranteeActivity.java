/*
 * Shows a hotel order's details and collects credit-card guarantee data, validates it locally,
 * verifies the card number with the server and submits the encrypted card details. onCreate fills
 * the summary from intent extras and starts loading the bank list into the spinner, whose
 * selection is kept in selectedBank. A submit click shows a non-cancelable progress dialog and
 * runs checkCreditValue after a short delay. If that passes it calls verifyCard, which calls
 * submitWarranty for a valid card; each path that ends the flow dismisses that dialog. Scrolling
 * fades the toolbar background between transparent and opaque and switches the status bar color.
 */
package com.solrorix.android.hotel.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.CreditCardModel;
import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.business.hotel.SubmitWarrantyInfoRequest;
import com.solrorix.android.business.hotel.SubmitWarrantyInfoResponse;
import com.solrorix.android.business.hotel.ValidateCreditCardResponse;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.fragment.CardValidityDateFragment;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelBankModel;
import com.solrorix.android.hotel.viewModel.HotelOrderViewModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.AESUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ObserveScrollView;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Listens to its own scroll view and bank spinner; both listeners are registered in onCreate.
 */
public class HotelGuaranteeActivity extends BaseActivity implements ObserveScrollView.OnScrollYChangedListener, AdapterView.OnItemSelectedListener {

    /**
     * Key handed to AESUtils for every card field encrypted in submitWarranty.
     */
    private static final String KEY = "12345678901234567890123456789012";
    
    /**
     * These fields are filled by the generated view binder when ButterKnife.bind runs in onCreate,
     * so none of them may be read before that call.
     */
    @Bind(R.id.scroll_view) ObserveScrollView mScrollView;
    @Bind(R.id.guarantee_hotel_image) ImageView hotelImageView;
    @Bind(R.id.guarantee_hotel_name) TextView hotelName;
    @Bind(R.id.guarantee_room_type) TextView roomType;
    @Bind(R.id.per_room_fee) TextView perRoomFee;
    @Bind(R.id.room_count) TextView roomConut;
    @Bind(R.id.guarantee_order_id) TextView orderID;
    @Bind(R.id.guarantee_order_amount) TextView orderAmount;
    @Bind(R.id.stay_date) TextView stayDate;
    @Bind(R.id.stay_night) TextView stayNight;
    @Bind(R.id.cedir_card_num) EditText mEtCardNum;
    @Bind(R.id.cvv_text) EditText mEtCVV;
    @Bind(R.id.id_card_num) EditText mEtIdCard;
    @Bind(R.id.card_holder_name) EditText mEtHolderName;
    @Bind(R.id.card_holder_mobile) EditText mEtHolderMobile;
    @Bind(R.id.bank_spinner) Spinner mSpinnerBank;
    @Bind(R.id.card_validity_date) TextView mValidityDate;


    /**
     * Looked up separately after binding; onScrollChanged drives its background alpha.
     */
    Toolbar mToolbar;
    /**
     * Bank names in server order, so index i matches banksList.get(i) and spinner position i.
     * Stays null until a non-empty bank list arrives.
     */
    String[] myList;
    HotelImageModel hotelImage;
    ArrayList<HotelBankModel> banksList = new ArrayList<>();
    /**
     * Name of the chosen bank, sent encrypted as the card type. It is set to the first name when
     * the list loads and replaced on each spinner selection.
     */
    String selectedBank;
    int selectedBankIndex;

    HotelOrderViewModel mHotelOrderViewModel ;

    /**
     * Validation and the card check run on the main thread 500 ms after the dialog is shown,
     * posted through the clicked view.
     */
    @OnClick(R.id.guarantee_submit_btn)
    public void submitOrder(final View view) {
        final ProgressDialog submitOrderDialog = new ProgressDialog();
        // The dialog is not cancelable, so it stays up while requests run; every outcome below
        // dismisses it.
        submitOrderDialog.setCancelable(false);
        submitOrderDialog.setInfo(getString(R.string.submit));
        submitOrderDialog.show(getFragmentManager(),"");

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a failed check the dialog closes, and the field error or dialog set by
                // checkCreditValue stays on screen.
                if (!checkCreditValue()) {
                    submitOrderDialog.dismissAllowingStateLoss();
                } else {
                    verifyCard(submitOrderDialog);
                }
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_guarantee_layout);
        // Binding must happen before any bound field is touched below.
        ButterKnife.bind(this);
        setUpToolbar();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar starts fully transparent; onScrollChanged raises the alpha as the page
        // scrolls.
        mToolbar.getBackground().setAlpha(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mScrollView.setOnScrollYChangedListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_normal_color));
            mToolbar.getBackground().setAlpha(0);
        }

        // Created before initBankSpinner, which subscribes to this view model's bank request.
        mHotelOrderViewModel = new HotelOrderViewModel(this);

        // Focus is placed on the hotel name so that none of the input fields holds it when the
        // screen opens.
        hotelName.setFocusableInTouchMode(true);
        hotelName.requestFocus();
        hotelName.setText(getIntent().getStringExtra("hotelName"));
        roomType.setText(getIntent().getStringExtra("roomType"));

        orderID.setText(getIntent().getStringExtra("orderID"));
        mToolbar.getBackground().setAlpha(0);

        DateTime checkInDate = new DateTime(getIntent().getStringExtra("comeDate"));
        DateTime checkOutDate = new DateTime(getIntent().getStringExtra("leaveDate"));

        boolean isEnlish = CommonHelper.isEnlishLanuage(getApplicationContext());
        // The date layout depends on the language. English shows day/month/year without padding,
        // and any other language shows a two-digit month and day with Chinese unit characters.
        if(isEnlish)
            stayDate.setText(checkInDate.format("D/M/YYYY") + "-" + checkOutDate.format("D/M/YYYY"));
        else
            stayDate.setText(checkInDate.format("MM月DD日") + "-" + checkOutDate.format("MM月DD日"));

        // numDaysFrom counts days from check-in to check-out, which equals the nights stayed;
        // checking in on the 3rd and out on the 5th gives 2.
        stayNight.setText(getString(R.string.hotel_in) + checkInDate.numDaysFrom(checkOutDate)
                + getString(R.string.night));
        // This is the room charge without the service fee, and both extras default to 0 when
        // absent. An amount of 500 with servicePrice 100 gives 400.
        float perRoomFeefloat = getIntent().getFloatExtra("amount",0) - getIntent().getFloatExtra("servicePrice",0);
        int roomCount = getIntent().getIntExtra("roomNumber",0);

        // The room charge is split across the rooms, so 400 over 2 rooms gives "￥200.0x", because
        // String.valueOf prints a float with a decimal part.
        String serve = "￥" + String.valueOf(perRoomFeefloat / roomCount) + "x";
        SpannableString perRoomFeeSpanS = new SpannableString(serve);
        // The first character, the currency sign, is drawn at 12dp; the second argument true makes
        // the size dip-based.
        perRoomFeeSpanS.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Finds the last occurrence of the R.string.rmb text in serve, whose first character is
        // then also drawn at 12dp.
        int lastIndex = serve.lastIndexOf(getString(R.string.rmb));

        perRoomFeeSpanS.setSpan(new AbsoluteSizeSpan(12, true), lastIndex, lastIndex +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing x is drawn at 14dp and is colored normal_day by the builder below.
        // SPAN_EXCLUSIVE_INCLUSIVE lets that color extend over any text appended at the end.
        perRoomFeeSpanS.setSpan(new AbsoluteSizeSpan(14, true),
                serve.length() - 1,
                serve.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder(perRoomFeeSpanS);
        ForegroundColorSpan y = new ForegroundColorSpan(getResources().getColor(R.color.normal_day));
        builder.setSpan(y,
                serve.length() - 1,
                serve.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        perRoomFee.setText(builder);

        // Follows the same pattern for the room count: 2 becomes "2间", with the trailing unit
        // character drawn at 14dp in normal_day.
        String roomCountString = roomCount + "间";
        SpannableString roomCountSpanS = new SpannableString(roomCountString);
        int roomsLastIndex = roomCountString.lastIndexOf("间");
        roomCountSpanS.setSpan(new AbsoluteSizeSpan(14, true), roomsLastIndex,
                roomCountString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder roomCountBuilder = new SpannableStringBuilder(roomCountSpanS);
        ForegroundColorSpan roomCountFor = new ForegroundColorSpan(getResources().getColor(R.color.normal_day));
        roomCountBuilder.setSpan(roomCountFor,
                roomsLastIndex,
                roomCountString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        roomConut.setText(roomCountBuilder);

        float amout = getIntent().getFloatExtra("amount",0);

        // This is the full order amount, service fee included, so an amount of 500 shows as the
        // R.string.rmb text followed by "500.0". Only the first character is enlarged to 14dp.
        SpannableString orderAmountSpanS = new SpannableString(getString(R.string.rmb) + String.valueOf(amout));
        orderAmountSpanS.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderAmount.setText(orderAmountSpanS);


        // The listener is set here and set again once the adapter is attached in initBankSpinner.
        mSpinnerBank.setOnItemSelectedListener(this);
        initBankSpinner();
    }

    /**
     * Loads the bank list for the spinner. An empty result is shown on a LoadingFragment only if
     * one is attached under that tag; otherwise nothing is shown. A request error is shown there
     * too, or else in a toast, as is the default message for any other error.
     */
    private void initBankSpinner() {
        mHotelOrderViewModel.getBankSpinner().subscribe(
                new Action1<ArrayList<HotelBankModel>>() {
                    @Override
                    public void call(ArrayList<HotelBankModel> hotelBankModels) {
                        // A null or empty list leaves myList null and the spinner without an
                        // adapter, so no selection callback fires.
                        if(hotelBankModels != null && hotelBankModels.size() != 0) {
                            banksList = hotelBankModels;
                            myList = new String[hotelBankModels.size()];
                            for (int i = 0; i < hotelBankModels.size(); i++) {
                                myList[i] = banksList.get(i).categoryName;
                            }
                            // Preselects the first bank so that a card type is set even when the
                            // user never changes the spinner.
                            selectedBank = myList[0];
                            LabelUserTypeSpinnerAdapter purposeAdapter = new LabelUserTypeSpinnerAdapter(getApplicationContext(), getString(R.string.credit_card_type_title), myList);
                            purposeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            mSpinnerBank.setAdapter(purposeAdapter);
                            mSpinnerBank.setOnItemSelectedListener(HotelGuaranteeActivity.this);
                        } else {
                            LoadingFragment loadingFragment = (LoadingFragment)getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (loadingFragment != null) {
                                loadingFragment.showErrorView(0,getString(R.string.defalut_error_msg),true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            LoadingFragment loadingFragment = (LoadingFragment)getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (loadingFragment != null) {
                                loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), true);
                            } else {
                                ViewHelper.showToast(mSpinnerBank, errorThrowable.getMessage());
                            }
                        } else {
                            ViewHelper.showToast(mSpinnerBank, R.string.defalut_error_msg);
                        }
                    }
                }
        );
    }

    /**
     * Only this callback writes mValidityDate, and checkCreditValue only requires that it is
     * non-empty.
     */
    private void showDatePicker() {
        CardValidityDateFragment mDateFragment = new CardValidityDateFragment();
        mDateFragment.setOnDateSelectedListener(new CardValidityDateFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month) {
                // The month is zero-padded so the text reads year-MM: month 3 becomes "03" and
                // month 11 stays "11".
                mValidityDate.setText(year + "-" + (month >= 10 ? ""+month : "0"+month));
            }
        });
        mDateFragment.show(getFragmentManager(), "CardValidityDateFragment");
    }

    @OnClick(R.id.validity_layout)
    public void showDate() {
        showDatePicker();
    }

    /**
     * readHeight is the header height minus the toolbar height, and percent is the share of it
     * already scrolled past. With a 300px header and a 100px toolbar, scrollY 50 gives 0.25 and
     * alpha 63.
     */
    @Override
    public void onScrollChanged(int scrollY) {

        int extraHeight = getResources().getDimensionPixelOffset(R.dimen.flight_background);
        int readHeight = extraHeight - mToolbar.getHeight();

        float percent = (float) scrollY / readHeight;
        // Above 1 the toolbar is opaque with the dark status bar, and at 0 or below it is
        // transparent with the normal color. Between them only the alpha changes, so the status
        // bar keeps whichever color was set last.
        if (percent > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_dark_color));
            }
            mToolbar.getBackground().setAlpha(255);
        } else if (percent <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.hotel_normal_color));
            }
            mToolbar.getBackground().setAlpha(0);
        } else {
            mToolbar.getBackground().setAlpha((int) (255 * percent));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Only the bank spinner is handled. position indexes myList, which is filled before the
        // adapter is attached, and the keyboard is hidden after each selection.
        switch (parentView.getId()) {
            case R.id.bank_spinner:
                selectedBank = myList[position];
                selectedBankIndex = position;
                ViewHelper.hideInput(selectedItemView);
                break;
        }
    }

    private void showErrorDialog(String errormsg) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(errormsg);
        errorDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking and focusing that
     * field. The order is card number, present and at least 15 characters; CVV, exactly 3
     * characters measured untrimmed; expiry chosen; holder name; mobile, present and accepted by
     * StringUtils.isPhone; and then the ID number. It returns true only when every check passes.
     */
    private boolean checkCreditValue() {
        boolean result = false;

        String cardNum = mEtCardNum.getText().toString().trim();
        if (StringUtils.isEmpty(cardNum)) {
            mEtCardNum.setError(getString(R.string.credit_card_number_error));
            mEtCardNum.requestFocus();
            return false;
        } else if (cardNum.length() < 15) {
            mEtCardNum.setError(getString(R.string.credit_card_number_error1));
            mEtCardNum.requestFocus();
            return false;
        } else if (mEtCVV.length() != 3) {
            mEtCVV.setError(getString(R.string.bank_cvv2_error));
            mEtCVV.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(mValidityDate.getText().toString().trim())) {
            String tip = getString(R.string.credit_card_validity_error);
            showErrorDialog(tip);
            mValidityDate.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(mEtHolderName.getText().toString().trim())) {
            mEtHolderName.setError(getString(R.string.credit_card_holder_name_error));
            mEtHolderName.requestFocus();
            return false;
        } else {
            String holderMobile = mEtHolderMobile.getText().toString().trim();
            if (StringUtils.isEmpty(holderMobile)) {
                mEtHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error));
                mEtHolderMobile.requestFocus();
                return false;
            } else if (!StringUtils.isPhone(holderMobile)) {
                mEtHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error1));
                mEtHolderMobile.requestFocus();
                return false;
            } else {
                String id = mEtIdCard.getText().toString().trim();
                if (StringUtils.isEmpty(id)) {
                    mEtIdCard.setError(getString(R.string.credit_card_holder_id_error));
                    mEtIdCard.requestFocus();
                    return false;
                } else {
                    try {
                        // Any non-empty text returned by IDCardHelper is shown as the field error.
                        // If the call throws ParseException, the stack trace is printed and the
                        // check still counts as passed.
                        String error = IDCardHelper.IDCardValidate(id);
                        if (!"".equals(error)) {
                            mEtIdCard.setError(error);
                            mEtIdCard.requestFocus();
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    public void verifyCard(final ProgressDialog submitOrderDialog) {
        String cardNumber = mEtCardNum.getText().toString().trim();
        // Only the trimmed card number is sent. The progress dialog is handed on to submitWarranty
        // for a valid card and is dismissed here on every other outcome.
        mHotelOrderViewModel.verifyCard(cardNumber).subscribe(
                new Action1<ValidateCreditCardResponse>() {
                    @Override
                    public void call(ValidateCreditCardResponse validateCreditCardResponse) {
                        if (validateCreditCardResponse.data == null) {
                            //data不存在后台内部或定义错误
                            submitOrderDialog.dismissAllowingStateLoss();
                            showErrorDialog(getString(R.string.defalut_error_msg));
                        } else if (!"true".equals(validateCreditCardResponse.data.isValid)) {
                            //信用卡号无效
                            submitOrderDialog.dismissAllowingStateLoss();
                            mEtCardNum.setError(getString(R.string.credit_card_number_error1));
                            mEtCardNum.requestFocus();
                        } else {
                            //信用卡号可用
                            submitWarranty(submitOrderDialog);
                            if (validateCreditCardResponse.data.errorCode != null) {
                                //信息不准确，不影响提交担保结果
                                showErrorDialog(validateCreditCardResponse.data.exceptionMessage);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RequestErrorThrowable shows its own message; any other error shows the
                        // default one. Either way the progress dialog is dismissed.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            submitOrderDialog.dismissAllowingStateLoss();
                            showErrorDialog(errorThrowable.getMessage());
                        } else {
                            submitOrderDialog.dismissAllowingStateLoss();
                            showErrorDialog(getString(R.string.defalut_error_msg));
                        }
                    }
                }
        );
    }

    /**
     * Applies AES through AESUtils with KEY and returns the result as a String, which each
     * CreditCardModel field then holds.
     */
    public String encrypt(String text) {
        return AESUtils.encryptByAES(text, KEY);
    }

    /**
     * The order id comes from the intent extra rather than from the displayed text. Unlike
     * verifyCard, the card number and other fields are encrypted here without trimming.
     */
    public void submitWarranty(final ProgressDialog submitOrderDialog) {
        SubmitWarrantyInfoRequest request = new SubmitWarrantyInfoRequest();
        request.orderId = getIntent().getStringExtra("orderID");
        CreditCardModel card = new CreditCardModel();
        card.cardNumber = encrypt(mEtCardNum.getText().toString());
        card.cardType = encrypt(selectedBank);
        card.certificatesNumber = encrypt(mEtIdCard.getText().toString());
        card.certificatesType = encrypt(getString(R.string.IDCard));//暂时只支持身份证
        card.masterMobileNumber = encrypt(mEtHolderMobile.getText().toString());
        card.masterName = encrypt(mEtHolderName.getText().toString());
        card.periodDate = encrypt(mValidityDate.getText().toString());
        card.valiCode = encrypt(mEtCVV.getText().toString());

        request.creditCardInfo = card;

        HotelBussinessHelper.submitWarranty(request).subscribe(
                new Action1<SubmitWarrantyInfoResponse>() {
                    @Override
                    public void call(SubmitWarrantyInfoResponse submitWarrantyInfoResponse) {
                        // On success the dialog closes and the activity finishes with result code
                        // 100 for its caller.
                        submitOrderDialog.dismissAllowingStateLoss();
                        setResult(100);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the dialog is dismissed; no message is shown and the
                        // activity stays open with its input intact.
                        submitOrderDialog.dismissAllowingStateLoss();
                    }
                }
        );
    }
}
