/*
 * Sends each hotel request through one RxJava 1 pipeline. RxHttpHelper.convertRequestToJson turns
 * the request object into a JSON string, the Retrofit HotelService posts it,
 * RxHttpHelper.convertIOEError rewrites any failure of the call itself, and a reply whose result
 * field is not the string "0" becomes a RequestErrorThrowable carrying the reply's errorMsg.
 * Successful replies are passed on whole, except in the pending orders and bank methods, which
 * emit a list taken out of the reply. Every returned Observable does its work on the io scheduler
 * and delivers on the Android main thread, and nothing is posted until a caller subscribes.
 */
package com.solrorix.android.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrorix.android.business.hotel.CancelHotelOrderRequest;
import com.solrorix.android.business.hotel.CancelHotelOrderResponse;
import com.solrorix.android.business.hotel.GetCommentListRequest;
import com.solrorix.android.business.hotel.GetCommentListResponse;
import com.solrorix.android.business.hotel.GetGuaranteePolicyRequest;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.business.hotel.GetHotelDetailRequest;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.business.hotel.GetHotelImageListRequest;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.hotel.GetHotelPendingOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelPendingOrdersResponse;
import com.solrorix.android.business.hotel.GetHotelPeripheralRequest;
import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;
import com.solrorix.android.business.hotel.GetHotelTripOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelTripOrdersResponse;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksRequest;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksResponse;
import com.solrorix.android.business.hotel.HotelListSearchRequest;
import com.solrorix.android.business.hotel.HotelListSearchResponse;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.hotel.HotelRoomSearchRequest;
import com.solrorix.android.business.hotel.HotelRoomSearchResponse;
import com.solrorix.android.business.hotel.SearchApprovalOrderRequest;
import com.solrorix.android.business.hotel.SearchApprovalOrderResponse;
import com.solrorix.android.business.hotel.SubmitHotelOrderRequest;
import com.solrorix.android.business.hotel.SubmitHotelOrderResponse;
import com.solrorix.android.business.hotel.SubmitWarrantyInfoRequest;
import com.solrorix.android.business.hotel.SubmitWarrantyInfoResponse;
import com.solrorix.android.business.hotel.UpdateApprovalStatusRequest;
import com.solrorix.android.business.hotel.UpdateApprovalStatusResponse;
import com.solrorix.android.business.hotel.ValidateCreditCardRequest;
import com.solrorix.android.business.hotel.ValidateCreditCardResponse;
import com.solrorix.android.hotel.model.HotelBankModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The two fields are set once in the constructor and never reassigned, so each public method only
 * builds a new chain on the shared service object and keeps no per-call state of its own.
 */
public class HotelAPI {

    /**
     * Retrofit proxy for HotelService; every public method starts its chain from the method of the
     * same name there, so a reply type changed in that interface must be changed in the matching
     * Func1 types here as well.
     */
    private HotelService mRxHotelService;
    private Gson mGson;

    /**
     * Builds a fresh RetrofitClient on each construction and takes its hotel service, so the
     * service is ready before any method below can be called.
     */
    public HotelAPI() {
        this.mRxHotelService = new RetrofitClient().getHotelService();
        this.mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Posts a cancel request and emits the whole CancelHotelOrderResponse once on success; every
     * other method in this class repeats this same chain, so a change to error mapping or
     * threading made here has to be repeated in each of them to keep their behaviour alike.
     */
    public Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request) {
        // The request is serialised at once, when this method runs, while the post waits for a
        // subscription; the trailing subscribeOn(io) moves the post and the result check onto an
        // io thread, and observeOn(mainThread) comes last so onNext and onError reach the
        // subscriber on the Android main thread, where views may be touched.
        return mRxHotelService
                .cancelHotelOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelHotelOrderResponse>>() {
                    // Sits before flatMap, so it only sees failures of the call itself, such as
                    // network, HTTP or parsing errors from the Retrofit observable; the
                    // RequestErrorThrowable built below is emitted downstream of it and reaches
                    // the subscriber without passing through convertIOEError.
                    @Override
                    public Observable<? extends CancelHotelOrderResponse> call(final Throwable throwable) {
                        // Swaps the upstream error for whatever convertIOEError returns, so
                        // subscribers receive the converted throwable and not the raw one.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CancelHotelOrderResponse, Observable<CancelHotelOrderResponse>>() {
                    // The server can answer normally and still report failure, so success is
                    // decided by the result field alone; writing the check as "0".equals(...)
                    // makes a null result count as failure instead of throwing, e.g. result "0"
                    // emits the reply, while "1" or null ends the stream with onError.
                    @Override
                    public Observable<CancelHotelOrderResponse> call(final CancelHotelOrderResponse hotelOrderSearchResponse) {
                        // The code given to RequestErrorThrowable is -1 in every method of this
                        // class, whatever the server put in result; only errorMsg carries the
                        // server's own text, so subscribers can tell these failures apart only by
                        // that message.
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<CancelHotelOrderResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole GetGuaranteePolicyResponse once when result is "0"; any other result ends
     * the stream with a RequestErrorThrowable holding code -1 and the reply's errorMsg.
     */
    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        // If convertRequestToJson throws, it does so here, synchronously in the caller, before any
        // Observable exists, so that failure is never delivered through onError.
        return mRxHotelService
                .getGuaranteePolicy(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetGuaranteePolicyResponse>>() {
                    @Override
                    public Observable<? extends GetGuaranteePolicyResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetGuaranteePolicyResponse, Observable<GetGuaranteePolicyResponse>>() {
                    // flatMap is used so the check can return either a one-item Observable or an
                    // error Observable; a plain map could only signal failure by throwing.
                    @Override
                    public Observable<GetGuaranteePolicyResponse> call(final GetGuaranteePolicyResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetGuaranteePolicyResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Judges the reply by result only: a detail reply with result "0" is emitted even if its other
     * fields are empty or null, so the subscriber has to check the payload itself.
     */
    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
        return mRxHotelService
                .getHotelDetail(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelDetailResponse>>() {
                    @Override
                    public Observable<? extends GetHotelDetailResponse> call(final Throwable throwable) {
                        // A throwable raised inside the flatMap below never comes here, because
                        // this mapper sits upstream of it.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelDetailResponse, Observable<GetHotelDetailResponse>>() {
                    @Override
                    public Observable<GetHotelDetailResponse> call(final GetHotelDetailResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetHotelDetailResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the full image list reply; because the Observable is cold, each new subscription, for
     * example a retry, posts again with the same JSON string that was built when this method ran.
     */
    public Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request) {
        return mRxHotelService
                .getHotelImageList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelImageListResponse>>() {
                    @Override
                    public Observable<? extends GetHotelImageListResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelImageListResponse, Observable<GetHotelImageListResponse>>() {
                    @Override
                    public Observable<GetHotelImageListResponse> call(final GetHotelImageListResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetHotelImageListResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits GetHotelOrdersResponse untouched on success, so any reading of its contents happens in
     * the subscriber.
     */
    public Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request) {
        return mRxHotelService
                .getHotelOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelOrdersResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelOrdersResponse, Observable<GetHotelOrdersResponse>>() {
                    @Override
                    public Observable<GetHotelOrdersResponse> call(final GetHotelOrdersResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetHotelOrdersResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods here it emits only the data field of the reply, an
     * ArrayList<HotelOrderModel>, so on success the subscriber never sees result or errorMsg.
     */
    public Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(GetHotelPendingOrdersRequest request) {
        return mRxHotelService
                .getHotelPendingOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPendingOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelPendingOrdersResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelPendingOrdersResponse, Observable<ArrayList<HotelOrderModel>>>() {
                    // This step changes the stream type from the reply to the list, which is why
                    // the error mapper above is still typed on GetHotelPendingOrdersResponse:
                    // error mapping runs before the unwrap.
                    @Override
                    public Observable<ArrayList<HotelOrderModel>> call(final GetHotelPendingOrdersResponse hotelOrderSearchResponse) {
                        // data is passed on as it is; a successful reply whose data is null emits
                        // a null item, which RxJava 1 allows, so the subscriber has to handle it.
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse.data)
                                : Observable.<ArrayList<HotelOrderModel>>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the hotel search and emits the whole HotelListSearchResponse once when result is "0".
     */
    public Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest request) {
        return mRxHotelService
                .getHotelList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelListSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelListSearchResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelListSearchResponse, Observable<HotelListSearchResponse>>() {
                    @Override
                    public Observable<HotelListSearchResponse> call(final HotelListSearchResponse hotelListSearchResponse) {
                        return "0".equals(hotelListSearchResponse.result) ? Observable.just(hotelListSearchResponse)
                                : Observable.<HotelListSearchResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the room search and emits the HotelRoomSearchResponse unchanged on success.
     */
    public Observable<HotelRoomSearchResponse> getHotelRoom(HotelRoomSearchRequest request) {
        return mRxHotelService
                .getHotelRoom(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelRoomSearchResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelRoomSearchResponse, Observable<HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<HotelRoomSearchResponse> call(final HotelRoomSearchResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<HotelRoomSearchResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A refusal by the server and a failed call both end in onError, but with different throwable
     * types, RequestErrorThrowable for the first and the convertIOEError result for the second,
     * which lets a subscriber tell a refused order from a call that did not complete.
     */
    public Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest request) {
        return mRxHotelService
                .submitOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<? extends SubmitHotelOrderResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SubmitHotelOrderResponse, Observable<SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<SubmitHotelOrderResponse> call(final SubmitHotelOrderResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<SubmitHotelOrderResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only data.banks, the list of HotelBankModel; reading it requires data to be non-null
     * in a successful reply, otherwise the function throws inside flatMap and the subscriber gets
     * a NullPointerException through onError instead of a list.
     */
    public Observable<ArrayList<HotelBankModel>> getBanks(GetLongCooperativeBanksRequest request) {
        return mRxHotelService
                .getBanks(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetLongCooperativeBanksResponse>>() {
                    @Override
                    public Observable<? extends GetLongCooperativeBanksResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetLongCooperativeBanksResponse, Observable<ArrayList<HotelBankModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelBankModel>> call(final GetLongCooperativeBanksResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse.data.banks)
                                : Observable.<ArrayList<HotelBankModel>>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the full ValidateCreditCardResponse only when both the call and the server report
     * success; a card the server refuses arrives as a RequestErrorThrowable with the server's
     * message unless the server still sends result "0".
     */
    public Observable<ValidateCreditCardResponse> validateCard(ValidateCreditCardRequest request) {
        return mRxHotelService
                .validateCard(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ValidateCreditCardResponse>>() {
                    @Override
                    public Observable<? extends ValidateCreditCardResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ValidateCreditCardResponse, Observable<ValidateCreditCardResponse>>() {
                    @Override
                    public Observable<ValidateCreditCardResponse> call(final ValidateCreditCardResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<ValidateCreditCardResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as cancelHotelOrder, with one extra logging step in the error mapper.
     */
    public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
        return mRxHotelService
                .searchApprovalOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchApprovalOrderResponse>>() {
                    @Override
                    public Observable<? extends SearchApprovalOrderResponse> call(final Throwable throwable) {
                        // Logs the raw throwable at error level before it is converted, so the log
                        // keeps the original exception even though subscribers receive only the
                        // converted one.
                        Log.e("dddddddddd", "ddddddddd" + throwable);
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SearchApprovalOrderResponse, Observable<SearchApprovalOrderResponse>>() {
                    @Override
                    public Observable<SearchApprovalOrderResponse> call(final SearchApprovalOrderResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<SearchApprovalOrderResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the UpdateApprovalStatusResponse unchanged on success; like every method here it emits
     * at most one item and then completes, or ends with onError.
     */
    public Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
        return mRxHotelService
                .updateApprovalStatus(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateApprovalStatusResponse>>() {
                    @Override
                    public Observable<? extends UpdateApprovalStatusResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<UpdateApprovalStatusResponse, Observable<UpdateApprovalStatusResponse>>() {
                    @Override
                    public Observable<UpdateApprovalStatusResponse> call(final UpdateApprovalStatusResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<UpdateApprovalStatusResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the warranty details and emits SubmitWarrantyInfoResponse on success; the route it
     * reaches is set by the constant in HotelService, so a change of endpoint belongs there.
     */
    public Observable<SubmitWarrantyInfoResponse> submitWarranty(SubmitWarrantyInfoRequest request) {
        return mRxHotelService
                .submitWarranty(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitWarrantyInfoResponse>>() {
                    @Override
                    public Observable<? extends SubmitWarrantyInfoResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SubmitWarrantyInfoResponse, Observable<SubmitWarrantyInfoResponse>>() {
                    @Override
                    public Observable<SubmitWarrantyInfoResponse> call(final SubmitWarrantyInfoResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<SubmitWarrantyInfoResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same contract as cancelHotelOrder, applied to the comment list endpoint.
     */
    public Observable<GetCommentListResponse> getCommentList(GetCommentListRequest request) {
        // The chain is built anew on every call, so each request object passed in gets its own
        // independent Observable.
        return mRxHotelService
                .getCommentList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCommentListResponse>>() {
                    @Override
                    public Observable<? extends GetCommentListResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCommentListResponse, Observable<GetCommentListResponse>>() {
                    @Override
                    public Observable<GetCommentListResponse> call(final GetCommentListResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetCommentListResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same contract as cancelHotelOrder, applied to the hotels around endpoint.
     */
    public Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request) {
        // No reply is cached here; each subscription to an Observable returned by this method
        // posts the request again.
        return mRxHotelService
                .getHotelPeripheral(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPeripheralResponse>>() {
                    @Override
                    public Observable<? extends GetHotelPeripheralResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelPeripheralResponse, Observable<GetHotelPeripheralResponse>>() {
                    @Override
                    public Observable<GetHotelPeripheralResponse> call(final GetHotelPeripheralResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetHotelPeripheralResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same contract as cancelHotelOrder, applied to the pending orders endpoint read as trip orders.
     */
    public Observable<GetHotelTripOrdersResponse> getTripHotelOrders(GetHotelTripOrdersRequest request) {
        // Posts to the same service path as getHotelPendingOrders but emits the whole
        // GetHotelTripOrdersResponse instead of taking a list out of it, so the two callers see
        // one reply through different types.
        return mRxHotelService
                .getTripHotelOrders(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelTripOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelTripOrdersResponse> call(final Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelTripOrdersResponse, Observable<GetHotelTripOrdersResponse>>() {
                    @Override
                    public Observable<GetHotelTripOrdersResponse> call(final GetHotelTripOrdersResponse hotelOrderSearchResponse) {
                        return "0".equals(hotelOrderSearchResponse.result) ? Observable.just(hotelOrderSearchResponse)
                                : Observable.<GetHotelTripOrdersResponse>error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelOrderSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
