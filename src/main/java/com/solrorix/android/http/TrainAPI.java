/*
 * Wraps each train endpoint of TrainService in an RxJava 1 pipeline that callers subscribe to for
 * searching, booking, cancelling, partial refunds and order queries. Every public method follows
 * the same steps. It serializes its request with RxHttpHelper.convertRequestToJson and calls the
 * matching TrainService method. It maps transport errors through RxHttpHelper.convertIOEError,
 * then treats a response whose result field is exactly "0" as success and turns anything else into
 * a RequestErrorThrowable. Work is subscribed on the io scheduler and delivered on the Android
 * main thread, so subscriber callbacks run on the UI thread.
 */
package com.solrorix.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.solrorix.android.business.train.RemainingTicketsResponse;
import com.solrorix.android.business.train.SearchCheciRequest;
import com.solrorix.android.business.train.SearchCheciResponse;
import com.solrorix.android.business.train.SearchTrainRequest;
import com.solrorix.android.business.train.SearchTrainResponse;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Methods share no mutable state; each call builds and returns a new Observable that is
 * independent of earlier ones.
 */
public class TrainAPI {
    /**
     * A new RetrofitClient is built for each TrainAPI instance, and all nine public methods send
     * their requests through the service it returns.
     */
    private TrainService mRxTrainService = new RetrofitClient().getTrainService();
    /**
     * Gson with HTML escaping disabled writes characters such as <, > and & literally instead of
     * as unicode escapes.
     */
    private Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    public TrainAPI() {
    }

    /**
     * This method is the template for every method below. Example: result "0" emits the response
     * unchanged. Result "1" with errorCode "305" and errorMsg "no seats" fails with
     * RequestErrorThrowable(305, "no seats"). A failing response whose errorCode is null fails
     * with code -1.
     */
    public Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request) {
        // The request is converted to JSON here, when the method is called rather than when the
        // Observable is subscribed. The POST itself is made only on subscription.
        return mRxTrainService.searchCheci(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchCheciResponse>>() {
                    @Override
                    public Observable<? extends SearchCheciResponse> call(Throwable throwable) {
                        // Only errors from the service call reach this handler, because it sits
                        // before flatMap. A RequestErrorThrowable raised by the result check below
                        // goes to the subscriber without passing through convertIOEError.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<SearchCheciResponse, Observable<SearchCheciResponse>>() {

                    @Override
                    public Observable<SearchCheciResponse> call(SearchCheciResponse searchCheciResponse) {
                        // Writing "0".equals makes a null result count as failure instead of
                        // throwing. A non-numeric errorCode makes Integer.parseInt throw
                        // NumberFormatException inside flatMap, which RxJava delivers to onError
                        // in place of a RequestErrorThrowable.
                        return "0".equals(searchCheciResponse.result) ? Observable.just(searchCheciResponse) :
                                Observable.error(new RequestErrorThrowable(searchCheciResponse.errorCode == null ? -1 : Integer.parseInt(searchCheciResponse.errorCode), searchCheciResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the booking endpoint with the searchCheci rules. Each subscription runs the POST again,
     * so subscribing twice sends the order twice.
     */
    public Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest request) {
        return mRxTrainService.submitOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AddNewOrderResponse>>() {
                    @Override
                    public Observable<? extends AddNewOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<AddNewOrderResponse, Observable<AddNewOrderResponse>>() {

                    @Override
                    public Observable<AddNewOrderResponse> call(AddNewOrderResponse addNewOrderResponse) {

                        return "0".equals(addNewOrderResponse.result) ? Observable.just(addNewOrderResponse) :
                                Observable.error(new RequestErrorThrowable(addNewOrderResponse.errorCode == null ? -1 : Integer.parseInt(addNewOrderResponse.errorCode), addNewOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels an order with the searchCheci result rules. A refused cancellation reaches onError
     * as a RequestErrorThrowable that carries the server's errorCode and errorMsg.
     */
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        return mRxTrainService.cancelOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {

                    @Override
                    public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse) {
                        return "0".equals(cancelOrderResponse.result) ? Observable.just(cancelOrderResponse) :
                                Observable.error(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse.errorCode), cancelOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares GetTrainOrdersResponse with queryTrainOrders; only the endpoint and the request type
     * differ, so both lists can be handled by the same subscriber code.
     */
    public Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest request) {
        return mRxTrainService.queryNotTravelOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {

                    @Override
                    public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response) {
                        // Only the result field decides success, so an empty order list with
                        // result "0" is emitted normally.
                        return "0".equals(response.result) ? Observable.just(response) :
                                Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline against the GetOrders endpoint. The whole response is emitted on success
     * without inspecting its order data.
     */
    public Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest request) {
        return mRxTrainService.queryTrainOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {

                    @Override
                    public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response) {
                        return "0".equals(response.result) ? Observable.just(response) :
                                Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same success and error rules as searchCheci, for the orders of the trip list.
     */
    public Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        return mRxTrainService.getTripOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTripOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTripOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<GetTripOrdersResponse, Observable<GetTripOrdersResponse>>() {

                    @Override
                    public Observable<GetTripOrdersResponse> call(GetTripOrdersResponse response) {
                        return "0".equals(response.result) ? Observable.just(response) :
                                Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Partial refund with the searchCheci rules. A refusal surfaces in onError rather than as a
     * normal emission, so subscribers must handle it there.
     */
    public Observable<PartRefundResponse> submitPartRefund(PartRefundRequest request) {
        return mRxTrainService.submitPartRefund(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PartRefundResponse>>() {
                    @Override
                    public Observable<? extends PartRefundResponse> call(Throwable throwable) {
                        // Transport failures of the refund POST arrive in onError after
                        // convertIOEError, while server refusals arrive as RequestErrorThrowable
                        // from the check below.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<PartRefundResponse, Observable<PartRefundResponse>>() {

                    @Override
                    public Observable<PartRefundResponse> call(PartRefundResponse partRefundResponse) {
                        return "0".equals(partRefundResponse.result) ? Observable.just(partRefundResponse) :
                                Observable.error(new RequestErrorThrowable(partRefundResponse.errorCode == null ? -1 : Integer.parseInt(partRefundResponse.errorCode), partRefundResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods, this one unwraps the response and emits only its remainTickets
     * list. Subscribers therefore never see result, errorCode or errorMsg on success.
     */
    public Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest request) {
        return  mRxTrainService.queryTrainRemainingTickets(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse>>() {
                    @Override
                    public Observable<? extends RemainingTicketsResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<RemainingTicketsResponse, Observable<ArrayList<RemainTicketItem>>>() {

                    @Override
                    public Observable<ArrayList<RemainTicketItem>> call(RemainingTicketsResponse response) {
                        // The remainTickets field is emitted as it stands, with no copy and no
                        // null check.
                        return "0".equals(response.result) ? Observable.just(response.remainTickets) :
                                Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the GetTrainList endpoint with the searchCheci rules and emits the whole
     * SearchTrainResponse on success.
     */
    public Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest request) {
        return mRxTrainService.queryTrainList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchTrainResponse>>() {
                    @Override
                    public Observable<? extends SearchTrainResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                }).flatMap(new Func1<SearchTrainResponse, Observable<SearchTrainResponse>>() {

                    @Override
                    public Observable<SearchTrainResponse> call(SearchTrainResponse searchTrainResponse) {
                        return "0".equals(searchTrainResponse.result) ? Observable.just(searchTrainResponse) :
                                Observable.error(new RequestErrorThrowable(searchTrainResponse.errorCode == null ? -1 : Integer.parseInt(searchTrainResponse.errorCode), searchTrainResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
