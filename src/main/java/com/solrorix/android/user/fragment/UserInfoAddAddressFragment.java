/*
 * Collects a delivery address (recipient name, phone, postal code, street detail) plus a province,
 * city and district chosen from lists that DBHelper supplies, then saves it. If setData supplied a
 * model before the view is built, the form is prefilled and the lower lists are preloaded.
 * Otherwise the form opens with a RevealLayout animation centred on the point given to
 * setRevealCenter. Each pick in the province, city and district chain clears the levels below it.
 * Submitting runs checkValue, sends a SaveMemberDeliverRequest through
 * FlightBussinessHelper.getContact and, on success, notifies the OnEditFinishedListener; remove()
 * plays the reverse animation and then detaches the fragment.
 */
package com.solrorix.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.MyListItem;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.business.flight.SaveMemberDeliverRequest;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.adapter.LabelAdressSpinnerAdapter;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RevealLayout;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

import rx.functions.Action1;

@SuppressLint("InflateParams")
public class UserInfoAddAddressFragment extends Fragment implements View.OnClickListener, TextWatcher {
    public static final String TAG = "UserInfoAddAddressFragment";

    DBHelper dbHelper;

    LinearLayout provinceLayout;
    TextView provinceView;
    /**
     * Picked region codes, parsed from MyListItem.code; 0 means nothing is picked, and checkValue
     * refuses to submit while any of the three is still 0.
     */
    int inProvince = 0;
    LinearLayout cityLayout;
    TextView cityView;
    int inCity = 0;
    LinearLayout cantonLayout;
    TextView cantonView;
    int inCanton = 0;

    AppCompatEditText receiver;
    AppCompatEditText Address_detail;
    PaperButton userinfoAddress_submit_btn;
    AppCompatEditText userPhone;
    AppCompatEditText zipCode;
    TextInputLayout mReciveNameInputLayout;
    TextInputLayout mReciveTelephoneInputLayout;
    TextInputLayout mAddressDetailInputLayout;
    TextInputLayout mZipCodeInputLayout;

    /**
     * listProvinces is loaded once in onCreateView, while the city and district lists are reloaded
     * each time their parent level is picked.
     */
    List<MyListItem> listProvinces;
    List<MyListItem> listCitys;
    List<MyListItem> listCantons;

    /**
     * A null city or district adapter means its parent level has not been picked yet, and onClick
     * relies on that null to show an error instead of opening the picker.
     */
    LabelAdressSpinnerAdapter provinceAdapter;
    LabelAdressSpinnerAdapter cityAdapter;
    LabelAdressSpinnerAdapter cantonAdapter;

    Dialog ProvinceDialog;
    ListView listViewProvince;
    AlertDialog.Builder builderProvince;

    Dialog CitysDialog;
    Dialog CantonDialog;

    RevealLayout mRevealLayout;
    View revealView;
    ScrollView addressScrollview;

    int downX;
    int downY;
    /**
     * Centre of both the show and hide animations, set through setRevealCenter; left unset it
     * stays at 0,0.
     */
    int rx;
    int ry;

    /**
     * Becomes true only when no model was present at view creation, and is passed to the listener
     * so the host can tell an add from an edit.
     */
    boolean isAddNew = false;
    CommonDeliveryAddressModel model;

    OnEditFinishedListener onEditFinishedListener;

    /**
     * Invoked after a successful save, with true for a new address and false for an edited one.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAddNew);
    }

    /**
     * setData must run before this method, because both the prefill and the choice between add and
     * edit mode are made here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_addaddress, container, false);

        receiver = (AppCompatEditText) view.findViewById(R.id.recive_name);
        userPhone = (AppCompatEditText) view.findViewById(R.id.reciver_telephone);
        zipCode = (AppCompatEditText) view.findViewById(R.id.zipCode);
        Address_detail = (AppCompatEditText) view.findViewById(R.id.Address_detail);

        mReciveNameInputLayout = (TextInputLayout) view.findViewById(R.id.recive_name_input_layout);
        mReciveTelephoneInputLayout = (TextInputLayout) view.findViewById(R.id.recive_telephone_input_layout);
        mAddressDetailInputLayout = (TextInputLayout) view.findViewById(R.id.Address_detail_input_layout);
        mZipCodeInputLayout = (TextInputLayout) view.findViewById(R.id.zipCode_input_layout);


        // All four inputs share this fragment as their TextWatcher, so onTextChanged uses focus to
        // tell which field's error to clear.
        receiver.addTextChangedListener(this);
        userPhone.addTextChangedListener(this);
        zipCode.addTextChangedListener(this);
        Address_detail.addTextChangedListener(this);

        dbHelper = new DBHelper(getActivity());
        provinceView = (TextView) view.findViewById(R.id.user_Province);
        provinceLayout = (LinearLayout) view.findViewById(R.id.type_layout_privince);
        provinceLayout.setOnClickListener(this);

        cityView = (TextView) view.findViewById(R.id.user_city);
        cityLayout = (LinearLayout) view.findViewById(R.id.type_layout_city);

        cityLayout.setOnClickListener(this);

        cantonView = (TextView) view.findViewById(R.id.user_Canton);
        cantonLayout = (LinearLayout) view.findViewById(R.id.type_layout_canton);
        cantonLayout.setOnClickListener(this);


        // Provinces need no parent code, so they are read eagerly and the province picker can open
        // at once.
        listProvinces = dbHelper.getProvinces();

        userinfoAddress_submit_btn = (PaperButton) view.findViewById(R.id.userinfoaddress_submit_btn);
        userinfoAddress_submit_btn.setOnClickListener(this);

        if (model != null) {
            receiver.setText(model.receiver);
            userPhone.setText(model.mobile);
            zipCode.setText(model.zipCode);
            Address_detail.setText(model.address);
            provinceView.setText(model.provinceName);
            cityView.setText(model.cityName);
            cantonView.setText(model.cantonName);


            // Copying the stored ids lets an edit that never touches the pickers pass the non-zero
            // checks and send the same region codes back.
            inProvince = model.provinceId;
            inCity = model.cityId;
            inCanton = model.cantonId;

            // The int ids are turned back into lookup codes, e.g. provinceId 11 becomes "11", so
            // the city and district pickers open without re-picking the parents.
            initSpinnerCitys(String.valueOf(model.provinceId));
            initSpinnerCanton(String.valueOf(model.cityId));
        }

        addressScrollview = (ScrollView) view.findViewById(R.id.address_scrollview);
        revealView = view.findViewById(R.id.reveal_view);
        mRevealLayout = (RevealLayout) view.findViewById(R.id.layout);
        if (model == null) {
            isAddNew = true;
            // The content stays hidden until the reveal animation starts below.
            mRevealLayout.setContentShown(false);
            // Waits for the first layout pass so the RevealLayout has a size, then unregisters
            // itself so the animation starts once instead of on every later layout.
            mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRevealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // A zero delay still defers the animation to a later turn of the message loop,
                    // after the current layout pass has finished.
                    mRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRevealLayout.show(rx, ry, 350, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Once the 350 ms reveal ends, the overlay is dropped and the
                                    // form fades in from alpha 0 to 1 over 200 ms.
                                    revealView.setVisibility(View.GONE);
                                    addressScrollview.setVisibility(View.VISIBLE);
                                    addressScrollview.setAlpha(0f);
                                    addressScrollview.animate().alpha(1).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        } else {
            // Edit mode skips the animation and shows the form straight away.
            revealView.setVisibility(View.GONE);
            addressScrollview.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The float coordinates are truncated toward zero, e.g. 12.7 becomes 12.
     */
    public void setStartPosition(float x, float y) {
        downX = (int) x;
        downY = (int) y;
    }

    /**
     * Must be called before the view is created; passing null, or never calling it, leaves the
     * fragment in add mode.
     */
    public void setData(CommonDeliveryAddressModel data) {
        model = data;
    }

    /**
     * Builds a new dialog and adapter on each call; the dialog is kept in a field so the item
     * listener can dismiss it.
     */
    public void showProvinceDialog() {
        View customdialog2view = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_addressprovie_list, null, false);
// 初使化构造器对象
        builderProvince = new AlertDialog.Builder(getActivity());
        builderProvince.setTitle(getString(R.string.province_label));
        builderProvince.setView(customdialog2view);

        listViewProvince = (ListView) customdialog2view.findViewById(R.id.province_list);
        provinceAdapter = new LabelAdressSpinnerAdapter(getActivity(), getString(R.string.province_label),
                listProvinces);
        listViewProvince.setAdapter(provinceAdapter);
        listViewProvince.setOnItemClickListener(new SpinnerOnSelectedListenerProvince());
        ProvinceDialog = builderProvince.create();
        ProvinceDialog.show();
    }

    /**
     * Reuses the cityAdapter built by initSpinnerCitys, so callers must make sure it is non-null
     * first, as onClick does.
     */
    public void showCitysDialog() {
        View customdialog2view = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_addressprovie_list, null, false);
        // 初使化构造器对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.city_label));
        builder.setView(customdialog2view);
        ListView listView = (ListView) customdialog2view.findViewById(R.id.province_list);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new SpinnerOnSelectedListenerCity());
        CitysDialog = builder.create();
        CitysDialog.show();
    }

    /**
     * Same pattern for districts, using the cantonAdapter built by initSpinnerCanton.
     */
    public void showCantonDialog() {
        View customdialog2view = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_addressprovie_list, null, false);
        // 初使化构造器对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.canton_label);
        builder.setView(customdialog2view);
        ListView listView = (ListView) customdialog2view.findViewById(R.id.province_list);
        listView.setAdapter(cantonAdapter);
        listView.setOnItemClickListener(new SpinnerOnSelectedListenerCanton());
        CantonDialog = builder.create();
        CantonDialog.show();
    }

    /**
     * Queries the database with the province code and replaces the adapter; a non-null adapter is
     * what enables the city picker.
     */
    public void initSpinnerCitys(String provinceCode) {
        listCitys = dbHelper.getDeliveryCities(provinceCode);
        cityAdapter = new LabelAdressSpinnerAdapter(getActivity(), getString(R.string.city_label),
                listCitys);
    }

    public void initSpinnerCanton(String cityCode) {
        listCantons = dbHelper.getDeliveryCantons(cityCode);
        cantonAdapter = new LabelAdressSpinnerAdapter(getActivity(), getString(R.string.canton_label),
                listCantons);
    }

    /**
     * Picking a province resets city and district to 0 and drops their adapters, so a city or
     * district from the previous province cannot be submitted with the new one.
     */
    class SpinnerOnSelectedListenerProvince implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cityView.setText(null);
            cityView.setHint(getString(R.string.select_ing));
            cantonView.setText(null);
            cantonView.setHint(getString(R.string.select_ing));
            inCity = 0;
            inCanton = 0;
            cityAdapter = null;
            cantonAdapter = null;
            // The same code string is parsed to an int for the request and passed unchanged to the
            // database lookup, e.g. "32" gives inProvince 32 and getDeliveryCities("32"); a
            // non-numeric code would throw NumberFormatException.
            inProvince = Integer.parseInt(((MyListItem) (parent.getItemAtPosition(position))).code);
            initSpinnerCitys(((MyListItem) (parent.getItemAtPosition(position))).code);
            provinceView.setText(((MyListItem) (parent.getItemAtPosition(position))).name);
            // Clears the error that checkValue may have set on the province view.
            provinceView.setError(null);
            ProvinceDialog.dismiss();
        }
    }

    /**
     * Picking a city resets only the district level, then loads the districts for that city code.
     */
    class SpinnerOnSelectedListenerCity implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cantonView.setText(null);
                cantonView.setHint(getString(R.string.select_ing));
                inCanton = 0;
                cantonAdapter = null;
                inCity = Integer.parseInt(((MyListItem) (parent.getItemAtPosition(position))).code);
                initSpinnerCanton(((MyListItem) (parent.getItemAtPosition(position))).code);
                cityView.setText(((MyListItem) (parent.getItemAtPosition(position))).name);
                cityView.setError(null);
                CitysDialog.dismiss();
        }
    }

    /**
     * The district is the last level, so it only records the code and name and closes the dialog.
     */
    class SpinnerOnSelectedListenerCanton implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            inCanton = Integer.parseInt(((MyListItem) (parent.getItemAtPosition(position))).code);
            cantonView.setText(((MyListItem) (parent.getItemAtPosition(position))).name);
            cantonView.setError(null);
            CantonDialog.dismiss();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only that field shows
     * an error. The order is name, phone, postal code, street detail, special characters in name
     * and detail, detail length, then province, city and district; e.g. a name of "A" fails the
     * length below 2 check and shows user_name_error1. Success also hides the keyboard.
     */
    private boolean checkValue() {
        String reciveName = receiver.getText().toString().trim();
        if (reciveName.isEmpty()) {
            mReciveNameInputLayout.setError(getString(R.string.input_receiver));
            return false;
        } else if (reciveName.length() < 2) {
            mReciveNameInputLayout.setError(getString(R.string.user_name_error1));
            return false;
        } else {
            // The all-Chinese name rule applies only when CommonHelper reports a non-English
            // language.
            if (!CommonHelper.isEnlishLanuage(getActivity())) {
                if (!StringUtils.isAllChinses(reciveName)) {
                    mReciveNameInputLayout.setError(getString(R.string.user_name_error));
                    return false;
                }
            }
            // Length is counted after trimming, so a 21-character name is rejected and a
            // 20-character one is accepted.
            if (receiver.getText().toString().trim().length() > 20) {
                mReciveNameInputLayout.setError(getString(R.string.receiver_name_length));
                return false;
            }
            String reciveTelPhone = userPhone.getText().toString().trim();
            if (StringUtils.isEmpty(reciveTelPhone)) {
                mReciveTelephoneInputLayout.setError(getString(R.string.input_receiver_phone));
                return false;
            } else {
                // A dash or 8 characters or fewer sends the number to the landline check, e.g.
                // "12345678"; longer numbers without a dash, e.g. "123456789012", go to the mobile
                // check.
                if (reciveTelPhone.contains("-") || reciveTelPhone.length() <= 8) {
                    if (!StringUtils.isLandlinePhone(reciveTelPhone)) {
                        mReciveTelephoneInputLayout.setError(getString(R.string.input_phone_error));
                        return false;
                    }
                } else {
                    if (!StringUtils.isPhone(reciveTelPhone)) {
                        mReciveTelephoneInputLayout.setError(getString(R.string.input_phone_error));
                        return false;
                    }
                }
                String zipCodeValue = zipCode.getText().toString().trim();
                if (StringUtils.isEmpty(zipCodeValue)) {
                    mZipCodeInputLayout.setError(getString(R.string.input_zipCode));
                    return false;
                } else if (!checkPostCode(zipCode.getText().toString())) {
                    mZipCodeInputLayout.setError(getString(R.string.input_zipCode_error));
                    return false;
                } else if (Address_detail.getText().toString().trim().equals("")) {
                    mAddressDetailInputLayout.setError(getString(R.string.input_addressdetail));
                    return false;
                } else if (!checkSpeical(receiver.getText().toString().trim())) {
                    mReciveNameInputLayout.setError(getString(R.string.receiver_not_special_character));
                    return false;
                } else if (!checkSpeical(Address_detail.getText().toString().trim())) {
                    mAddressDetailInputLayout.setError(getString(R.string.address_not_special_character));
                    return false;
                } else if (Address_detail.getText().toString().trim().length() > 50) {
                    mAddressDetailInputLayout.setError(getString(R.string.address_character_length));
                    return false;
                } else if (inProvince == 0) {
                    provinceView.setError(getString(R.string.select_city));
                    provinceView.requestFocus();
                    return false;
                } else if (inCity == 0) {
                    cityView.setError(getString(R.string.select_canton));
                    return false;
                } else if (inCanton == 0) {
                    cantonView.setError(getString(R.string.select_quxian));
                    return false;
                } else {
                    hideInput(Address_detail);
                    return true;
                }
            }
        }
    }

    /**
     * String.matches requires the whole string to match, and the pattern is one digit followed by
     * five more, so exactly six digits pass: "100080" passes, while "10008" and "1000800" fail.
     */
    public boolean checkPostCode(String zip) {
        String regtel = "[0-9]\\d{5}(?!\\d)";
        return zip.matches(regtel);
    }

    /**
     * Returns false at the first character found in the special set; an empty string has no
     * characters to test and returns true.
     */
    public boolean checkSpeical(String feedback) {
        for (int i = 0; i < feedback.length(); i++) {
            if (isCheckSpeicalSucess(String.valueOf(feedback.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pattern is a single character class, so it matches a one-character string only, and
     * returns true when that character is one of the listed ASCII or full-width punctuation marks.
     */
    public boolean isCheckSpeicalSucess(String regtel) {
        String regStr = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return regtel.matches(regStr);
    }

    /**
     * Dispatches by view id, and hides the keyboard before any picker opens so the dialog is not
     * covered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_layout_privince:
                ViewHelper.hideInput(getView());
                showProvinceDialog();
                break;
            case R.id.type_layout_city:
                ViewHelper.hideInput(getView());
                // If no province is picked yet, an error dialog is shown instead of an empty city
                // list.
                if (cityAdapter != null) {
                    showCitysDialog();
                } else {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_city));
                    errorDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.type_layout_canton:
                ViewHelper.hideInput(getView());
                if (cantonAdapter != null) {
                    showCantonDialog();
                } else {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_canton));
                    errorDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.userinfoaddress_submit_btn:
                // Nothing is sent unless every field passes checkValue.
                if (checkValue()) {
                    saveAddress();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog, builds the request from the form and region codes, and subscribes
     * to the save call; both callbacks dismiss with dismissAllowingStateLoss so closing works even
     * after the activity has saved its state.
     */
    private void saveAddress() {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        SaveMemberDeliverRequest request = new SaveMemberDeliverRequest();

        request.Province = inProvince;
        request.City = inCity;
        request.Canton = inCanton;
        request.ZipCode = zipCode.getText().toString();
        // An AddID of 0 marks a new address, while an edit sends the stored model's id so the same
        // entry is updated.
        request.AddID = model != null ? model.addId : 0;
        request.IsDefault = false;
        request.Mobile = userPhone.getText().toString();
        request.LastUseDate = null;
        request.Address = Address_detail.getText().toString();
        request.RecipientName = receiver.getText().toString();

        // getActivity() must be non-null here, which holds because this runs from a click while
        // the fragment is attached.
        final Context appContext = getActivity().getApplicationContext();
        FlightBussinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse getContactResponse) {
                dialog.dismissAllowingStateLoss();
                // The application context is captured before the request, so the toast still works
                // if the fragment is detached before the callback runs.
                Toast.makeText(appContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                // The listener is optional; with none set, a successful save only shows the toast.
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(isAddNew);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // Other throwable types close the progress dialog without any message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String message = requestErrorThrowable.getMessage();
                    // Falls back to the generic failure text when the request error has no
                    // message.
                    if (StringUtils.isEmpty(message)) {
                        message = appContext.getString(R.string.save_failed);
                    }
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Registers the callback that saveAddress invokes after a successful save.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the error only on the focused field and only when its text is non-empty, so deleting
     * a field back to empty leaves its error showing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (receiver.hasFocus()) {
                mReciveNameInputLayout.setError(null);
            } else if (userPhone.hasFocus()) {
                mReciveTelephoneInputLayout.setError(null);
            } else if (zipCode.hasFocus()) {
                mZipCodeInputLayout.setError(null);
            } else if (Address_detail.hasFocus()) {
                mAddressDetailInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 隐藏软件盘
     *
     * @param containsView 此view得getwindowtoken用来关闭软件盘
     */
    public void hideInput(View containsView) {
        // Any view attached to the window works, since only its window token is used to close the
        // soft keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.
                hideSoftInputFromWindow(containsView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Must be set before the view is laid out for the opening reveal to use it; remove() reads the
     * same values for the closing animation.
     */
    public void setRevealCenter(int rx, int ry) {
        this.rx = rx;
        this.ry = ry;
    }

    /**
     * Requires the view to exist, since revealView and the layout are used directly. The form
     * fades out over 200 ms while the reveal closes over 350 ms toward rx, ry, and the fragment is
     * removed only after that animation ends.
     */
    public void remove() {
        hideInput(receiver);
        revealView.setVisibility(View.VISIBLE);
        addressScrollview.animate().alpha(0).setDuration(200).start();
        mRevealLayout.hide(rx, ry, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // commitAllowingStateLoss keeps the removal from throwing if the activity saved
                // its state during the animation.
                getFragmentManager().beginTransaction().remove(UserInfoAddAddressFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is still
     * reachable after garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
