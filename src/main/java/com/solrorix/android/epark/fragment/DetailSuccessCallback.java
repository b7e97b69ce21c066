/*
 * Handles each fetched order detail. It stores the detail in ParkingProcessFragment and redraws
 * the view, then picks the next screen from the status code.
 */
package com.solrorix.android.epark.fragment;

import android.content.Intent;

import com.solrorix.android.business.epark.FindOrderDetailResponse;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.epark.activity.ParkingOrderFinishActivity;
import com.solrorix.android.epark.activity.ParkingSucessActivity;

import rx.functions.Action1;

/**
 * The order's detail: shown in the fragment. Once the car is parked (15) the parked-car screen
 * opens; once it is given back (25, 31, 32) the polling stops and the order summary opens.
 */
class DetailSuccessCallback implements Action1<FindOrderDetailResponse> {

    private final ParkingProcessFragment fragment;

    DetailSuccessCallback(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(FindOrderDetailResponse response) {
        ResultModel model = response.resultmodel;
        // The response is dropped when the fragment is detached, when its views are gone
        // (mTextViewTop cleared) or when the server sent no result model.
        if (fragment.getActivity() == null || fragment.mTextViewTop == null || model == null) {
            return;
        }
        fragment.setOrderModel(model);
        fragment.updateView(model);
        int status = model.orderDetail.statusCode;
        // Status 15 (parked) opens the parked-car screen over this one; the countdown is not
        // stopped, so this fragment keeps ticking and polling.
        if (status == 15) {
            Intent intent = new Intent(fragment.getActivity(), ParkingSucessActivity.class);
            intent.putExtra("data", model);
            fragment.startActivity(intent);
        } else if (status == 25 || status == 31 || status == 32) {
            fragment.stopCountdown();
            Intent intent = new Intent(fragment.getActivity(), ParkingOrderFinishActivity.class);
            intent.putExtra("data", model);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
    }
}
