/*
 * Static pass-through layer between the flight screens and FlightAPI. Each method creates a new
 * FlightAPI, hands it the request unchanged and returns the Observable it gives back, without
 * mapping the result. The class keeps no fields, so its methods can be called in any order with no
 * setup. Nothing here subscribes, picks threads or handles errors; that is left to FlightAPI and
 * to the caller of the returned Observable.
 */
package com.solrorix.android.flight.helper;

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
import com.solrorix.android.business.flight.GetStopInfoRequest;
import com.solrorix.android.business.flight.SaveApplyRefundRequest;
import com.solrorix.android.business.flight.SaveMemberDeliverRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderResponse;
import com.solrorix.android.business.flight.SearchChangeFlightRequest;
import com.solrorix.android.business.flight.SearchChangeFlightResponse;
import com.solrorix.android.business.flight.StopFlightInfo;
import com.solrorix.android.http.FlightAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * Only static methods are used, and no FlightAPI instance is ever reused across calls.
 */
public class FlightBussinessHelper {


    //查询航班
    public static Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest request) {

        // Emits the result list as FlightAPI produces it. The comparators in the model package
        // (FlightPriceAsceComparator, FlightPriceDsceComparator, FlightDurationComparator and
        // FlightTimeComparator) sort FlightListModel entries of this kind.
        return new FlightAPI().searchFlights(request);
    }


    //审批操作
    public static Observable<ApprovalOperateResponse> approvalOperate(ApprovalOperateRequest request) {

        return new FlightAPI().approvalOperate(request);
    }

    //取消订单
    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {

        return new FlightAPI().cancelOrder(request);
    }


    /**
     * Like every method here, this adds no validation or defaults: whatever the request holds,
     * null included, goes straight to FlightAPI, and its handling is decided there.
     */
    public static Observable<CanSellPriceTicketResponse> canSellPriceTicket(CanSellPriceTicketRequest request) {

        return new FlightAPI().canSellPriceTicket(request);
    }

    public static Observable<ChangeTicketResponse> changeTicket(ChangeTicketRequest request) {

        return new FlightAPI().changeTicket(request);
    }

    public static Observable<FlightDynamicResponse> flightDynamic(FlightDynamicRequest request) {

        return new FlightAPI().flightDynamic(request);
    }

    public static Observable<GetAPIChangeRuleResponse> getAPIChangeRule(GetAPIChangeRuleRequest request) {

        return new FlightAPI().getAPIChangeRule(request);
    }

    public static Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(GetDeliveryTypesAddressRequest request) {

        return new FlightAPI().getDeliveryTypesAddress(request);
    }

    public static Observable<GetDeliveryTypesResponse> getDeliveryTypes(GetDeliveryTypesRequest request) {

        return new FlightAPI().getDeliveryTypes(request);
    }

    public static Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {

        return new FlightAPI().getFlightOrderList(request);
    }

    public static Observable<GetInsuranceConfigResponse> getInsuranceConfig(GetInsuranceConfigRequest request) {

        return new FlightAPI().getInsuranceConfig(request);
    }
    /**
     * Unlike most methods here, the result is a bare list of strings rather than a response
     * object.
     */
    public static Observable<ArrayList<String>> getRejectReason(GetRejectReasonRequest request) {

        return new FlightAPI().getRejectReason(request);
    }

    /**
     * Also a bare list, one StopFlightInfo per element, passed through exactly as FlightAPI emits
     * it.
     */
    public static Observable<ArrayList<StopFlightInfo>> getStopInfo(GetStopInfoRequest request) {

        return new FlightAPI().getStopInfo(request);
    }

    /**
     * The Observable carries a plain Integer whose meaning is set by FlightAPI; it is not
     * interpreted here.
     */
    public static Observable<Integer> saveApplyRefund(SaveApplyRefundRequest request) {

        return new FlightAPI().saveApplyRefund(request);
    }


    public static Observable<GetContactResponse> getContact(SaveMemberDeliverRequest request) {

        return new FlightAPI().getContact(request);
    }

    //审批查询详情
    public static Observable<ApprovalSearchResponse> approvalSearch(ApprovalSearchRequest request) {

        return new FlightAPI().approvalSearch(request);
    }


    public static Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request) {

        return new FlightAPI().saveFlightOrder(request);
    }

    //查询可改签航班
    public static Observable<SearchChangeFlightResponse> searchChangeFlight(SearchChangeFlightRequest request) {

        return new FlightAPI().searchChangeFlight(request);
    }
}
