/*
 * Wraps CommonService calls in one RxJava pipeline per endpoint. Each method turns its request
 * into JSON, posts it and maps transport failures through RxHttpHelper.convertIOEError. A response
 * whose result is not "0" becomes a RequestErrorThrowable, so subscribers receive only accepted
 * responses. Work runs on the io scheduler and results are delivered on the Android main thread.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.comm.GetAppVersionRequest;
import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.ShowAnnouncementRequest;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonAPI {
    private CommonService mCommonService;

    public CommonAPI() {
        // Each CommonAPI builds its own RetrofitClient to obtain the service.
        mCommonService = new RetrofitClient().getCommonService();
    }

    /**
     * 获取最新的APP版本信息
     */
    public Observable<GetAppVersionResponse> getAppVersion(GetAppVersionRequest request) {
        String json = RxHttpHelper.convertRequestToJson(request);
        // onErrorResumeNext sits before flatMap so that only failures of the HTTP call are
        // converted; the RequestErrorThrowable raised in flatMap passes downstream unchanged.
        return mCommonService.getAppVersion(json).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAppVersionResponse>>() {
            @Override
            public Observable<? extends GetAppVersionResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetAppVersionResponse, Observable<GetAppVersionResponse>>() {
            @Override
            public Observable<GetAppVersionResponse> call(GetAppVersionResponse getAppVersionResponse) {
                if ("0".equals(getAppVersionResponse.result)) {
                    return Observable.just(getAppVersionResponse);
                }
                // A missing errorCode becomes -1; otherwise the string is parsed, so errorCode "5"
                // with errorMsg "x" yields RequestErrorThrowable(5, "x").
                return Observable.error(new RequestErrorThrowable(getAppVersionResponse.errorCode == null ? -1 : Integer.parseInt(getAppVersionResponse.errorCode), getAppVersionResponse.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 业务商圈拉取和模糊搜索
     */
    public Observable<GetBusinessAndDistinctByNameResponse> getBussDisName(GetBusinessAndDistinctByNameRequest request) {
        String json = RxHttpHelper.convertRequestToJson(request);
        // Same pipeline as getAppVersion, against the business and district endpoint.
        return mCommonService.getBussDIsName(json).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetBusinessAndDistinctByNameResponse>>() {
            @Override
            public Observable<? extends GetBusinessAndDistinctByNameResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetBusinessAndDistinctByNameResponse, Observable<GetBusinessAndDistinctByNameResponse>>() {
            @Override
            public Observable<GetBusinessAndDistinctByNameResponse> call(GetBusinessAndDistinctByNameResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                }
                return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 服务端公告拉取
     */
    public Observable<ShowAnnouncementResponse> showAnnouncement(ShowAnnouncementRequest request) {
        String json = RxHttpHelper.convertRequestToJson(request);
        return mCommonService.showAnnouncement(json).onErrorResumeNext(new Func1<Throwable, Observable<? extends ShowAnnouncementResponse>>() {
            @Override
            public Observable<? extends ShowAnnouncementResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ShowAnnouncementResponse, Observable<ShowAnnouncementResponse>>() {
            @Override
            public Observable<ShowAnnouncementResponse> call(ShowAnnouncementResponse response) {
                // Stricter than the others: a result of "0" with null corpAnns is also an error,
                // so a subscriber that gets a response can use corpAnns without a null check. If
                // such a response has no errorCode, the error carries -1 and its errorMsg.
                if ("0".equals(response.result) && response.corpAnns != null) {
                    return Observable.just(response);
                }
                return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
