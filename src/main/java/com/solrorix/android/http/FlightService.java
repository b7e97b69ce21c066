/*
 * Declares the Retrofit endpoints for flight search, booking, approval, refund and rebooking
 * calls. Every method posts a form-encoded body whose single field "Json" carries a request the
 * caller has already serialized. Retrofit resolves each annotated path against the base URL it was
 * built with. All methods but one return an RxJava Observable that sends its request when
 * subscribed and emits the parsed response; saveOnlineOrder instead returns a raw Call that the
 * caller must execute or enqueue.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.flight.ApprovalOperateResponse;
import com.solrorix.android.business.flight.ApprovalSearchResponse;
import com.solrorix.android.business.flight.CanSellPriceTicketResponse;
import com.solrorix.android.business.flight.CancelOrderResponse;
import com.solrorix.android.business.flight.ChangeTicketResponse;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.business.flight.FlightSearchResponse;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesAddressResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesResponse;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.GetInsuranceConfigResponse;
import com.solrorix.android.business.flight.GetRejectReasonResponse;
import com.solrorix.android.business.flight.GetStopInfoResponse;
import com.solrorix.android.business.flight.SaveApplyRefundResponse;
import com.solrorix.android.business.flight.SaveOnlineOrderResponse;
import com.solrorix.android.business.flight.SearchChangeFlightResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface FlightService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
     * replacing it. The first segment selects the service version, and annotation values must stay
     * compile-time constants like these.
     */
    String API_FLIGHT_SEARCH = "flight_1_1/GetNormalFlights/api/";
    String API_FLIGHT_MORE_LIST = "flight_1_3/GetMoreFlightList/api/";
    String API_FLIGHT_DYNAMIC = "flight_1_3/GetVarFlight/api/";
    String API_FLIGHT_API_MAIL_CONFIG = "flight_1_1/GetAPIMailConfig/api/";
    String API_FLIGHT_SELL_PRICE_TICKET = "flight_1_3/CanSellPriceTicket/api/";
    String API_FLIGHT_API_STOP_INFO = "flight_1_1/GetAPIStopInfo/api/";
    String API_FLIGHT_API_INSURANCE_CONFIG = "flight_1_1/GetAPIInsuranceConfig/api/";
    /**
     * Same endpoint name as the flight_1_1 constant above, but under flight_1_3;
     * getInsuranceConfig posts to this one.
     */
    String API_FLIGHT_INSURANCE_CONFIG = "flight_1_3/GetAPIInsuranceConfig/api/";

    String API_FLIGHT_CABIN = "flight_1_1/GetCabin/api/";
    String API_FLIGHT_CRAFT_TYPE = "flight_1_1/GetCraftType/api/";
    /**
     * getStopInfo uses this flight_1_2 path, not the flight_1_1 GetAPIStopInfo path.
     */
    String API_FLIGHT_STOP_INFO = "flight_1_2/GetStopInfo/api/";
    /**
     * Identical to API_FLIGHT_SAVE_MEMBER_DELIVER, so saveOnlineOrder and getContact hit the same
     * endpoint and differ only in how the reply is read.
     */
    String API_FLIGHT_SAVE_ONLINE_ORDER = "flight_1_1/SaveMemberDeliver/api/";
    String API_FLIGHT_NEW_SAVE = "flight_1_2/NewSaveOnlineOrder1_2/api/";//新版提交订单请求
    String API_FLIGHT_SAVE_MEMBER_DELIVER = "flight_1_1/SaveMemberDeliver/api/";
    /**
     * getFlightOrderList posts to this flight_1_2 path, while ORDER_LIST3 names the flight_1_3
     * variant.
     */
    String API_FLIGHT_ORDER_LIST = "flight_1_2/GetOrderList1_2/api/";
    String API_FLIGHT_ORDER_LIST3 = "flight_1_3/GetOrderList/api/";
    String API_FLIGHT_DELIVERY_TYPES = "flight_1_1/GetDeliveryTypes/api/";
    /**
     * Same path as API_FLIGHT_DELIVERY_TYPES, so getDeliveryTypes and getDeliveryTypesAddress call
     * one endpoint and parse its reply into different response classes.
     */
    String API_FLIGHT_DELIVERY_TYPES_ADDRESS = "flight_1_1/GetDeliveryTypes/api/";//配送地址
    String API_FLIGHT_API_CHANGE_RULE = "flight_1_3/GetAPIChangeRule/api/";    //退改签规则
    String API_FLIGHT_ORDER = "flight_1_1/GetOrder/api/";
    String API_FLIGHT_SAVE_APPLY_REFUND = "flight_1_1/SaveApplyRefund/api/";
    String API_FLIGHT_APPROVAL_SEARCH = "flight_1_1/ApprovalSearch/api/";//审批查询
    String API_FLIGHT_APPROVAL_OPERATE = "flight_1_1/ApprovalOperate/api/";//审批操作
    String API_FLIGHT_REJECT_REASON = "flight_1_1/GetRejectReason/api/";//拒绝理由
    String API_FLIGHT_CANCEL_ORDER = "flight_1_1/CancelOrder/api/";
    String API_FLIGHT_CHANGE_TICKET = "flight_1_2/ApplyChange/api/";//改签申请
    String API_FLIGHT_SEARCH_CHANGE_FLIGHT = "flight_1_2/SearchChangeFlight/api/";//可改签航班

    String API_FLIGHT_URL_PAY = "flight_1_1/GetUrlForPay/api/";


    /**
     * The caller passes the whole request as one JSON string, which goes out URL-encoded under the
     * key "Json", for example Json=%7B...%7D.
     */
    @FormUrlEncoded
    @POST(API_FLIGHT_SEARCH)
    Observable<FlightSearchResponse> searchFlights(@Field("Json") String request);

    @FormUrlEncoded
    @POST(API_FLIGHT_DYNAMIC)
    Observable<FlightDynamicResponse> flightDynamic(@Field("Json") String request);

    @FormUrlEncoded
    @POST(API_FLIGHT_CANCEL_ORDER)
    Observable<CancelOrderResponse> cancelOrder(@Field("Json") String request);

    @FormUrlEncoded
    @POST(API_FLIGHT_SELL_PRICE_TICKET)
    Observable<CanSellPriceTicketResponse> canSellPriceTicket(@Field("Json") String request);

    @FormUrlEncoded
    @POST(API_FLIGHT_APPROVAL_SEARCH)
    Observable<ApprovalSearchResponse> approvalSearch(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_APPROVAL_OPERATE)
    Observable<ApprovalOperateResponse> approvalOperate(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_REJECT_REASON)
    Observable<GetRejectReasonResponse> getRejectReason(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_ORDER_LIST)
    Observable<GetFlightOrderListResponse> getFlightOrderList(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_DELIVERY_TYPES_ADDRESS)
    Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(@Field("Json") String json);

    /**
     * Posts to SaveMemberDeliver but reads the reply as a GetContactResponse.
     */
    @FormUrlEncoded
    @POST(API_FLIGHT_SAVE_MEMBER_DELIVER)
    Observable<GetContactResponse> getContact(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_SAVE_APPLY_REFUND)
    Observable<SaveApplyRefundResponse> saveApplyRefund(@Field("Json") String json);

    /**
     * Returns the unparsed body as a String, so the Retrofit instance needs a converter that can
     * produce String. Nothing is sent until the caller executes or enqueues the Call.
     */
    @FormUrlEncoded
    @POST(API_FLIGHT_SAVE_ONLINE_ORDER)
    Call<String> saveOnlineOrder(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_DELIVERY_TYPES)
    Observable<GetDeliveryTypesResponse> getDeliveryTypes(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_API_CHANGE_RULE)
    Observable<GetAPIChangeRuleResponse> getAPIChangeRule(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_INSURANCE_CONFIG)
    Observable<GetInsuranceConfigResponse> getInsuranceConfig(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_STOP_INFO)
    Observable<GetStopInfoResponse> getStopInfo(@Field("Json") String json);

    /**
     * Uses the flight_1_2 NewSaveOnlineOrder1_2 path and a typed SaveOnlineOrderResponse, unlike
     * saveOnlineOrder above.
     */
    @FormUrlEncoded
    @POST(API_FLIGHT_NEW_SAVE)
    Observable<SaveOnlineOrderResponse> saveFlightOrder(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_CHANGE_TICKET)
    Observable<ChangeTicketResponse> changeTicket(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_FLIGHT_SEARCH_CHANGE_FLIGHT)
    Observable<SearchChangeFlightResponse> searchChangeFlight(@Field("Json") String json);

}
