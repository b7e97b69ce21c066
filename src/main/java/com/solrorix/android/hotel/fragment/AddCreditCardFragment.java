/*
 * Collects a credit card from a form, checks it and hands it as a CacheCreditCardInfoModel to an
 * OnAddFinishedListener. A caller may first pass a saved card through setCardData, which
 * onViewCreated copies into the fields. initBankSpinner then loads the bank list and selects the
 * saved bank index once the list arrives. The validity field is filled by a
 * CardValidityDateFragment opened from showDatePicker. Pressing the button runs done, which stops
 * at the first failing check in isDataValid and otherwise builds the model from the fields and the
 * chosen bank.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksRequest;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.CacheCreditCardInfoModel;
import com.solrorix.android.hotel.model.CreditCardInfoModel;
import com.solrorix.android.hotel.model.HotelBankModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.AESUtils;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import java.text.ParseException;
import java.util.ArrayList;

import rx.functions.Action1;

public class AddCreditCardFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener{
    public static final String TAG = "AddCreditCardFragment";
    private Spinner mSpinnerBank;
    private TextView mValidityDate;
    private EditText mCardNumber;
    private EditText mCVVText;
    private EditText mCardHolderName;
    private EditText mCardHolderMobile;
    private EditText mCardHolderId;
    /**
     * Set only from spinner selection. Together with selectedBankIndex it is copied into the model
     * in done.
     */
    private String selectedBank;
    /**
     * Holds the card passed in through setCardData. Each time done succeeds it is reused, with a
     * new cardModel.
     */
    CacheCreditCardInfoModel cardInfoModel;
    private int selectedBankIndex;
    private OnAddFinishedListener onAddFinishedListener;
    /**
     * Comes from the saved card in setCardData or from setEncryptKey, whichever was called last.
     * done stores it on the model, and encrypt uses it as the AES key.
     */
    private String encryptKey;


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is a bank name string, since the adapter set in initBankSpinner holds only
        // names.
        selectedBank = (String) parent.getItemAtPosition(position);
        selectedBankIndex = position;
        ViewHelper.hideInput(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validity_layout:
                showDatePicker();
                break;
            case R.id.btn:
                done();
                ViewHelper.hideInput(v);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_new_card_layout, null);
        mSpinnerBank = (Spinner) view.findViewById(R.id.spinner_bank);
        mSpinnerBank.setOnItemSelectedListener(this);
        mValidityDate = (TextView) view.findViewById(R.id.validity_text);
        view.findViewById(R.id.validity_layout).setOnClickListener(this);
        mCardNumber = (EditText) view.findViewById(R.id.card_number_text);
        mCVVText = (EditText) view.findViewById(R.id.cvv_text);
        mCardHolderName = (EditText) view.findViewById(R.id.card_holder_name);
        mCardHolderMobile = (EditText) view.findViewById(R.id.card_holder_mobile_text);
        mCardHolderId = (EditText) view.findViewById(R.id.holder_id_text);
        Switch saveCardSwitch = (Switch) view.findViewById(R.id.switch_save_card);
        view.findViewById(R.id.btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBankSpinner();
        // Refills the form from a model passed in through setCardData before the view exists; the
        // bank is chosen again once the banks have come.
        if (cardInfoModel != null) {
            mValidityDate.setText(cardInfoModel.cardModel.periodDate);
            mCardNumber.setText(cardInfoModel.cardModel.cardNumber);
            mCVVText.setText(cardInfoModel.cardModel.valiCode);
            mCardHolderName.setText(cardInfoModel.cardModel.masterName);
            mCardHolderMobile.setText(cardInfoModel.cardModel.masterMobileNumber);
            mCardHolderId.setText(cardInfoModel.cardModel.certificatesNumber);
        }
    }

    public void setCardData(CacheCreditCardInfoModel cardInfo) {
        if (cardInfo != null) {
            cardInfoModel = cardInfo;
            // A null card is ignored, so an earlier card and key stay in place.
            encryptKey=cardInfoModel.key;
        }
    }

    private void done() {
        if (isDataValid()) {
            if (cardInfoModel == null) {
                cardInfoModel = new CacheCreditCardInfoModel();
            }
            cardInfoModel.cardBank = selectedBank;
            cardInfoModel.bankIndex = selectedBankIndex;
            cardInfoModel.key = encryptKey;
            String cardNumber = mCardNumber.getText().toString();
            // isDataValid has made sure the trimmed number has at least 15 characters, so taking
            // the last four stays in range. For a 16-digit number ending in 4321 this stores
            // "4321".
            cardInfoModel.endCode = cardNumber.substring(cardNumber.length() - 4);
            // A fresh card model replaces any loaded one. From a previously saved card, only the
            // bank, index, key and end code set just above carry over.
            cardInfoModel.cardModel = new CreditCardInfoModel();
            cardInfoModel.cardModel.cardNumber = cardNumber;
            // The card type is filled with the bank name as well.
            cardInfoModel.cardModel.cardType = selectedBank;
            cardInfoModel.cardModel.valiCode = mCVVText.getText().toString();
            cardInfoModel.cardModel.periodDate = mValidityDate.getText().toString();
            cardInfoModel.cardModel.certificatesNumber = mCardHolderId.getText().toString();
            cardInfoModel.cardModel.masterName = mCardHolderName.getText().toString();
            cardInfoModel.cardModel.masterMobileNumber = mCardHolderMobile.getText().toString();
            if (onAddFinishedListener != null) {
                onAddFinishedListener.onAddFinished(cardInfoModel);
            }
        }
    }

    private void initBankSpinner() {
        mSpinnerBank.setOnItemSelectedListener(this);
        // Runs asynchronously, and the spinner has no adapter until the bank list arrives. If the
        // request fails, a toast shows the server message for a RequestErrorThrowable, or a
        // default message for any other error.
        HotelBussinessHelper.getBanks(new GetLongCooperativeBanksRequest()).subscribe(new Action1<ArrayList<HotelBankModel>>() {
            @Override
            public void call(ArrayList<HotelBankModel> banks) {
                ArrayList<String> names = new ArrayList<>();
                for (HotelBankModel bank : banks) {
                    names.add(bank.categoryName);
                }
                mSpinnerBank.setAdapter(new ArrayAdapter<>(mSpinnerBank.getContext(), R.layout.spinner_item, names));
                // The bank index stored with the saved card is taken as a position in the newly
                // loaded list, so the list order has to match the one it was saved against.
                if (cardInfoModel != null) {
                    mSpinnerBank.setSelection(cardInfoModel.bankIndex);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    ViewHelper.showToast(mSpinnerBank, throwable.getMessage());
                } else {
                    ViewHelper.showToast(mSpinnerBank, R.string.defalut_error_msg);
                }
            }
        });
    }

    public void setOnAddFinishedListener(OnAddFinishedListener listener) {
        onAddFinishedListener = listener;
    }

    private String encrypt(String data) {
        return AESUtils.encryptByAES(data, encryptKey);
    }

    public void setEncryptKey(String key) {
        encryptKey = key;
    }


    /**
     * Checks the fields in a fixed order: card number, CVV, validity, holder name, mobile, ID. It
     * returns false at the first failure after showing that field's error, so the user sees one
     * error at a time.
     */
    private boolean isDataValid() {
        boolean result = false;
        String cardNumber = mCardNumber.getText().toString().trim();
        if (StringUtils.isEmpty(cardNumber)) {
            mCardNumber.setError(getString(R.string.credit_card_number_error));
            mCardNumber.requestFocus();
            return result;
        }
        // Only a minimum length is checked: a 14-character number is rejected, while a 15- or
        // 16-character one passes.
        if(cardNumber.length()<15){
            mCardNumber.setError(getString(R.string.credit_card_number_error1));
            mCardNumber.requestFocus();
            return result;
        }
        // The CVV must be exactly three characters, counted on the untrimmed text, so "12" or
        // "1234" fails.
        int cvvLength=mCVVText.length();
        if (cvvLength!=3) {
            mCVVText.setError(getString(R.string.bank_cvv2_error));
            mCVVText.requestFocus();
            return result;
        }
        String validity = mValidityDate.getText().toString().trim();
        if (StringUtils.isEmpty(validity)) {
            // The validity field is a TextView filled by the date picker, so its error goes to a
            // dialog rather than an inline field error.
            showErrorDialog(getString(R.string.credit_card_validity_error));
            return result;
        }
        String cardHolderName = mCardHolderName.getText().toString().trim();
        if (StringUtils.isEmpty(cardHolderName)) {
            mCardHolderName.setError(getString(R.string.credit_card_holder_name_error));
            mCardHolderName.requestFocus();
            return result;
        }
        String cardHolderMobile = mCardHolderMobile.getText().toString().trim();
        if (StringUtils.isEmpty(cardHolderMobile)) {
            mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error));
            return result;
        }
        if(!StringUtils.isPhone(cardHolderMobile)){
            mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error1));
            return result;
        }

        String id = mCardHolderId.getText().toString().trim();
        if (StringUtils.isEmpty(id)) {
            mCardHolderId.setError(getString(R.string.credit_card_holder_id_error));
            mCardHolderId.requestFocus();
            return result;
        }
        try {
            // An empty string from IDCardValidate means the ID passed. Any other string is the
            // reason it failed and is shown on the field.
            String IDErrorReason = IDCardHelper.IDCardValidate(id);
            if (!"".equals(IDErrorReason)) {
                mCardHolderId.setError(IDErrorReason);
                mCardHolderId.requestFocus();
                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result = true;
        return result;
    }

    /**
     * Builds a separate copy of the card whose cardModel fields are AES-encrypted with encryptKey,
     * while bank, index, key and endCode stay plain. certificatesType is always the IDCard string
     * resource.
     */
    private CacheCreditCardInfoModel encryptCard(CacheCreditCardInfoModel originalCard) {
        CacheCreditCardInfoModel encryptCard = null;
        if (originalCard != null) {
            encryptCard = new CacheCreditCardInfoModel();
            encryptCard.cardBank = originalCard.cardBank;
            encryptCard.bankIndex = originalCard.bankIndex;
            encryptCard.key = originalCard.key;
            encryptCard.endCode = originalCard.endCode;
            CreditCardInfoModel cardInfo = new CreditCardInfoModel();
            cardInfo.cardNumber = encrypt(originalCard.cardModel.cardNumber);
            cardInfo.cardType = encrypt(originalCard.cardModel.cardType);
            cardInfo.valiCode = encrypt(originalCard.cardModel.valiCode);
            cardInfo.masterName = encrypt(originalCard.cardModel.masterName);
            cardInfo.periodDate = encrypt(originalCard.cardModel.periodDate);
            cardInfo.certificatesType = encrypt(getString(R.string.IDCard));
            cardInfo.masterMobileNumber = encrypt(originalCard.cardModel.masterMobileNumber);
            cardInfo.certificatesNumber = encrypt(originalCard.cardModel.certificatesNumber);
            encryptCard.cardModel = cardInfo;
        }
        return encryptCard;
    }

    private void showErrorDialog(String errorMessage) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(errorMessage);
        dialog.show(getFragmentManager(), "");
    }

    private void showDatePicker() {
        CardValidityDateFragment date = new CardValidityDateFragment();
        date.setOnDateSelectedListener(new CardValidityDateFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month) {
                // The month is zero-padded to two digits: month 3 gives the year followed by
                // "-03", and month 11 gives "-11".
                mValidityDate.setText(year + "-" + (month >= 10 ? "" + month : "0" + month));
            }
        });
        date.show(getFragmentManager(), CardValidityDateFragment.TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Receives the completed, unencrypted card from done.
     */
    public interface OnAddFinishedListener {
        void onAddFinished(CacheCreditCardInfoModel cacheCreditCardInfoModel);
    }
}
