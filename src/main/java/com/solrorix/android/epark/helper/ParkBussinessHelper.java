/*
 * Static entry points for the parking feature's remote calls: each method takes a request object,
 * builds a fresh ParkAPI and hands back the Observable that ParkAPI returns for the matching call,
 * unchanged. No state is kept between calls, so callers may use the methods in any order; what the
 * request carries and when the call runs depend on ParkAPI and on how the caller subscribes.
 */
package com.solrorix.android.epark.helper;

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
import com.solrorix.android.business.epark.ParkCreateOrderRequest;
import com.solrorix.android.business.epark.ParkStatusResultRespone;
import com.solrorix.android.business.epark.TakingCaiImmediatelyRequest;
import com.solrorix.android.business.epark.TakingCaiImmediatelyResponse;
import com.solrorix.android.business.epark.TakingCarRequest;
import com.solrorix.android.business.epark.TakingCarResponse;
import com.solrorix.android.http.ParkAPI;

import java.util.ArrayList;

import rx.Observable;

public class ParkBussinessHelper {

    /**
     * A new ParkAPI is made on every call here and in each method below, so no client instance is
     * shared between requests.
     */
    public static Observable<ArrayList<CityModel>> getAllCitys(ParkCityRequest request) {
        return new ParkAPI().getAllCitys(request);
    }

    public static Observable<FindOrderListResponse> getOrderList(FindOrderListRequest request){
        return new ParkAPI().getOrderList(request);
    }

    /**
     * ParkingViewModel.loadParkingStatus subscribes to this with a freshly built detail request
     * whose fields it never sets.
     */
    public static Observable<FindOrderDetailResponse> getOrderItem(FindOrderDetailRequest request){
        return new ParkAPI().getOrderItem(request);
    }

    /**
     * Takes the same request type as getOrderItem but yields a status result instead of the full
     * order detail.
     */
    public static Observable<ParkStatusResultRespone> getOrderStatus(FindOrderDetailRequest request){
        return new ParkAPI().getOrderStatus(request);
    }

    public static Observable<OrderModel> creatOrder(ParkCreateOrderRequest request){
        return new ParkAPI().creatOrder(request);
    }

    public static Observable<ModifyParkingTimeResponse> getModifyParkingTime(ModifyParkingTimeRequest request){
        return new ParkAPI().getModifyParkingTime(request);
    }

    public static Observable<ModifyTakingTimeResponse> getModifyTakingTime(ModifyTakingTimeRequest request){
        return new ParkAPI().getModifyTakingTime(request);
    }

    /**
     *  预约取车
     */
    public static Observable<TakingCarResponse> getTakeCar(TakingCarRequest request) {
        return new ParkAPI().getTakeCar(request);
    }

    /**
     *  立即取车
     */
    public static Observable<TakingCaiImmediatelyResponse> getTakeCarNoW(TakingCaiImmediatelyRequest request){
        // The helper's name ends in NoW while the ParkAPI method it calls is getTakeCarNow;
        // callers must use the helper's spelling.
        return new ParkAPI().getTakeCarNow(request);
    }

    /**
     * 取消订单
     */
    public static Observable<CancelOrderResponse> getCancelOrder(CancelOrderRequest request){
        return new ParkAPI().getCancelOrder(request);
    }

}
