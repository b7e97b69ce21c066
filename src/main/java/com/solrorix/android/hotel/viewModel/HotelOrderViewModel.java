/*
 * Backs the hotel order screen by building requests and handing them to HotelBussinessHelper and
 * UserBusinessHelper. Card check, guarantee policy, bank list and order submission return
 * Observables for the caller to subscribe to. getContact and getCostCenter subscribe themselves,
 * keep the response in a public field and report the outcome through OnResponseDoneListener.
 * encrypt runs a card number through AES with a key fixed in the class.
 */
package com.solrorix.android.hotel.viewModel;

import android.app.Activity;

import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.hotel.GetGuaranteePolicyRequest;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksRequest;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksResponse;
import com.solrorix.android.business.hotel.SubmitHotelOrderRequest;
import com.solrorix.android.business.hotel.SubmitHotelOrderResponse;
import com.solrorix.android.business.hotel.ValidateCreditCardRequest;
import com.solrorix.android.business.hotel.ValidateCreditCardResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelBankModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.AESUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class HotelOrderViewModel {
    Activity activity;
    boolean defaut = true;
    /**
     * Public holders for results. In this class only getCorpCostResponse and getContactResponse
     * are assigned, by getCostCenter and getContact, so the rest stay null unless a caller sets
     * them.
     */
    public GetCorpCostResponse getCorpCostResponse;
    public GetGuaranteePolicyResponse getGuaranteePolicyResponse;
    public GetContactResponse getContactResponse;
    public ValidateCreditCardResponse validateCreditCardResponse;
    public SubmitHotelOrderResponse submitHotelOrderResponse;
    public GetLongCooperativeBanksResponse geteLongCooperativeBanksResponse;
    /**
     * Shared by every instance and passed unchanged to AESUtils.encryptByAES by encrypt.
     */
    private static final String KEY = "12345678901234567890123456789012";

    public HotelOrderViewModel(Activity activity) {
        this.activity = activity;
    }

    public String encrypt(String creditCard) {
        return AESUtils.encryptByAES(creditCard, KEY);
    }

    /**
     * Wraps the number through getValidateCardRequest, so both entry points build the request the
     * same way, and returns the helper's Observable without subscribing to it.
     */
    public Observable<ValidateCreditCardResponse> verifyCard(String cardNum) {
        ValidateCreditCardRequest request = getValidateCardRequest(cardNum);
        return HotelBussinessHelper.validateCard(request);
    }

    public ValidateCreditCardRequest getValidateCardRequest(String cardNum) {
        ValidateCreditCardRequest creditCardRequest = new ValidateCreditCardRequest();
        creditCardRequest.cardNumber = cardNum;
        return creditCardRequest;
    }

    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return HotelBussinessHelper.getGuaranteePolicy(request);
    }

    /**
     * On success the listener gets true with an empty message; on failure it gets false with the
     * RequestErrorThrowable message.
     */
    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String message);
    }

    /**
     * 获取Contact
     */
    public void getContact(int corpID, final OnResponseDoneListener onResponseDoneListener) {
        GetContactRequest contactRequest = new GetContactRequest();
        contactRequest.CorpID = corpID;
        // Subscribes here rather than returning the Observable, so the caller learns of completion
        // only through the listener and reads the result from getContactResponse. The field is
        // written before the listener fires, so a listener may read it at once.
        UserBusinessHelper.getContact(contactRequest).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                getContactResponse = response;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures reach the listener; any other throwable ends
                // the call with no callback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, requestErrorThrowable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The request is sent with no fields set.
     */
    public Observable<ArrayList<HotelBankModel>> getBankSpinner() {
        GetLongCooperativeBanksRequest getLongCooperativeBanksRequest = new GetLongCooperativeBanksRequest();
        return HotelBussinessHelper.getBanks(getLongCooperativeBanksRequest);
    }

    public Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest request) {
        return HotelBussinessHelper.submitOrder(request);
    }

    public void getCostCenter(GetCorpCostRequest getCorpCostRequest, final OnResponseDoneListener onResponseDoneListener) {
        UserBusinessHelper.getCorpCost(getCorpCostRequest).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                // Put in the memory cache under the response class name before the field and
                // listener are updated. Code that later reads GetCorpCostResponse from
                // CacheManager therefore sees the same object that a listener finds in
                // getCorpCostResponse.
                CacheManager.getInstance().putBeanToMemoryCache(GetCorpCostResponse.class.getName(), response);
                getCorpCostResponse = response;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // As in getContact, a failure that is not a RequestErrorThrowable produces no
                // callback.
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
