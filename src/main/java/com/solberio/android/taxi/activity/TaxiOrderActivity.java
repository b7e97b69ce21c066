/*
 * Keeps the user on a waiting screen after a taxi order is placed. onCreate binds the views and
 * fills them from the launching intent, then starts a pulsing scale-and-alpha animation, a
 * one-second poll timer, a five-minute countdown and a local receiver for the SUCCESS action;
 * onDestroy stops all of them. Reactions to server replies, timer ticks and dialog buttons live in
 * separate classes built with this activity, and those classes can reach its package-visible
 * fields and methods such as queryTpOrder, submitCallRequest, openRecentOrders and
 * startTimeoutTimer. Back and the toolbar up arrow both open a cancel confirmation instead of
 * leaving the screen.
 */
package com.solberio.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.business.taxi.CallTaxiRequest;
import com.solberio.android.business.taxi.PlaceOrderSolberioRequest;
import com.solberio.android.business.taxi.TpOrderStatusRequest;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.CurrentUser;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.taxi.service.TaxiService;
import com.solberio.android.user.activity.UserRecentOrderActivity;

import java.util.Timer;

public class TaxiOrderActivity extends BaseActivity {

    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;
    @Bind(R.id.start_loc)
    TextView mTvStartLocView;
    @Bind(R.id.dest_loc)
    TextView mTvDestLocView;

    @Bind(R.id.scale_view)
    ImageView mIvScalView;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.again_btn)
    View mViewAgainBtn;

    /**
     * Scales from half size to full size on both axes, pivoting on the view's centre (0.5 of its
     * own width and height); every startScaleAnimation call reuses this one instance.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private TaxiOrderApi taxiApi;

    /**
     * orderId falls back to 0 when the intent lacks the extra, while tpOrderId stays null in that
     * case.
     */
    Long orderId;
    String tpOrderId;
    double destLat, destLang, startLat, startLang;
    private UserInfoResponse userInfo;

    private CountDownTimer timeoutTimer;

    boolean pending = false;

    Timer pollTimer;

    private PlaceOrderSolberioRequest orderRequest;

    boolean withPhone = false;

    ProgressDialogFragment progressDialog;

    int orderType;
    private static final String ACTION_SUCCESS = "SUCCESS";
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver statusReceiver;

    int retryCount = 1;

    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn() {
       showCancelDialog();

    }

    @OnClick(R.id.again_btn)
    void againBtn() {
        // The pulse view is made visible again before the animation restarts, and then the stored
        // order request is placed again.
        mIvScalView.setVisibility(View.VISIBLE);
        startScaleAnimation();
        resubmitOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        // Binding must happen before initIntentData, which writes text into the bound TextViews;
        // binding later would leave those fields null at that point.
        ButterKnife.bind(this);
        initToolbar();
        taxiApi = new TaxiOrderApi();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(this, R.color.taxi_normal_color)));
        final OrderPollTask timerTask = new OrderPollTask(this);

        startScaleAnimation();

        pollTimer = new Timer(true);
        // The timer is a daemon: the first poll runs at once (delay 0) and then every 1000 ms on
        // the timer's own thread until onDestroy cancels it.
        pollTimer.schedule(timerTask, 0, 1000);

        initIntentData();
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        initDataBroadcast();
        if (AccountHelper.getPhone(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        startTimeoutTimer();

    }

    /**************************************************************
     *   function: register the order status receiver
     **************************************************************/
    private void initDataBroadcast() {
        // The receiver is registered only with the local broadcast manager, so it sees SUCCESS
        // intents sent within this app, and onDestroy unregisters this same instance.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SUCCESS);
        statusReceiver = new OrderStatusReceiver(this);
        broadcastManager.registerReceiver(statusReceiver, intentFilter);
    }

    /**************************************************************
     *   function: read the trip information from the intent
     **************************************************************/
    private void initIntentData() {
        tpOrderId = getIntent().getStringExtra("tpOrderId");
        // Missing extras fall back to 0 for orderId, the coordinates and orderType, or to null for
        // the strings and the request; for example, launching without "orderType" shows the
        // taxi_order_type2 label.
        orderId = getIntent().getLongExtra("orderId", 0);
        String startLoc = getIntent().getStringExtra("startLoc");
        String destLoc = getIntent().getStringExtra("destLoc");
        startLat = getIntent().getDoubleExtra("start_lat", 0d);
        startLang = getIntent().getDoubleExtra("start_lang", 0d);

        destLat = getIntent().getDoubleExtra("dest_lat", 0d);
        destLang = getIntent().getDoubleExtra("dest_lang", 0d);
        orderType = getIntent().getIntExtra("orderType", 0);
        // The deserialized request is kept so that resubmitOrder can place the same request again.
        orderRequest = (PlaceOrderSolberioRequest) getIntent().getSerializableExtra("request");

        // orderType 1 and 2 each choose their own label, and any other value, including the
        // default 0, uses the generic label.
        if (orderType == 1)
            mTvTaxiType.setText(getString(R.string.user_car_now));
        else if (orderType == 2)
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        else
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));

        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(destLoc);

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is installed as the action bar only if the layout contains one, and the up
        // flags below are then set on whichever action bar exists.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; the user must first confirm cancellation in the
        // dialog.
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls assume onCreate ran to completion. The poll timer is cancelled here too.
        pollTimer.cancel();
        broadcastManager.unregisterReceiver(statusReceiver);
        timeoutTimer.cancel();
        timeoutTimer = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;

        if (item.getItemId() == android.R.id.home) {
            // The up arrow is routed through onBackPressed, so it also goes through the cancel
            // confirmation.
            onBackPressed();
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    /**
     * This handler is created when the activity object is constructed, before onCreate runs.
     */
    public Handler handler = new OrderHandler(this);

    /*********************************************************************
     *  function: Query taxi order status
     ********************************************************************/
    final void queryTpOrder() {

        TpOrderStatusRequest tpOrderStatusRequest = new TpOrderStatusRequest();
        tpOrderStatusRequest.orderId = tpOrderId;
        // The signed text joins the shared sign key, the app key and the third-party order id; a
        // null tpOrderId is concatenated as the text "null".
        String buffer = AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY&order_id=" + tpOrderId;
        String signature = AlipayEncoder.a(buffer.getBytes());

        // The sign field holds Base64Util.a applied to the bytes of AlipayEncoder.a's result, and
        // both getBytes calls use the platform default charset.
        tpOrderStatusRequest.sign = Base64Util.a(signature.getBytes());

        // Reply handling is split into a success action and an error action, and each of them
        // holds this activity.
        taxiApi.queryTpOrderStatus(tpOrderStatusRequest).b(new TpOrderStatusSuccessAction(this),
                new TpOrderStatusErrorAction(this));
    }

    /*********************************************************************
     *  function: Place the order again
     ********************************************************************/
    private void resubmitOrder() {
        TaxiService.placeOrder(orderRequest).b(new ResubmitSuccessAction(this), new ResubmitErrorAction(this));
    }

    /*********************************************************************
     *  function: Jump to user order list
     ********************************************************************/
    final void openRecentOrders(int index) {
        // finish only schedules closing, so the startActivity call that follows still launches the
        // recent-orders screen, with index passed as the "index" extra.
        finish();
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /*********************************************************************
     *  function: Driver reassignment failure dialog
     ********************************************************************/
    final void showReassignFailedDialog() {
        MaterialDialog dialog =
                DialogHelper.createMessageDialog(this, "接订单司机改派订单失败，订单取消，请重新叫车。");
        dialog.show();
        // The dismiss listener is attached after show but still fires when the dialog is dismissed
        // later.
        dialog.setOnDismissListener(new ReassignFailedDismissListener(this));
    }

    /*********************************************************************
     *  function: Cancel order dialog
     ********************************************************************/
    private void showCancelDialog() {
        // The confirm dialog's button handling goes to CancelOrderDialogListener, which receives
        // this activity.
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.user_cancel),
                (DialogHelper.DialogListener) new CancelOrderDialogListener(this)).show();
    }

    /*********************************************************************
     *  function: Order with telephone number
     ********************************************************************/
    final void submitCallRequest() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");
        // The signed text is built from orderId and userInfo.mobile, the same two values that are
        // copied into the request below; an orderId missing from the intent appears here as 0.
        StringBuffer buffer =
                new StringBuffer(AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY&order_id=" + orderId +
                        "&tp_customer_phone="
                        + userInfo.mobile);

        CallTaxiRequest callRequest = new CallTaxiRequest();

        // withPhone is copied only when it is true; otherwise the request keeps its own default
        // value.
        if (withPhone)
            callRequest.withPhone = true;

        callRequest.orderId = orderId;
        callRequest.customerPhone = userInfo.mobile;
        callRequest.type = 19;
        String signature = AlipayEncoder.a(buffer.toString().getBytes());
        callRequest.sign = Base64Util.a(signature.getBytes());

        // The progress dialog is held in a local variable, so after this call only the two actions
        // that receive it hold a reference to it.
        taxiApi.callTaxi(callRequest).b(new CallTaxiSuccessAction(this, progressDialogFragment), new CallTaxiErrorAction
                (this, progressDialogFragment));
    }

    /*********************************************************************
     *  function: Cancellation cost dialog
     ********************************************************************/
    private void showCancelCostDialog(float cost) {
        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        // String.format inserts cost into the cancelCost string resource.
        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.a(new CancelCostCallback(this));
        builder.i();
    }

    /*********************************************************************
     *  function: display the animation of call car
     ********************************************************************/
    final void startScaleAnimation() {
        // AnimationSet(true) makes the scale animation and the alpha animation from R.anim.alpha
        // share one interpolator, and the scale lasts 1500 ms.
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnim);
        mIvScalView.startAnimation(animationSet);
        // The listener is set on the shared scale instance after the set has started, and it
        // replaces any listener left by an earlier call.
        scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
    }

    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog((Context) this, getString(R.string
                .customer_service), (DialogHelper.DialogListener) new CustomerServiceDialogListener
                (this)).show();
    }

    /*********************************************************************
     *  function:五分钟倒计时
     ********************************************************************/
    final void startTimeoutTimer() {
        // The countdown runs 5 * 60 * 1000 = 300000 ms in total with a 1000 ms tick, which gives
        // about 300 ticks.
        timeoutTimer = new OrderTimeoutTimer(this, 5 * 60 * 1000, 1000);
        timeoutTimer.start();
    }

    private void showDriverCancelDialog(YunBarPushModel model) {
        // Only push models whose action is 4006 produce a dialog; the method ignores every other
        // action.
        if (model.action == 4006) {
            View customView =
                    LayoutInflater.from(this).inflate(R.layout
                            .fresh_call_car_dialog, null, false);

            MaterialDialog.Builder builder = new MaterialDialog
                    .Builder(this);
            builder.a("司机因故取消订单，请重新叫车");
            builder.c("重新叫车");
            builder.x(R.color.blue);
            builder.a(customView, false);
            builder.a(new DriverCancelCallback(this));
            MaterialDialog dialog = builder.h();
            dialog.show();
        }
    }

    /*********************************************************************
     *  function:Query order interface
     ********************************************************************/
    private void queryOrderWithProgress(final ProgressDialogFragment dialogFragment) {

        CurrentUser currentUser = CurrentUser.getInstance();
        // The order lookup uses the userId of the CurrentUser singleton; the success action
        // receives the user object, and only the error action receives the progress dialog.
        TaxiService.queryOrder(currentUser.userId).b(new QueryOrderSuccessAction(this, currentUser), new
                QueryOrderErrorAction(this, dialogFragment));
    }

    /*********************************************************************
     *  function:Confirm account dialog
     ********************************************************************/
    final void showConfirmAccountDialog() {
        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.taxi_acount_confirm));
        builder.b(new ConfirmAccountListener(this));
        builder.a(new ConfirmAccountCallback(this));
        MaterialDialog dialog = builder.h();
        dialog.show();
    }

    public void submitOrder() {
        // Unlike the local dialog in submitCallRequest, this one is kept in the progressDialog
        // field and is made non-cancelable, so the user cannot dismiss it while the query runs.
        progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        queryOrderWithProgress(progressDialog);
    }

}
