/*
 * Wraps the taxi HTTP endpoints as RxJava Observables whose network work runs on the io scheduler
 * and whose results are delivered on the Android main thread. Most methods serialize the request
 * object to a JSON string with RxHttpHelper.convertRequestToJson and send it through the shared
 * TaxiService built in the constructor. They turn transport failures into converted errors, then
 * check the reply's status fields. A passing reply, or the part of it the caller needs, goes
 * downstream; otherwise the chain emits a RequestErrorThrowable carrying a numeric code and a
 * message. The two Yihao methods differ: each builds its own service for TAXI_URL, receives the
 * raw body as a String, repairs it with processEstResponse and parses it with mGson. As with any
 * Retrofit Observable, the request is only sent when the caller subscribes.
 */
package com.solrorix.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrorix.android.business.taxi.AirportListModel;
import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.CityCarModel;
import com.solrorix.android.business.taxi.DiReCreateOrderIdRequest;
import com.solrorix.android.business.taxi.DiReCreateOrderIdResponse;
import com.solrorix.android.business.taxi.GetAirportResponse;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetCityCarResponse;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetDriverByOrderIdRequest;
import com.solrorix.android.business.taxi.GetDriverByOrderIdResponse;
import com.solrorix.android.business.taxi.GetStatusByOrderIdRequest;
import com.solrorix.android.business.taxi.GetStatusByOrderIdResponse;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaxiAPI {

    /**
     * Built once per TaxiAPI with the default RetrofitClient. Every method uses it except the two
     * Yihao queries, which create their own service.
     */
    private TaxiService mTaxiService;
    /**
     * Used only to parse the repaired Yihao bodies in queryYihaoAirPort and queryYihaoEstFee.
     */
    private Gson mGson;

    public TaxiAPI() {
        mTaxiService = new RetrofitClient().getTaxiService();
        mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Emits the price reply only when process_status is "0" and data is present. A reply with
     * status "0" but null data falls into the error branch below and yields whatever errorCode and
     * errorMsg it carries.
     */
    public Observable<GetDiEstimatePriceResponse> queryDidiEstFee(GetDiEstimatePriceRequest requestData) {
        return mTaxiService.queryDidiEstFee(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDiEstimatePriceResponse>>() {
                    @Override
                    public Observable<? extends GetDiEstimatePriceResponse> call(Throwable throwable) {
                        // Because this operator sits before flatMap, only failures of the HTTP
                        // call itself reach it. RequestErrorThrowables raised by the status checks
                        // below pass through unconverted.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetDiEstimatePriceResponse, Observable<GetDiEstimatePriceResponse>>() {
                    @Override
                    public Observable<GetDiEstimatePriceResponse> call(GetDiEstimatePriceResponse estFee) {
                        Observable<GetDiEstimatePriceResponse> observable = null;
                        // A null reply becomes error 2451 with the fixed failure message, so
                        // subscribers never receive null.
                        if (estFee == null) {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(estFee.result) && estFee.data != null) {
                            observable = Observable.just(estFee);
                        } else {
                            // The code is parsed from errorCode: "1003" becomes 1003, while null
                            // or "" becomes -1. A non-numeric errorCode makes parseInt throw
                            // inside flatMap, and RxJava delivers that exception as onError
                            // instead.
                            observable = Observable.error(new RequestErrorThrowable(estFee.errorCode != null && !"".equals(estFee.errorCode) ? Integer.parseInt(estFee.errorCode) : -1, estFee.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the JSON-field methods, there is no onErrorResumeNext here, so network errors reach
     * subscribers as raised, without RxHttpHelper conversion. On success the chain emits only
     * data.airportList, not the whole reply.
     */
    public Observable<ArrayList<AirportListModel>> queryYihaoAirPort(Map<String, String> requestData) {
        // A new client and service are created on every call from URLHelper's TAXI_URL, instead of
        // reusing mTaxiService.
        TaxiService taxiService = new RetrofitClient(URLHelper.getInstance().TAXI_URL, true).getTaxiService();
        return taxiService.queryYihaoAirPort(requestData)
                .flatMap(new Func1<String, Observable<ArrayList<AirportListModel>>>() {
                    @Override
                    public Observable<ArrayList<AirportListModel>> call(String estResponse) {
                        Observable<ArrayList<AirportListModel>> observable = null;
                        // The body must be repaired before Gson sees it, because the server sends
                        // data as a quoted, escaped string rather than an object.
                        if (estResponse != null) {
                            estResponse = processEstResponse(estResponse);
                            GetAirportResponse estFeeResult = mGson.fromJson(estResponse, GetAirportResponse.class);
                            // Success is decided only by retCode.code == 0. The outer
                            // process_status field plays no part for this endpoint.
                            if (estFeeResult.retCode.code == 0) {
                                observable = Observable.just(estFeeResult.data.airportList);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(estFeeResult.retCode.code, estFeeResult.retCode.msg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same raw-String path as queryYihaoAirPort, but on success the whole parsed
     * GetTaxiTypeResponse is emitted rather than one list inside it.
     */
    public Observable<GetTaxiTypeResponse> queryYihaoEstFee(Map<String, String> requestData) {
        TaxiService taxiService = new RetrofitClient(URLHelper.getInstance().TAXI_URL, true).getTaxiService();
        return taxiService.queryYihaoEstFee(requestData)
                .flatMap(new Func1<String, Observable<GetTaxiTypeResponse>>() {
                    @Override
                    public Observable<GetTaxiTypeResponse> call(String estResponse) {
                        Observable<GetTaxiTypeResponse> observable = null;
                        if (estResponse != null) {
                            estResponse = processEstResponse(estResponse);
                            GetTaxiTypeResponse estFeeResult = mGson.fromJson(estResponse, GetTaxiTypeResponse.class);
                            // A non-zero retCode.code becomes a RequestErrorThrowable with the
                            // server's own code and msg, so no -1 fallback applies here.
                            if (estFeeResult.retCode.code == 0) {
                                observable = Observable.just(estFeeResult);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(estFeeResult.retCode.code, estFeeResult.retCode.msg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // The server wraps "data" as an escaped JSON string; unwrap it so it parses as an object
    public String processEstResponse(String response) {
        // This is a plain substring test for code":0 anywhere in the body. The branch therefore
        // depends on the exact spacing the server uses, with no space after the colon.
        if (response.contains("code\":0")) {
            // The regex \\ matches one literal backslash, and every backslash in the whole body is
            // removed, not only those inside data. Worked example: "data":"{\"a\":1}","cookies"
            // becomes "data":"{"a":1}","cookies".
            response = response.replaceAll("\\\\", "");
            // Dropping the quote after data": and the quote before ,"cookies turns the example
            // into "data":{"a":1},"cookies", so data now parses as an object. This relies on the
            // cookies key following data directly.
            response =response.replace("data\":\"", "data\":").replace("\",\"cookies", ",\"cookies");
        } else {
            // On a failure reply the escapes are kept. The two quotes around the data value are
            // swapped for braces, so data is still read as an object instead of a string.
            response = response.replace("data\":\"", "data\":{").replace("\",\"cookies", "},\"cookies");
        }
        return response;
    }

    /**
     * Success needs two levels: process_status "0" and then an inner code of 0 or 24. Both inner
     * values are emitted downstream as the reply, and the caller can tell them apart by its code
     * field.
     */
    public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest requestData) {
        return mTaxiService.cancelTaxiOrder(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderTimelyResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderTimelyResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CancelOrderTimelyResponse, Observable<CancelOrderTimelyResponse>>() {
                    @Override
                    public Observable<CancelOrderTimelyResponse> call(CancelOrderTimelyResponse cancelPriceResult) {
                        Observable<CancelOrderTimelyResponse> observable = null;
                        if (cancelPriceResult == null) {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(cancelPriceResult.result)) {
                            if (cancelPriceResult.code == 0 || cancelPriceResult.code == 24) {
                                observable = Observable.just(cancelPriceResult);
                            } else {
                                // The outer call succeeded, but the inner code rejected the
                                // cancel. The error carries the inner code and msg rather than
                                // errorCode and errorMsg.
                                observable = Observable.error(new RequestErrorThrowable(cancelPriceResult.code, cancelPriceResult.msg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(cancelPriceResult.errorCode != null && !"".equals(cancelPriceResult.errorCode) ? Integer.parseInt(cancelPriceResult.errorCode) : -1, cancelPriceResult.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only process_status is checked. Any reply with status "0" is emitted whole, whatever its
     * driver fields hold.
     */
    public Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest requestData) {
        return mTaxiService.queryDriverInfo(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDriverByOrderIdResponse>>() {
                    @Override
                    public Observable<? extends GetDriverByOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetDriverByOrderIdResponse, Observable<GetDriverByOrderIdResponse>>() {
                    @Override
                    public Observable<GetDriverByOrderIdResponse> call(GetDriverByOrderIdResponse cancelPriceResult) {
                        Observable<GetDriverByOrderIdResponse> observable = null;
                        if (cancelPriceResult == null) {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(cancelPriceResult.result)) {
                            observable = Observable.just(cancelPriceResult);
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(cancelPriceResult.errorCode != null && !"".equals(cancelPriceResult.errorCode) ? Integer.parseInt(cancelPriceResult.errorCode) : -1, cancelPriceResult.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the reply's status field, not the reply object, so callers see a bare status
     * value.
     */
    public Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest requestData) {
        return mTaxiService.queryTaxiOrderStatus(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStatusByOrderIdResponse>>() {
                    @Override
                    public Observable<? extends GetStatusByOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetStatusByOrderIdResponse, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(GetStatusByOrderIdResponse result) {
                        Observable<Integer> observable = null;
                        if (result == null) {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(result.result)) {
                            observable = Observable.just(result.status);
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(result.errorCode != null
                                    && !"".equals(result.errorCode) ? Integer.parseInt(result.errorCode) : -1,
                                    result.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * There is no null guard here. A null reply makes result.result throw, and that reaches
     * subscribers through onError rather than as error 2451.
     */
    public Observable<OrderListResponse> queryTaxiOrderList(OrderListRequest requestData) {
        return mTaxiService.queryTaxiOrderList(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResponse>>() {
                    @Override
                    public Observable<? extends OrderListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<OrderListResponse, Observable<OrderListResponse>>() {
                    @Override
                    public Observable<OrderListResponse> call(OrderListResponse result) {
                        if ("0".equals(result.result)) {
                            return Observable.just(result);
                        } else {
                            // The test is written the other way round from the sibling methods,
                            // but the mapping is the same: null or "" gives -1, any other value is
                            // parsed.
                            return Observable.error(new RequestErrorThrowable(result.errorCode == null || "".equals(result.errorCode) ? -1 : Integer.parseInt(result.errorCode), result.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A submit counts as successful only when process_status is "0" and the inner code is 0. Any
     * other inner code becomes an error carrying code and msg.
     */
    public Observable<PlaceOrderSolberioResponse> submitTaxiOrder(PlaceOrderSolberioRequest requestData) {
        return mTaxiService.submitTaxiOrder(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PlaceOrderSolberioResponse>>() {
                    @Override
                    public Observable<? extends PlaceOrderSolberioResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<PlaceOrderSolberioResponse, Observable<PlaceOrderSolberioResponse>>() {
                    @Override
                    public Observable<PlaceOrderSolberioResponse> call(PlaceOrderSolberioResponse result) {
                        Observable<PlaceOrderSolberioResponse> observable = null;
                        if ("0".equals(result.result)) {
                            if (result.code == 0) {
                                observable = Observable.just(result);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(result.code, result.msg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(result.errorCode != null
                                    && !"".equals(result.errorCode) ? Integer.parseInt(result.errorCode) : -1,
                                    result.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns the server's city map into a list of TaxiCityModel. Map keys are city ids; each value
     * supplies the name, the car level and the index letter.
     */
    public Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest requestData) {
        return mTaxiService.queryDiDiCity(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCityCarResponse>>() {
                    @Override
                    public Observable<? extends GetCityCarResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCityCarResponse, Observable<ArrayList<TaxiCityModel>>>() {
                    @Override
                    public Observable<ArrayList<TaxiCityModel>> call(GetCityCarResponse result) {
                        Observable<ArrayList<TaxiCityModel>> observable = null;
                        // Null data with status "0" is treated as a failure and reported through
                        // errorCode and errorMsg, like a non-zero status.
                        if ("0".equals(result.result) && result.data != null) {
                            ArrayList<TaxiCityModel> citysCarList = new ArrayList<TaxiCityModel>();
                            for (Map.Entry<String, CityCarModel> entry : result.data.entrySet()) {
                                TaxiCityModel cityModel = new TaxiCityModel();
                                // Each map key must be a decimal integer string. Any other key
                                // makes parseInt throw, and the whole list is then lost to
                                // onError.
                                cityModel.cityId = Integer.parseInt(entry.getKey());
                                // Drops the last character of the name, so a five-character name
                                // keeps its first four. A name of length zero makes substring
                                // throw.
                                cityModel.name = entry.getValue().name.substring(0, entry.getValue().name.length() - 1);
                                cityModel.cityCarLevel = entry.getValue().requireLevel;
                                // The index letter is the first character of
                                // StringUtils.getNameFirstLetter's result for the untrimmed name,
                                // upper-cased.
                                cityModel.enNameDiDi = StringUtils.getNameFirstLetter(entry.getValue().name).substring(0, 1).toUpperCase();
                                // These checks run after the computed letter and overwrite it.
                                // Names containing 重庆, 长春 or 长沙 are filed under C, and the next
                                // check puts names containing 厦门 under X.
                                if (entry.getValue().name.contains("重庆") || entry.getValue().name.contains("长春") || entry.getValue().name.contains("长沙")) {
                                    cityModel.enNameDiDi = "C";
                                }
                                if (entry.getValue().name.contains("厦门")) {
                                    cityModel.enNameDiDi = "X";
                                }
                                citysCarList.add(cityModel);
                            }
                            observable = Observable.just(citysCarList);
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(result.errorCode != null
                                    && !"".equals(result.errorCode) ? Integer.parseInt(result.errorCode) : -1,
                                result.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as submitTaxiOrder, but the inner success field is errno, with errmsg used as the
     * error message when errno is non-zero.
     */
    public Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest requestData) {
        return mTaxiService.reSubmitTaxiOrder(RxHttpHelper.convertRequestToJson(requestData))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DiReCreateOrderIdResponse>>() {
                    @Override
                    public Observable<? extends DiReCreateOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<DiReCreateOrderIdResponse, Observable<DiReCreateOrderIdResponse>>() {
                    @Override
                    public Observable<DiReCreateOrderIdResponse> call(DiReCreateOrderIdResponse result) {
                        Observable<DiReCreateOrderIdResponse> observable = null;
                        if ("0".equals(result.result)) {
                            if (result.errno == 0) {
                                observable = Observable.just(result);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(result.errno, result.errmsg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(result.errorCode != null
                                    && !"".equals(result.errorCode) ? Integer.parseInt(result.errorCode) : -1,
                                    result.errorMsg));
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
