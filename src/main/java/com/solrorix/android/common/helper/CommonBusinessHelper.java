package com.solrorix.android.common.helper;

import com.solrorix.android.business.comm.GetAppVersionRequest;
import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.ShowAnnouncementRequest;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;
import com.solrorix.android.http.CommonAPI;

import rx.Observable;

public class CommonBusinessHelper {

    public static Observable<GetAppVersionResponse> getAppVersion(String packageName) {
        GetAppVersionRequest versionRequest = new GetAppVersionRequest();
        versionRequest.channel = packageName;
        return (new CommonAPI()).getAppVersion(versionRequest);
    }

    public static Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName( GetBusinessAndDistinctByNameRequest businessAndDistinctByNameRequest){
        return (new CommonAPI()).getBussDisName(businessAndDistinctByNameRequest);
    }

    public static Observable<ShowAnnouncementResponse>showAnnouncement(ShowAnnouncementRequest showAnnouncementRequest){
        return (new CommonAPI()).showAnnouncement(showAnnouncementRequest);
    }
}
