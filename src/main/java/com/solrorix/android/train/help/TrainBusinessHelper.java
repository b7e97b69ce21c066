/*
 * Gives train screens one static entry point for each train backend call: station stops for a
 * train number, train search, remaining tickets, order submission, cancellation, order queries and
 * partial refunds. Each method builds a fresh TrainAPI, passes the caller's request object through
 * unchanged and returns that API's Observable as is. No state is shared between calls, so they can
 * run in any order.
 */
package com.solrorix.android.train.help;

import com.solrorix.android.business.train.AddNewOrderRequest;
import com.solrorix.android.business.train.AddNewOrderResponse;
import com.solrorix.android.business.train.CancelOrderRequest;
import com.solrorix.android.business.train.CancelOrderResponse;
import com.solrorix.android.business.train.GetNotTravelOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.business.train.GetTripOrdersRequest;
import com.solrorix.android.business.train.GetTripOrdersResponse;
import com.solrorix.android.business.train.PartRefundRequest;
import com.solrorix.android.business.train.PartRefundResponse;
import com.solrorix.android.business.train.RemainTicketItem;
import com.solrorix.android.business.train.RemainingTicketsRequest;
import com.solrorix.android.business.train.SearchCheciRequest;
import com.solrorix.android.business.train.SearchCheciResponse;
import com.solrorix.android.business.train.SearchTrainRequest;
import com.solrorix.android.business.train.SearchTrainResponse;
import com.solrorix.android.http.TrainAPI;

import java.util.ArrayList;

import rx.Observable;

public class TrainBusinessHelper {

    /**
     * Looks up a train number's stops. A new TrainAPI is created for each call and no instance is
     * cached. The returned Observable is handed back without subscribing, so the caller decides
     * when the request runs and where its result is handled.
     */
    public static Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request){
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.searchCheci(request);
    }

    /**
     * Submits a new order request and returns the backend's order response stream.
     */
    public static Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest request){
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.submitOrder(request);
    }

    /**
     * Forwards an order cancellation request to TrainAPI.
     */
    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request){
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.cancelOrder(request);
    }

    /**
     * Queries orders whose trips have not yet been travelled. It shares the GetTrainOrdersResponse
     * type with queryTrainOrders but uses its own request type.
     */
    public static Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest request){
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryNotTravelOrders(request);
    }

    public static Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainOrders(request);
    }

    /**
     * Fetches trip orders. The response type differs from the train-order queries above.
     */
    public static Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.getTripOrders(request);
    }

    /**
     * Submits a partial refund request and returns the backend's refund response.
     */
    public static Observable<PartRefundResponse> submitPartRefund(PartRefundRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.submitPartRefund(request);
    }

    /**
     * The stream emits a plain list of RemainTicketItem rather than a response wrapper.
     */
    public static Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainRemainingTickets(request);
    }

    /**
     * Searches trains for the route and date held in the request.
     */
    public static Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest request) {
        TrainAPI trainAPI = new TrainAPI();
        return trainAPI.queryTrainList(request);
    }

}
