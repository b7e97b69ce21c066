/*
 * Shows the live state of a parking order. While no order result is held, it shows a waiting or a
 * failed dispatch state with a round progress ring. Once a ResultModel is set, it shows the
 * assigned member's name, phone, photo and appointment place. A caller supplies serviceMode,
 * orderId, the result model and the remaining seconds through the setters before the view is
 * built, because onCreateView starts a countdown timer that ticks every 1000 ms and renders the
 * current state at once. The takeCar flag on serviceMode chooses between the return-side and
 * pick-side order fields throughout. Button handlers dial numbers, open a route screen, or confirm
 * and send a cancel request, and a local broadcast receiver is registered once driver info is
 * shown.
 */
package com.solberio.android.epark.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.mcxiaoke.bus.Bus;
import com.solberio.android.R;
import com.solberio.android.business.epark.OrderCancelRequest;
import com.solberio.android.business.epark.OrderQuery;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.epark.activity.ParkRouteActivity;
import com.solberio.android.epark.api.ParkApi;
import com.solberio.android.epark.model.ServiceMode;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.CircleTransform;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.RoundProgressBar;
import com.squareup.picasso.Picasso;

import java.util.Timer;

public class ParkingProcessFragment extends BaseFragment {
    public static final String TAG = "ParkingProcessFragment";

    @Bind(R.id.top_text_view)
    TextView mTextViewTop;

    @Bind(R.id.driver_img)
    ImageView mIvDriverImg;

    @Bind(R.id.driver_name)
    TextView mTextViewDriverName;

    @Bind(R.id.driver_phone)
    TextView mTextViewDriverPhone;

    @Bind(R.id.timer_view)
    TextView mTextViewTime;

    @Bind(R.id.park_allpaction_layout)
    View mLayoutParkAllpaction;

    @Bind(R.id.driver_info_layout)
    View mLayoutDriverInfo;

    @Bind(R.id.phone_btn)
    PaperButton mPaperBtnCallPhone;

    @Bind(R.id.cancel_btn)
    PaperButton mPaperBtnCancelOrderBtn;

    @Bind(R.id.parking_place)
    TextView mTvParlingPlace;

    @Bind(R.id.service_phone_btn)
    View mViewServiceBtn;


    @Bind(R.id.roundProgressBar2) RoundProgressBar roundProgress;



    /**
     * Null until setResultModel is called. refreshView treats null as the waiting or failed state,
     * and the phone and map handlers do nothing while it is null.
     */
    ResultModel resultModel;
    private String orderId;
    private ServiceMode serviceMode;
    /**
     * Starts at 1, so a first refreshView with no model shows the waiting state. Only a negative
     * value selects the failed state.
     */
    int remainingSeconds = 1;
    private float progress = 0;

    /**
     * Dials the return member's mobile when serviceMode.takeCar is set, and the pick member's
     * otherwise. It needs serviceMode and resultModel.orderService to be non-null as well as
     * resultModel.
     */
    @OnClick(R.id.phone_btn)
    void callPhoneBtn(){
        if (resultModel != null) {
            Intent phoneIntent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:"
                    + (serviceMode.takeCar ? resultModel.orderService.returnMemberMobile : resultModel.orderService.pickMemberMobile)));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }
    }
    @OnClick(R.id.cancel_btn)
    void cancelOrderBtn(){
        confirmCancel();
    }

    @OnClick(R.id.service_phone_btn)void servicePhoneBtn(){
        Intent phoneIntent;
        // fall back to the default hotline when no service phone is stored
        if(StringUtils.isEmpty(AccountHelper.getServicePhone(getActivity()))){
            phoneIntent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:"
                    + "4000000000"));
        }else {
            phoneIntent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:"
                    + AccountHelper.getServicePhone(getActivity())));
        }


        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @OnClick(R.id.address_map_layout) void addressMapBtn(){
        // Opens the route screen only when a model is loaded and orderStatus is 13 or 23; any
        // other value ignores the tap. orderStatus is copied from serviceMode.currentStatus in
        // postStatus. The model and the takeCar flag travel as the extras "model" and "isTake".
        if (resultModel != null && (orderStatus == 13 || orderStatus == 23)) {
            Intent intent = new Intent(getActivity(),ParkRouteActivity.class);
            intent.putExtra("model",resultModel);
            intent.putExtra("isTake",serviceMode.takeCar);
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager stays null until registerReceiver has run, and that only happens from
        // showDriverInfo.
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(receiver);
    }

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    private Timer countdownTimer;

    /**
     * Can be called each time driver info is shown. Any receiver from an earlier call is
     * unregistered first, so at most one ParkingReceiver listens for the "ACTION" broadcast at a
     * time.
     */
    public void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (receiver != null)
            localBroadcastManager.unregisterReceiver(receiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");

        receiver = new ParkingReceiver(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.park_process_layout, container, false);
        ButterKnife.bind(this, root);

        // Binding has to precede this, because refreshView writes to the bound views immediately.
        startCountdown();
        refreshView(resultModel);
        return root;
    }



    /**
     * Writes into the ServiceMode object held here, so setServiceMode must have been called first.
     */
    public void setTakeCar(boolean takeCar) {
        this.serviceMode.takeCar = takeCar;
    }

    public void setResultModel(ResultModel resultModel){
        this.resultModel = resultModel;
    }
    private int orderStatus;
    public void setServiceMode(ServiceMode serviceMode) {
        this.serviceMode = serviceMode;

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    /**
     * Converts through the decimal string. A null argument throws NullPointerException, and a
     * value outside int range throws NumberFormatException; for example, 540L becomes 540.
     */
    public void setRemainingSeconds(Long seconds) {
        remainingSeconds = Integer.valueOf(seconds.toString());
    }

    /**
     * With no model, the result depends only on remainingSeconds: below 0 gives the failed view,
     * and 0 or more gives the waiting view. With a model, it posts the order status, fills the
     * driver panel and sets the top text from resultModel.orderDetail, which must be non-null.
     */
    public void refreshView(ResultModel resultModel) {
        if (resultModel == null) {
            if (remainingSeconds < 0) {
                showDispatchFailed();
            } else {
                showWaitingDriver();
            }
        }else{
            postStatus(resultModel.orderDetail.statusCode);
            showDriverInfo();
            mTextViewTop.setText(resultModel.orderDetail.statusDescription);
        }
    }

    /**
     * The status argument only feeds serviceMode.statusEvent. orderStatus comes from
     * serviceMode.currentStatus, and that is the value addressMapBtn checks.
     */
    public void postStatus(int status){
        orderStatus = serviceMode.currentStatus;
        Bus.a().d(serviceMode.statusEvent(status));
    }

    public void showWaitingDriver(){
        Bus.a().d("\u5206\u914d\u53d6\u8f66\u5458");
        mTextViewTop.setText("\u7b49\u5f85\u5f85\u6cca\u5458\u63a5\u5355..");
        mLayoutParkAllpaction.setVisibility(View.VISIBLE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mLayoutDriverInfo.setVisibility(View.GONE);
        // Cancel is offered while waiting only when the car is not being taken.
        if (serviceMode.takeCar) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }
        // Progress is 100 minus a ninth of the remaining seconds. For example, 90 seconds gives
        // 100 - 10 = 90, and 0 seconds gives 100. The value is formatted as text and parsed back
        // into a float.
        progress = Float.valueOf((100 - remainingSeconds / 9d)+"");
        roundProgress.setProgress(progress);
    }

    public void  showDispatchFailed(){
        // After this reset, unless the value is lowered again, a later refreshView without a model
        // takes the waiting branch rather than this one.
        remainingSeconds = 0;
        Bus.a().d("\u5206\u914d\u4ee3\u6cca\u5458\u5931\u8d25");
        mTextViewTop.setText("\u83b7\u53d6\u8ba2\u5355\u72b6\u6001\u5931\u8d25\u6216\u4ee3\u6cca\u5458\u5c1a\u672a\u63a5\u5355,\u8bf7\u8054\u7cfb\u5ba2\u670d");
        mTextViewTop.setTextColor(getResources().getColor(R.color.red));
        // The ring is emptied and turned red, and the service button is shown. Cancel follows the
        // same takeCar rule as the waiting state.
        roundProgress.setProgress(0);
        roundProgress.setCricleColor(getResources().getColor(R.color.red));
        mLayoutDriverInfo.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mViewServiceBtn.setVisibility(View.VISIBLE);
        if (serviceMode.takeCar) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }

    }

    public void showDriverInfo(){
        // Does nothing without orderService, leaving the panels as they were. Name, phone, photo
        // and place all come from the return fields when takeCar is set, and from the pick fields
        // otherwise.
        if (resultModel != null && resultModel.orderService != null) {
            mLayoutParkAllpaction.setVisibility(View.GONE);
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
            mPaperBtnCallPhone.setVisibility(View.VISIBLE);
            String name;
            String pone ;
            String imgUrl;
            mLayoutDriverInfo.setVisibility(View.VISIBLE);
            mViewServiceBtn.setVisibility(View.GONE);
            if (serviceMode.takeCar) {
                name = resultModel.orderService.returnMemberName;
                pone = resultModel.orderService.returnMemberMobile;
                imgUrl = resultModel.orderService.returnMemberPhoto;
            } else {
                name = resultModel.orderService.pickMemberName;
                pone = resultModel.orderService.pickMemberMobile;
                imgUrl = resultModel.orderService.pickMemberPhoto;
            }
            mTextViewDriverName.setText(name);
            mTextViewDriverPhone.setText(pone);
            mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place), (serviceMode.takeCar ? resultModel.orderService.takeCarAppointPlace : resultModel.orderService.parkedAppointmentPlace)));


            // Only a non-empty URL is loaded, cropped by CircleTransform, with the default driver
            // image as both placeholder and error image. With no URL, the image view keeps
            // whatever it already had.
            if (!StringUtils.isEmpty(imgUrl)) {
                Picasso.with(getActivity()).load(imgUrl).transform(new CircleTransform()).placeholder(R.drawable.parking_driver_default).error(R.drawable.parking_driver_default).into(mIvDriverImg);
            }
            // Runs on every call that shows driver info; registerReceiver drops the earlier
            // receiver before adding the new one.
            registerReceiver();
        }
    }


    public void startCountdown() {
        CountdownTask countdownTask = new CountdownTask(this);
        // The daemon Timer runs CountdownTask at once and then every 1000 ms. It is kept in
        // countdownTimer so that stopCountdown can cancel it.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }


    /**
     * Both queries carry only orderId, so setOrderId must have run first. Each one passes a
     * success and an error callback, built from this fragment, to b on the returned object.
     */
    public void fetchOrderDetail() {
        OrderQuery query = new OrderQuery();
        query.orderId = orderId;
        ParkApi.queryOrderDetail(query).b(new OrderQueryCallbackSuccess(this), new OrderQueryCallbackError(this));
    }

    public void fetchOrderStatus() {
        OrderQuery query = new OrderQuery();
        query.orderId = orderId;
        ParkApi.queryOrderStatus(query).b(new StatusCallbackSuccess(this), new StatusCallbackError(this));
    }


    /**
     * Cancelling goes through a confirm dialog, and the listener built from this fragment receives
     * the answer.
     */
    public void confirmCancel() {
        DialogHelper.createConfirmDialog((Context) getActivity(), "\u786e\u8ba4\u53d6\u6d88\u8ba2\u5355\u5417\uff1f", new CancelConfirmListener(this)).show();
    }

    public void cancelOrder() {
        // The progress dialog cannot be dismissed by the user and is shown before the request is
        // sent. The same dialog instance goes to both the success and the error callback.
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setMessage(getString(R.string.cancel));
        dialogFragment.show(getFragmentManager(), "");

        OrderCancelRequest request = new OrderCancelRequest();
        request.orderId = orderId;

        ParkApi.cancelOrder(request).b(new CancelSuccessCallback(this, dialogFragment), new CancelErrorCallback(this, dialogFragment));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled along with the view that onCreateView built and started it
        // with, rather than in onDestroy.
        stopCountdown();
    }

    public void stopCountdown() {
        // The null check covers a view destroyed before startCountdown ran. Calling Timer.cancel
        // again on an already cancelled timer has no effect.
        if(countdownTimer != null)
            countdownTimer.cancel();
    }

    /**
     * Built at construction time with this fragment as its argument.
     */
    public Handler handler = new ParkingHandler(this);

}
