/*
 * Shows the progress of a parking order. While no driver has taken it, a ring shows the waiting
 * time; once order data is present, it shows the assigned driver, their phone and the appointed
 * place. The host has to call setSettings before the view is created, since every path of
 * updateView reads settings. onCreateView binds views, starts a one-second Timer and renders the
 * current orderModel, and onDestroyView cancels that timer. Detail, status and cancel requests are
 * subscribed with callback objects that receive this fragment, and showing driver info registers a
 * local broadcast receiver that onDestroy unregisters.
 */
package com.solrorix.android.epark.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.CancelOrderRequest;
import com.solrorix.android.business.epark.FindOrderDetailRequest;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.epark.activity.ParkRouteActivity;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.epark.config.ParkingSettings;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.widget.BaseFragment;
import com.solrorix.android.widget.CircleTransform;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RoundProgressBar;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;

import java.util.Timer;

public class ParkingProcessFragment extends BaseFragment {

    public static final String TAG = "ParkingProcessFragment";
    /**
     * Seconds already waited, set through setWaitSeconds. A negative value makes updateView show
     * the dispatch-failed state instead of the waiting ring.
     */
    int waitSeconds = 1;
    /**
     * Null until order data is known. updateView, showDriverInfo, callPhoneBtn and addressMapBtn
     * all check it before use.
     */
    ResultModel orderModel;
    private String orderNumber;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    private int orderStatus; //更新前的状态

    @Bind(R.id.top_text_view)
    TextView mTextViewTop; // 上方提示语
    @Bind(R.id.driver_img)
    ImageView mIvDriverImg;//司机头像图片
    @Bind(R.id.driver_name)
    TextView mTextViewDriverName;//司机姓名
    @Bind(R.id.driver_phone)
    TextView mTextViewDriverPhone;//司机手机号
    @Bind(R.id.timer_view)
    TextView mTextViewTime;//倒计时
    @Bind(R.id.park_allpaction_layout)
    View mLayoutParkAllpaction;//等待接单布局
    @Bind(R.id.driver_info_layout)
    View mLayoutDriverInfo;//司机信息布局
    @Bind(R.id.phone_btn)
    PaperButton mPaperBtnCallPhone;//拨打司机按钮
    @Bind(R.id.cancel_btn)
    PaperButton mPaperBtnCancelOrderBtn;//取消订单按钮
    @Bind(R.id.parking_place)
    TextView mTvParlingPlace;//泊车位置
    @Bind(R.id.service_phone_btn)
    View mViewServiceBtn;//客服电话
    @Bind(R.id.roundProgressBar2)
    RoundProgressBar roundProgress; //进度圈

    /**
     * Ring value last computed by showWaitingForDriver, as 100 minus waitSeconds divided by 9.
     */
    private float progressPercent = 0.0f;
    private Timer timer;
    private ParkingSettings settings;

    @OnClick(R.id.phone_btn)
    void callPhoneBtn() {
        if(orderModel != null){
            // settings.isTake picks the returning member's number when taking the car, and the
            // picking member's number otherwise. Only orderModel is null-checked, so orderService
            // has to be present here.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (settings.isTake ?
                    orderModel.orderService.returnMemberMobile : orderModel.orderService.pickMemberMobile)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelOrderBtn() {
        confirmCancelOrder();
    }


    @OnClick(R.id.service_phone_btn)
    void servicePhoneBtn() {
        //获取服务电话,判断，如果为空则为默认
        Intent intent;
        // The stored service phone is read twice; when it is empty, the fixed fallback number is
        // dialed instead.
        if (StringUtils.isEmpty(PreferencesKeeper.getServicePhone(getActivity())))
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        else
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +PreferencesKeeper.getServicePhone(getActivity())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.address_map_layout)
    void addressMapBtn() {
        // The route screen opens only for status codes 13 and 23, compared against orderStatus,
        // which postStatus copies from settings.status.
        if (orderModel != null && (orderStatus == 13 || orderStatus == 23)) {
            Intent intent = new Intent(getActivity(), ParkRouteActivity.class);
            // ResultModel goes into the intent as an object extra, so it has to be a Serializable
            // or Parcelable type.
            intent.putExtra("model", orderModel);
            intent.putExtra("isTake", settings.isTake);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only once registerOrderReceiver has run, so this check covers
        // fragments that never showed driver info.
        if(broadcastManager!=null){
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void registerOrderReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts carrying the action string "ACTION" reach OrderStatusReceiver.
        filter.addAction("ACTION");
        receiver = new OrderStatusReceiver(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.park_process_layout, container, false);
        // Binding has to come before updateView, which writes to the bound views. Each
        // onCreateView starts a fresh Timer because onDestroyView cancels the previous one.
        ButterKnife.bind(this, v);
        startCountdown();
        updateView(orderModel);
        return v;
    }

    //isTake true 为取车
    public void setTakeCar(boolean isTake){
        // settings has to be set already, since this writes into that object.
        this.settings.isTake = isTake;
    }

    //传入order Model，可能为null
    public void setOrderModel(ResultModel model) {
        orderModel = model;
    }

    public void setSettings(ParkingSettings settings){
        this.settings = settings;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setWaitSeconds(Long seconds) {
        // The Long is converted through its decimal text. A null argument therefore throws
        // NullPointerException, and a value outside int range throws NumberFormatException.
        waitSeconds = Integer.valueOf(seconds.toString());// 已等待的秒数
    }

    //根据订单数据更新界面
    public void updateView(ResultModel model) {
        // With no order data, waitSeconds decides the state: for example, -1 shows the failure
        // screen and 90 shows the waiting ring.
        if(model==null){
            if(waitSeconds<0){
                showDispatchFailed();
            }else{
                showWaitingForDriver();
            }
        }else{
            // With data, the status message is posted on the bus first. showDriverInfo then fills
            // the driver panel from the orderModel field, and the top text shows the server's
            // status description.
            postStatus(model.orderDetail.statusCode);
            showDriverInfo();
            mTextViewTop.setText(model.orderDetail.statusDescription);
        }
    }

    public void postStatus(int status){
        // orderStatus comes from settings.status; the status argument is used only to choose the
        // bus message.
        orderStatus = settings.status;
        Bus.getDefault().post(settings.getStatusMessage(status));
    }

    //分配抢单员
    public void showWaitingForDriver() {
        Bus.getDefault().post("分配取车员");

        mTextViewTop.setText("等待待泊员接单..");
        mLayoutParkAllpaction.setVisibility(View.VISIBLE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mLayoutDriverInfo.setVisibility(View.GONE);

        // Cancelling is offered only for a parking order, not when taking the car back.
        if(settings.isTake){
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        }else{
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }

        // The ring drains one percent per nine seconds waited: waitSeconds 90 gives 100 - 10 = 90,
        // and 900 gives 0. The double is turned into a float through its text.
        progressPercent = Float.valueOf("" + (100 - waitSeconds / 9.0));
        roundProgress.setProgress(progressPercent);
    }

    public void showDispatchFailed() {
        // Resetting waitSeconds to 0 means a later updateView(null) takes the waiting branch
        // again.
        waitSeconds = 0;
        Bus.getDefault().post("分配代泊员失败");

        mTextViewTop.setText("获取订单状态失败或代泊员尚未接单,请联系客服");
        mTextViewTop.setTextColor(getResources().getColor(R.color.red));
        roundProgress.setProgress(0.0f);
        roundProgress.setCricleColor(getResources().getColor(R.color.red));

        mLayoutDriverInfo.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mViewServiceBtn.setVisibility(View.VISIBLE);

        if (settings.isTake) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        }else{
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }
    }

    //展示抢单员信息
    public void showDriverInfo() {
        // Returns without touching any views while the model or its service part is missing, so
        // the waiting or failure layout stays as it is.
        if(orderModel==null||orderModel.orderService==null) return;

        mLayoutParkAllpaction.setVisibility(View.GONE);
        mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.VISIBLE);
        mLayoutDriverInfo.setVisibility(View.VISIBLE);
        mViewServiceBtn.setVisibility(View.GONE);

        // Each of these three values switches on settings.isTake between the return-member fields
        // and the pick-member fields.
        String name = settings.isTake ? orderModel.orderService.returnMemberName : orderModel.orderService.pickMemberName;
        String phone = settings.isTake ? orderModel.orderService.returnMemberMobile:orderModel.orderService.pickMemberMobile;
        String img = settings.isTake ?  orderModel.orderService.returnMemberPhoto:orderModel.orderService.pickMemberPhoto;

        mTextViewDriverName.setText(name);
        mTextViewDriverPhone.setText(phone);
        mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place), settings.isTake ?
                orderModel.orderService.takeCarAppointPlace : orderModel.orderService.parkedAppointmentPlace));

        // Picasso loads the photo only for a non-empty URL, cropped round by CircleTransform, with
        // the default drawable shown during loading and on error. With no URL, the ImageView keeps
        // its layout image.
        if (!StringUtils.isEmpty(img)) {
            Picasso.with(getActivity()).load(img).
                    transform(new CircleTransform()).
                    placeholder(R.drawable.parking_driver_default).
                    error(R.drawable.parking_driver_default).
                    into(mIvDriverImg);
        }
        // This runs every time driver info is shown; the previous receiver is unregistered before
        // a new one is registered, so onDestroy only has the latest one to drop.
        registerOrderReceiver();
    }


    public void startCountdown() {
        CountdownTask countdownTask = new CountdownTask(this);
        // Passing true makes the Timer thread a daemon. The task runs immediately and then every
        // 1000 ms on that thread, not on the main thread.
        timer = new Timer(true);
        timer.schedule(countdownTask, 0, 1000);
    }

    //获取订单详情
    public void fetchOrderDetail() {
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        // The request carries orderNumber as set by setOrderNumber, which is null if that setter
        // was never called.
        request.orderNumber = orderNumber;

        ParkBussinessHelper.getOrderItem(request).
                subscribe(new DetailSuccessCallback(this),
                        new DetailErrorCallback(this));

    }

    //获取订单状态
    public void fetchOrderStatus() {
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        // Same request type and order number as fetchOrderDetail, but sent to the status endpoint
        // with its own pair of callbacks.
        request.orderNumber = orderNumber;

        ParkBussinessHelper.getOrderStatus(request).
                subscribe(new StatusSuccessCallback(this),
                        new StatusErrorCallback(this));

    }

    //确认取消订单
    public void confirmCancelOrder() {
        // Nothing is sent here; the dialog's CancelConfirmCallback receives this fragment.
        DialogHelper.createConfirmDialog(getActivity(), "确认取消订单吗？", new CancelConfirmCallback(this)).show();
    }

    //执行取消订单
    public void cancelOrder() {
        ProgressDialog progressDialog = new ProgressDialog();
        // The non-cancelable progress dialog is passed to both result callbacks, so whichever one
        // runs holds a reference to it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.cancel));
        progressDialog.show(getFragmentManager(), "");

        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.orderNumber = orderNumber;

        ParkBussinessHelper.getCancelOrder(cancelOrderRequest).
                subscribe(new CancelSuccessCallback(this, progressDialog),
                        new CancelErrorCallback(this, progressDialog));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer together with the view keeps countdown ticks from running after the
        // bound views are gone.
        stopCountdown();
    }

    public void stopCountdown() {
        // A cancelled Timer cannot be rescheduled, which is why startCountdown creates a new one
        // each time instead of reusing this one.
        if (timer != null)
            timer.cancel();
    }


    /**
     * Created with this fragment as its argument when the fragment is constructed.
     */
    public Handler handler = new FragmentHandler(this);

}
