/*
 * GSON is also the converter RetrofitClient gives Retrofit, so outgoing request JSON and parsed
 * responses follow the same @Expose rules.
 */
package com.solrorix.android.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.storage.PreferencesKeeper;

import java.io.IOException;

/**
 * Turns a request model into the JSON string sent as the "Json" form field, and transport failures
 * into RequestErrorThrowable.
 */
public class RxHttpHelper {

    public static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create();

    public static String convertRequestToJson(Object request) {
        // The token is filled only when the request has none and the application instance exists;
        // a token set by the caller is kept.
        if (request instanceof RequestData && ((RequestData) request).authTkn == null && SolberioApplication.getInstance() != null) {
            ((RequestData) request).authTkn = PreferencesKeeper.getUserToken(SolberioApplication.getInstance());
        }
        return GSON.toJson(request);
    }

    public static Throwable convertIOEError(Throwable throwable) {
        // Any IOException becomes a RequestErrorThrowable with the fixed code 2450 and a fixed
        // message; other throwables, a RequestErrorThrowable included, pass through unchanged.
        if (throwable instanceof IOException) {
            return new RequestErrorThrowable(2450, "网络连接失败");
        }
        return throwable;
    }
}
