/*
 * Declares the taxi endpoints as a Retrofit interface; each method POSTs a form-url-encoded body
 * to a path resolved against the base URL of the RetrofitClient that created the service. Most
 * methods send one form field named Json holding the serialized request and let the converter
 * build the typed reply. The two Yihao methods instead send every map entry as its own form field
 * and receive the body as a raw String for TaxiAPI to repair.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.DiReCreateOrderIdResponse;
import com.solrorix.android.business.taxi.GetCityCarResponse;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetDriverByOrderIdResponse;
import com.solrorix.android.business.taxi.GetStatusByOrderIdResponse;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TaxiService {
    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path instead
     * of replacing it.
     */
    static final String API_TAXI_CITY_CAR = "SpecialCar_1_3/GetCityCar/api";
    static final String API_TAXI_YIHAO_AIRPORT = "yhzc/airportList";
    static final String API_TAXI_YIHAO_PRICE = "yhzc/estFee";
    static final String API_TAXI_DIESTIMATE_PRICE = "SpecialCar_1_3/DiEstimatePrice/api";
    static final String API_TAXI_PLACE_ORDER = "SpecialCar_1_3/PlaceOrder/api";
    static final String API_TAXI_CANCEL = "SpecialCar_1_3/CancelOrderTimely/api";
    static final String API_TAXI_DRIVER = "SpecialCar_1_3/GetDriverByOrderId/api";
    static final String API_TAXI_ORDER_LIST = "SpecialCar_1_3/OrderList/api";
    static final String API_TAXI_ORDER_STATUS = "SpecialCar_1_3/GetStatusByOrderId/api";
    static final String API_TAXI_RECREATEORDERID = "SpecialCar_1_3/DiReCreateOrderId/api";

    @POST(API_TAXI_CITY_CAR)
    @FormUrlEncoded
    Observable<GetCityCarResponse> queryDiDiCity(@Field("Json") String requestData);

    /**
     * FieldMap sends each map entry as a separate form field. The String return type leaves
     * parsing to the caller, because the reply nests data as an escaped string.
     */
    @POST(API_TAXI_YIHAO_AIRPORT)
    @FormUrlEncoded
    Observable<String> queryYihaoAirPort(@FieldMap Map<String, String> requestData);

    @POST(API_TAXI_YIHAO_PRICE)
    @FormUrlEncoded
    Observable<String> queryYihaoEstFee(@FieldMap Map<String, String> requestData);

    /**
     * The whole request travels as one JSON string in the Json form field, and the reply comes
     * back as GetDiEstimatePriceResponse.
     */
    @POST(API_TAXI_DIESTIMATE_PRICE)
    @FormUrlEncoded
    Observable<GetDiEstimatePriceResponse> queryDidiEstFee(@Field("Json") String requestData);

    @POST(API_TAXI_PLACE_ORDER)
    @FormUrlEncoded
    Observable<PlaceOrderSolberioResponse> submitTaxiOrder(@Field("Json") String requestData);

    @POST(API_TAXI_CANCEL)
    @FormUrlEncoded
    Observable<CancelOrderTimelyResponse> cancelTaxiOrder(@Field("Json") String requestData);

    @POST(API_TAXI_DRIVER)
    @FormUrlEncoded
    Observable<GetDriverByOrderIdResponse> queryDriverInfo(@Field("Json") String requestData);

    @POST(API_TAXI_ORDER_LIST)
    @FormUrlEncoded
    Observable<OrderListResponse> queryTaxiOrderList(@Field("Json") String requestData);

    @POST(API_TAXI_ORDER_STATUS)
    @FormUrlEncoded
    Observable<GetStatusByOrderIdResponse> queryTaxiOrderStatus(@Field("Json") String requestData);

    @POST(API_TAXI_RECREATEORDERID)
    @FormUrlEncoded
    Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(@Field("Json") String requestData);
}
