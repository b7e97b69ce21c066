/*
 * Runs the airport pick-up booking form: onCreateView binds the views, fills the booker from
 * cached user info and sets the starting pay label, then almost every tap is handed to the host,
 * which must be a TaxiPickAirportActivity because each handler casts getActivity() to it. The
 * activity sends chosen values back through the public setters for flight, time, depart, airport,
 * cost center, car type and submit state. A bus event from the pay switch picks corporate or
 * private payment, stores it in payType and reports it to the activity. Remark hints come in
 * through setRemarks before the view is built, and remark text is checked for punctuation before
 * an order is submitted.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.taxi.activity.SelectContactActivity;
import com.solrorix.android.taxi.activity.TaxiPickAirportActivity;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;
import com.squareup.leakcanary.RefWatcher;

public class TaxiPicUpkAirportFragment extends Fragment {

    public static final String TAG = "TaxiPickAirportFragment";


    @Bind(R.id.flight_num)
    TextView mFlightNum;
    @Bind(R.id.flight_hint)
    TextView mFlightHint;
    @Bind(R.id.time_hint)
    TextView mTimeHint;
    @Bind(R.id.booking_time_layout)
    LinearLayout mLayoutBookingTime;

    @Bind(R.id.depart)
    TextView mDepartView;
    @Bind(R.id.select_airport)
    TextView mSelectAirportView;
    @Bind(R.id.taxi_type)
    TextView mTaxiType;

    @Bind(R.id.cost_center_info_layout)
    LinearLayout mLayoutCostCenter;

    @Bind(R.id.booking_name)
    TextView mTvBookingName;

    @Bind(R.id.booking_time)
    TextView mTvBookingTime;

    @Bind(R.id.pick_cost_line)
    View mPickCostLine;

    @Bind(R.id.pick_pay_type_name)
    TextView mTvPickTypeText;
    @Bind(R.id.pick_up_cost_switch)
    SlideSwitcher mPickUpCostSwitch;


    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;

    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;

    /**
     * Only onPickCostSwitchChanged assigns this; it stays 0 until the pay switch fires a tagged
     * event.
     */
    int payType; // 支付方式 1 公务 2私人


    /**
     * Read from CacheManager in onCreateView and used to decide corporate payment and to recognise
     * the user as the booker.
     */
    UserInfoResponse userInfo;

    /**
     * Booker name and mobile; starts as the current user and is replaced by the contact picked in
     * onActivityResult.
     */
    PersonModel person;

    @OnClick(R.id.flight_num_layout)
    public void flightNumLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(false);
        activity.toFlightNumInfoPage();
    }

    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout() {
        ((TaxiPickAirportActivity) getActivity()).addTaxiDatePickerFragment(true);
    }

    @OnClick(R.id.depart)
    public void departClick() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(false);
        activity.setPickUpValue();
    }

    /**
     * The airport picker opens only while the tag is Boolean true; a null tag means nothing has
     * enabled it, so the tap is ignored.
     */
    @OnClick(R.id.select_airport)
    public void selectAirport(View v) {
        if (v.getTag() == null || !(boolean) v.getTag()) {
            return;
        }
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(false);
        activity.initAirportData();
    }

    /**
     * Request code 1 is the one onActivityResult matches, together with result code 100.
     */
    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(false);
        activity.showCostCenterDialog();
    }

    /**
     * The order goes to the activity only when all three remark fields pass; otherwise the first
     * bad field shows an error and nothing is sent.
     */
    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        if (validateRemarks() == true) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setIsFrom(false);
            activity.submitOrder();
        }

    }

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(false);
        activity.checkSelectCarTypeValue();
    }

    @OnClick(R.id.pick_pay_tips)
    public void pickPayTips() {
        ((TaxiPickAirportActivity) getActivity()).showPayTipsDialog();
    }

    /**
     * The hint is the arrival-time label followed directly by time. A null flightNum unlocks
     * airport selection, and any non-null value, even an empty string, locks it.
     */
    public void setFlightNumString(final String flightNum, final String time) {
        mFlightNum.setText(flightNum);
        mFlightHint.setText(getString(R.string.arrvive_time) + time);
        if (flightNum == null) {
            mSelectAirportView.setTag(true);
        } else {
            mSelectAirportView.setTag(false);
        }
    }

    public static final String PICK_COST_CENTER_TAG = "pickcostcenter";

    /**
     * The bus delivers events from any SlideSwitcher, so only events whose tag equals
     * PICK_COST_CENTER_TAG are handled. Checked means private use, unchecked means corporate.
     */
    @BusReceiver
    public void onPickCostSwitchChanged(SlideSwitcher.checkChangedEvent event) {
        if (PICK_COST_CENTER_TAG.equals(event.getTag())) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            if (event.checked()) {
                // 私人车
                mLayoutCostCenter.setVisibility(View.GONE);
                mPickCostLine.setVisibility(View.GONE);
                mTvPickTypeText.setText(getText(R.string.use_car_private));
                payType = 2;
                activity.setPickCost(false, payType);
            } else {
                //公务车
                if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                    //提示订车时间不在范围内用私人车
                    showMessageDialog(getString(R.string.text_info_orderRange));
                    //重置到私人车
                    mPickUpCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPickUpCostSwitch.setChecked(true);
                        }
                    }, 500L);
                    mTvPickTypeText.setText(getText(R.string.use_car_private));
                    payType = 2;
                    // Returning here skips setPickCost and updateSubmitBtn, so in this branch the
                    // activity is not told about the refused choice.
                    return;
                }
                // Corporate pay needs both flags above zero; with canUserCorpPay 1 and
                // zcUseCorpPay 0, payType becomes 2 and the label reads private, yet the cost
                // center row still shows and setPickCost gets true with 2.
                if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                    payType = 1;
                    mTvPickTypeText.setText(getText(R.string.use_car_company));
                } else {
                    payType = 2;
                    mTvPickTypeText.setText(getText(R.string.use_car_private));
                }
                mLayoutCostCenter.setVisibility(View.VISIBLE);
                mPickCostLine.setVisibility(View.VISIBLE);
                activity.setPickCost(true, payType);
            }
            activity.updateSubmitBtn();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.taxi_pick_up_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        // A fresh PersonModel is made each time the view is built, which drops any contact picked
        // earlier.
        person = new PersonModel();
        // userInfo may be null here, but onPickCostSwitchChanged reads it without a check.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        // The flight hint row is shown only when the app language is not English.
        if (CommonHelper.isEnlishLanuage(getActivity())) {
            mFlightHint.setVisibility(View.GONE);
        } else {
            mFlightHint.setVisibility(View.VISIBLE);
        }
        // The time hint stays hidden until setBookingTime runs with a flight number already
        // entered.
        mTimeHint.setVisibility(View.GONE);
        mTvPickTypeText.setText(getText(R.string.use_car_company));
        // Registration lasts until onDestroy, so bus events can arrive after onDestroyView has
        // unbound the views.
        Bus.getDefault().register(this);
        mPickUpCostSwitch.setTag(PICK_COST_CENTER_TAG);//需要和注册的类型一致，onPickCostSwitchChanged中判断的是这个tag可以用来获取event中的值
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        mTvSubmitTaxiType.setEnabled(true);

        if (userInfo != null) {
            person.userName = userInfo.userName;
            person.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
            mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }
        mTvBookingTime.setText(getString(R.string.now));
        // Runs after the label has been set to company, so it can override it with private from
        // the user flags.
        initPayType();
        // The airport can be chosen until setFlightNumString receives a flight number.
        mSelectAirportView.setTag(true);


        // setRemarks, when called before this view is created, gives at least three entries; "无"
        // stands for no hint and is shown as an empty hint.
        if (remarks != null) {
        // Entries 0, 1 and 2 supply the hints of remark fields one, two and three.
        if ("无".equals(remarks[0])) {
            remarkOneText.setHint("");
        } else {
            remarkOneText.setHint(remarks[0]);
        }
        if ("无".equals(remarks[1])) {
            remarkTwoText.setHint("");
        } else {
            remarkTwoText.setHint(remarks[1]);
        }
        if ("无".equals(remarks[2])) {
            remarkThreeText.setHint("");
        } else {
            remarkThreeText.setHint(remarks[2]);
        }
        }

        return rootView;
    }

    /**
     * Makes the booking-time row grow only on the first setBookingTime call that has a flight
     * number.
     */
    boolean resize = true; //是否还需要调整高度

    public void setBookingTime(String time) {
        mTvBookingTime.setText(time);
        // 填写航班后才显示时间提示
        if (mFlightNum.getText() == null || mFlightNum.getText().equals("")) {
            return;
        }
        // The time hint appears only after a flight number exists, and it stays visible from then
        // on.
        mTimeHint.setVisibility(View.VISIBLE);
        if (resize) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutBookingTime
                    .getLayoutParams();
            // Integer math: a height of 96 becomes 120 and 90 becomes 112. WRAP_CONTENT (-2) stays
            // -2 and MATCH_PARENT (-1) stays -1, because Java division truncates toward zero.
            layoutParams.height = layoutParams.height * 5 / 4;
            mLayoutBookingTime.setLayoutParams(layoutParams);
            resize = false;
        }

    }

    public void setDepartString(String departText) {
        mDepartView.setText(departText);
    }

    public void setAirportString(String airportName) {
        mSelectAirportView.setText(airportName);
    }

    public void setCostString(String costCenter) {
        mTvCostCenterInfo.setText(costCenter);
    }

    public void setTaxiTypeString(String typeName) {
        mTaxiType.setText(typeName);
    }

    /**
     * Only sets the label text; it neither changes payType nor tells the activity. With null
     * userInfo the company label from onCreateView remains.
     */
    public void initPayType() {
        if (userInfo == null) {
            return;
        }
        if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
            //重置到私人车
            mPickUpCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPickUpCostSwitch.setChecked(true);
                }
            }, 500L);
            mTvPickTypeText.setText(getText(R.string.use_car_private));
            return;
        }
        if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
            mTvPickTypeText.setText(getText(R.string.use_car_company));
        } else {
            mTvPickTypeText.setText(getText(R.string.use_car_private));
        }
    }

    public void updateSubmitBtn(boolean enabled) {
        // The activity may call this while the fragment is detached; returning early avoids
        // reading resources without a host.
        if (!isAdded() || getActivity() == null) return;
        if (enabled) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a contact picked with request 1 and result 100 is used, and a missing data Intent
        // is ignored.
        if (requestCode == 1 && resultCode == 100) {
            if (data == null) return;
            ContactModel model = (ContactModel) data.getSerializableExtra("data");
            person.userName = model.userName;
            person.mobile = model.mobilephone;
            // The "for self" prefix is shown only when both mobile and name match the cached user;
            // any other contact is shown by name alone.
            if (model.mobilephone.equals(userInfo.mobile) && model.userName.equals(userInfo.userName)) {
                mTvBookingName.setText(getString(R.string.for_self) + "  " + model.userName);
            } else {
                mTvBookingName.setText(model.userName);
            }
            // The picked contact is passed on so the activity uses it as the booking person.
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setIsFrom(false);
            activity.setBookingPersonModel(model);
        }
    }

    public void showMessageDialog(String msg) {
        final ErrorInfoDialog frag = new ErrorInfoDialog();
        frag.setErrorText(msg);
        // Shown with an empty tag, so nothing here looks it up again later.
        frag.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is still reachable
        // afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Hint texts given by setRemarks; they are read only in onCreateView, so a later call does not
     * change hints already shown.
     */
    String[] remarks;


    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;


    /**
     * Fields are checked in order and checking stops at the first failure, so at most one field
     * gets an error per tap. Text is trimmed, so spaces at the ends are ignored, and empty fields
     * pass.
     */
    private boolean validateRemarks() {
        boolean remarksValidFlag = false;
        String remarks1 = remarkOneText.getText().toString().trim();
        if (isValidRemark(remarks1) == false) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
            return remarksValidFlag;
        }

        String remarks2 = remarkTwoText.getText().toString().trim();
        if (isValidRemark(remarks2) == false) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
            return remarksValidFlag;
        }

        String remarks3 = remarkThreeText.getText().toString().trim();
        if (isValidRemark(remarks3) == false) {
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
            return remarksValidFlag;
        } else
            remarksValidFlag = true;
        return remarksValidFlag;
    }

    /**
     * Checks one character at a time: "Gate 3" passes, while "Gate#3" fails at '#'. An empty
     * string passes.
     */
    public boolean isValidRemark(String remarks) {
        boolean valid = false;
        for (int i = 0; i < remarks.length(); i++) {
            if (isSpecialCharacter(String.valueOf(remarks.charAt(i)))) {
                return valid;
            }
        }
        valid = true;
        return valid;
    }

    public boolean isSpecialCharacter(String value) {
        // Tests a single character against a set of ASCII and full-width punctuation; matches
        // needs the whole string to be that one character, which is why callers pass one character
        // at a time.
        return value.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }

    /**
     * Returns untrimmed text, always three entries in field order, even when some are empty.
     */
    public String[] getRemarks() {
        String remarks1 = remarkOneText.getText().toString();
        String remarks2 = remarkTwoText.getText().toString();
        String remarks3 = remarkThreeText.getText().toString();
        return new String[]{remarks1, remarks2, remarks3};
    }

    /**
     * Stores the array reference without copying; it must be called before onCreateView to set the
     * hints.
     */
    public void setRemarks(String[] remark) {
        this.remarks = remark;
    }
}
