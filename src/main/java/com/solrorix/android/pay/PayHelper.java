package com.solrorix.android.pay;

import android.app.Activity;

import com.solrorix.android.business.account.GetPaymentMethodRequest;
import com.solrorix.android.business.account.GetPaymentMethodResponse;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

/**
 * Loads the payment methods a booking may use and holds the listener that pay results of the
 * screen go to.
 */
public class PayHelper {

    /**
     * Gets the allowed payment methods, or the server's message (may be empty) when they could
     * not be loaded.
     */
    public interface OnPayTypesLoadedListener {
        void onPayTypesLoaded(GetPaymentMethodResponse paymentMethod);

        void onPayTypesFailed(String message);
    }

    private final Activity activity;
    private PayManager.OnPaySuccessListener callback;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PayManager.OnPaySuccessListener callback) {
        this.callback = callback;
    }

    /**
     * Registers the listener that pay results go to.
     */
    public void start(PayManager.OnPaySuccessListener listener) {
        // The same as setCallback; a listener set earlier is replaced.
        setCallback(listener);
    }

    /**
     * isPub: a business trip; businessType: 0 flight, 1 hotel, 2 train, 4 taxi.
     */
    public void fetchPayTypes(boolean isPub, int businessType, final OnPayTypesLoadedListener listener) {
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        request.isPub = isPub;
        request.businessType = businessType;
        ApiClient.getPaymentMethod(request).subscribe(new Action1<GetPaymentMethodResponse>() {
            @Override
            public void call(GetPaymentMethodResponse response) {
                if (listener != null) {
                    listener.onPayTypesLoaded(response);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable carries a message meant for display. Any other
                // failure reports an empty message, so listeners must supply their own text.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = throwable.getMessage();
                }
                if (listener != null) {
                    listener.onPayTypesFailed(message);
                }
            }
        });
    }
}
