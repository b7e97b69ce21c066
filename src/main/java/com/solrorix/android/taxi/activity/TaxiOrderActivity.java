/*
 * Shows a taxi order that is waiting for a driver and watches for the moment a driver takes it.
 * onCreate reads the order ids, place names and coordinates from the launching intent. It then
 * starts a one-second Timer whose ticks pass through mHandler, and every fifth tick runs
 * getStatusByOrderId. It also registers a local receiver for ACTION_ORDER_SUCCESS. A polled status
 * of 35 or that broadcast stops the timer and moves on, to TaxiRouteActivity when orderType is 1
 * and to UserOrderListActivity otherwise. Back, the toolbar home button and the cancel button all
 * go through one confirm dialog to cancelTaxiOrder, while a pulsing animation loops until the
 * again button becomes visible.
 */
package com.solrorix.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.encrypt.MD5;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.DiReCreateOrderIdRequest;
import com.solrorix.android.business.taxi.DiReCreateOrderIdResponse;
import com.solrorix.android.business.taxi.GetStatusByOrderIdRequest;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.viewModel.TaxiOrderViewModel;
import com.solrorix.android.user.activity.UserOrderListActivity;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TaxiOrderActivity extends BaseActivity {
    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;
    
    @Bind(R.id.start_loc)
    TextView mTvStartLocView;

    @Bind(R.id.dest_loc)
    TextView mTvDestLocView;

    @Bind(R.id.scale_view)
    ImageView mIvScalView;

    /**
     * The visibility of this button also controls the pulse loop in Scale, which only restarts
     * itself while the button is not visible.
     */
    @Bind(R.id.again_btn)
    View mViewAgainBtn;

    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn() {
        showBackConfirmDialog();
    }

    /**
     * The again button is still visible when this runs, so this Scale call plays one cycle and
     * stops, unless a later poll hides the button first by returning a status other than 311.
     */
    @OnClick(R.id.again_btn)
    void againBtn() {
        mIvScalView.setVisibility(View.VISIBLE);
        Scale();
        doReCreateOrderId();
    }

    View actionView;
    UserInfoResponse userInfo;
    TaxiOrderViewModel taxiOrderViewModel;
    /**
     * orderId is read as a long that defaults to 0 and is used for cancel and re-create; tpOrderId
     * is the string id that status polls send.
     */
    Long orderId;
    /**
     * Set only in cancelTaxiOrder from useType: 19 when useType is false and 15 when it is true.
     */
    int myOrderProvider;
    Timer timer;
    TimerTask task;
    /**
     * Only ACTION_ORDER_SUCCESS is added to the receiver's filter, so none of the other action
     * strings reach mReceiver from this class.
     */
    public final static String ACTION_ORDER_SUCCESS = "SUCCESS";
    public final static String ACTION_DRIVER_COME = "COME";
    public static final String ACTION_ORDER_START = "START";
    public static final String ACTION_ORDER_FINISH = "FINISH";
    public static final String ACTION_ORDER_APPROVAL = "FLIGHT_APPROVAL";
    public static final String ACTION_ORDER_HOTEL_APPROVAL = "HOTEL_APPROVAL";
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mReceiver;
    String tpOrderId;
    double startLat;//起始经纬度
    double startLang;
    double destLat;
    double destLang;
    int orderType;//0表示按需派车，1表示及时用车, 2表示预约用车
    /**
     * Read from the "switch" extra; when true the again button starts hidden and a cancel sends
     * provider 15.
     */
    boolean useType;
    /**
     * One shared instance that grows from half to full size around the view's centre; every Scale
     * call adds it to a new set again and replaces its listener.
     */
    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    String startLoc;
    String destLoc;
    /**
     * The tick counter starts at 1 and the timer task increments it on the timer thread. With the
     * task first run at 0 ms, ticks carry 1, 2, 3, 4, 5, so the first poll comes at about 4 s and
     * then one every 5 s.
     */
    int time = 1;
    /**
     * Created in a field initializer while the activity is built on the main thread, so it handles
     * the timer's messages there, and polls and their view updates start on the main thread.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only multiples of 5 poll, for example what values 5, 10 and 15; the other ticks are
            // counted and dropped.
            if (msg.what % 5 == 0) {
                getStatusByOrderId();
            }

        }
    };
    /**
     * onPositive sets this to true just before cancelTaxiOrder, and onNegative sets it back to
     * false, so a confirmed cancel that succeeds always finishes the screen.
     */
    boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        taxiOrderViewModel = new TaxiOrderViewModel();
       
        getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        // The task runs on the Timer's background thread, so it only posts a Message and leaves
        // the polling to mHandler.
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
        Scale();
        //开启定时任务，每1S计数一次，每5S获取一次订单状态
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
        tpOrderId = getIntent().getStringExtra("tpOrderId");
        orderId = getIntent().getLongExtra("orderId", 0);
        startLoc = getIntent().getStringExtra("startLoc");
        destLoc = getIntent().getStringExtra("destLoc");
        
        startLat = getIntent().getDoubleExtra("start_lat", 0d);
        startLang = getIntent().getDoubleExtra("start_lang", 0d);
        destLat = getIntent().getDoubleExtra("dest_lat", 0d);
        destLang = getIntent().getDoubleExtra("dest_lang", 0d);
        orderType = getIntent().getIntExtra("orderType",0);
        useType = getIntent().getBooleanExtra("switch", false);
       
        // Any orderType other than 1 or 2, including the default 0 when the extra is missing,
        // shows the taxi_order_type2 label.
        if(orderType==1){
            mTvTaxiType.setText(getString(R.string.user_car_now));
        } else if(orderType==2){
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        }  else{
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));
        }
        
        if(useType){
            mViewAgainBtn.setVisibility(View.GONE);
        }
       
        // cancelTaxiOrder later reads userInfo.mobile for both the request and its signature.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(destLoc);   
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ORDER_SUCCESS);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {

                // This mirrors status 35 in getStatusByOrderId: stop the timer, then forward the
                // ids, coordinates and useType to TaxiRouteActivity for orderType 1, or open the
                // order list with index 3 for any other type.
                if (intent.getAction().equals(ACTION_ORDER_SUCCESS)) {
                    timer.cancel();
                    ViewHelper.showToast(getWindow().getDecorView(),getString(R.string.taxi_driver_sucess));
                    if(orderType==1){
                        Intent in=new Intent(getApplicationContext(),TaxiRouteActivity.class);
                        in.putExtra("tpOrderId", tpOrderId);
                        in.putExtra("orderId", orderId);
                        in.putExtra("start_lat", startLat);
                        in.putExtra("start_lang", startLang);
                        in.putExtra("dest_lat", destLat);
                        in.putExtra("dest_lang", destLang);
                        in.putExtra("useType", useType);
                        startActivity(in);
                        finish();
                    }else{
                    toOrderList(3);
                    }
                }

            }
        };

        // This registration is paired with unregisterReceiver in onDestroy.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void setUpToolbar() {
        super.setUpToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
        actionView = toolbar.getRootView();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The signature string joins TAXI_SERCRET, the app key and tpOrderId with "&"-separated
     * parameters. It is MD5-hashed through MD5.a, and the bytes of the resulting string are
     * Base64-encoded into request.sig. The view model returns the order status as an Integer.
     */
    public void getStatusByOrderId(){
        GetStatusByOrderIdRequest request = new GetStatusByOrderIdRequest();
        String sig = URLHelper.getInstance().TAXI_SERCRET+"&appkey="+"YOUR_APP_KEY" +"&order_id=" + tpOrderId;
        request.orderId = tpOrderId;
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        taxiOrderViewModel.queryTaxiOrderStatus(request).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Status 35 ends the wait. Status 311 shows the again button, which also stops the
                // pulse loop. Any other status hides the button, so a later status change undoes a
                // 311.
                if (integer == 35) {
                    timer.cancel();
                    if(orderType==1){
                        Intent in=new Intent(getApplicationContext(),TaxiRouteActivity.class);
                        in.putExtra("tpOrderId", tpOrderId);
                        in.putExtra("orderId", orderId);
                        in.putExtra("start_lat", startLat);
                        in.putExtra("start_lang", startLang);
                        in.putExtra("dest_lat", destLat);
                        in.putExtra("dest_lang", destLang);
                        in.putExtra("useType", useType);
                        startActivity(in);
                        finish();
                    }else{
                        toOrderList(3);
                    }
                }else if(integer==311){
                    mViewAgainBtn.setVisibility(View.VISIBLE);
                } else{
                    mViewAgainBtn.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            // A failed poll is ignored, and the timer keeps running, so the next attempt comes
            // five ticks later.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * orderId is sent as a string, so a missing extra becomes "0". Success only shows a toast, and
     * the following polls decide whether the again button stays visible.
     */
    private void doReCreateOrderId() {
        final DiReCreateOrderIdRequest request = new DiReCreateOrderIdRequest();
        request.phone = "13000000000";
        request.orderId = orderId + "";
        taxiOrderViewModel.reSubmitTaxiOrder(request).subscribe(new Action1<DiReCreateOrderIdResponse>() {
            @Override
            public void call(final DiReCreateOrderIdResponse response) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_order_sucess));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures reach the user as a dialog; other errors
                // pass silently.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(errorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * The activity finishes before the list starts, so back from the list does not return here; 3
     * is the only index this class passes.
     */
    private void toOrderList(int index) {
        finish();
        Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
        intent.putExtra("index",index);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Besides cancelling the timer, this drops any tick messages still queued so that no poll
        // starts after the screen is gone.
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through the overridden onBackPressed, so it shows the confirm
        // dialog instead of closing the screen directly.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showBackConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.user_cancel));

        // Both buttons dismiss the dialog themselves; only the positive one starts the cancel
        // request.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                isBack = false;
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                isBack = true;
                dialog.dismiss();
                cancelTaxiOrder();
            }
        });

        builder.show();
    }

    /**
     * Unlike the status poll, this signature uses the numeric orderId and adds tp_customer_phone,
     * and the request sends the same phone and the provider value chosen from useType.
     */
    public void cancelTaxiOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
		if(!useType){
			myOrderProvider=19;
		}else{
			myOrderProvider=15;
		}
		progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        String sig=URLHelper.getInstance().TAXI_SERCRET+"&appkey="+"YOUR_APP_KEY" +"&order_id=" + orderId+"&tp_customer_phone="+userInfo.mobile;
        CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
        request.orderId = orderId;
        request.tpCustomerPhone = userInfo.mobile;
        request.orderProvider = myOrderProvider;
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        taxiOrderViewModel.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
            @Override
            public void call(final CancelOrderTimelyResponse response) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.cancel_order_success));
                // dismissAllowingStateLoss lets the dialog close even if the response arrives
                // after the activity's state has been saved.
                progressDialog.dismissAllowingStateLoss();
                // The timer is cancelled on both success and failure, so after a failed cancel the
                // screen stays open but no longer polls.
                timer.cancel();
                if (isBack) {
                    finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                timer.cancel();
                if (throwable instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showBackConfirmDialog();
    }

    /**
     * @description 放大缩小动画;
     */
    public void Scale() {
        // The set shares one interpolator (true) between the 1500 ms scale and the R.anim.alpha
        // animation. The listener on scaleAnimation restarts the whole set when the scale ends,
        // which makes a loop with no repeat settings.
        AnimationSet animationSet = new AnimationSet(true);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(mAnimation);
        mIvScalView.startAnimation(animationSet);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The loop continues only while the again button is not visible, so a 311 poll
                // result ends the pulsing after the current cycle.
                if (mViewAgainBtn.getVisibility() != View.VISIBLE) {
                    Scale();
                } else {
                    scaleAnimation.cancel();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
