/*
 * Shows a form for adding or editing a contact's name and mobile number, checks the input, and
 * saves it as a one-passenger request through UserBusinessHelper. The caller must call
 * setContactModel, setRevealCenter and setOnEditContactsListener before the view is created:
 * onCreateView reads the model to choose add or edit mode and to prefill the fields, and the
 * reveal animation uses the stored centre. In add mode the content appears through a circular
 * reveal; in edit mode it is shown at once. Pressing ok validates, shows a progress dialog and
 * sends the request. Either result removes the fragment and reports through
 * OnEditContactsListener.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RevealLayout;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class EditContactsFragment extends Fragment implements View.OnClickListener , TextWatcher{
    public static final String TAG = "EditContactsFragment";
    /**
     * Outcome of the last save: true after a successful response, false after an error. It is
     * passed to the listener as its first argument.
     */
    boolean editContacts = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contactFragment = inflater.inflate(R.layout.user_info_add_fragment, null);
        mRevealLayout = (RevealLayout) contactFragment.findViewById(R.id.reveal_layout);
        revealView = contactFragment.findViewById(R.id.reveal_view);
        contentLayout = contactFragment.findViewById(R.id.content_layout);
        username = (AppCompatEditText) contactFragment.findViewById(R.id.user_name);
        userPhone = (AppCompatEditText) contactFragment.findViewById(R.id.user_telephone);
        username.addTextChangedListener(this);
        userPhone.addTextChangedListener(this);
        mUserNameInputLayout = (TextInputLayout) contactFragment.findViewById(R.id.user_name_input_layout);
        mUserTelephoneInputLayout = (TextInputLayout) contactFragment.findViewById(R.id.user_telephone_input_layout);
        ok = (PaperButton) contactFragment.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        TextView costCenter = (TextView) contactFragment.findViewById(R.id.user_costCenter);
        View cost_line = contactFragment.findViewById(R.id.cost_line);
        costCenter.setVisibility(View.GONE);
        cost_line.setVisibility(View.GONE);
        // A model supplied through setContactModel means edit mode. The fields are prefilled, and
        // isAdd is cleared so the listener learns that an existing contact was changed.
        if(contactmodel != null){
            isAdd = false;
            username.setText(contactmodel.userName);
            userPhone.setText(contactmodel.mobilephone);

        }
        if (contactmodel == null){
            isAdd = true;
            mRevealLayout.setContentShown(false);
            // The reveal needs the layout to have a size, so it waits for the first global layout
            // pass. The listener removes itself at once so the animation starts only once, not on
            // every later relayout.
            mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16. Older versions only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRevealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // A zero delay still queues the reveal until after the current layout callback
                    // returns, instead of starting it inside that callback.
                    mRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reveals from (rx, ry) over 350 ms. When it ends, the reveal
                            // placeholder is hidden and the real content fades in from alpha 0 to
                            // 1 over 200 ms.
                            mRevealLayout.show(rx, ry, 350, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    revealView.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    contentLayout.setAlpha(0f);
                                    contentLayout.animate().alpha(1f).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        }else {
            // Edit mode skips the animation and shows the form directly.
            revealView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        return contactFragment;
    }
    RevealLayout mRevealLayout;

    View revealView;
    View contentLayout;

    TextInputLayout mUserNameInputLayout;
    TextInputLayout mUserTelephoneInputLayout;
    ContactModel contactmodel;
    /**
     * Centre used by both the show and hide animations. Both stay 0 if setRevealCenter is never
     * called, so the reveal then grows from the layout's origin.
     */
    int rx, ry;
    /**
     * True when the form was opened without a model. It is set in onCreateView and passed to the
     * listener as its second argument.
     */
    boolean isAdd = true;
    /**
     * Set the reveal center.
     *
     * @param x
     * @param y
     */
    public void setRevealCenter(int x, int y) {
        rx = x;
        ry = y;
    }

    /**
     * Hides the reveal and removes this fragment.
     */
    public void remove() {
        // Closes the keyboard first, then puts the placeholder back and fades the content out
        // while the reveal shrinks to the same centre over the same 350 ms that show used.
        hideInput(username);
        revealView.setVisibility(View.VISIBLE);
        contentLayout.animate().alpha(0f).setDuration(200).start();
        mRevealLayout.hide(rx, ry, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // State loss is allowed because the animation may end after the activity has saved
                // its state. After a save the fragment has already been removed, and has no
                // fragment manager any more.
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction()
                            .remove(EditContactsFragment.this)
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void hideInput(View  wordInput) {
        // Needs an attached activity to reach the input method service.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(wordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    PaperButton ok;
    AppCompatEditText username;
    AppCompatEditText userPhone;

    @Override
    public void onClick(View v) {
        // Nothing is sent unless checkValue passes. A failed check leaves its error text on the
        // matching input layout.
        if(checkValue()){
            if(contactmodel == null){
                // For a new contact a temporary model with passengerID 0 is built. saveContact
                // reads only passengerID from the model; the name and phone it sends come straight
                // from the text fields.
                ContactModel contactModel = new ContactModel();
                contactModel.passengerID = 0;
                contactModel.userName = username.getText().toString();
                contactModel.mobilephone = username.getText().toString();
                saveContact(contactModel);
            }else {
                saveContact(contactmodel);
            }

        }

    }
    public void setContactModel(ContactModel contactModel){
        contactmodel = contactModel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the error once the user types into a field. The listener is shared by both
        // fields, so focus decides which one changed: if the name field lacks focus, the phone
        // layout's error is cleared.
        if (s.length() > 0) {
            if (username.hasFocus()) {
                mUserNameInputLayout.setError(null);
            } else {
                mUserTelephoneInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    private boolean checkValue() {
        // Checks run in a fixed order and stop at the first failure, so at most one error is shown
        // per press. For example, name "A@b" fails the special-character check, and the phone is
        // not examined. Name "Li" with an empty phone gets the input_phone_num error.
        if (username.getText().toString().trim().equals("")) {
            mUserNameInputLayout.setError(getString(R.string.tip_input_name));
        } else if (!checkSpeical(username.getText().toString().trim())){
            mUserNameInputLayout.setError(getString(R.string.flight_name_special));
        }else if (userPhone.getText().toString().trim().equals("")) {
            mUserTelephoneInputLayout.setError(getString(R.string.input_phone_num));
        } else if (!StringUtils.isPhone(userPhone.getText().toString())) {
            mUserTelephoneInputLayout.setError(getString(R.string.input_phone_error));
        } else {
            return true;
        }
        return false;
    }
    public boolean checkSpeical(String str){
        // Tests each character on its own against the punctuation set and rejects the string as
        // soon as one matches. An empty string passes, but checkValue rejects an empty name before
        // this runs.
        for (int i = 0; i < str.length(); i++) {
            if (isCheckSpeicalSucess(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
    public boolean isCheckSpeicalSucess(String str) {
        // A character class holding ASCII and full-width punctuation. matches() requires the whole
        // input to be one of these characters, which is why the caller passes single characters.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Matcher m = Pattern.compile(regEx).matcher(str);
        if(m.matches()){
            return true ;
        }else{
            return false;
        }
    }
    private void saveContact(ContactModel contactModel) {
        // The progress dialog is shown before the request and dismissed in both the success and
        // error branches.
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        ArrayList<IDCardModel> idCard = new ArrayList<>();
        SavePassengerListRequest  request = new SavePassengerListRequest();
        SavePassengerList savepassenger = new SavePassengerList();
        savepassenger.IDCardList = idCard;
        savepassenger.Name =  username.getText().toString();
        savepassenger.MobilePhone = userPhone.getText().toString();
        savepassenger.IsEmoloyee = false;
        savepassenger.IsServer = false;
        // passengerID is 0 for a new contact and the existing ID when editing. Each request
        // carries exactly one passenger with an empty ID-card list, both flags false and Type 1.
        savepassenger.PassengerID = contactModel.passengerID;
        savepassenger.Type = 1;
        Passengers.add(savepassenger);
        request.Passengers = Passengers;
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse passengerListResponse) {
                dialog.dismiss();
                removeEditContactsFragment();
                ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_success);
                editContacts = true;
                // The listener is called without a null check, so setOnEditContactsListener must
                // have been called before ok is pressed.
                onEditContactsListener.onEditContacts(editContacts,isAdd);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // For RequestErrorThrowable the form is closed and the server's message is shown,
                // or a generic failure text when that message is empty. Other errors show the
                // generic failure text.
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String errorMsg = error.getMessage();
                    dialog.dismiss();
                    removeEditContactsFragment();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.save_failed);
                    }
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(),errorMsg);
                    editContacts = false;
                    onEditContactsListener.onEditContacts(editContacts,isAdd);
                } else {
                    dialog.dismiss();
                    removeEditContactsFragment();
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_failed);
                    editContacts = false;
                    onEditContactsListener.onEditContacts(editContacts,isAdd);
                }
            }
        });
    }
    private void removeEditContactsFragment() {
        // Looks the fragment up by TAG rather than using this instance, so it is removed only if
        // it was added under TAG. It slides out to the right with commitAllowingStateLoss, as in
        // remove().
        Fragment addContact = getFragmentManager().findFragmentByTag(TAG);
        if (addContact != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(addContact)
                    .commitAllowingStateLoss();
        }
    }
    OnEditContactsListener onEditContactsListener;
    public void setOnEditContactsListener(OnEditContactsListener onEditContactsListener){
        this.onEditContactsListener = onEditContactsListener;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is still
        // reachable after garbage collection.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Reports the result of a save. edited is true only on a successful response, and add is true
     * when the form was opened without a model.
     */
    public interface OnEditContactsListener{
        void onEditContacts(boolean edited ,boolean add);
    }
}
