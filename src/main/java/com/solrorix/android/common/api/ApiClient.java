/*
 * Each wrapper serialises its request model with RxHttpHelper.convertRequestToJson, passes it to
 * the matching ApiService method and hands the Observable to send. send maps transport failures
 * through RxHttpHelper.convertIOEError, turns an unsuccessful reply into a RequestErrorThrowable
 * with the server's code and message, and runs the call on the io scheduler. A subscriber gets
 * either a successful response or one of these errors.
 */
package com.solrorix.android.common.api;

import com.solrorix.android.business.account.ApprovedApprovalRequest;
import com.solrorix.android.business.account.ApprovedApprovalResponse;
import com.solrorix.android.business.account.ForwardingApprovalRequest;
import com.solrorix.android.business.account.ForwardingApprovalResponse;
import com.solrorix.android.business.account.GetApprovalInfoRequest;
import com.solrorix.android.business.account.GetApprovalInfoResponse;
import com.solrorix.android.business.account.GetCorpNoteToolTipRequest;
import com.solrorix.android.business.account.GetCorpNoteToolTipResponse;
import com.solrorix.android.business.account.GetCorpRegImageCodeRequest;
import com.solrorix.android.business.account.GetCorpRegImageCodeResponse;
import com.solrorix.android.business.account.GetPaymentMethodRequest;
import com.solrorix.android.business.account.GetPaymentMethodResponse;
import com.solrorix.android.business.account.GetSourceModeRequest;
import com.solrorix.android.business.account.GetSourceModeResponse;
import com.solrorix.android.business.account.TurnDownApprovalRequest;
import com.solrorix.android.business.account.TurnDownApprovalResponse;
import com.solrorix.android.business.comm.GetConfigRequest;
import com.solrorix.android.business.comm.GetConfigResponse;
import com.solrorix.android.business.comm.GetCostCenterListRequest;
import com.solrorix.android.business.comm.GetCostCenterListResponse;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static entry to ApiService. Each call sends the request as JSON in the "Json" form field,
 * turns transport errors into app errors, treats result "0" as success, and delivers on the main
 * thread.
 */
public class ApiClient {

    /**
     * A service on the current URLHelper.URL, so a changed base URL applies to the next call.
     */
    private static ApiService getService() {
        // Retrofit rejects a base URL that does not end in "/", and the relative ApiService paths
        // are resolved against it. Nothing is kept between calls; each wrapper builds its own
        // instance here.
        return new Retrofit.Builder()
                .baseUrl(URLHelper.getInstance().URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(RxHttpHelper.GSON))
                .build()
                .create(ApiService.class);
    }

    /**
     * 获取渠道配置
     */
    public static Observable<GetConfigResponse> getConfig(String channel) {
        // Only the channel is set, and the rest of GetConfigRequest keeps its defaults. This is
        // the one wrapper that builds its request itself.
        GetConfigRequest request = new GetConfigRequest();
        request.channel = channel;
        return send(getService().getConfig(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取公司备注提示
     */
    public static Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest request) {
        // Here and below, the caller's request is serialised as it is; no field is filled in by
        // ApiClient.
        return send(getService().getCorpNoteToolTip(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取预订来源模式
     */
    public static Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest request) {
        return send(getService().getSourceMode(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取公司成本中心(审批组)信息
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCostCenterInfo(GetPublicCorpCostCenterInfoRequest request) {
        return send(getService().getCostCenterInfo(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取成本中心列表
     */
    public static Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request) {
        return send(getService().getCostCenterList(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取审批详情
     */
    public static Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request) {
        return send(getService().getApprovalInfo(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 审批通过
     */
    public static Observable<ApprovedApprovalResponse> approveApproval(ApprovedApprovalRequest request) {
        return send(getService().approveApproval(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 审批驳回
     */
    public static Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request) {
        return send(getService().turnDownApproval(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 审批转审
     */
    public static Observable<ForwardingApprovalResponse> forwardingApproval(ForwardingApprovalRequest request) {
        // SelectApprovalGroupActivity calls this when an approval is forwarded to a chosen cost
        // center group.
        return send(getService().forwardingApproval(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取企业注册图片验证码
     */
    public static Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request) {
        return send(getService().getCorpRegImageCode(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * 获取可用支付方式
     */
    public static Observable<GetPaymentMethodResponse> getPaymentMethod(GetPaymentMethodRequest request) {
        return send(getService().getPaymentMethod(RxHttpHelper.convertRequestToJson(request)));
    }

    /**
     * onErrorResumeNext sits before flatMap, so only failures of the HTTP call itself go through
     * convertIOEError. The RequestErrorThrowable made by the result check reaches the subscriber
     * untouched.
     */
    private static <T extends ResponseData> Observable<T> send(Observable<T> call) {
        // The failure here is any Throwable from the Retrofit call, such as an IOException or a
        // Gson parse error.
        return call.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T response) {
                // Any result other than "0" becomes a RequestErrorThrowable; a missing error code
                // becomes -1.
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                }
                // A null result also counts as failure, because the comparison starts from the "0"
                // literal. Example: result "1", errorCode "1002" and errorMsg "x" gives
                // RequestErrorThrowable(1002, "x"). A non-numeric errorCode makes parseInt throw
                // NumberFormatException, and that exception reaches the subscriber instead.
                return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
