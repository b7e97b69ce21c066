/*
 * Drives the form for booking a ride to the airport, showing departure, airport, car type, time,
 * passenger and payment choices. Every action goes to the host, which must be a
 * TaxiPickAirportActivity because each handler casts getActivity to it; most handlers call
 * setIsFrom(true) first. onCreateView binds the views, reads the cached user info and registers
 * the fragment on the event bus. So setData must come before that point, and setters such as
 * setDepartString work only after it. The payment switch posts events that onCheckEvent turns into
 * pay type 1 or 2, cost-center visibility and a submit-button refresh on the host.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.activity.SelectContactActivity;
import com.solrorix.android.taxi.activity.TaxiPickAirportActivity;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

public class TaxiSeeOffAirportFragment extends Fragment {

    /**
     * Tag placed on the payment switch so onCheckEvent can pick its events out of all
     * SlideSwitcher events on the bus.
     */
    public static final String SLIDE_SWITCHER_SEE_COST = "seecostcenter";
    public static final String TAG = "TaxiCarryAirportFragment";

    @Bind(R.id.taxi_type)
    TextView taxiTypeText;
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
     * Departure text stored by setData and applied when the view is created; empty until then.
     */
    String departString = "";
    UserInfoResponse userInfo;
    /**
     * Passenger for the booking, starting as the user and replaced by a contact chosen in
     * SelectContactActivity.
     */
    PersonModel bookingPersonModel;
    /**
     * Set only in onCheckEvent, so it keeps the int default 0 until the first switch event
     * arrives.
     */
    int seePayType;

    @OnClick(R.id.depart)
    public void departClick() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.setIsFrom(true);
        taxiAct.setSeeOffValue();
    }

    @OnClick(R.id.select_airport)
    public void selectAirport() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.setIsFrom(true);
        taxiAct.initAirportData();
    }

    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        // Unlike most handlers here, this one and seePayTips leave setIsFrom untouched.
        taxiAct.addTaxiDatePickerFragment(false);
    }

    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        // Request code 1 is matched in onActivityResult to read the chosen contact.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.setIsFrom(true);
        taxiAct.showCostCenterDialog();
    }

    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.setIsFrom(true);
        taxiAct.submitOrder();
    }

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.setIsFrom(true);
        taxiAct.checkSelectCarTypeValue();
    }


    @OnClick(R.id.see_pay_tips)
    public void seePayTips() {
        TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
        taxiAct.showPayTipsDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_see_off_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        bookingPersonModel = new PersonModel();
        // userInfo comes from the cache and is read right below, so a null result would throw.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        seePayText.setText(getText(R.string.use_car_company));
        // Registering here lets onCheckEvent receive switch events; onDestroy unregisters.
        Bus.getDefault().register(this);
        seeOffCostSwitch.setTag(SLIDE_SWITCHER_SEE_COST);
        // The submit button starts gray and disabled until the host calls updateSubmitBtn(true).
        submitTaxiType.setColor(getResources().getColor(R.color.gray));
        submitTaxiType.setEnabled(false);
        departView.setText(departString);
        bookingPersonModel.userName = userInfo.userName;
        bookingPersonModel.mobile = userInfo.mobile;
        bookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        initPayType();
        return view;

    }

    public void setData(String departString) {
        this.departString = departString;
    }

    public void setDepartString(String departString) {
        departView.setText(departString);
    }

    public void setAirportString(String airportString) {
        selectAirportView.setText(airportString);
    }

    public void setTaxiTypeString(String costString) {
        taxiTypeText.setText(costString);
    }

    public void initPayType() {
        // Without booking access, the switch is forced to checked after a 500 ms delay and private
        // payment is shown. With access, company payment needs both canUserCorpPay and
        // zcUseCorpPay above zero, so values 1 and 0, for example, fall back to private.
        if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
            seeOffCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seeOffCostSwitch.setChecked(true);
                }
            }, 500);
            seePayText.setText(getText(R.string.use_car_private));
        } else {
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                seePayText.setText(getText(R.string.use_car_company));
            } else {
                seePayText.setText(getText(R.string.use_car_private));
            }
        }

    }

    public void setAirportClick(String airportString) {
        selectAirportView.setText(airportString);
        // Once set this way, the airport field no longer responds to taps.
        selectAirportView.setClickable(false);
    }

    public void setBookingTime(String date) {
        bookingTime.setText(date);
    }

    public void setCostString(String costString) {
        costCenterInfo.setText(costString);
    }

    public void updateSubmitBtn(boolean isLight) {
        if (isLight) {
            // isAdded guards getResources, which needs the fragment attached to an activity; a
            // call while detached changes nothing.
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                submitTaxiType.setEnabled(true);
            }
        } else {
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.gray));
                submitTaxiType.setEnabled(false);
            }
        }
    }

    @BusReceiver
    public void onCheckEvent(SlideSwitcher.checkChangedEvent event) {
        // Other switches post the same event type, so only events carrying this fragment's tag are
        // handled.
        if (SLIDE_SWITCHER_SEE_COST.equals(event.getTag())) {
            TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
            // Checked means private payment: the cost-center row and its divider are hidden, and
            // setSeeCost receives false with type 2.
            if (event.checked()) {
                costCenterlayout.setVisibility(View.GONE);
                costLine.setVisibility(View.GONE);
                seePayText.setText(getText(R.string.use_car_private));
                seePayType = 2;
                taxiAct.setSeeCost(false, seePayType);
            } else {
                // A user without booking access cannot switch to company payment. An error dialog
                // is shown, the switch is checked again after 500 ms, and the early return skips
                // the host's submit-button refresh.
                if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                    showSeeErrDialog(getString(R.string.text_info_orderRange));
                    seeOffCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seeOffCostSwitch.setChecked(true);
                        }
                    }, 500);
                    seePayText.setText(getText(R.string.use_car_private));
                    seePayType = 2;
                    return;
                } else {
                    // 1 = company pays, 2 = private payment
                    if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                        seePayType = 1;
                        seePayText.setText(getText(R.string.use_car_company));
                    } else {
                        seePayType = 2;
                        seePayText.setText(getText(R.string.use_car_private));
                    }
                    costCenterlayout.setVisibility(View.VISIBLE);
                    costLine.setVisibility(View.VISIBLE);
                    taxiAct.setSeeCost(true, seePayType);
                }
            }
            // Reached from the checked branch and from the access-granted branch, so the host
            // re-evaluates the submit button after each accepted change.
            taxiAct.updateSubmitBtn();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 100 and non-null data carries a contact, stored as a
        // Serializable extra under "data".
        if (requestCode == 1 && resultCode == 100 && data != null) {
            ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
            bookingPersonModel.userName = contactModel.userName;
            bookingPersonModel.mobile = contactModel.mobilephone;
            // The contact counts as the user only when both the mobile number and the name match;
            // then the for-self prefix is shown.
            if (contactModel.mobilephone.equals(userInfo.mobile) && contactModel.userName.equals(userInfo.userName)) {
                bookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
            } else {
                bookingName.setText(contactModel.userName);
            }
            TaxiPickAirportActivity taxiAct = (TaxiPickAirportActivity) getActivity();
            taxiAct.setIsFrom(true);
            // The host receives the contact as well, after setIsFrom(true) as in the other
            // handlers.
            taxiAct.setBookingPersonModel(contactModel);
        }
    }

    public void showSeeErrDialog(String str) {
        ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
        errorInfoDialog.setErrorText(str);
        errorInfoDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
        // Pairs with the register call in onCreateView, so the bus stops delivering switch events
        // to this fragment.
        Bus.getDefault().unregister(this);
    }
}
