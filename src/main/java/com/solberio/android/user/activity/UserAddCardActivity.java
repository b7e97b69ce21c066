/*
 * Lets the user add a card, or edit one passed in, and returns it to the caller as an activity
 * result. onCreate fills the type spinner and number field from the intent. saveCard runs
 * validateCard and, on success, puts the card in the result and finishes. mapCardType and the
 * selection logic in onCreate translate between spinner positions and stored types.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.helper.CardNumberValidator;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.user.adapter.CardTypeAdapter;
import com.solberio.android.widget.PaperButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class UserAddCardActivity extends BaseActivity implements TextWatcher {

    public static final String FRAGMENT_TAG = "UserAddCardFragment";
    public static final int ADD_CARD_REQUEST = 1;

    @Bind(R.id.user_card_type)
    Spinner mSAddCardType;

    @Bind(R.id.user_card_number)
    AppCompatEditText mEtUserCardNumber;

    @Bind(R.id.user_card_number_input_layout)
    TextInputLayout mUserCardNumberInputLayout;

    @Bind(R.id.ok)
    PaperButton mOkBtn;

    boolean isSaving = false;
    /**
     * Card being edited, taken from the cardModel extra. Null means add mode, which changes the
     * title and turns on the duplicate-type check.
     */
    IDCardModel selectedCard;

    CardTypeAdapter cardTypeAdapter;

    ArrayList<IDCardModel> cardList = new ArrayList<>();//已经存在的卡列表

    IDCardModel newCard;
    int cardFlag;

    @OnClick(R.id.ok)
    public void saveCard(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        int cardTypeIndex = mSAddCardType.getSelectedItemPosition();
        // The spinner position is mapped to a stored type before both validation and saving, so
        // position 6 is checked and stored as type 9.
        if (validateCard(selectedCard, mapCardType(cardTypeIndex), mEtUserCardNumber)) {
            // 返回前一个Activity
            Intent it = new Intent();
            // Editing changes the passed-in card in place and sends isAdd 1. Adding builds a new
            // card with isDefault F and sends isAdd 0. Both use result code 3 and the cardModel
            // extra.
            if (selectedCard != null){
                selectedCard.cardType = mapCardType(cardTypeIndex);
                selectedCard.cardNumber = mEtUserCardNumber.getText().toString().trim();
                it.putExtra("cardModel", (Serializable) selectedCard);
                it.putExtra("isAdd", 1);
                setResult(3, it);
            }else {
                newCard = new IDCardModel();
                newCard.cardType = mapCardType(cardTypeIndex);
                newCard.cardNumber = mEtUserCardNumber.getText().toString().trim();;
                newCard.isDefault="F";
                cardList.add(newCard);
                it.putExtra("cardModel", (Serializable) newCard);
                it.putExtra("isAdd", 0);
                setResult(3, it);
            }
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Lets a stale number error disappear once the focused number field has text again.
        if (s.length() > 0 && mEtUserCardNumber.hasFocus()) {
            mUserCardNumberInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_card_fragment);
        initToolbar();
        ButterKnife.bind(this);
        applyTypeColor(getIntent().getIntExtra("type_color", 10));
        selectedCard = (IDCardModel)getIntent().getSerializableExtra("cardModel");
        getSupportActionBar().setTitle(selectedCard==null?getString(R.string.add_card):getString(R.string.user_edit_card));
        // Replaces the initial empty list with the caller's existing cards, which validateCard
        // scans for a duplicate type.
        cardList = getIntent().getParcelableArrayListExtra("cardListNew");
        cardFlag = getIntent().getIntExtra("flag",0);
        cardTypeAdapter = new CardTypeAdapter(this, "", getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSAddCardType.setAdapter(cardTypeAdapter);
        // Type 9 shows at position 6, any other type above 6 falls back to position 0, and lower
        // types use their value as the position. For example, type 9 selects position 6, which
        // mapCardType turns back into 9.
        if (selectedCard != null) {
            mEtUserCardNumber.setText(selectedCard.cardNumber);
            if (selectedCard.cardType == 9)
                mSAddCardType.setSelection(6);
            else if (selectedCard.cardType > 6)
                mSAddCardType.setSelection(0);
            else
                mSAddCardType.setSelection(selectedCard.cardType);
        }
    }

    /**
     * Position 6 becomes type 9, and every other position is returned as its own type; for
     * example, 2 stays 2.
     */
    public int mapCardType(int index) {
        if (index == 6)
            return 9;
        else
            return index;
    }

    /**
     * Returns true only if every check passes. Each failure shows one message, through
     * DialogHelper or on the number's input layout, and returns false at once.
     */
    public boolean validateCard(IDCardModel selectedCard, int cardType, AppCompatEditText cardNum) {
        String content = cardNum.getText().toString().trim();
        // Only in add mode, a type already present in cardList is rejected before the number is
        // looked at.
        if ( selectedCard == null ){
            //添加新卡
            for ( IDCardModel cardModel : cardList ){
                if ( cardModel.cardType == cardType ){
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.card_type_label_error));
                    return false;
                }
            }
        }
        if (content.equals("")) {
            mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber));
            return false;
        } else {
            // Type 0 goes to CardNumberValidator: its non-empty result is shown as the error, and
            // its ParseException shows a generic one. Other types only need six characters after
            // trimming; for example, "12345" fails and "123456" passes.
            if (cardType == 0) {
                try {
                    String msg = CardNumberValidator.validate(content);
                    if (!"".equals(msg)) {
                        mUserCardNumberInputLayout.setError(msg);
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error));
                    return false;
                }

            } else {
                if (content.length() < 6) {
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error1));
                    return false;
                }
            }

        }
        return true;
    }
}
