/*
 * Drives the remote calls behind flight order filling. Corporate cost, contacts, user login info
 * and insurance are subscribed here, while delivery types and order saving are returned as
 * Observables for the caller to subscribe. The subscribed calls store their response in a public
 * field and all report to one OnFlightFillOrder callback that carries only a success flag and a
 * message, so the callback alone does not tell the caller which request finished. Only
 * RequestErrorThrowable failures reach the listener; any other throwable is dropped without a
 * callback. mOnFlightFillOrderListener must be set first, because each callback dereferences it.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.GetInsuranceRequest;
import com.solrorix.android.business.account.GetInsuranceResponse;
import com.solrorix.android.business.account.UserInfoRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesRequest;
import com.solrorix.android.business.flight.GetDeliveryTypesResponse;
import com.solrorix.android.business.flight.SaveOnlineOrderRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderResponse;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;

import rx.Observable;
import rx.functions.Action1;

public class FlightFillOrderViewModel extends FlightBaseViewModel {
    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    public OnFlightFillOrderListener mOnFlightFillOrderListener;

    /**
     * Error codes copied from RequestErrorThrowable on failure, by getCorpCost, getContact and
     * getInsurance respectively; none is reset on success, so a value can outlive the failure that
     * set it.
     */
    public int corpCostCode;
    public int getContactCode;
    public int getDeliveryTypesCode;
    public int saveOnlineOrderCode;
    public int getInsuranceCode;

    /**
     * getCorpCostResponse, getInsuranceResponse and getContactResponse are overwritten by their
     * request's success path just before the listener is told, so each is ready to read inside the
     * callback.
     */
    public GetCorpCostResponse getCorpCostResponse;
    public GetInsuranceResponse getInsuranceResponse;
    public GetDeliveryTypesResponse getDeliveryTypesResponse;
    public GetContactResponse getContactResponse;
    public SaveOnlineOrderResponse saveOnlineOrderResponse;

    public void getCorpCost(FlightFillOrderActivity activity) {
        GetCorpCostRequest getCorpCostRequest = new GetCorpCostRequest();
        // The corp ID comes from stored preferences through the application context, not from any
        // state held by the activity.
        getCorpCostRequest.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
        UserBusinessHelper.getCorpCost(getCorpCostRequest).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse getCorpCostResponse) {
                FlightFillOrderViewModel.this.getCorpCostResponse = getCorpCostResponse;
                mOnFlightFillOrderListener.OnFlightFillOrder(true,null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures that are not RequestErrorThrowable fall through with no listener call,
                // leaving the screen without a completion signal.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    corpCostCode = error.getErrorCode();
                    mOnFlightFillOrderListener.OnFlightFillOrder(false,error.getMessage());
                }
            }
        });
    }

    /**
     * Unlike FlightContactorViewModel.getContact, this stores the server's list unchanged and does
     * not put it in the memory cache.
     */
    public void getContact(int corpId) {
        GetContactRequest getContactRequest = new GetContactRequest();
        getContactRequest.CorpID = corpId;
        UserBusinessHelper.getContact(getContactRequest).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse getContactResponse) {
                FlightFillOrderViewModel.this.getContactResponse = getContactResponse;
                mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    getContactCode = error.getErrorCode();
                    mOnFlightFillOrderListener.OnFlightFillOrder(false, error.getMessage());
                }
            }
        });
    }

    public Observable<GetDeliveryTypesResponse> getDeliveryType() {
        GetDeliveryTypesRequest getDeliveryTypesRequest = new GetDeliveryTypesRequest();
        // The OTA type is read from FlightDataKeeper's departListData, so the departing flight
        // data must be loaded before this call or it throws NullPointerException.
        getDeliveryTypesRequest.oTAType = FlightDataKeeper.getInstance().departListData.OTAType;
        return  FlightBussinessHelper.getDeliveryTypes(getDeliveryTypesRequest);
    }

    /**
     * Passes the request straight to the helper; the caller subscribes and handles the response
     * and errors itself.
     */
    public Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request){
       return FlightBussinessHelper.saveFlightOrder(request);
    }

    public void getUserInfo() {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(userInfoRequest).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse) {
                // The UserInfoResponse is discarded; only success is reported, and no error code
                // is kept for this request.
                mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    mOnFlightFillOrderListener.OnFlightFillOrder(false, error.getMessage());
                }
            }
        });
    }

    public void getInsurance() {
        // No fields are set on the request here.
        GetInsuranceRequest getInsuranceRequest = new GetInsuranceRequest();
        UserBusinessHelper.getInsurance(getInsuranceRequest).subscribe(new Action1<GetInsuranceResponse>() {
            @Override
            public void call(GetInsuranceResponse getInsuranceResponse) {
                FlightFillOrderViewModel.this.getInsuranceResponse = getInsuranceResponse;
                mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    getInsuranceCode = error.getErrorCode();
                    mOnFlightFillOrderListener.OnFlightFillOrder(false, error.getMessage());
                }
            }
        });
    }

    public interface OnFlightFillOrderListener {

        void OnFlightFillOrder(boolean success, String msg);
    }
}
