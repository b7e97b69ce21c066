/*
 * Returns the helper's Observable for a hotel approval-order search; the caller subscribes to it.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.hotel.SearchApprovalOrderRequest;
import com.solrorix.android.business.hotel.SearchApprovalOrderResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class UserHotelApprovalOrderViewModel {
    /**
     * Never assigned in this class.
     */
    public int approvalCode;

    public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
        return HotelBussinessHelper.searchApprovalOrder(request);
    }
}
