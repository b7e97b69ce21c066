/*
 * Gives the order screen its calls for checking status, re-creating an order and cancelling it;
 * each one is passed straight to TaxiBusinessHelper, and no state is held here.
 */
package com.solrorix.android.taxi.viewModel;

import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.DiReCreateOrderIdRequest;
import com.solrorix.android.business.taxi.DiReCreateOrderIdResponse;
import com.solrorix.android.business.taxi.GetStatusByOrderIdRequest;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;

import rx.Observable;

public class TaxiOrderViewModel {

    /**
     * 请求订单状态
     */
    public Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest request) {
        // Returns the helper's Observable untouched; subscribing to it and reading the status code
        // are left to the caller.
        return TaxiBusinessHelper.queryTaxiOrderStatus(request);
    }

    /**
     * 重新下单时重新拉起订单
     *
     * @param request
     * @return
     */
    public Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest request) {
        return TaxiBusinessHelper.reSubmitTaxiOrder(request);
    }


    /**
     * 取消订单
     */
    public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request) {
        return TaxiBusinessHelper.cancelTaxiOrder(request);
    }

    /**
     * Same success-flag-and-message shape as the listener interfaces in the other taxi view
     * models.
     */
    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
