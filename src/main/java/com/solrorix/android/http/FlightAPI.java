/*
 * Wraps each flight-related call on a FlightService in one shared RxJava 1 pipeline, so callers
 * get an Observable that emits a payload or an error. Every public method passes its request
 * through RxHttpHelper.convertRequestToJson and hands the result to the matching service method.
 * Failures of that call are mapped by RxHttpHelper.convertIOEError. The response's result string
 * is then checked: "0" passes the response, or one of its fields, downstream, and anything else
 * becomes a RequestErrorThrowable built from errorCode and errorMsg. Work is subscribed on the io
 * scheduler, results are delivered on the Android main thread, and the only shared state is the
 * service set in the constructor.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.flight.ApprovalOperateRequest;
import com.solrorix.android.business.flight.ApprovalOperateResponse;
import com.solrorix.android.business.flight.ApprovalSearchRequest;
import com.solrorix.android.business.flight.ApprovalSearchResponse;
import com.solrorix.android.business.flight.CanSellPriceTicketRequest;
import com.solrorix.android.business.flight.CanSellPriceTicketResponse;
import com.solrorix.android.business.flight.CancelOrderRequest;
import com.solrorix.android.business.flight.CancelOrderResponse;
import com.solrorix.android.business.flight.ChangeTicketRequest;
import com.solrorix.android.business.flight.ChangeTicketResponse;
import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.FlightSearchRequest;
import com.solrorix.android.business.flight.FlightSearchResponse;
import com.solrorix.android.business.flight.GetAPIChangeRuleRequest;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesAddressRequest;
import com.solrorix.android.business.flight.GetDeliveryTypesAddressResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesRequest;
import com.solrorix.android.business.flight.GetDeliveryTypesResponse;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.GetInsuranceConfigRequest;
import com.solrorix.android.business.flight.GetInsuranceConfigResponse;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.business.flight.GetRejectReasonResponse;
import com.solrorix.android.business.flight.GetStopInfoRequest;
import com.solrorix.android.business.flight.GetStopInfoResponse;
import com.solrorix.android.business.flight.SaveApplyRefundRequest;
import com.solrorix.android.business.flight.SaveApplyRefundResponse;
import com.solrorix.android.business.flight.SaveMemberDeliverRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderResponse;
import com.solrorix.android.business.flight.SearchChangeFlightRequest;
import com.solrorix.android.business.flight.SearchChangeFlightResponse;
import com.solrorix.android.business.flight.StopFlightInfo;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds one service reference and no other state, and nothing is cached between calls. Each public
 * method builds a fresh chain from the service every time it is called, so two calls with the same
 * request give two separate Observables.
 */
public class FlightAPI {

    /**
     * Assigned once in the constructor and only read after that. Every public method starts its
     * chain from this reference, so it must be non-null before any of them is called.
     */
    private FlightService mRxFlightService;

    public FlightAPI() {
        // A RetrofitClient is created on each construction, and only the service it returns is
        // kept; the client object is not stored.
        mRxFlightService = new RetrofitClient().getFlightService();
    }

    /**
     * Unwraps the flight list instead of emitting the whole response. It is the only method here
     * that also requires a non-null payload, so result "0" with a null flights field takes the
     * error branch. Example: {result:"0", flights:null, errorCode:null} yields
     * RequestErrorThrowable(-1, errorMsg), so subscribers never receive a null list from this
     * method.
     */
    public Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest request) {
        // onErrorResumeNext is attached to the raw service Observable, before flatMap, so only
        // failures of the call itself pass through convertIOEError. The RequestErrorThrowable
        // created in flatMap is not converted again. Moving this step after flatMap would route
        // those result errors through the converter as well.
        Observable<FlightSearchResponse> rxHttp = mRxFlightService.searchFlights(
                        RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightSearchResponse>>() {
                    @Override
                    public Observable<? extends FlightSearchResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // The chain is subscribed on Schedulers.io() and observed on
        // AndroidSchedulers.mainThread(). The call therefore starts off the main thread, while
        // onNext and onError, for transport errors and result errors alike, run on the main
        // thread, where views may be touched.
        return rxHttp.flatMap(new Func1<FlightSearchResponse, Observable<ArrayList<FlightListModel>>>() {

            @Override
            public Observable<ArrayList<FlightListModel>> call(FlightSearchResponse flightSearchResponse) {
                // Writing "0".equals(...) instead of result.equals("0") keeps a null result on the
                // error path instead of throwing NullPointerException.
                if ("0".equals(flightSearchResponse.result) && flightSearchResponse.flights != null) {
                    return Observable.just(flightSearchResponse.flights);
                } else {
                    // A null errorCode becomes -1, and any other value goes to Integer.parseInt,
                    // so "1003" gives code 1003. A non-numeric or empty string makes parseInt
                    // throw NumberFormatException inside flatMap, and that exception reaches
                    // onError in place of a RequestErrorThrowable.
                    return Observable.error(new RequestErrorThrowable(flightSearchResponse.errorCode == null ? -1 :
                            Integer.parseInt(flightSearchResponse.errorCode), flightSearchResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole response when result is "0". With any other result, null included,
     * subscribers get only a RequestErrorThrowable, so fields other than errorCode and errorMsg
     * are not available to the caller on that path.
     */
    public Observable<ApprovalOperateResponse> approvalOperate(ApprovalOperateRequest request) {
        Observable<ApprovalOperateResponse> rxHttp = mRxFlightService.approvalOperate(
                        RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalOperateResponse>>() {
                    @Override
                    public Observable<? extends ApprovalOperateResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // Same pattern as searchFlights, but with no payload check: a "0" response is passed on as
        // it is, even if its other fields are empty.
        return rxHttp.flatMap(new Func1<ApprovalOperateResponse, Observable<ApprovalOperateResponse>>() {

            @Override
            public Observable<ApprovalOperateResponse> call(ApprovalOperateResponse approvalOperateResponse) {
                if ("0".equals(approvalOperateResponse.result)) {
                    return Observable.just(approvalOperateResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(approvalOperateResponse.errorCode == null ? -1 :
                            Integer.parseInt(approvalOperateResponse.errorCode), approvalOperateResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消订单接口
     */
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        // Subscribers handle onNext for a response whose result is "0", and onError for both a
        // failed call and any other result. They do not need to inspect result again.
        Observable<CancelOrderResponse> rxHttp = mRxFlightService.cancelOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });

        // Returns one element or one error for each response the service emits. A downstream retry
        // therefore resubscribes to the whole chain, including the service call.
        return rxHttp.flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {

            @Override
            public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse) {
                if ("0".equals(cancelOrderResponse.result)) {
                    return Observable.just(cancelOrderResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 :
                            Integer.parseInt(cancelOrderResponse.errorCode), cancelOrderResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询该价格的机票是否可销售
     */
    public Observable<CanSellPriceTicketResponse> canSellPriceTicket(CanSellPriceTicketRequest request) {
        // Only result is inspected here. A "0" response is emitted unchanged whatever its other
        // fields say, so any decision about whether the ticket can be sold is left to the
        // subscriber.
        Observable<CanSellPriceTicketResponse> rxHttp = mRxFlightService.canSellPriceTicket(
                        RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CanSellPriceTicketResponse>>() {
                    @Override
                    public Observable<? extends CanSellPriceTicketResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // The error code follows the shared rule. Example: {result:"5", errorCode:"12",
        // errorMsg:"m"} emits RequestErrorThrowable(12, "m").
        return rxHttp.flatMap(new Func1<CanSellPriceTicketResponse, Observable<CanSellPriceTicketResponse>>() {

            @Override
            public Observable<CanSellPriceTicketResponse> call(CanSellPriceTicketResponse canSellPriceTicketResponse) {
                if ("0".equals(canSellPriceTicketResponse.result)) {
                    return Observable.just(canSellPriceTicketResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(canSellPriceTicketResponse.errorCode == null ? -1 :
                            Integer.parseInt(canSellPriceTicketResponse.errorCode), canSellPriceTicketResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 机票改签
     */
    public Observable<ChangeTicketResponse> changeTicket(ChangeTicketRequest request) {
        // A successful response is passed on whole, so the caller reads the change outcome from
        // the ChangeTicketResponse itself.
        Observable<ChangeTicketResponse> rxHttp = mRxFlightService.changeTicket(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeTicketResponse>>() {
                    @Override
                    public Observable<? extends ChangeTicketResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // With a null errorCode the code is -1. Example: {result:"2", errorCode:null,
        // errorMsg:"x"} emits RequestErrorThrowable(-1, "x").
        return rxHttp.flatMap(new Func1<ChangeTicketResponse, Observable<ChangeTicketResponse>>() {

            @Override
            public Observable<ChangeTicketResponse> call(ChangeTicketResponse changeTicketResponse) {
                if ("0".equals(changeTicketResponse.result)) {
                    return Observable.just(changeTicketResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(changeTicketResponse.errorCode == null ? -1 :
                            Integer.parseInt(changeTicketResponse.errorCode), changeTicketResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FlightDynamicResponse> flightDynamic(FlightDynamicRequest request) {
        // Emits the FlightDynamicResponse as received when result is "0", and otherwise a
        // RequestErrorThrowable. No fields are unwrapped or checked for null.
        Observable<FlightDynamicResponse> rxHttp = mRxFlightService.flightDynamic(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightDynamicResponse>>() {
                    @Override
                    public Observable<? extends FlightDynamicResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // The flatMap function returns either Observable.just or Observable.error for each
        // response. A result that is null, empty or anything other than exactly "0" is treated as
        // failure.
        return rxHttp.flatMap(new Func1<FlightDynamicResponse, Observable<FlightDynamicResponse>>() {

            @Override
            public Observable<FlightDynamicResponse> call(FlightDynamicResponse flightDynamicResponse) {
                if ("0".equals(flightDynamicResponse.result)) {
                    return Observable.just(flightDynamicResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(flightDynamicResponse.errorCode == null ? -1 :
                            Integer.parseInt(flightDynamicResponse.errorCode), flightDynamicResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetAPIChangeRuleResponse> getAPIChangeRule(GetAPIChangeRuleRequest request) {
        // Passes the GetAPIChangeRuleResponse through whole on result "0". Any rule content inside
        // it is read by the caller, not checked here.
        Observable<GetAPIChangeRuleResponse> rxHttp = mRxFlightService.getAPIChangeRule(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAPIChangeRuleResponse>>() {
                    @Override
                    public Observable<? extends GetAPIChangeRuleResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // Ordering matches the other methods: conversion of transport errors comes first, then the
        // result check, then scheduling. A RequestErrorThrowable made here therefore reaches the
        // subscriber on the main thread without passing through convertIOEError.
        return rxHttp.flatMap(new Func1<GetAPIChangeRuleResponse, Observable<GetAPIChangeRuleResponse>>() {

            @Override
            public Observable<GetAPIChangeRuleResponse> call(GetAPIChangeRuleResponse getAPIChangeRuleResponse) {
                if ("0".equals(getAPIChangeRuleResponse.result)) {
                    return Observable.just(getAPIChangeRuleResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getAPIChangeRuleResponse.errorCode == null ? -1 :
                            Integer.parseInt(getAPIChangeRuleResponse.errorCode), getAPIChangeRuleResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(GetDeliveryTypesAddressRequest request) {
        // Emits the full GetDeliveryTypesAddressResponse on result "0". Failures carry only
        // errorCode and errorMsg, converted by the shared rule.
        Observable<GetDeliveryTypesAddressResponse> rxHttp = mRxFlightService.getDeliveryTypesAddress(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesAddressResponse>>() {
                    @Override
                    public Observable<? extends GetDeliveryTypesAddressResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // The null test on errorCode must come before parseInt, because Integer.parseInt(null)
        // throws NumberFormatException.
        return rxHttp.flatMap(new Func1<GetDeliveryTypesAddressResponse, Observable<GetDeliveryTypesAddressResponse>>() {

            @Override
            public Observable<GetDeliveryTypesAddressResponse> call(GetDeliveryTypesAddressResponse getDeliveryTypesAddressResponse) {
                if ("0".equals(getDeliveryTypesAddressResponse.result)) {
                    return Observable.just(getDeliveryTypesAddressResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getDeliveryTypesAddressResponse.errorCode == null ? -1 :
                            Integer.parseInt(getDeliveryTypesAddressResponse.errorCode), getDeliveryTypesAddressResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetDeliveryTypesResponse> getDeliveryTypes(GetDeliveryTypesRequest request) {
        // Same pipeline as the other methods. Only the conversion of errorCode in the failure
        // branch differs, and it is more lenient.
        Observable<GetDeliveryTypesResponse> rxHttp = mRxFlightService.getDeliveryTypes(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesResponse>>() {
                    @Override
                    public Observable<? extends GetDeliveryTypesResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        return rxHttp.flatMap(new Func1<GetDeliveryTypesResponse, Observable<GetDeliveryTypesResponse>>() {

            @Override
            public Observable<GetDeliveryTypesResponse> call(GetDeliveryTypesResponse getDeliveryTypesResponse) {
                if ("0".equals(getDeliveryTypesResponse.result)) {
                    return Observable.just(getDeliveryTypesResponse);
                } else {
                    // This is the only method that also treats an empty errorCode as missing: both
                    // null and "" map to -1, while the other methods would pass "" to
                    // Integer.parseInt and throw. The || short-circuits, so isEmpty is never
                    // called on null. Example: {result:"1", errorCode:""} gives
                    // RequestErrorThrowable(-1, errorMsg).
                    return Observable.error(new RequestErrorThrowable(getDeliveryTypesResponse.errorCode == null
                            || getDeliveryTypesResponse.errorCode.isEmpty() ? -1 :
                            Integer.parseInt(getDeliveryTypesResponse.errorCode), getDeliveryTypesResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {
        // Emits the whole order-list response rather than unwrapping its list. The caller
        // therefore receives any paging or count fields the response carries along with the
        // orders.
        Observable<GetFlightOrderListResponse> rxHttp = mRxFlightService.getFlightOrderList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetFlightOrderListResponse>>() {
                    @Override
                    public Observable<? extends GetFlightOrderListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // As in the other methods, only the text "0" counts as success. A result of " 0" or "00"
        // is reported as an error.
        return rxHttp.flatMap(new Func1<GetFlightOrderListResponse, Observable<GetFlightOrderListResponse>>() {

            @Override
            public Observable<GetFlightOrderListResponse> call(GetFlightOrderListResponse getFlightOrderListResponse) {
                if ("0".equals(getFlightOrderListResponse.result)) {
                    return Observable.just(getFlightOrderListResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getFlightOrderListResponse.errorCode == null ? -1 :
                            Integer.parseInt(getFlightOrderListResponse.errorCode), getFlightOrderListResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetInsuranceConfigResponse> getInsuranceConfig(GetInsuranceConfigRequest request) {
        // Emits the GetInsuranceConfigResponse unchanged on result "0". Failures map errorCode
        // through the shared null-to-minus-one rule.
        Observable<GetInsuranceConfigResponse> rxHttp = mRxFlightService.getInsuranceConfig(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceConfigResponse>>() {
                    @Override
                    public Observable<? extends GetInsuranceConfigResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        return rxHttp.flatMap(new Func1<GetInsuranceConfigResponse, Observable<GetInsuranceConfigResponse>>() {

            @Override
            public Observable<GetInsuranceConfigResponse> call(GetInsuranceConfigResponse getInsuranceConfigResponse) {
                if ("0".equals(getInsuranceConfigResponse.result)) {
                    return Observable.just(getInsuranceConfigResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getInsuranceConfigResponse.errorCode == null ? -1 :
                            Integer.parseInt(getInsuranceConfigResponse.errorCode), getInsuranceConfigResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps reasonList instead of emitting the response. Unlike searchFlights it has no null
     * check, so a "0" response whose reasonList is null emits null to onNext.
     */
    public Observable<ArrayList<String>> getRejectReason(GetRejectReasonRequest request) {
        Observable<GetRejectReasonResponse> rxHttp = mRxFlightService.getRejectReason(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetRejectReasonResponse>>() {
                    @Override
                    public Observable<? extends GetRejectReasonResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // The Func1 output type is ArrayList<String>, so the rest of GetRejectReasonResponse is
        // dropped on success and only the list travels downstream.
        return rxHttp.flatMap(new Func1<GetRejectReasonResponse, Observable<ArrayList<String>>>() {

            @Override
            public Observable<ArrayList<String>> call(GetRejectReasonResponse getRejectReasonResponse) {
                if ("0".equals(getRejectReasonResponse.result)) {
                    return Observable.just(getRejectReasonResponse.reasonList);
                } else {
                    return Observable.error(new RequestErrorThrowable(getRejectReasonResponse.errorCode == null ? -1 :
                            Integer.parseInt(getRejectReasonResponse.errorCode), getRejectReasonResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the flightStops field on result "0". Like getRejectReason, it emits the field as it
     * stands, with no null check.
     */
    public Observable<ArrayList<StopFlightInfo>> getStopInfo(GetStopInfoRequest request) {
        Observable<GetStopInfoResponse> rxHttp = mRxFlightService.getStopInfo(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStopInfoResponse>>() {
                    @Override
                    public Observable<? extends GetStopInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // On failure the payload field is not read at all. Only errorCode and errorMsg are used to
        // build the RequestErrorThrowable.
        return rxHttp.flatMap(new Func1<GetStopInfoResponse, Observable<ArrayList<StopFlightInfo>>>() {

            @Override
            public Observable<ArrayList<StopFlightInfo>> call(GetStopInfoResponse getStopInfoResponse) {
                if ("0".equals(getStopInfoResponse.result)) {
                    return Observable.just(getStopInfoResponse.flightStops);
                } else {
                    return Observable.error(new RequestErrorThrowable(getStopInfoResponse.errorCode == null ? -1 :
                            Integer.parseInt(getStopInfoResponse.errorCode), getStopInfoResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reduces a successful response to a single Integer taken from its isSuccess field. The caller
     * sees neither the response object nor its other fields.
     */
    public Observable<Integer> saveApplyRefund(SaveApplyRefundRequest request) {
        Observable<SaveApplyRefundResponse> rxHttp = mRxFlightService.saveApplyRefund(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveApplyRefundResponse>>() {
                    @Override
                    public Observable<? extends SaveApplyRefundResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        return rxHttp.flatMap(new Func1<SaveApplyRefundResponse, Observable<Integer>>() {

            @Override
            public Observable<Integer> call(SaveApplyRefundResponse saveApplyRefundResponse) {
                if ("0".equals(saveApplyRefundResponse.result)) {
                    // Integer.valueOf produces the emitted value from isSuccess. If that field is
                    // a String that is not a decimal integer, valueOf throws NumberFormatException
                    // inside flatMap, and the exception reaches onError.
                    return Observable.just(Integer.valueOf(saveApplyRefundResponse.isSuccess));
                } else {
                    return Observable.error(new RequestErrorThrowable(saveApplyRefundResponse.errorCode == null ? -1 :
                            Integer.parseInt(saveApplyRefundResponse.errorCode), saveApplyRefundResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetContactResponse> getContact(SaveMemberDeliverRequest request) {
        // The SaveMemberDeliverRequest passed in is converted and sent through the service's
        // getContact method. The emitted type is GetContactResponse, which comes from the account
        // package, not the flight package.
        Observable<GetContactResponse> rxHttp = mRxFlightService.getContact(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {
                    @Override
                    public Observable<? extends GetContactResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // On result "0" the GetContactResponse is emitted whole. Otherwise the error code follows
        // the shared rule, for example errorCode "7" yields RequestErrorThrowable(7, errorMsg).
        return rxHttp.flatMap(new Func1<GetContactResponse, Observable<GetContactResponse>>() {

            @Override
            public Observable<GetContactResponse> call(GetContactResponse getContactResponse) {
                if ("0".equals(getContactResponse.result)) {
                    return Observable.just(getContactResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getContactResponse.errorCode == null ? -1 :
                            Integer.parseInt(getContactResponse.errorCode), getContactResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request) {
        // Sends the SaveOnlineOrderRequest to the service's saveFlightOrder method and emits the
        // whole SaveOnlineOrderResponse on result "0". Any identifiers it carries are read by the
        // caller.
        Observable<SaveOnlineOrderResponse> rxHttp = mRxFlightService.saveFlightOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveOnlineOrderResponse>>() {
                    @Override
                    public Observable<? extends SaveOnlineOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // A failed save emits only a RequestErrorThrowable. Whatever partial data the
        // SaveOnlineOrderResponse held is not passed on.
        return rxHttp.flatMap(new Func1<SaveOnlineOrderResponse, Observable<SaveOnlineOrderResponse>>() {

            @Override
            public Observable<SaveOnlineOrderResponse> call(SaveOnlineOrderResponse saveOnlineOrderResponse) {
                if ("0".equals(saveOnlineOrderResponse.result)) {
                    return Observable.just(saveOnlineOrderResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(saveOnlineOrderResponse.errorCode == null ? -1 :
                            Integer.parseInt(saveOnlineOrderResponse.errorCode), saveOnlineOrderResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApprovalSearchResponse> approvalSearch(ApprovalSearchRequest request) {
        // Emits the ApprovalSearchResponse unchanged on result "0". The failure branch is written
        // out as two branches but gives the same codes as the ternary used elsewhere.
        Observable<ApprovalSearchResponse> rxHttp = mRxFlightService.approvalSearch(RxHttpHelper.convertRequestToJson(request))
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalSearchResponse>>() {
                            @Override
                            public Observable<? extends ApprovalSearchResponse> call(Throwable throwable) {
                                return Observable.error(RxHttpHelper.convertIOEError(throwable));
                            }
                        });
        return rxHttp.flatMap(new Func1<ApprovalSearchResponse, Observable<ApprovalSearchResponse>>() {

            @Override
            public Observable<ApprovalSearchResponse> call(ApprovalSearchResponse approvalSearchResponse) {
                if ("0".equals(approvalSearchResponse.result)) {
                    return Observable.just(approvalSearchResponse);
                } else {
                    // Integer.parseInt("-1") evaluates to -1, so a null errorCode yields
                    // RequestErrorThrowable(-1, errorMsg), just as in the other methods. A
                    // non-null code such as "42" yields 42.
                    if (approvalSearchResponse.errorCode != null) {
                        return Observable.error(new RequestErrorThrowable(Integer
                                .parseInt(approvalSearchResponse.errorCode), approvalSearchResponse.errorMsg));
                    } else {
                        return Observable.error(new RequestErrorThrowable(Integer
                                .parseInt("-1"), approvalSearchResponse.errorMsg));
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Flights the order can be changed to. Emits the whole response on result "0".
     */
    public Observable<SearchChangeFlightResponse> searchChangeFlight(SearchChangeFlightRequest request) {
        // The returned Observable follows the same scheduling and error mapping as every other
        // method in this class.
        Observable<SearchChangeFlightResponse> rxHttp = mRxFlightService.searchChangeFlight(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchChangeFlightResponse>>() {
                    @Override
                    public Observable<? extends SearchChangeFlightResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                });
        // Besides transport errors converted above, onError can carry a RequestErrorThrowable from
        // a result other than "0", or a NumberFormatException when a non-null errorCode is not
        // numeric.
        return rxHttp.flatMap(new Func1<SearchChangeFlightResponse, Observable<SearchChangeFlightResponse>>() {

            @Override
            public Observable<SearchChangeFlightResponse> call(SearchChangeFlightResponse searchChangeFlightResponse) {
                if ("0".equals(searchChangeFlightResponse.result)) {
                    return Observable.just(searchChangeFlightResponse);
                } else {
                    // A null errorCode maps to -1 before parseInt is reached, so only non-null
                    // codes are parsed.
                    return Observable.error(new RequestErrorThrowable(searchChangeFlightResponse.errorCode == null ? -1 :
                            Integer.parseInt(searchChangeFlightResponse.errorCode), searchChangeFlightResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
