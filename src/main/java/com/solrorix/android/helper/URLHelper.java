/*
 * Builds request URLs for the app's back ends from base-address fields held in one shared, lazily
 * created instance. getRequestUrl joins the main base, a segment chosen by business type, the
 * caller's path and a fixed suffix. getUrlByTaxi joins the taxi base with the path.
 */
package com.solrorix.android.helper;

import android.text.TextUtils;

import com.solrorix.android.enumtype.BusinessEnum;

public class URLHelper {
    /**
     * These are mutable instance fields, so reassigning one on the shared instance changes every
     * URL built afterwards.
     */
    public String URL = "http://api.corp-travel.example/api/";
    public String TAXI_URL = "http://taxi-general.example/api-general/";
    public String TAXI_SERCRET = "YOUR_TAXI_SECRET";
    public static String PARK_URL = "http://park-general.example/api/";
    public static final String API_VERSION_1 = "_1_1";
    public static final String API_VERSION_2 = "_1_2";
    public static final String API_VERSION_3 = "_1_3";
    public static final String API_VERSION_4 = "_1_4";

    /**
     * Holder-class idiom: the instance is created on the first call to getInstance, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static final class Singleton {
        public static final URLHelper instance = new URLHelper();
    }

    public static URLHelper getInstance() {
        return Singleton.instance;
    }

    /**
     * A null or empty path yields an empty string. Otherwise the parts are joined with no
     * separator added; for example, BUSINESS_TRAIN with path "/query" gives the base plus
     * "train/query/api". A business type without a case adds no segment.
     */
    public String getRequestUrl(BusinessEnum model, String path) {
        if (TextUtils.isEmpty(path))
            return "";

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(URL);

        switch (model) {
            case BUSINESS_TAXI:
                urlBuilder.append("SpecialCar");
                break;
            case BUSINESS_ACCOUNT:
                urlBuilder.append("account");
                break;
            case BUSINESS_COMMON:
                urlBuilder.append("common");
                break;
            case BUSINESS_FLIGHT:
                urlBuilder.append("flight");
                break;
            case BUSINESS_TRAIN:
                urlBuilder.append("train");
                break;
            case BUSINESS_HOTEL:
                urlBuilder.append("hotel");
                break;
        }
        urlBuilder.append(path);
        urlBuilder.append("/api");

        return urlBuilder.toString();
    }

    /**
     * 获取用车地址
     * <p>
     * path 用车请求接口路径片段
     */
    public String getUrlByTaxi(String path) {
        if (TextUtils.isEmpty(path))
            return "";
        // Plain concatenation, so the path must already carry any separator the base lacks.
        return TAXI_URL + path;
    }
}
