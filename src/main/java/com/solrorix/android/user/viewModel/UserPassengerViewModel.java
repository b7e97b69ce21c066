/*
 * Loads one page of passengers for the user's company. getPassenger builds a fresh request, stores
 * it in request, subscribes, and on success keeps the response in responseData before telling
 * OnGetPassengerListener. Only a RequestErrorThrowable failure is reported; any other error
 * produces no callback.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SearchPassengersRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

public class UserPassengerViewModel {
    public SearchPassengersRequest request;
    public SearchPassengersPersonResponse responseData;//乘机人

    //分页
    int pageIndex = 1;

    //region 获取乘机人列表数据
    public OnGetPassengerListener mOnGetPassengerListener;


    public UserPassengerViewModel() {
    }

    /**
     * A null userInfo throws before any request is sent. Each call replaces the request field, so
     * it always describes the latest call.
     */
    public void getPassenger(UserInfoResponse userInfo) {
        request = new SearchPassengersRequest();
        request.corpId = userInfo.corpID;
        // With pageIndex fixed at 1, this returns at most the first 20 passengers.
        request.pageSize = 20;
        request.pageNumber = pageIndex;

        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                // Set before notifying, so the listener can read responseData on success.
                responseData = response;

                if (mOnGetPassengerListener != null) {
                    mOnGetPassengerListener.OnGetPassengerDown(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                    if (mOnGetPassengerListener != null) {
                        mOnGetPassengerListener.OnGetPassengerDown(false, error.getMessage());
                    }
                }
            }
        });
    }

    //endregion
    public interface OnGetPassengerListener {
        void OnGetPassengerDown(boolean success, String msg);
    }
}
