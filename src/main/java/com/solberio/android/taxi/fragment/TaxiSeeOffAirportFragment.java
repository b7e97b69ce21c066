/*
 * Builds a taxi booking form fragment: it inflates its layout, binds the views, fills defaults
 * from the stored user info, and turns clicks into calls on the hosting TaxiPickAirportActivity,
 * to which it casts its activity, so it only works inside that activity. The host pushes text back
 * through the setter methods and reads entered remarks through getRemarks. The payment mode is
 * decided from the user's order range and two corporate-pay flags, both at creation in
 * refreshPayType and whenever the tagged switch posts an event on the default bus. The fragment
 * joins that bus in onCreateView and leaves it in onDestroy, and setRemarks must supply the remark
 * hints before the view is created.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.helper.DateRangeHelper;
import com.solberio.android.taxi.activity.SelectContactActivity;
import com.solberio.android.taxi.activity.TaxiPickAirportActivity;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.SlideSwitcher;
import com.squareup.leakcanary.RefWatcher;

public class TaxiSeeOffAirportFragment extends Fragment {

    @Bind(R.id.depart)
    TextView departView;

    @Bind(R.id.select_airport)
    TextView selectAirportView;

    @Bind(R.id.cost_center_info_layout)
    View costCenterlayout;

    @Bind(R.id.booking_name)
    TextView bookingName;

    @Bind(R.id.booking_time)
    TextView bookingTime;

    @Bind(R.id.see_cost_line)
    View costLine;

    @Bind(R.id.see_pay_type_name)
    TextView seePayText;

    @Bind(R.id.see_off_cost_switch)
    SlideSwitcher seeOffCostSwitch;

    @Bind(R.id.cost_center_info)
    TextView costCenterInfo;

    @Bind(R.id.submit_taxi_type)
    PaperButton submitTaxiType;

    /**
     * Passenger name and mobile, first filled from userInfo in onCreateView and then overwritten
     * by a contact picked in onActivityResult.
     */
    PersonModel person;

    @Bind(R.id.taxi_type)
    TextView taxiTypeText;

    /**
     * May be null; onCreateView and refreshPayType check for that, so the form still builds
     * without user info.
     */
    UserInfoResponse userInfo;

    /**
     * Set in onCostCenterSwitch: 1 only when both corporate-pay flags are positive inside the
     * order range, 2 on every other path; it is passed to the host through setCorpPayState.
     */
    int payType; // 1:公务 2:私务


    /**
     * Set as the switch's tag in onCreateView; onCostCenterSwitch ignores events carrying any
     * other tag, since all switch events arrive on the same default bus.
     */
    public static final String SEE_COST_CENTER_KEY = "seecostcenter";

    public static final String TAG = "TaxiCarryAirportFragment";

    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;

    /**
     * Starts empty so onCreateView can always show it; it is read only at view creation, so later
     * changes must go through setDepartText.
     */
    String departName = "";
    /**
     * Must hold at least three entries before onCreateView, which reads indexes 0 to 2 as hints.
     */
    String[] remarks;

    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout(){
        // The cast throws ClassCastException if the host is any other activity; every click
        // handler here relies on the same cast.
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showDatePicker(false);
    }

    @OnClick(R.id.depart)
    public void departClick(){
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickupMode(true);
        activity.showStartSearch();
    }

    /**
     * Only stores the name, which reaches the screen at the next onCreateView.
     */
    public void setDepartName(String departName) {
        this.departName = departName;
    }

    @OnClick(R.id.select_airport)
    public void selectAirport(){
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickupMode(true);
        activity.showAirportSelection();
    }

    public void setDepartText(String text){
        departView.setText(text);
    }

    public void setSelectAirportText(String text){
        selectAirportView.setText(text);
    }

    public void setTaxiTypeText(String text){
        taxiTypeText.setText(text);
    }


    public void refreshPayType(){
        // Without user info there is no order range or pay flags to judge, so the label set in
        // onCreateView stays.
        if (userInfo == null) {
            return;
        }

        // 判断订单支付形式
        if(!DateRangeHelper.isInOrderRange(userInfo.orderRange)){
            // Outside the order range the switch is forced off 500 ms later through the view's
            // message queue, while the label changes at once.
            seeOffCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seeOffCostSwitch.setValue(false);
                }
            },500);
            seePayText.setText(getText(R.string.use_car_private));
        } else if(userInfo.canUserCorpPay>0 && userInfo.zcUseCorpPay>0){
            seePayText.setText(getText(R.string.use_car_company));
        }else{
            seePayText.setText(getText(R.string.use_car_private));
        }
    }

    /**
     * Besides setting the text, disables clicks so selectAirport can no longer be triggered from
     * this view.
     */
    public void lockAirportText(String text){
        selectAirportView.setText(text);
        selectAirportView.setClickable(false);
    }

    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout(){
        Intent contactIntent =new Intent(getActivity(),SelectContactActivity.class);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(contactIntent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout(){
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickupMode(true);
        activity.showCostCenterDialog();
    }

    public void setBookingTimeText(String text){
        bookingTime.setText(text);
    }

    public void setCostCenterText(String text){
        costCenterInfo.setText(text);
    }

    public void setSubmitEnabled(boolean enabled){
        // The isAdded guard matters because getResources throws when the fragment is detached, so
        // a call made while detached leaves the button unchanged.
        if(enabled){
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                submitTaxiType.setEnabled(true);
            }
        }else{
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.gray));
                submitTaxiType.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType(){
        // The host is asked to submit only when all three remarks pass; otherwise an error is
        // shown on the first failing field.
        if (validateRemarks()){
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickupMode(true);
            activity.showSubmitProgress();
        }
    }

    @OnClick(R.id.select_type)
    public void selectType(){
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickupMode(true);
        activity.submitOrder(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1 with result code 100 and a non-null intent, and reads the
        // contact from the "data" serializable extra.
        if (requestCode == 1 && resultCode == 100 && data != null){
            ContactModel contact = (ContactModel) data.getSerializableExtra("data");
            person.userName = contact.userName;
            person.mobile = contact.mobilephone;
            // The contact counts as the user only when both mobile and user name match; the same
            // name with another number shows just the name.
            if(contact.mobilephone.equals(userInfo.mobile) && contact.userName.equals(userInfo.userName)){
                bookingName.setText(getString(R.string.for_self) + "  " +contact.userName);
            }else {
                bookingName.setText( contact.userName);
            }
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickupMode(true);
            activity.applyContact(contact);
        }
    }

    @BusReceiver
    public void onCostCenterSwitch(SlideSwitcher.SwitchEvent event){
        //选择公务用车/私务用车的选择switcher
        if(SEE_COST_CENTER_KEY.equals(event.getTag())){
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            if (event.isChecked()) { // 私务用车
                costCenterlayout.setVisibility(View.GONE);
                costLine.setVisibility(View.GONE);
                seePayText.setText(getText(R.string.use_car_private));
                payType = 2;
                activity.setCorpPayState(false,payType);
            }else { // 公务用车
                // 判断订单使用支付形式
                if(!DateRangeHelper.isInOrderRange(userInfo.orderRange)) {
                    // Out of range, a message is shown, the switch is pushed back after 500 ms,
                    // and payType becomes 2; the early return skips setCorpPayState and
                    // markFragmentsReady and leaves the cost center views as they were.
                    showMessage(getString(R.string.text_info_orderRange));
                    seeOffCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seeOffCostSwitch.setValue(false);
                        }
                    }, 500);
                    seePayText.setText(getText(R.string.use_car_private));
                    payType = 2;
                    return;
                }else{
                    if(userInfo.canUserCorpPay>0 && userInfo.zcUseCorpPay > 0) {
                        payType = 1;
                        seePayText.setText(getText(R.string.use_car_company));
                    }else{
                        payType = 2;
                        seePayText.setText(getText(R.string.use_car_private));
                    }
                    // In corporate mode the cost center row and line are shown whichever payType
                    // was chosen.
                    costCenterlayout.setVisibility(View.VISIBLE);
                    costLine.setVisibility(View.VISIBLE);
                    activity.setCorpPayState(true,payType);
                }
            }
            // Reached by the private branch and by the in-range corporate branch, never after the
            // early return.
            activity.markFragmentsReady();
        }
    }
    @OnClick({R.id.see_pay_tips})
    public void seePayTips(){
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showPayTips();
    }
    public void showMessage(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(message);
        // Shown with an empty tag.
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the container supplies only layout parameters, and the returned
        // view is attached by the fragment manager.
        View rootView = inflater.inflate(R.layout.taxi_see_off_fragment_layout, container, false);
        // Binding must run first, since every following line uses bound fields.
        ButterKnife.bind(this, rootView);
        person = new PersonModel();
        userInfo = UserInfoManager.getInstance().getUserInfo(getActivity());
        // Default label; refreshPayType at the end may replace it.
        seePayText.setText(getText(R.string.use_car_company));
        // Registered here on each view creation and unregistered only in onDestroy.
        Bus.getDefault().register(this);
        seeOffCostSwitch.setTag(SEE_COST_CENTER_KEY);
        submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        submitTaxiType.setEnabled(true);
        departView.setText(departName);
        if (userInfo != null) {
            person.userName = userInfo.userName;
            // A null mobile becomes an empty string, so person never gets a null mobile from this
            // path.
            person.mobile = (userInfo.mobile == null ? "" : userInfo.mobile);
            bookingName.setText(getString(R.string.for_self) + " "+ userInfo.userName);
        }
        bookingTime.setText(getString(R.string.now));
        // An entry equal to the placeholder string yields an empty hint instead of showing that
        // entry.
        if("无".equals(remarks[0])) remarkOneText.setHint("");
        else remarkOneText.setHint(remarks[0]);
        if("无".equals(remarks[1])) remarkTwoText.setHint("");
        else remarkTwoText.setHint(remarks[1]);
        if("无".equals(remarks[2])) remarkThreeText.setHint("");
        else remarkThreeText.setHint(remarks[2]);
        // Runs last so its label overrides the default set above.
        refreshPayType();
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed fragment is handed to the leak watcher, then removed from the bus.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(this.getActivity());
        refWatcher.watch(this);
        Bus.getDefault().unregister(this);
    }
    /**
     * Checks the trimmed fields in the order one, two, three and stops at the first failure, so at
     * most one error is set per call.
     */
    private boolean validateRemarks() {
        boolean isValid = false;
        if (!hasNoSpecialChars(remarkOneText.getText().toString().trim()))
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
        else if (!hasNoSpecialChars(remarkTwoText.getText().toString().trim()))
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
        else if (!hasNoSpecialChars(remarkThreeText.getText().toString().trim()))
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
        else isValid = true;
        return isValid;
    }
    public boolean hasNoSpecialChars(String i) {
        // An empty string returns true; otherwise each character is tested on its own, and the
        // loop stops at the first match.
        boolean isNoSpecial = true;
        for(int j = 0; j < i.length(); ++j)
            if(isSpecialChar(String.valueOf(i.charAt(j)))) {
                isNoSpecial = false;
                break;
            }
        return isNoSpecial;
    }
    public boolean isSpecialChar(String str) {
        // matches() requires the whole input to fit the pattern, so with the one-character strings
        // from hasNoSpecialChars it tests that single character; the pattern is compiled again on
        // every call.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public String[] getRemarks() {
        // Returns the current untrimmed text, not the hints passed to setRemarks.
        return new String[]{remarkOneText.getText().toString(),remarkTwoText.getText().toString(),remarkThreeText.getText().toString()};
    }

    public void setRemarks(String[] remarks) {
        // Keeps the given array, which is read only in onCreateView for the three hints.
        this.remarks = remarks;
    }

}
