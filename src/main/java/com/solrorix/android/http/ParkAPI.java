/*
 * Wraps the parking-service endpoints as RxJava observables that emit parsed responses whose
 * success has already been checked. Each public method turns its request into JSON through
 * RxHttpHelper, posts it through a ParkService bound to URLHelper.PARK_URL, and hands the raw
 * string body to one shared Gson instance. Transport failures are rewritten by
 * RxHttpHelper.convertIOEError before parsing. A body whose success flag is false becomes a
 * RequestErrorThrowable that carries the server's code and message. Every chain subscribes on the
 * io scheduler and delivers on the Android main thread.
 */
package com.solrorix.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrorix.android.business.epark.CancelOrderRequest;
import com.solrorix.android.business.epark.CancelOrderResponse;
import com.solrorix.android.business.epark.CityModel;
import com.solrorix.android.business.epark.FindOrderDetailRequest;
import com.solrorix.android.business.epark.FindOrderDetailResponse;
import com.solrorix.android.business.epark.FindOrderListRequest;
import com.solrorix.android.business.epark.FindOrderListResponse;
import com.solrorix.android.business.epark.ModifyParkingTimeRequest;
import com.solrorix.android.business.epark.ModifyParkingTimeResponse;
import com.solrorix.android.business.epark.ModifyTakingTimeRequest;
import com.solrorix.android.business.epark.ModifyTakingTimeResponse;
import com.solrorix.android.business.epark.OrderModel;
import com.solrorix.android.business.epark.ParkCityRequest;
import com.solrorix.android.business.epark.ParkCityResponse;
import com.solrorix.android.business.epark.ParkCreateOrderRequest;
import com.solrorix.android.business.epark.ParkCreateOrderResponse;
import com.solrorix.android.business.epark.ParkStatusResultRespone;
import com.solrorix.android.business.epark.TakingCaiImmediatelyRequest;
import com.solrorix.android.business.epark.TakingCaiImmediatelyResponse;
import com.solrorix.android.business.epark.TakingCarRequest;
import com.solrorix.android.business.epark.TakingCarResponse;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 停车服务相关接口
 */
public class ParkAPI {

    private ParkService mParkService;
    /**
     * Every response handler below reads bodies through this instance; it is only used with
     * fromJson here, and Gson's HTML escaping setting affects writing JSON, not parsing it.
     */
    private Gson mGson;

    /**
     * mGson is assigned here and read inside every flatMap, so all calls must go through a
     * constructed ParkAPI.
     */
    public ParkAPI() {
        RetrofitClient client = new RetrofitClient();
        mParkService = client.getParkService();
        mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Emits only the city list from a successful ParkCityResponse, not the whole response; unlike
     * the order calls, this response type reports success through isSuccess and its message
     * through msg.
     */
    public Observable<ArrayList<CityModel>> getAllCitys(ParkCityRequest request) {
        // Each call builds its own client bound to URLHelper.PARK_URL, and every method below
        // repeats this pattern.
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        // The request object becomes the JSON string that ParkService sends in the form field
        // named Json.
        String requestStr = RxHttpHelper.convertRequestToJson(request);
        // The request and parsing run on the io scheduler, and subscribers are called on the
        // Android main thread, so the returned observable can be subscribed from UI code; every
        // method in this class ends with the same scheduling.
        return parkService.getAllCitys(requestStr)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        // Only failures from the HTTP call reach this operator, because it sits
                        // before flatMap; they are rewritten by convertIOEError, while
                        // RequestErrorThrowables created later in flatMap pass to the subscriber
                        // unchanged.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ArrayList<CityModel>>>() {
                    @Override
                    public Observable<ArrayList<CityModel>> call(String str) {
                        // Parses the body and turns a server-side refusal into an error: a body
                        // with isSuccess false and code 500 ends in onError with
                        // RequestErrorThrowable(500, msg) instead of an emitted list. If the body
                        // is not valid JSON, fromJson throws and RxJava routes that Gson exception
                        // to onError without passing it through convertIOEError.
                        if (str != null) {
                            Observable<ArrayList<CityModel>> ret;
                            // Parsing happens before the switch to the main thread, since
                            // observeOn is applied after flatMap.
                            ParkCityResponse resp = mGson.fromJson(str, ParkCityResponse.class);
                            if (resp.isSuccess) {
                                ret = Observable.just(resp.citys);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.msg));
                            }
                            return ret;
                        } else {
                            // A null body is reported with the fixed code 2451 and a generic
                            // failure message; getCancelOrder and creatOrder use the same pair.
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole FindOrderListResponse after checking success; its failure message comes from
     * errorMsg, as in getOrderItem, whereas the remaining order calls read errorMessage.
     */
    public Observable<FindOrderListResponse> getOrderList(FindOrderListRequest request) {

        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();
        return parkService.getOrderList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<FindOrderListResponse>>() {
                    @Override
                    public Observable<FindOrderListResponse> call(String s) {

                        if (s != null) {
                            Observable<FindOrderListResponse> ret;
                            // A false success flag becomes RequestErrorThrowable(code, errorMsg),
                            // so subscribers handle server refusals in onError alongside converted
                            // network errors.
                            FindOrderListResponse response = mGson.fromJson(s, FindOrderListResponse.class);
                            if (response.success) {
                                ret = Observable.just(response);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(response.code, response.errorMsg));
                            }
                            return ret;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one order's detail and emits the full response once success is true; the same
     * FindOrderDetailRequest type also drives getOrderStatus.
     */
    public Observable<FindOrderDetailResponse> getOrderItem(FindOrderDetailRequest request) {
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();
        return parkService.getOrderItem(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<FindOrderDetailResponse>>() {
                    @Override
                    public Observable<FindOrderDetailResponse> call(String str) {

                        if (str != null) {
                            Observable<FindOrderDetailResponse> ret;
                            FindOrderDetailResponse response = mGson.fromJson(str, FindOrderDetailResponse.class);
                            if (response.success) {
                                ret = Observable.just(response);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(response.code, response.errorMsg));
                            }
                            return ret;
                        } else {
                            // A null body yields code -1 with an empty message, unlike the 2451
                            // pair used by getAllCitys, getCancelOrder and creatOrder;
                            // getOrderStatus handles a null body the same way as this method.
                            return Observable.error(new RequestErrorThrowable(-1, ""));
                        }

                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a parking-time change and emits the parsed ModifyParkingTimeResponse; a refusal
     * carries code and errorMessage from the body.
     */
    public Observable<ModifyParkingTimeResponse> getModifyParkingTime(ModifyParkingTimeRequest request) {

        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getModifyParkingTime(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ModifyParkingTimeResponse>>() {
                    @Override
                    public Observable<ModifyParkingTimeResponse> call(String str) {
                        if (str != null) {
                            Observable<ModifyParkingTimeResponse> ret;
                            ModifyParkingTimeResponse resp = mGson.fromJson(str, ModifyParkingTimeResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        }
                        return  null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Same flow as getModifyParkingTime, but against the endpoint for changing the taking-car
     * time, with its own request and response types.
     */
    public Observable<ModifyTakingTimeResponse> getModifyTakingTime(ModifyTakingTimeRequest request) {
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getModifyTakingTime(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ModifyTakingTimeResponse>>() {
                    @Override
                    public Observable<ModifyTakingTimeResponse> call(String str) {

                        if (str != null) {
                            Observable<ModifyTakingTimeResponse> ret;
                            ModifyTakingTimeResponse resp = mGson.fromJson(str, ModifyTakingTimeResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends a TakingCarRequest to the TakingCar endpoint and emits the parsed response when
     * success is true; otherwise it emits an error built from code and errorMessage.
     */
    public Observable<TakingCarResponse> getTakeCar(TakingCarRequest request) {
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getTakeCar(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<TakingCarResponse>>() {
                    @Override
                    public Observable<TakingCarResponse> call(String str) {
                        if (str != null) {
                            Observable<TakingCarResponse> ret;
                            // As in every order call, the flag checked is success, not the
                            // isSuccess field used by the city response.
                            TakingCarResponse resp = mGson.fromJson(str, TakingCarResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Counterpart of getTakeCar for the TakingCarImmediately endpoint; parsing and error mapping
     * are identical, and only the request and response classes differ.
     */
    public Observable<TakingCaiImmediatelyResponse> getTakeCarNow(TakingCaiImmediatelyRequest request) {
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getTakeCarNow(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<TakingCaiImmediatelyResponse>>() {
                    @Override
                    public Observable<TakingCaiImmediatelyResponse> call(String str) {
                        if (str!= null) {
                            Observable<TakingCaiImmediatelyResponse> ret;
                            TakingCaiImmediatelyResponse resp = mGson.fromJson(str, TakingCaiImmediatelyResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels an order and emits the parsed CancelOrderResponse; a null body becomes
     * RequestErrorThrowable(2451, ...), as in getAllCitys.
     */
    public Observable<CancelOrderResponse> getCancelOrder(CancelOrderRequest request) {

        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getCancelOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<CancelOrderResponse>>() {
                    @Override
                    public Observable<CancelOrderResponse> call(String s) {
                        if (s != null) {
                            Observable<CancelOrderResponse> ret;
                            CancelOrderResponse resp = mGson.fromJson(s, CancelOrderResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        } else {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Reuses FindOrderDetailRequest but posts it to the order-status endpoint, parses the body as
     * ParkStatusResultRespone and emits it whole on success.
     */
    public Observable<ParkStatusResultRespone> getOrderStatus(FindOrderDetailRequest request) {

        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.getOrderStatus(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ParkStatusResultRespone>>() {
                    @Override
                    public Observable<ParkStatusResultRespone> call(String str) {

                        if (str != null) {
                            Observable<ParkStatusResultRespone> ret;
                            // A failed status query ends in onError rather than in an emitted
                            // response with success false, so subscribers only ever receive
                            // successful statuses.
                            ParkStatusResultRespone resp = mGson.fromJson(str, ParkStatusResultRespone.class);
                            if (resp.success) {
                                ret = Observable.just(resp);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, ""));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Creates an order and, like getAllCitys, unwraps the response: subscribers receive only
     * resp.result as an OrderModel, so the success flag and code are not visible to them.
     */
    public Observable<OrderModel> creatOrder(ParkCreateOrderRequest request) {
        ParkService parkService = new RetrofitClient(URLHelper.PARK_URL, true).getParkService();

        return parkService.creatOrder(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<OrderModel>>() {
                    @Override
                    public Observable<OrderModel> call(String str) {
                        if (str != null) {
                            Observable<OrderModel> ret;
                            // The body is parsed as ParkCreateOrderResponse even though the
                            // observable's type is OrderModel; the wrapper is dropped after the
                            // success check.
                            ParkCreateOrderResponse resp = mGson.fromJson(str, ParkCreateOrderResponse.class);
                            if (resp.success) {
                                ret = Observable.just(resp.result);
                            } else {
                                ret = Observable.error(new RequestErrorThrowable(resp.code, resp.errorMessage));
                            }
                            return ret;
                        } else {
                            // Null body handling matches getAllCitys and getCancelOrder.
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

}
