/*
 * Static entry points for hotel network requests. Each method builds a new HotelAPI, passes the
 * caller's request object unchanged to the matching HotelAPI method, and returns the resulting
 * RxJava Observable. The class holds no fields, so calls share no state and may come in any order.
 * It does not subscribe, add schedulers or map errors. What the Observable emits, on which thread,
 * and when the request runs are all decided by HotelAPI and by the caller's subscription.
 */
package com.solrorix.android.hotel.helper;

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
import com.solrorix.android.business.hotel.GetHotelPeripheralRequest;
import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;
import com.solrorix.android.business.hotel.GetHotelTripOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelTripOrdersResponse;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksRequest;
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
import com.solrorix.android.http.HotelAPI;

import java.util.ArrayList;

import rx.Observable;

public class HotelBussinessHelper {
    // 取消酒店订单
    public static Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request) {
        // A new HotelAPI is created on each call and dropped after the Observable is returned;
        // nothing is cached between calls.
        HotelAPI api = new HotelAPI();
        Observable<CancelHotelOrderResponse> observer = api.cancelHotelOrder(request);

        return observer;
    }

    // 获取担保策略
    public static Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        // Same pass-through as the other methods: the request reaches HotelAPI.getGuaranteePolicy
        // unchanged.
        HotelAPI api = new HotelAPI();
        Observable<GetGuaranteePolicyResponse> observer = api.getGuaranteePolicy(request);

        return observer;
    }

    // 获取酒店详情
    public static Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
        // The caller must subscribe to the returned Observable to receive the
        // GetHotelDetailResponse; this method only builds it.
        HotelAPI api = new HotelAPI();
        Observable<GetHotelDetailResponse> observer = api.getHotelDetail(request);

        return observer;
    }

    // 获取酒店图片信息列表
    public static Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request) {
        // Pass-through to HotelAPI.getHotelImageList; the response type is HotelAPI's, unchanged
        // here.
        HotelAPI api = new HotelAPI();
        Observable<GetHotelImageListResponse> observer = api.getHotelImageList(request);

        return observer;
    }

    // 获取酒店已有订单
    public static Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request) {
        // Returns the Observable from HotelAPI.getHotelOrders as is, without retry or error
        // mapping.
        HotelAPI api = new HotelAPI();
        Observable<GetHotelOrdersResponse> observer = api.getHotelOrders(request);

        return observer;
    }

    // 获取酒店待处理订单
    public static Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(GetHotelPendingOrdersRequest request) {
        // Unlike most methods here, the Observable emits a plain ArrayList of HotelOrderModel
        // rather than a response wrapper, as typed by HotelAPI.getHotelPendingOrders.
        HotelAPI api = new HotelAPI();
        Observable<ArrayList<HotelOrderModel>> observer = api.getHotelPendingOrders(request);

        return observer;
    }

    // 搜索酒店
    public static Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest request) {
        // The search request is forwarded untouched to HotelAPI.getHotelList, and its Observable
        // is returned as is.
        HotelAPI api = new HotelAPI();
        Observable<HotelListSearchResponse> observer = api.getHotelList(request);

        return observer;
    }

    // 获取酒店房间
    public static Observable<HotelRoomSearchResponse> getHotelRoom(HotelRoomSearchRequest request) {
        // Forwards to HotelAPI.getHotelRoom; results arrive as a HotelRoomSearchResponse once the
        // caller subscribes.
        HotelAPI api = new HotelAPI();
        Observable<HotelRoomSearchResponse> observer = api.getHotelRoom(request);

        return observer;
    }

    // 订单提交申请

    public static Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest request) {
        // Forwards the submit request to HotelAPI.submitOrder and returns its Observable
        // unchanged, exactly like the query methods.
        HotelAPI api = new HotelAPI();
        Observable<SubmitHotelOrderResponse> observer = api.submitOrder(request);
        return observer;
    }

    // 获取合作银行
    public static Observable<ArrayList<HotelBankModel>> getBanks(GetLongCooperativeBanksRequest request) {
        // Like getHotelPendingOrders, this emits an ArrayList directly, here of HotelBankModel.
        HotelAPI api = new HotelAPI();
        Observable<ArrayList<HotelBankModel>> observer = api.getBanks(request);
        return observer;
    }

    // 验证信用卡
    public static Observable<ValidateCreditCardResponse> validateCard(ValidateCreditCardRequest request) {
        // Card validation is forwarded as is; this method does not inspect any field of the
        // request.
        HotelAPI api = new HotelAPI();
        Observable<ValidateCreditCardResponse> observer = api.validateCard(request);
        return observer;
    }



    // 提交担保信息
    public static Observable<SubmitWarrantyInfoResponse> submitWarranty(SubmitWarrantyInfoRequest request) {
        // Forwards to HotelAPI.submitWarranty and returns its Observable without change.
        HotelAPI api = new HotelAPI();
        Observable<SubmitWarrantyInfoResponse> observer = api.submitWarranty(request);
        return observer;
    }

    /**
     * Returns the Observable from HotelAPI.searchApprovalOrder directly, skipping the local
     * variable the earlier methods use; the behaviour is the same.
     */
    public static Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
        HotelAPI api = new HotelAPI();
        return api.searchApprovalOrder(request);
    }

    /**
     * Forwards the approval status update to HotelAPI.updateApprovalStatus with the request
     * unchanged.
     */
    public static Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
        HotelAPI api = new HotelAPI();
        return api.updateApprovalStatus(request);
    }

    // 获取酒店点评列表
    public static Observable<GetCommentListResponse> getCommentList(GetCommentListRequest request) {
        // Forwards to HotelAPI.getCommentList and returns its Observable as is.
        HotelAPI api = new HotelAPI();
        return api.getCommentList(request);
    }

    // 获取周边酒店
    public static Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request) {
        // Forwards to HotelAPI.getHotelPeripheral and returns its Observable as is.
        HotelAPI api = new HotelAPI();
        return api.getHotelPeripheral(request);
    }

    // 获取行程中的酒店订单
    public static Observable<GetHotelTripOrdersResponse> getTripHotelOrders(GetHotelTripOrdersRequest request) {
        // Forwards to HotelAPI.getTripHotelOrders with the request unchanged.
        HotelAPI api = new HotelAPI();
        return api.getTripHotelOrders(request);
    }
}
