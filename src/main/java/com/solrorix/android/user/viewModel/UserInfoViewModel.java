/*
 * Backs the personal-info screen with two requests that subscribe immediately and report through
 * one shared OnUserInfoListener. Loading the cost center stores the response in costResponse, and
 * on a RequestErrorThrowable it also stores that error's code in costCode. Saving personal info
 * reports only success or a RequestErrorThrowable failure. Both paths call the same
 * OnUserInfoDown(true, ""), so the listener cannot tell which request finished; a caller that
 * starts both at once has to track which one is pending. The listener is read when each result
 * arrives, so it must be set before either request starts.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.UpdatePersonalInformationRequest;
import com.solrorix.android.business.account.UpdatePersonalInformationResponse;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

public class UserInfoViewModel {
    /**
     * Written only on a RequestErrorThrowable failure and never reset, so it keeps an old code
     * after a later success. For example, a failure with code 5 followed by a successful reload
     * leaves costCode at 5.
     */
    public int costCode;

    /**
     * Replaced on each successful cost request and left unchanged when one fails.
     */
    public GetCorpCostResponse costResponse;
    /**
     * Shared by both requests, with a single success signal for either.
     */
    public OnUserInfoListener mOnUserInfoListener;

    public UserInfoViewModel() {

    }

    //region 获取成本中心
    public void getCostCenter(int corpID) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = corpID;

        UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                // Assigned before the listener is called, so OnUserInfoDown(true, "") can read
                // costResponse right away.
                costResponse = response;

                if (mOnUserInfoListener != null) {
                    mOnUserInfoListener.OnUserInfoDown(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable sets costCode; every error is told to the listener.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    costCode = error.getErrorCode();

                    if (mOnUserInfoListener != null) {
                        mOnUserInfoListener.OnUserInfoDown(false, error.getMessage());
                    }
                } else if (mOnUserInfoListener != null) {
                    // The message here is null, not the empty string used on success, so a
                    // listener that shows the message must handle null.
                    mOnUserInfoListener.OnUserInfoDown(false, null);
                }
            }
        });
    }
    //endregion

    /**
     * 保存更改(个人的)信息
     */
    public void savePersoalInfoRequest(UpdatePersonalInformationRequest request) {
        // Subscribes at once; the response object itself is not kept, and success is signalled to
        // the listener only.
        UserBusinessHelper.updatePersonalInfo(request).subscribe(new Action1<UpdatePersonalInformationResponse>() {
                                                                     @Override
                                                                     public void call(UpdatePersonalInformationResponse informationResponse) {
                                                                         if (mOnUserInfoListener != null) {
                                                                             mOnUserInfoListener.OnUserInfoDown(true, "");
                                                                         }
                                                                     }
                                                                 }, new Action1<Throwable>() {
                                                                     @Override
                                                                     public void call(Throwable throwable) {
                                                                         // Unlike the cost request, only
                                                                         // RequestErrorThrowable failures reach the listener,
                                                                         // and any other error leaves the caller with no
                                                                         // callback.
                                                                         if (throwable instanceof RequestErrorThrowable) {
                                                                             RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                                                             // Only the error message is passed on; no error code
                                                                             // is stored for this request.
                                                                             String msg = error.getMessage();
                                                                             if (mOnUserInfoListener != null) {
                                                                                 mOnUserInfoListener.OnUserInfoDown(false, msg);
                                                                             }
                                                                         }
                                                                     }
                                                                 }
        );
    }

    public interface OnUserInfoListener {
        void OnUserInfoDown(boolean success, String msg);
    }
}
