/*
 * Retrofit interface for the common and account endpoints. Every method is a form-encoded POST
 * whose only field, "Json", holds the serialised request model, and the reply is mapped by Gson
 * into the typed response and emitted as an RxJava Observable. The path constants are relative, so
 * they resolve against the base URL that ApiClient sets. ApiClient wraps each method here, adding
 * error mapping and threading.
 */
package com.solrorix.android.common.api;

import com.solrorix.android.business.account.ApprovedApprovalResponse;
import com.solrorix.android.business.account.ForwardingApprovalResponse;
import com.solrorix.android.business.account.GetApprovalInfoResponse;
import com.solrorix.android.business.account.GetCorpNoteToolTipResponse;
import com.solrorix.android.business.account.GetCorpRegImageCodeResponse;
import com.solrorix.android.business.account.GetPaymentMethodResponse;
import com.solrorix.android.business.account.GetSourceModeResponse;
import com.solrorix.android.business.account.TurnDownApprovalResponse;
import com.solrorix.android.business.comm.GetConfigResponse;
import com.solrorix.android.business.comm.GetCostCenterListResponse;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The common calls (configuration, corp tooltips and source mode, cost centres, approvals, company
 * registration image code). Each path is the business module followed by the request model's
 * getInterfaceName() and "/api/".
 */
public interface ApiService {
    //app 配置
    String API_COMM_GET_CONFIG = "common_1_1/GetConfig/api/";
    //公司备注提示
    String API_ACCOUNT_CORP_NOTE_TOOLTIP = "account_1_4/GetCorpNoteToolTip/api/";
    //预订来源模式
    String API_ACCOUNT_SOURCE_MODE = "account_1_4/GetSourceMode/api/";
    //公司成本中心(审批组)信息
    String API_COMM_PUBLIC_CORP_COST_CENTER_INFO = "common_1_1/GetPublicCorpCostCenterInfo/api/";
    //成本中心列表
    String API_COMM_COST_CENTER_LIST = "common_1_1/GetCostCenterList/api/";
    //审批详情
    String API_ACCOUNT_APPROVAL_INFO = "account_1_5/GetApprovalInfo/api/";
    //审批通过
    String API_ACCOUNT_APPROVED_APPROVAL = "account_1_5/ApprovedApproval/api/";
    //审批驳回
    String API_ACCOUNT_TURN_DOWN_APPROVAL = "account_1_5/TurnDownApproval/api/";
    //审批转审
    String API_ACCOUNT_FORWARDING_APPROVAL = "account_1_5/ForwardingApproval/api/";
    //企业注册图片验证码
    String API_ACCOUNT_CORP_REG_IMAGE_CODE = "account_1_4/GetCorpRegImageCode/api/";
    //可用支付方式
    String API_ACCOUNT_PAYMENT_METHOD = "account_1_5/GetPaymentMethod/api/";

    @FormUrlEncoded
    @POST(API_COMM_GET_CONFIG)
    Observable<GetConfigResponse> getConfig(@Field("Json") String json);

    /**
     * Paths have no leading slash, so they keep the base URL's own path prefix; a leading "/"
     * would resolve from the host root instead.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_CORP_NOTE_TOOLTIP)
    Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_SOURCE_MODE)
    Observable<GetSourceModeResponse> getSourceMode(@Field("Json") String json);

    /**
     * The Java name getCostCenterInfo differs from the path, which targets
     * GetPublicCorpCostCenterInfo; ApiClient uses the same short name.
     */
    @FormUrlEncoded
    @POST(API_COMM_PUBLIC_CORP_COST_CENTER_INFO)
    Observable<GetPublicCorpCostCenterInfoResponse> getCostCenterInfo(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_COMM_COST_CENTER_LIST)
    Observable<GetCostCenterListResponse> getCostCenterList(@Field("Json") String json);

    /**
     * This detail call and the three approval actions below all sit under the account_1_5 module.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_APPROVAL_INFO)
    Observable<GetApprovalInfoResponse> getApprovalInfo(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_APPROVED_APPROVAL)
    Observable<ApprovedApprovalResponse> approveApproval(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_TURN_DOWN_APPROVAL)
    Observable<TurnDownApprovalResponse> turnDownApproval(@Field("Json") String json);

    /**
     * ApiClient.forwardingApproval calls this when an approval is forwarded to another cost center
     * group.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_FORWARDING_APPROVAL)
    Observable<ForwardingApprovalResponse> forwardingApproval(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_CORP_REG_IMAGE_CODE)
    Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(@Field("Json") String json);

    /**
     * Like the others, this returns a cold Observable: no request is sent until something
     * subscribes.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_PAYMENT_METHOD)
    Observable<GetPaymentMethodResponse> getPaymentMethod(@Field("Json") String json);
}
