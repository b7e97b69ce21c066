/*
 * Returns the helper's Observable for a flight approval search; the caller subscribes to it.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.flight.ApprovalSearchRequest;
import com.solrorix.android.business.flight.ApprovalSearchResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;

import rx.Observable;

public class UserApprovalOrderViewModel {
    /**
     * Never assigned in this class.
     */
    public int approvalCode;//审批订单列表 请求状态码

    /**
     * 我的审批搜索列表
     */
    public Observable<ApprovalSearchResponse> getApproveList(ApprovalSearchRequest request) {
        return FlightBussinessHelper.approvalSearch(request);
    }
}
