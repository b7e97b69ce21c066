/*
 * Cancels a hotel order by building a CancelHotelOrderRequest and returning the helper's
 * Observable for the caller to subscribe to.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.hotel.CancelHotelOrderRequest;
import com.solrorix.android.business.hotel.CancelHotelOrderResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class HotelDetailViewModel {
    /**
     * The reason is an integer id, where the flight cancel sends free text.
     */
    public CancelHotelOrderRequest getCancelOrderRequest(String orderId, int reasonID) {
        CancelHotelOrderRequest cancelRequest = new CancelHotelOrderRequest();
        cancelRequest.orderId = orderId;
        cancelRequest.reasonId = reasonID;
        return cancelRequest;
    }

    public Observable<CancelHotelOrderResponse> cancelOrder(String orderId, int reasonID) {
        return HotelBussinessHelper.cancelHotelOrder(getCancelOrderRequest(orderId, reasonID));
    }
}
