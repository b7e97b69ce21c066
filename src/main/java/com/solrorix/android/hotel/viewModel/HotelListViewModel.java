/*
 * Serves the hotel list screen. getHotelList hands a caller-built search request to
 * HotelBussinessHelper. getPolicy fetches a corporate policy into corpPolicyResponse and reports
 * through OnResponseDoneListener. getPriceRange turns a price index into a price bound.
 */
package com.solrorix.android.hotel.viewModel;

import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.hotel.HotelListSearchRequest;
import com.solrorix.android.business.hotel.HotelListSearchResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelListViewModel {

    public CorpPolicyResponse corpPolicyResponse;

    public HotelListViewModel(){
    }

    public Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest request) {
        return HotelBussinessHelper.getHotelList(request);
    }

    /**
     * Unlike HotelDetailViewModel.getPolicy, the caller supplies the request, and an empty error
     * message is replaced by a fixed fetch-failure text. Errors that are not RequestErrorThrowable
     * reach no callback, and the listener may be null.
     */
    public void getPolicy(final CorpPolicyRequest request, final OnResponseDoneListener onResponseDoneListener) {

        UserBusinessHelper.getCorpPolicy(request)
                .subscribe(new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        // Stored before the callback, so the listener can read corpPolicyResponse
                        // at once.
                        corpPolicyResponse = response;
                        if (onResponseDoneListener != null) {
                            onResponseDoneListener.onResponse(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            String errorMsg = error.getMessage();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "获取数据失败";
                            }
                            if (onResponseDoneListener != null) {
                                onResponseDoneListener.onResponse(false, errorMsg);
                            }
                        }
                    }
                });
    }

    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String errorMsg);
    }

    //价格档位索引对应的价格值
    public int getPriceRange(int index) {
        // Indexes 1 to 4 step by 150, giving 150, 300, 450 and 600, and 5 gives
        // HotelConditionModel.DEFAULT_PRICE_HIGH. 0 and every other index give 0, which equals
        // DEFAULT_PRICE_LOW. For example, left index 2 and right index 4 give a range of 300 to
        // 600.
        int priceRange = 0;
        switch (index) {
            case 1:
                priceRange =150;
                break;
            case 2:
                priceRange=300;
                break;
            case 3:
                priceRange=450;
                break;
            case 4:
                priceRange=600;
                break;
            case 5:
                priceRange=HotelConditionModel.DEFAULT_PRICE_HIGH;
                break;
        }
        return priceRange;
    }

}
