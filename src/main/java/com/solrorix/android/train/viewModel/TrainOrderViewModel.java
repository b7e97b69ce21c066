/*
 * Builds, prices and validates a train order for a booking screen, and shows the dialogs that go
 * with it. Passengers live in the GuestKeeper singleton: setPassenger seeds it with the cached
 * user as the only guest and executor, and getSubmitOrderRequest, getAmount and checkValue all
 * read that same list. The corpServiceFee and serviceFee fields are written by getAmount or the
 * two set*Free methods, and corpServiceFee is read back when the request is built, so one of those
 * must run before submitOrder. getCostCenter fills costResponse from the memory cache or the
 * network and reports through OnResponseDoneListener.
 */
package com.solrorix.android.train.viewModel;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.train.AddNewOrderRequest;
import com.solrorix.android.business.train.AddNewOrderResponse;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainCostCenterItem;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.business.train.TrainOrderContactor;
import com.solrorix.android.business.train.TrainOrderRoute;
import com.solrorix.android.business.train.TrainPassengerModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class TrainOrderViewModel {
    /**
     * Company cost-center data set by getCostCenter, from the memory cache or the network
     * response; null until one of those succeeds.
     */
    public GetCorpCostResponse costResponse;
    Activity activity;
    /**
     * Per-person service fee, last written by getAmount or setServiceFree.
     */
    float serviceFee;
    /**
     * Read once from CacheManager at construction; setPassenger and addContact copy the user's
     * details from it.
     */
    UserInfoResponse userInfo;
    /**
     * Company fee kept as text; getSubmitOrderRequest uses it as each passenger's
     * insuranceUnitPrice, so getAmount or setCorpServiceFree must set it first.
     */
    String corpServiceFee;

    public TrainOrderViewModel(Activity activity) {
        this.activity = activity;
        userInfo = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
    }

    /**
     * Answers at once with success when a GetCorpCostResponse is already in the memory cache;
     * otherwise requests it for the user's company and answers when the call completes. The
     * listener may be null.
     */
    public void getCostCenter(final OnResponseDoneListener onResponseDoneListener) {
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            costResponse = (GetCorpCostResponse) response;
            if (onResponseDoneListener != null) {
                onResponseDoneListener.onResponse(true, "");
            }
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
            UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
                @Override
                public void call(GetCorpCostResponse response) {
                    costResponse = response;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(true, "");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable failures reach the listener, with flag false and
                    // the error's message; other throwables produce no callback.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        if (onResponseDoneListener != null) {
                            onResponseDoneListener.onResponse(false, requestErrorThrowable.getMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * Builds the request immediately from the arguments and the current guest list, then hands it
     * to TrainBusinessHelper.
     */
    public Observable<AddNewOrderResponse> submitOrder(TrainListModel mListModel, SeatModel seatModel, TrainConditionModel condition, ContactModel contact) {
        return TrainBusinessHelper.submitOrder(getSubmitOrderRequest(mListModel, seatModel, condition, contact));
    }

    public AddNewOrderRequest getSubmitOrderRequest(TrainListModel mListModel, SeatModel seatModel, TrainConditionModel condition, ContactModel contact) {
        AddNewOrderRequest request = new AddNewOrderRequest();
        // Stations go out as two-element arrays of name then pin code, the same pair repeated
        // inside route.
        request.departCity = new String[]{mListModel.fromStationName, mListModel.fromStationPin};
        request.arriveCity = new String[]{mListModel.toStationName, mListModel.toStationPin};
        request.departDate = condition.departDate.format("MM月DD日");

        // Business trips take the policy and company UID from GuestKeeper's executor, which
        // setPassenger assigns; private trips send policy "0" and an empty UID.
        if (condition.isForPublic) {
            request.feeType = "PUB";
            PersonModel executor = GuestKeeper.getInstance().executor;
            request.policyID = executor.policyId + "";
            request.policyUID = executor.corpUID;
        } else {
            request.feeType = "OWN";
            request.policyID = "0";
            request.policyUID = "";
        }

        if (condition.isForSelf) {
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }

        request.contactor = new TrainOrderContactor();
        request.contactor.contactID = contact.passengerID;
        request.contactor.userName = contact.userName;
        request.contactor.mobilephone = contact.mobilephone;

        request.route = new TrainOrderRoute();
        request.route.trainNumber = mListModel.trainNumber;
        request.route.trainTypeName = mListModel.trainType;
        request.route.fromStationName = mListModel.fromStationName;
        request.route.fromStationPin = mListModel.fromStationPin;
        request.route.depTime = mListModel.departTime;
        request.route.arriveTime = mListModel.arriveTime;
        request.route.toStationName = mListModel.toStationName;
        request.route.toStationPin = mListModel.toStationPin;
        request.route.runTime = mListModel.runTime + "";
        request.route.depDate = mListModel.departDate;
        request.route.arrDate = mListModel.arriveDate;

        request.route.seatId = seatModel.seatId;
        request.route.seatName = seatModel.seatName;
        request.route.seatPrice = seatModel.seatPrice;

        // checkValue demands this reason code whenever a company policy response is present.
        request.rCCode1 = condition.selectedReasonCode;

        request.passengers = new ArrayList<TrainPassengerModel>();
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;

        for (PersonModel model : guests) {
            TrainPassengerModel passenger = new TrainPassengerModel();
            passenger.passengerId = model.passengerId;
            // An applyUserName wins; otherwise card type 0 uses userName, and any other card type
            // uses "LAST/FIRST" plus " MIDDLE" only when a middle name is present, e.g. last "AB",
            // first "CD", middle "EF" gives "AB/CD EF". Each guest must have mSelectedCard set.
            if (model.applyUserName != null) {
                passenger.name = model.applyUserName;
            } else {
                if (model.mSelectedCard.cardType == 0) {
                    passenger.name = model.userName;
                } else {
                    passenger.name = model.lastName + "/" + model.firstName + (StringUtils.isEmpty(model.middleName) ? "" : " " + model.middleName);
                }
            }
            passenger.birthDate = model.birthday;
            passenger.cardType = StringUtils.getZHCardTypebyId(model.mSelectedCard.cardType);
            passenger.cardNumber = model.mSelectedCard.cardNumber;
            passenger.corpUID = model.corpUID;
            // Each passenger gets one insurance unit of type 0 priced at corpServiceFee.
            passenger.insuranceNum = 1;
            passenger.insuranceType = 0;
            passenger.insuranceUnitPrice = corpServiceFee;
            // At most one cost-center item is attached, always at index 1; guests without a cost
            // center send none, which checkValue allows only for private trips.
            if (model.costCenter != null) {
                TrainCostCenterItem item = new TrainCostCenterItem();
                item.ccId = model.costCenter.id;
                item.ccIndex = 1;
                item.ccValue = model.costCenter.itemValue;
                passenger.costCenterItems.add(item);
            }
            request.passengers.add(passenger);
        }
        return request;
    }

    /**
     * Total for all guests is (seat price + corpServiceFee + serviceFee) × guest count. Both fees
     * are re-read from the launching Intent, overwriting the fields, and the corpServiceFee extra
     * must be numeric text. Example: seat "100.5", corpServiceFee "20", serviceFee 5 and two
     * guests give 125.5 × 2 = 251.0 before formatDouble1.
     */
    public String getAmount(SeatModel seatModel) {
        int count = GuestKeeper.getInstance().guests.size();

        corpServiceFee = activity.getIntent().getStringExtra("corpServiceFee");
        serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0);
        double price = StringUtils.parseStringToDouble(seatModel.seatPrice) + Float.valueOf(corpServiceFee) + serviceFee;

        double dAmount = price * count;
        return StringUtils.formatDouble1(dAmount);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own message: the guest list
     * (CommonHelper mode 2), a cost center for every guest on business trips, the train-booking
     * policy, a travel reason when a policy response exists, and finally the contact. Returns true
     * only if all pass.
     */
    public boolean checkValue(TrainConditionModel condition, ContactModel contact, CorpPolicyResponse corpPolicyResponse) {
        boolean flag;
        flag = CommonHelper.checkPassenger(activity, GuestKeeper.getInstance().guests, 2);
        if (flag) {
            if (condition.isForPublic) {
                for (PersonModel p : GuestKeeper.getInstance().guests) {
                    if (p.costCenter == null) {
                        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                        // Only the first guest missing a cost center is named, by applyUserName.
                        errorDialog.setErrorText(p.applyUserName + activity.getString(R.string.select_costCenter));
                        errorDialog.show(activity.getFragmentManager(), "");
                        return false;
                    }
                }
            }
            // Business trips are refused when train booking is not allowed
            if (!"T".equals(condition.isTrainBooking) && condition.isForPublic && corpPolicyResponse != null) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(activity.getString(R.string.can_not_booking));
                dialog.show(activity.getFragmentManager(), "");
                flag = false;
            } else {

                if (corpPolicyResponse != null && StringUtils.isEmpty(condition.selectedReasonCode)) {
                    showErrorDialog(activity.getString(R.string.select_reason2));
                    return false;
                }
                flag = CommonHelper.checkContact(activity, contact);
            }
        }
        return flag;
    }

    /**
     * Stores the company fee for later pricing and returns it behind a "￥" prefix; only that first
     * character is sized 12, in dip units because of the true flag.
     */
    public SpannableString setCorpServiceFree(String corpServiceFee) {
        this.corpServiceFee = corpServiceFee;
        String tripPrice = "￥" + corpServiceFee;
        SpannableString sss = new SpannableString(tripPrice);
        sss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sss;
    }

    /**
     * Same as setCorpServiceFree for the float fee; the text comes from float-to-string, so 5
     * shows as "￥5.0".
     */
    public SpannableString setServiceFree(float serviceFee) {
        this.serviceFee = serviceFee;
        String tripPrice = "￥" + serviceFee;
        SpannableString sss = new SpannableString(tripPrice);
        sss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sss;
    }

    /**
     * Replaces the guest list with the logged-in user alone, marked as employee, and makes that
     * person the executor whose policy business trips use. An existing list is cleared and reused;
     * a null one is created.
     */
    public void setPassenger() {
        GuestKeeper keeper = GuestKeeper.getInstance();
        if (keeper.guests != null) {
            keeper.guests.clear();
        }
        PersonModel passenger = new PersonModel();
        passenger.userName = userInfo.userName;
        passenger.email = userInfo.userEmail;
        passenger.firstName = userInfo.firstName;
        passenger.birthday = userInfo.birthday;
        passenger.middleName = userInfo.middleName;
        passenger.lastName = userInfo.lastName;
        passenger.policyId = userInfo.policyID;
        passenger.corpUID = userInfo.uid + "";
        passenger.cardList = userInfo.cardList;
        passenger.defaultCostCenter = userInfo.defaultCostCenter;
        passenger.isEmployee = true;
        if (keeper.guests == null) {
            keeper.guests = new ArrayList<PersonModel>();
        }
        keeper.guests.add(passenger);
        keeper.executor = passenger;
    }

    /**
     * Returns a new contact built from the cached user's name, mobile number and uid.
     */
    public ContactModel addContact(ContactModel contact) {
        ContactModel model = new ContactModel();
        model.userName = userInfo.userName;
        model.mobilephone = userInfo.mobile;
        model.uId = userInfo.uid;
        return model;
    }

    /**
     * OK restores the toolbar background to full opacity (alpha 255) and finishes the activity;
     * Cancel only closes the dialog. The method returns false right after showing it, before any
     * button is pressed.
     */
    public boolean createDialog(final Toolbar mToolbar) {
        boolean isDefaut = false;
        View view = LayoutInflater.from(activity).inflate(R.layout.back_layout, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                mToolbar.getBackground().setAlpha(255);
                activity.finish();
            }
        });
        builder.show();
        return isDefaut;
    }

    /**
     * Null or empty messages fall back to the generic submit-failed text.
     */
    public void showFailedMsg(String msg) {
        showErrorDialog(StringUtils.isEmpty(msg) ? activity.getString(R.string.submit_order_failed) : msg);
    }

    public void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(activity.getFragmentManager(), "");
    }
    /**
     * flag is true on success with an empty message; false carries the error text.
     */
    public interface OnResponseDoneListener {
        void onResponse(boolean flag, String message);
    }
}
