/*
 * Exposes each taxi backend call as a static method that builds a new TaxiAPI and returns the
 * Observable it produces, so the taxi view models all reach the network through this one class.
 * The request object or parameter map is passed through unchanged, and this class keeps no fields.
 * Handling results, errors and threads is left to whoever subscribes to the returned Observable.
 */
package com.solrorix.android.taxi.help;

import com.solrorix.android.business.taxi.AirportListModel;
import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.DiReCreateOrderIdRequest;
import com.solrorix.android.business.taxi.DiReCreateOrderIdResponse;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetDriverByOrderIdRequest;
import com.solrorix.android.business.taxi.GetDriverByOrderIdResponse;
import com.solrorix.android.business.taxi.GetStatusByOrderIdRequest;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.http.TaxiAPI;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class TaxiBusinessHelper {

    /**
     * 获取滴滴预估价格
     *
     * @param request
     * @return
     */
    public static Observable<GetDiEstimatePriceResponse> queryDidiEstFee(
            GetDiEstimatePriceRequest request) {
        // A new TaxiAPI is built on every call; this class holds no instance of its own to reuse.
        return new TaxiAPI().queryDidiEstFee(request);
    }

    /**
     * 获取易好预估价格
     *
     * @param request
     * @return
     */
    public static Observable<GetTaxiTypeResponse> queryYihaoEstFee(
            Map<String, String> request) {
        // Takes a plain string map rather than a typed request; no keys are added or checked here,
        // so the caller must supply everything the endpoint needs.
        return new TaxiAPI().queryYihaoEstFee(request);
    }

    /**
     * 获取机场列表
     *
     * @param request
     * @return
     */
    public static Observable<ArrayList<AirportListModel>> queryYihaoAirPort(
            Map<String, String> request) {
        // Uses the same string-map form as queryYihaoEstFee and emits the airport list itself
        // rather than a wrapper response.
        return new TaxiAPI().queryYihaoAirPort(request);
    }


    /**
     * 取消订单
     *
     * @param request
     * @return
     */
    public static Observable<CancelOrderTimelyResponse> cancelTaxiOrder(
            CancelOrderTimelyRequest request) {
        return new TaxiAPI().cancelTaxiOrder(request);
    }


    /**
     * 请求司机的信息
     */
    public static Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest request) {

        return new TaxiAPI().queryDriverInfo(request);

    }

    /**
     * 根据订单请求订单状态
     */
    public static Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest request) {

        // Emits the status as a bare Integer; turning the code into an order state is left to the
        // subscriber.
        return new TaxiAPI().queryTaxiOrderStatus(request);

    }

    /**
     * 订单列表
     */
    public static Observable<OrderListResponse> queryTaxiOrderList(OrderListRequest request) {
        return new TaxiAPI().queryTaxiOrderList(request);
    }

    /**
     * 提交订单
     */
    public static Observable<PlaceOrderSolberioResponse> submitTaxiOrder(PlaceOrderSolberioRequest request) {
        // First-time order placement; placing an order again goes through reSubmitTaxiOrder, which
        // takes its own request type.
        return new TaxiAPI().submitTaxiOrder(request);
    }

    /**
     * 获取滴滴城市信息
     *
     * @param request
     * @return
     */
    public static Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest request) {
        return new TaxiAPI().queryDiDiCity(request);
    }

    /**
     * 重新下单
     *
     * @param request
     * @return
     */
    public static Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest request) {
        // Separate from submitTaxiOrder: it takes a DiReCreateOrderIdRequest rather than a
        // PlaceOrderSolberioRequest.
        return new TaxiAPI().reSubmitTaxiOrder(request);
    }
}
