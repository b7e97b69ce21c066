/*
 * Each instance builds one Retrofit on a shared OkHttpClient with 30 second connect and read
 * timeouts and the RxJava call adapter, so service methods can return Observables. Bodies go
 * through RxHttpHelper.GSON, so only @Expose fields are read or written. Every getter makes a new
 * service proxy from the same Retrofit.
 */
package com.solrorix.android.http;

import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. The no-argument client talks to URLHelper.URL; the other takes a
 * base URL, and with stringBody true answers String bodies as they are (the yhzc and parking
 * calls parse them by hand).
 */
public class RetrofitClient {

    /**
     * Static so all RetrofitClient instances share one client, with its connection pool and
     * threads, rather than building one per instance.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private Retrofit retrofit;

    public RetrofitClient() {
        this(URLHelper.getInstance().URL, false);
    }

    public RetrofitClient(String url, boolean stringBody) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(HTTP_CLIENT)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Retrofit asks converters in the order they were added, so the scalars converter has to
        // be added before Gson to take String bodies; without stringBody, a String body would go
        // to Gson instead.
        if (stringBody) {
            builder.addConverterFactory(ScalarsConverterFactory.create());
        }
        retrofit = builder.addConverterFactory(GsonConverterFactory.create(RxHttpHelper.GSON)).build();
    }

    public CommonService getCommonService() {
        return retrofit.create(CommonService.class);
    }

    public UserService getUerService() {
        return retrofit.create(UserService.class);
    }

    public FlightService getFlightService() {
        return retrofit.create(FlightService.class);
    }

    public HotelService getHotelService() {
        return retrofit.create(HotelService.class);
    }

    public TrainService getTrainService() {
        return retrofit.create(TrainService.class);
    }

    public TaxiService getTaxiService() {
        return retrofit.create(TaxiService.class);
    }

    public ParkService getParkService() {
        return retrofit.create(ParkService.class);
    }
}
