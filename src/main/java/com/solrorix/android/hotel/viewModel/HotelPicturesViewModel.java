/*
 * Builds paged hotel image requests with a fixed page size and passes them to
 * HotelBussinessHelper, returning its Observable.
 */
package com.solrorix.android.hotel.viewModel;

import com.solrorix.android.business.hotel.GetHotelImageListRequest;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class HotelPicturesViewModel {

    public GetHotelImageListRequest getHotelImageListRequest(int hotelId, int page) {
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = page;
        // Fixed at 20 for every page; callers choose only hotelId and page.
        request.pageSize = 20;
        return request;
    }

    /**
     * Combines getHotelImageListRequest with the helper call, adding nothing else to the request.
     */
    public Observable<GetHotelImageListResponse> getHotelImages(int hotelId, int page) {
        GetHotelImageListRequest request = getHotelImageListRequest(hotelId, page);
        return HotelBussinessHelper.getHotelImageList(request);
    }
}
