/*
 * Holds one parking order's state for a screen: loadParkingStatus fetches the order detail, stores
 * its status code and response, and pushes a result through a PublishSubject that screens
 * subscribe to. getStatusDialogStr turns the stored code and appointment times into a tip string
 * from resources, while getStatusStr maps a code to a short label and sets isTaking. Both the
 * fetch and getStatusStr write orderStatus, so whichever ran last decides what the dialog text
 * reflects.
 */
package com.solrorix.android.epark.viewModel;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.FindOrderDetailRequest;
import com.solrorix.android.business.epark.FindOrderDetailResponse;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.utils.DateUtils;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ParkingViewModel {

    //停车
    public static final int PARKING_PICK_ALLOT = 12;
    public static final int PARKING_PICK_ING = 13;
    public static final int PARKING_PICK_STOP = 14;
    public static final int PARKING_PICK_STOP_SUCCESS = 15;


    /**
     * These two success codes have dialog tips but no label in getStatusStr, which returns an
     * empty string for them.
     */
    public static final int PARKING_PICK_ALLOT_SUCCESS = 120;
    public static final int PARKING_TAKE_ALLOT_SUCCESS = 220;

    //取车
    public static final int PARKING_TAKE_ALLOT = 22;
    public static final int PARKING_TAKE_ING = 23;
    public static final int PARKING_TAKE_ING_COME = 24;
    public static final int PARKING_TAKE_CAR = 25;

    //付款 取消
    public static final int PARKING_CANCEL = 70;
    public static final int PARKING_PAYMENT = 31;
    public static final int PARKING_PAYMENT_FAIL = 32;

    private Context context;
    public int orderStatus;
    public boolean isTaking = false;
    /**
     * As a PublishSubject it delivers only to subscribers already attached when a result arrives,
     * and once onError is called it is terminated, so results from later loads reach no one.
     */
    public PublishSubject<FindOrderDetailResponse> observable;
    public FindOrderDetailResponse detailResponse;

    public ParkingViewModel(Context context){
        this.context = context;
       observable = PublishSubject.create();
    }

    public void loadParkingStatus(){
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        ParkBussinessHelper.getOrderItem(request).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse findOrderDetailResponse) {
                // A null emission means there is no order to show; detailResponse and orderStatus
                // keep their previous values in this branch.
                if(findOrderDetailResponse.resultmodel == null) {
                    observable.onNext(null);
                    return;
                }
                detailResponse = findOrderDetailResponse;
                orderStatus = findOrderDetailResponse.resultmodel.orderDetail.statusCode;

                // Taken-car, payment, payment-failed and cancelled codes count as finished orders,
                // so subscribers get null for them too, even though the response and code were
                // already stored.
                if(orderStatus == PARKING_TAKE_CAR || orderStatus == PARKING_PAYMENT || orderStatus == PARKING_PAYMENT_FAIL
                        || orderStatus == PARKING_CANCEL){
                    observable.onNext(null);
                }else{
                    observable.onNext(findOrderDetailResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                observable.onError(throwable);
            }
        });
    }

    /**
     * The two allot cases read appointment times from detailResponse, so a load must have stored
     * one first; codes with no case return an empty string.
     */
    public String getStatusDialogStr(){
        String str = "";
        switch (orderStatus){
            case PARKING_PICK_ALLOT:
                Long bookingTime = DateUtils.dateFromString7(detailResponse.resultmodel.orderDetail.parkedAppointment).getTime();
                Long nowTime = System.currentTimeMillis();
                // Positive once now is past 15 minutes before the booked time: booked at 10:00 and
                // now 9:50 gives 9:50 minus 9:45, plus 5 minutes, so tip1; at 9:40 it is minus 5
                // minutes, so tip2.
                Long overTime = nowTime - (bookingTime - 15 * 60 * 1000);
                if(overTime  > 0)
                    str = context.getString(R.string.park_status_tip1);
                else
                    str = context.getString(R.string.park_status_tip2);
                break;
            case PARKING_PICK_ING:
                str = context.getString(R.string.park_status_tip3);
                break;
            case PARKING_PICK_STOP:
                str = context.getString(R.string.park_status_tip4);
                break;
            case PARKING_PICK_STOP_SUCCESS:
                str = context.getString(R.string.park_status_tip5);
                break;
            case PARKING_TAKE_ALLOT:
                Long pickTime = DateUtils.dateFromString7(detailResponse.resultmodel.orderDetail.takeCarAppointment).getTime();
                Long pickNowTime = System.currentTimeMillis();
                Long advanceTime;
                // The lead window is 1 minute for an immediate pickup and 15 minutes otherwise, so
                // with a 10:00 pickup tip6 shows once now is after 9:59 or after 9:45
                // respectively.
                if(detailResponse.resultmodel.orderService.isUseTakeCarImmediately)//是否立即取车
                    advanceTime = 60000l;
                else
                    advanceTime = 15 * 60 * 1000l;
                Long overTimePick = pickNowTime - (pickTime - advanceTime);
                if(overTimePick  > 0)
                    str = context.getString(R.string.park_status_tip6);
                else
                    str = context.getString(R.string.park_status_tip7);
                break;
            case PARKING_TAKE_ING:
                str = context.getString(R.string.park_status_tip8);
                break;
            case PARKING_TAKE_ING_COME:
                str = context.getString(R.string.park_status_tip9);
                break;
            case PARKING_TAKE_ALLOT_SUCCESS:
                str = context.getString(R.string.park_status_tip11);
                break;
            case PARKING_PICK_ALLOT_SUCCESS:
                str = context.getString(R.string.park_status_tip10);
                break;
        }
        return str;
    }

    /**
     * Stores the given code as orderStatus before mapping, and sets isTaking true for the four
     * take-car codes and false for the three pick-up codes; any other code returns an empty string
     * and leaves isTaking as it was.
     */
    public String getStatusStr(int status) {
        this.orderStatus = status;
        String str = "";
        switch (status) {
            case ParkingViewModel.PARKING_PICK_ALLOT:
                str = "分配代泊员";
                isTaking = false;
                break;
            case ParkingViewModel.PARKING_PICK_ING:
                str = "接车中";
                isTaking = false;
                break;
            case ParkingViewModel.PARKING_PICK_STOP:
                str = "停车中";
                isTaking = false;
                break;
            case ParkingViewModel.PARKING_TAKE_CAR:
                str = "已取车";
                isTaking = true;
                break;
            case ParkingViewModel.PARKING_TAKE_ALLOT:
                str = "分配代泊员";
                isTaking = true;
                break;
            case ParkingViewModel.PARKING_TAKE_ING:
                str = "取车中";
                isTaking = true;
                break;
            case ParkingViewModel.PARKING_TAKE_ING_COME:
                str = "取车员已到达";
                isTaking = true;
                break;
        }
        return str;
    }
}
