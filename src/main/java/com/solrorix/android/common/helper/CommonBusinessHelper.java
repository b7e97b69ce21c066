/*
 * Static helpers that return rx Observables for app-version, business/district name lookup,
 * announcement and approval requests, without subscribing to them. The first three create a new
 * CommonAPI for each call and forward the request to it. The approval methods pass their request
 * straight to static ApiClient methods. Subscribing is left to the caller.
 */
package com.solrorix.android.common.helper;

import com.solrorix.android.business.account.ApprovedApprovalRequest;
import com.solrorix.android.business.account.ApprovedApprovalResponse;
import com.solrorix.android.business.account.GetApprovalInfoRequest;
import com.solrorix.android.business.account.GetApprovalInfoResponse;
import com.solrorix.android.business.account.TurnDownApprovalRequest;
import com.solrorix.android.business.account.TurnDownApprovalResponse;
import com.solrorix.android.business.comm.GetAppVersionRequest;
import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.ShowAnnouncementRequest;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.http.CommonAPI;

import rx.Observable;

public class CommonBusinessHelper {

    /**
     * Only the request's channel field is filled, and it carries the package name passed in; its
     * other fields keep their defaults.
     */
    public static Observable<GetAppVersionResponse> getAppVersion(String packageName) {
        GetAppVersionRequest versionRequest = new GetAppVersionRequest();
        versionRequest.channel = packageName;
        return (new CommonAPI()).getAppVersion(versionRequest);
    }

    /**
     * Forwards the caller-built request unchanged; like the other CommonAPI methods here, it
     * creates a new CommonAPI instance on every call.
     */
    public static Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName( GetBusinessAndDistinctByNameRequest businessAndDistinctByNameRequest){
        return (new CommonAPI()).getBussDisName(businessAndDistinctByNameRequest);
    }

    public static Observable<ShowAnnouncementResponse>showAnnouncement(ShowAnnouncementRequest showAnnouncementRequest){
        return (new CommonAPI()).showAnnouncement(showAnnouncementRequest);
    }

    public static Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request) {
        return ApiClient.getApprovalInfo(request);
    }

    public static Observable<ApprovedApprovalResponse> approvedApproval(ApprovedApprovalRequest request) {
        return ApiClient.approveApproval(request);
    }

    public static Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request) {
        return ApiClient.turnDownApproval(request);
    }
}
