/*
 * Fetches flight status through FlightBussinessHelper, decodes the JSON text in FltVarFlightResult
 * with Gson and reports the outcome through OnResponseDoneListener. A reply beginning with a
 * bracket is taken as the flight list and stored in the public list field before success is
 * reported. Any other reply is read as a single error object, and its errorMsg becomes the failure
 * message. The listener may be null, in which case a successful result is only stored.
 */
package com.solrorix.android.taxi.viewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TaxiFlightInfomationViewModel {

    public ArrayList<FlightDynamicModel> list;


    /**
     * 航班动态
     *
     */
    public void flightDynamic(FlightDynamicRequest request, final OnResponseDoneListener listener) {
        // No scheduler is set here, so both callbacks run on whichever thread the helper's
        // Observable emits on.
        FlightBussinessHelper.flightDynamic(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse result) {

                // Throws on an empty result string, since substring(0, 1) needs one character.
                if (result.FltVarFlightResult.substring(0,1).equals("[")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    list = gson.fromJson(result.FltVarFlightResult, type);

                    if (listener != null) {
                        listener.onResponseDoneListener(true, null);
                    }
                } else {
                    // Wrapping the lone object in brackets lets the same List type token parse it,
                    // so an object such as {"errorMsg":"x"} becomes the one-element list
                    // [{"errorMsg":"x"}].
                    String string = "[" + result.FltVarFlightResult + "]";
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    // list is left as it was on this path, so it can still hold an earlier
                    // successful result.
                    ArrayList<FlightDynamicModel> models = gson.fromJson(string, type);
                    if (listener != null) {
                        listener.onResponseDoneListener(false, models.get(0).errorMsg);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // RequestErrorThrowable reports its message to the listener; any other error
                // reports its own message.
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    String msg = errorThrowable.getMessage();

                    if (listener != null) {
                        listener.onResponseDoneListener(false, msg);
                    }
                } else if (listener != null) {
                    listener.onResponseDoneListener(false, error.getMessage());
                }
            }
        });
    }

    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
