/*
 * Declares the hotel back-end endpoints as a Retrofit interface returning RxJava 1 Observables.
 * Each method posts a form-encoded body with one field named Json, which holds the request already
 * serialised to a JSON string, and the reply is parsed into the declared response type. HotelAPI
 * calls these methods and adds error mapping and threading on top, so none of that happens here.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.hotel.CancelHotelOrderResponse;
import com.solrorix.android.business.hotel.GetCommentListResponse;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.hotel.GetHotelPendingOrdersResponse;
import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;
import com.solrorix.android.business.hotel.GetHotelTripOrdersResponse;
import com.solrorix.android.business.hotel.GetLongCooperativeBanksResponse;
import com.solrorix.android.business.hotel.HotelListSearchResponse;
import com.solrorix.android.business.hotel.HotelRoomSearchResponse;
import com.solrorix.android.business.hotel.SearchApprovalOrderResponse;
import com.solrorix.android.business.hotel.SubmitHotelOrderResponse;
import com.solrorix.android.business.hotel.SubmitWarrantyInfoResponse;
import com.solrorix.android.business.hotel.UpdateApprovalStatusResponse;
import com.solrorix.android.business.hotel.ValidateCreditCardResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations at runtime; each path must match a
 * server route and each response type must match the shape of the reply's JSON for parsing to
 * succeed.
 */
public interface HotelService {

    /**
     * The paths have no leading slash, so Retrofit appends them to the path of its base URL
     * instead of replacing that path.
     */
    String UPDATE_APPROVAL_STATUS = "hotel_1_3/UpdateApprovalStatus/api/";

    String SEARCH_APPROVAL_ORDER = "hotel_1_3/SearchApprovalOrder/api/";

    String GET_BANKS_POLICY = "hotel_1_3/GeteLongCooperativeBanks/api/";

    String VALI_DATE_CREDIT_CARD = "hotel_1_3/ValidateCreditCard/api/";

    String GRT_HOTEL_DETAIL = "hotel_1_3/GetHotelDetail/api/";

    /**
     * Used by both getHotelPendingOrders and getTripHotelOrders, so changing this value moves both
     * calls to the new route.
     */
    String GET_PADDING_ORDERS = "hotel_1_3/GetPendingOrders/api/";

    String SUBMIT_ORDER = "hotel_1_3/SubmitOrder/api/";

    String GET_HOTEL_IMAGE_LIST = "hotel_1_3/GetHotelImageList/api/";

    String SEARCH_HOTEL = "hotel_1_3/SearchHotels/api/";

    String GET_GUARANTEE_POLICY = "hotel_1_3/GetGuaranteePolicy/api/";

    String SEARCH_HOTEL_ROOMS = "hotel_1_3/SearchHotelRooms/api/";

    String CANCEL_ORDER = "hotel_1_3/CancelOrder/api/";

    String GET_HOTEL_ORDERS = "hotel_1_3/GetOrders/api/";

    String SUBMIT_WARRANTY_INFO = "hotel_1_3//SubmitWarrantyInfo/api/";

    String GET_COMMENT_LIST = "hotel_1_3/GetCommentList/api/";

    String GET_HOTEL_PERIPHERAL = "hotel_1_3/GetHotelPeripheral/api/";

    @POST(GET_BANKS_POLICY)
    @FormUrlEncoded
    Observable<GetLongCooperativeBanksResponse> getBanks(@Field("Json") String request);

    @POST(CANCEL_ORDER)
    @FormUrlEncoded
    Observable<CancelHotelOrderResponse> cancelHotelOrder(@Field("Json") String request);

    @POST(GET_GUARANTEE_POLICY)
    @FormUrlEncoded
    Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(@Field("Json") String request);

    @POST(GET_HOTEL_IMAGE_LIST)
    @FormUrlEncoded
    Observable<GetHotelImageListResponse> getHotelImageList(@Field("Json") String request);

    @POST(SEARCH_APPROVAL_ORDER)
    @FormUrlEncoded
    Observable<SearchApprovalOrderResponse> searchApprovalOrder(@Field("Json") String request);

    @POST(VALI_DATE_CREDIT_CARD)
    @FormUrlEncoded
    Observable<ValidateCreditCardResponse> validateCard(@Field("Json") String request);

    @POST(SUBMIT_WARRANTY_INFO)
    @FormUrlEncoded
    Observable<SubmitWarrantyInfoResponse> submitWarranty(@Field("Json") String request);

    @POST(GET_HOTEL_ORDERS)
    @FormUrlEncoded
    Observable<GetHotelOrdersResponse> getHotelOrders(@Field("Json") String request);

    @POST(SEARCH_HOTEL)
    @FormUrlEncoded
    Observable<HotelListSearchResponse> getHotelList(@Field("Json") String request);

    @POST(SUBMIT_ORDER)
    @FormUrlEncoded
    Observable<SubmitHotelOrderResponse> submitOrder(@Field("Json") String request);

    @POST(SEARCH_HOTEL_ROOMS)
    @FormUrlEncoded
    Observable<HotelRoomSearchResponse> getHotelRoom(@Field("Json") String request);

    /**
     * Parsed here as GetHotelPendingOrdersResponse; getTripHotelOrders below posts to the same
     * route and parses the reply as GetHotelTripOrdersResponse.
     */
    @POST(GET_PADDING_ORDERS)
    @FormUrlEncoded
    Observable<GetHotelPendingOrdersResponse> getHotelPendingOrders(@Field("Json") String request);

    @POST(GRT_HOTEL_DETAIL)
    @FormUrlEncoded
    Observable<GetHotelDetailResponse> getHotelDetail(@Field("Json") String request);

    @POST(UPDATE_APPROVAL_STATUS)
    @FormUrlEncoded
    Observable<UpdateApprovalStatusResponse> updateApprovalStatus(@Field("Json") String request);

    @POST(GET_COMMENT_LIST)
    @FormUrlEncoded
    Observable<GetCommentListResponse> getCommentList(@Field("Json") String request);

    @POST(GET_HOTEL_PERIPHERAL)
    @FormUrlEncoded
    Observable<GetHotelPeripheralResponse> getHotelPeripheral(@Field("Json") String request);

    /**
     * The trip orders are the pending orders, answered as TravelHotelItemModel rows.
     */
    @POST(GET_PADDING_ORDERS)
    @FormUrlEncoded
    Observable<GetHotelTripOrdersResponse> getTripHotelOrders(@Field("Json") String request);
}
