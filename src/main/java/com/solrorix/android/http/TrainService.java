/*
 * Declares the Retrofit endpoints of the train API. Each method POSTs a form-urlencoded body with
 * a single field named Json that holds the already serialized request, and returns an RxJava 1
 * Observable of the parsed response. TrainAPI is the caller that builds that string and checks the
 * result.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.train.AddNewOrderResponse;
import com.solrorix.android.business.train.CancelOrderResponse;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.business.train.GetTripOrdersResponse;
import com.solrorix.android.business.train.PartRefundResponse;
import com.solrorix.android.business.train.RemainingTicketsResponse;
import com.solrorix.android.business.train.SearchCheciResponse;
import com.solrorix.android.business.train.SearchTrainResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL of the
 * client that creates this service, keeping any path segment that URL ends with.
 */
public interface TrainService {
    /**
     * Every path shares the train_1_1 prefix and the /api suffix; only the operation name in the
     * middle differs.
     */
    String API_Train_SEARCH = "train_1_1/SearchCheci/api";
    String API_Train_ADDNEWORDER = "train_1_1/AddNewOrder/api";
    String API_TRAIN_CANCELORDER = "train_1_1/CancelOrder/api";
    String API_TRAIN_NOTRAVELORDER = "train_1_1/GetNotTravelOrders/api";
    String API_TRAIN_GETORDERS = "train_1_1/GetOrders/api";
    String API_TRAIN_TRIPORDERS = "train_1_1/GetTripOrders/api";
    String API_TRAIN_PARTREFUND = "train_1_1/PartRefund/api";
    String API_TRAIN_GET_TRAIN_LIST = "train_1_1/GetTrainList/api";
    String API_TRAIN_SEARCH_REMAINING_TICKETS = "train_1_1/SearchRemainingTickets/api";

    /**
     * 搜索车次
     */
    @POST(API_Train_SEARCH)
    @FormUrlEncoded
    Observable<SearchCheciResponse> searchCheci(@Field("Json") String requestJson);

    /**
     * 预定火车票
     */
    @POST(API_Train_ADDNEWORDER)
    @FormUrlEncoded
    Observable<AddNewOrderResponse> submitOrder(@Field("Json") String requestJson);

    /**
     * 取消订单
     */
    @POST(API_TRAIN_CANCELORDER)
    @FormUrlEncoded
    Observable<CancelOrderResponse> cancelOrder(@Field("Json") String requestJson);


    /**
     * This endpoint and GetOrders below both parse into GetTrainOrdersResponse.
     */
    @POST(API_TRAIN_NOTRAVELORDER)
    @FormUrlEncoded
    Observable<GetTrainOrdersResponse> queryNotTravelOrders(@Field("Json") String requestJson);

    @POST(API_TRAIN_GETORDERS)
    @FormUrlEncoded
    Observable<GetTrainOrdersResponse> queryTrainOrders(@Field("Json") String requestJson);


    @POST(API_TRAIN_TRIPORDERS)
    @FormUrlEncoded
    Observable<GetTripOrdersResponse> getTripOrders(@Field("Json") String requestJson);

    /**
     * The caller supplies the whole refund request as one JSON string, which Retrofit URL-encodes
     * into the Json field.
     */
    @POST(API_TRAIN_PARTREFUND)
    @FormUrlEncoded
    Observable<PartRefundResponse> submitPartRefund(@Field("Json") String requestJson);

    @POST(API_TRAIN_GET_TRAIN_LIST)
    @FormUrlEncoded
    Observable<SearchTrainResponse> queryTrainList(@Field("Json") String requestJson);

    /**
     * Returns the full response wrapper; TrainAPI unwraps its ticket list after checking the
     * result.
     */
    @POST(API_TRAIN_SEARCH_REMAINING_TICKETS)
    @FormUrlEncoded
    Observable<RemainingTicketsResponse> queryTrainRemainingTickets(@Field("Json") String requestJson);
}
