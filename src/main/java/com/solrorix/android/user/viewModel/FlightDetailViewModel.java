/*
 * Backs the flight order detail screen with three server calls. The cost-center lookup subscribes
 * at once and reports through OnRequestListener after storing its result in costResponse.
 * Cancelling and refunding only build a request and return the helper's Observable, so the caller
 * subscribes and handles the outcome.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.flight.CancelOrderRequest;
import com.solrorix.android.business.flight.CancelOrderResponse;
import com.solrorix.android.business.flight.SaveApplyRefundRequest;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;

import rx.Observable;
import rx.functions.Action1;

/**
 * 我的行程-详情:逻辑
 */
public class FlightDetailViewModel {
    /**
     * Filled only by getCostCenter's success path, and replaced on every later successful call.
     */
    public GetCorpCostResponse costResponse;
    public CancelOrderResponse cancelOrderResponse;
    /**
     * Read when a result arrives, not when the request starts, so it must be set before
     * getCostCenter is called.
     */
    public OnRequestListener mOnRequestListener;

    public FlightDetailViewModel() {

    }

    //region 获取成本中心
    public void getCostCenter(int corpID) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = corpID;

        UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                // Stored before the listener is called, so a listener reacting to success can read
                // costResponse straight away.
                costResponse = response;

                if (mOnRequestListener != null) {
                    mOnRequestListener.OnRequestDown(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable reaches the listener; any other throwable produces
                // no callback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                    if (mOnRequestListener != null) {
                        mOnRequestListener.OnRequestDown(false, error.getMessage());
                    }
                }
            }
        });
    }
    //endregion

    //region 取消订单
    public Observable<CancelOrderResponse> cancelOrder(String orderID, String reasonString) {
        // This method does not subscribe, so nothing here observes whether the cancel worked.
        return FlightBussinessHelper.cancelOrder(getCancelOrderRequest(orderID, reasonString));
    }

    public CancelOrderRequest getCancelOrderRequest(String orderID, String reasonString) {
        CancelOrderRequest cancelRequest = new CancelOrderRequest();
        cancelRequest.orderId = orderID;
        cancelRequest.reason = reasonString;

        return cancelRequest;
    }
    //endregion

    //region 提交退票
    /**
     * 提交退票订单
     */
    public Observable<Integer> refundTicketOrder(String orderID, int[] passengersId, String remark) {
        SaveApplyRefundRequest saveApplyRefundRequest = new SaveApplyRefundRequest();
        saveApplyRefundRequest.orderId = orderID;
        // The ids go into the request as the same array reference, so changing the array before
        // the request is sent changes what is sent.
        saveApplyRefundRequest.passengers = passengersId;
        saveApplyRefundRequest.remark = remark;

        return FlightBussinessHelper.saveApplyRefund(saveApplyRefundRequest);
    }
    //endregion

    public interface OnRequestListener {
        void OnRequestDown(boolean success, String errorMessage);
    }
}
