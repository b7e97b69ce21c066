/*
 * Supplies the airport pickup screen with its fare estimate, airport list and order submission
 * calls, each returning TaxiBusinessHelper's Observable unchanged.
 */
package com.solrorix.android.taxi.viewModel;

import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.taxi.AirportListModel;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class TaxiPickAirportViewModel {

    public ArrayList<FlightDynamicModel> list;


    /**
     * 获取易好预估价格
     *
     * @param request
     * @return
     */
    public Observable<GetTaxiTypeResponse> queryYihaoEstFee(Map<String, String> request) {
        // Both Yihao calls here take a plain string map, which is passed through without checks.
        return TaxiBusinessHelper.queryYihaoEstFee(request);
    }

    /**
     * 提交订单
     */
    public Observable<PlaceOrderSolberioResponse> submitTaxiOrder(PlaceOrderSolberioRequest request) {
        // Uses the same submission path as TaxiViewModel.submitTaxiOrder, since both call
        // TaxiBusinessHelper.submitTaxiOrder.
        return TaxiBusinessHelper.submitTaxiOrder(request);
    }

    /**
     * 获取机场
     *
     * @param request
     * @return
     */
    public Observable<ArrayList<AirportListModel>> queryYihaoAirPort(Map<String, String> request) {
        return TaxiBusinessHelper.queryYihaoAirPort(request);
    }

    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
