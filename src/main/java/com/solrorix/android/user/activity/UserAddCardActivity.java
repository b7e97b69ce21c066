/*
 * Lets the user add a new ID card or edit an existing one, and returns the card to the caller as
 * an activity result. onCreate reads an optional card from the intent, whose presence switches to
 * edit mode, along with the list of cards already held and a flag choosing between the train
 * passenger type list and the general one. saveCard validates through checkCardModel, which
 * rejects a duplicate type when adding and checks the number format, then packs the card into the
 * result intent and finishes. getCardTypeByPosition and the selection code in onCreate translate
 * between spinner positions and stored type codes, so both must change together with the type
 * arrays.
 */
package com.solrorix.android.user.activity;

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

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.widget.PaperButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 添加/编辑证件信息
 */
public class UserAddCardActivity extends BaseActivity implements TextWatcher {
    public static final String TAG = "UserAddCardFragment";

    /**
     * 常旅客乘车人
     */
    public static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    
    boolean isAdd = false;

    /**
     * Card built by saveCard in add mode; it is only assigned there.
     */
    IDCardModel cardmodel;
    /**
     * Card passed in by the caller; non-null means edit mode, and saveCard changes its fields in
     * place before returning it.
     */
    IDCardModel cardMode;

    /**
     * Replaced in onCreate by the list from the intent; checkCardModel scans it for duplicate
     * types in add mode.
     */
    ArrayList<IDCardModel> cardListNew = new ArrayList<IDCardModel>();
    LabelUserTypeSpinnerAdapter cardTypeAdapter;
    /**
     * FLAG_MODIFY_TRAIN_PASSENGER selects the train type array and its position mapping; any other
     * value, 0 by default, selects the general list.
     */
    int flag;

    @Bind(R.id.ok)
    PaperButton mOkBtn;
    @Bind(R.id.user_card_type)
    Spinner mSAddCardType;
    @Bind(R.id.user_card_number)
    AppCompatEditText mEtUserCardNumber;
    @Bind(R.id.user_card_number_input_layout)
    TextInputLayout mUserCardNumberInputLayout;

    @OnClick(R.id.ok)
    public void saveCard(View view) {

        // The keyboard is hidden first, whether or not validation then passes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The activity only closes when the check passes; on failure the error stays shown and the
        // user can correct the input.
        if (checkCardModel(cardMode, getCardTypeByPosition(mSAddCardType.getSelectedItemPosition()), mEtUserCardNumber)) {

            Intent data = new Intent();

            // Edit mode flags the result with isAdd 1 and add mode with 0, while both use result
            // code 3, so the caller tells the modes apart by that extra.
            if (cardMode != null) {

                cardMode.cardType = getCardTypeByPosition(mSAddCardType.getSelectedItemPosition());
                cardMode.cardNumber = mEtUserCardNumber.getText().toString().trim();

                data.putExtra("cardModel", (Serializable) cardMode);
                data.putExtra("isAdd", 1);
                setResult(3, data);
            } else {

                cardmodel = new IDCardModel();
                cardmodel.cardType = getCardTypeByPosition(mSAddCardType.getSelectedItemPosition());
                cardmodel.cardNumber = mEtUserCardNumber.getText().toString().trim();
                // A newly added card is never marked as the default.
                cardmodel.isDefault = "F";
                cardListNew.add(cardmodel);
                data.putExtra("cardModel", (Serializable) cardmodel);
                data.putExtra("isAdd", 0);
                setResult(3, data);
            }
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clears the number error once the field has text and focus, so a message set by
        // checkCardModel disappears as the user types.
        if (s.length() > 0) {
            if (mEtUserCardNumber.hasFocus()) {
                mUserCardNumberInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.user_add_card_fragment);
        setUpToolbar();

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Null when adding; the title here and the branch in saveCard both depend on it.
        cardMode = (IDCardModel) intent.getSerializableExtra("cardModel");
        if (cardMode == null) {
            getSupportActionBar().setTitle(getString(R.string.add_card));
        } else {
            getSupportActionBar().setTitle(getString(R.string.user_edit_card));
        }

        // Existing cards, used by the duplicate type check.
        cardListNew = intent.getParcelableArrayListExtra("cardListNew");

        flag = intent.getIntExtra("flag", 0);
        // The flag picks which string array fills the spinner, and the positions in that array are
        // what getCardTypeByPosition maps.
        cardTypeAdapter = new LabelUserTypeSpinnerAdapter(this, "", flag == FLAG_MODIFY_TRAIN_PASSENGER ? getResources().getStringArray(R.array.train_id_card_type) : getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSAddCardType.setAdapter(cardTypeAdapter);
        if (cardMode != null) {
            mEtUserCardNumber.setText(cardMode.cardNumber);
            // Map the stored card type to its spinner position
            if (flag == FLAG_MODIFY_TRAIN_PASSENGER) {
                // Train passengers only offer types 0, 1, 4 and 5, so type 4 sits at position 2
                // and type 5 at position 3. Any other type of 2 or more leaves the spinner at its
                // default position.
                if (cardMode.cardType == 4) {
                    mSAddCardType.setSelection(2);
                } else if (cardMode.cardType == 5) {
                    mSAddCardType.setSelection(3);
                } else if (cardMode.cardType < 2) {
                    mSAddCardType.setSelection(cardMode.cardType);
                }
            } else {
                // In the general list, type 9 shows at position 6, any other type above 6 falls
                // back to position 0, and types 0 to 6 use their code as the position.
                if (cardMode.cardType == 9) {
                    mSAddCardType.setSelection(6);
                } else if (cardMode.cardType > 6) {
                    mSAddCardType.setSelection(0);
                } else {
                    mSAddCardType.setSelection(cardMode.cardType);
                }
            }
        }
    }

    /**
     * Turns a spinner position into a stored card type. In the train list, positions 0 and 1 stay
     * as they are, 2 gives 4 and 3 gives 5, so position 3 returns 5. In the general list only
     * position 6 changes, to 9, and every other position is returned unchanged.
     */
    public int getCardTypeByPosition(int position) {
        int cardType = position;
        if (flag == FLAG_MODIFY_TRAIN_PASSENGER) {
            if (position == 2) {
                cardType = 4;
            } else if (position == 3) {
                cardType = 5;
            }
        } else {
            if (position == 6) {
                cardType = 9;
            }
        }
        return cardType;
    }

    /**
     * Returns true when the card can be saved; otherwise it shows the reason and returns false.
     * The parameters shadow the fields of the same names. In add mode a type already present in
     * cardListNew is refused with a toast, while edit mode skips that check, so an edited card
     * keeps its own type.
     */
    public boolean checkCardModel(IDCardModel cardMode, int type, AppCompatEditText mEtUserCardNumber) {
        String cardNumber = mEtUserCardNumber.getText().toString().trim();
        if (cardMode == null) {
            for (IDCardModel idCard : cardListNew) {
                if (idCard.cardType == type) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.card_type_label_error));
                    return false;
                }
            }
        }
        // The number checks run in order: emptiness first, then type 0 through IDCardHelper, and
        // every other type only by length.
        if (cardNumber.equals("")) {
            mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber));
            return false;
        } else if (type == 0) {
            try {
                // An empty message from IDCardValidate means the number is valid; any other text
                // is shown as the error.
                String msg = IDCardHelper.IDCardValidate(cardNumber);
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
            // Numbers for types other than 0 need at least 6 characters after trimming, so
            // "AB1234" passes and "12345" fails.
            if (cardNumber.length() < 6) {
                mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error1));
                return false;
            }
        }
        return true;
    }

}
