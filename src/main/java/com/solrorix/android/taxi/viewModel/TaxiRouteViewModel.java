/*
 * Gives the trip progress screen its driver lookup and cancellation calls, forwarding each request
 * to TaxiBusinessHelper and returning its Observable without holding state.
 */
package com.solrorix.android.taxi.viewModel;

import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.GetDriverByOrderIdRequest;
import com.solrorix.android.business.taxi.GetDriverByOrderIdResponse;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;

import rx.Observable;

/**
 * 行程进度
 */
public class TaxiRouteViewModel {

    /**
     * 请求司机的信息
     *
     */
    public Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest request) {

        return TaxiBusinessHelper.queryDriverInfo(request);

    }


    /**
     * 取消订单
     */
    public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request) {
        // Same cancel path as TaxiOrderViewModel, so both screens cancel through one helper
        // method.
        return TaxiBusinessHelper.cancelTaxiOrder(request);
    }



    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
