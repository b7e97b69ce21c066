/*
 * Shows a single taxi order and lets the user pay for it, cancel it, or call the driver. If
 * taxiOrder is already set when onCreate runs it is shown at once; otherwise a loading view
 * appears, and loadOrderDetail fetches the order when onBusEvent receives fragmentTag.
 * showOrderDetail fills the bound views from the shared taxiOrder field and sets section
 * visibility from OrderStatus, then calls showAdjustFees and showProductList to build the fee rows
 * and product cards. Cancelling runs showCancelDialog then applyCancel, which can loop once
 * through showCancelFeeDialog with urgentFlag set; paying runs through CorpPayChecker. A local
 * broadcast receiver registered in onCreate reacts to push messages once an order is loaded.
 */
package com.solberio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.HomeApplication;
import com.solberio.android.R;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.business.taxi.CallTaxiRequest;
import com.solberio.android.business.taxi.CancelTaxiResultResponse;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.business.taxi.TaxiOrderQuery;
import com.solberio.android.business.taxi.ZcAdjustFeesModel;
import com.solberio.android.business.taxi.ZcProductsModel;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.pay.CorpPayChecker;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DateRangeHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.taxi.fragment.TaxiProductDetailFragment;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.CircleTransform;
import com.solberio.android.widget.PaperButton;
import com.squareup.picasso.Picasso;

import rx.functions.Action1;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnRefreshListener so the bound SwipeRefreshLayout calls onRefresh when the user pulls
 * down.
 */
public class TaxiOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.order_id) TextView mTvOrderId;
    @Bind(R.id.status) TextView mTvStatus;
    @Bind(R.id.order_create_date) TextView mTvOrderCreateDate;
    @Bind(R.id.start_loc) TextView mTvStartLoc;
    @Bind(R.id.dest_loc) TextView mTvDestLoc;
    @Bind(R.id.driver_name) TextView mTvDriverName;
    @Bind(R.id.driver_car_plate) TextView mTvDriverCarPlate;
    @Bind(R.id.driver_star) TextView mTvDriverStar;
    @Bind(R.id.driver_model) TextView mTvDriverModel;
    @Bind(R.id.carLabaring) TextView mTvCarLabaring;
    @Bind(R.id.booking_username) TextView mTvBookingUsername;
    @Bind(R.id.booking_time) TextView mTvBookingTime;
    @Bind(R.id.cost_center) TextView mTvCostCenter;
    @Bind(R.id.driver_carLabaring) TextView mTvDriverCarLabaring;
    @Bind(R.id.driver_phone) TextView mTvDriverPhone;
    @Bind(R.id.cost_center_title) TextView mTvCostCenterTitle;
    @Bind(R.id.actual_start_time) TextView mTvActualStartTime;
    @Bind(R.id.actual_end_time) TextView mTvActualEndTime;
    @Bind(R.id.actual_distance) TextView mTvActualDistance;
    @Bind(R.id.actual_time) TextView mTvActualTime;

    @Bind(R.id.driver_layout) View mVDriverLayout;
    @Bind(R.id.dissent_btn) View mVDissentBtn;
    @Bind(R.id.order_fee_layout) View mVOrderFeeLayout;
    @Bind(R.id.dissent_layout) View mVDissentLayout;
    @Bind(R.id.booking_time_layout) View mVBookingTimeLayout;

    @Bind(R.id.taxi_diver_info_layout) LinearLayout mLayoutDiverInfo;
    @Bind(R.id.booking_username_layout) LinearLayout mLayoutBookingUsername;
    @Bind(R.id.adjust_fee_layout) LinearLayout mLayoutadjustFee;
    @Bind(R.id.time_layout) LinearLayout mLayoutTime;
    @Bind(R.id.distance_layout) LinearLayout mLayoutDistance;


    @Bind(R.id.driver_view) ImageView mIDriverPhoto;

    /**
     * Not bound by ButterKnife; onCreate looks them up with findViewById, and showOrderDetail
     * toggles them together with the driver and fee sections.
     */
    ZDepthShadowLayout driverShadowLayout;
    ZDepthShadowLayout orderFeeShadowLayout;

    @Bind(R.id.pay_btn) PaperButton mPayBtn;
    @Bind(R.id.cancel_btn) PaperButton mCancelBtn;

    @Bind(R.id.city) TextView city;
    @Bind(R.id.remarkOne) TextView remarkOne;
    @Bind(R.id.remarkTwo) TextView remarkTwo;
    @Bind(R.id.remarkThree) TextView remarkThree;
    @Bind(R.id.remark_view) ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkTitle_one) TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two) TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three) TextView remarkTitleThree;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.call_mobile) ImageView callMobile;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.cancel_reason) TextView cancelReason;
    @Bind(R.id.company_fail) View companyFailView;

    /**
     * Font asset that showOrderDetail and showProductList load on each call for the order id,
     * driver phone and price text.
     */
    private String typefaceName = "Roboto-Bold.ttf";
    /**
     * Used both as the tag of the loading view and as the bus event string that triggers
     * loadOrderDetail.
     */
    public static final String fragmentTag = "TaxiOrderDetailFragment";
    UserInfoResponse userInfo;
    /**
     * The order being shown. showOrderDetail, showProductList, showAdjustFees and the cancel and
     * pay paths all dereference it, so it must be set before any of them runs.
     */
    TaxiOrderModel taxiOrder;
    String orderId;
    /**
     * Read from the "index" extra; when it equals "TaxiRouteActivity", back navigation and the
     * driver-cancel dialog open IndexActivity instead of the default back behaviour.
     */
    String sourcePage;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    /**
     * Notifies the owner after a cancel succeeds without a fee prompt; applyCancel passes the
     * current order.
     */
    public interface OrderSelectListener{
        void onOrderSelected(TaxiOrderModel order);
    }
    /**
     * Optional; applyCancel checks it for null before calling it.
     */
    OrderSelectListener listener;
    CorpPayChecker payHelper;
    /**
     * Index of the product card last tapped, and in lastPosition the one tapped before it; -1
     * means none. showProductList compares the two to decide whether a tap opens a new card or
     * toggles the same one.
     */
    int expandedPosition = -1;
    int lastPosition = -1;
    /**
     * Whether the card at expandedPosition currently shows its fee rows; read and written by
     * showProductList and reset by the tap handler.
     */
    boolean feeExpanded = false;
    /**
     * Set once the user accepts a cancel fee; applyCancel then sends urgent=true and its success
     * path no longer prompts for a fee.
     */
    boolean urgentFlag = false;
    /**
     * True while the product detail fragment is on screen, so onBackPressed closes it instead of
     * leaving.
     */
    boolean productDetailShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail_layout);
        // Must come after setContentView, because the views it looks up come from that layout.
        ButterKnife.bind(this);
        initToolbar();
        // An empty title and a transparent background let the toolbar sit over the content.
        getSupportActionBar().setTitle("");
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The receiver listens only on the local broadcast manager for the "ACTION" action;
        // onDestroy and onBackPressed both unregister it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                YunBarPushModel model = (YunBarPushModel) intent.getSerializableExtra("push");
                // Pushes that arrive before an order is loaded, or without a "push" extra, are
                // dropped; showDriverCancelDialog filters further by action code.
                if (taxiOrder != null && model != null) {
                    showDriverCancelDialog(model);
                }
            }
        };

        broadcastManager.registerReceiver(receiver, intentFilter);

        View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, the window draws under a transparent status bar; INVISIBLE keeps the
        // placeholder's space in the layout, while GONE on older versions removes it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        }else{
            placeHolderView.setVisibility(View.GONE);
        }

        // Created once and reused by showPayDialog for every pay attempt.
        payHelper = new CorpPayChecker(this);

        mTvDriverStar = (TextView)findViewById(R.id.driver_star);
        mTvDriverModel = (TextView)findViewById(R.id.driver_model);
        // The shadow layouts wrap the driver and fee cards; showOrderDetail shows or hides each
        // together with its inner view.
        driverShadowLayout = (ZDepthShadowLayout)findViewById(R.id.zde_diver_layout);

        mVOrderFeeLayout = findViewById(R.id.order_fee_layout);
        orderFeeShadowLayout = (ZDepthShadowLayout) findViewById(R.id.zde_order_fee_layout);

        // Supplies the mobile number used in the order query, its sign string and the cancel
        // request.
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        orderId = getIntent().getStringExtra("orderId");

        // When an order was set beforehand its own id replaces the intent's orderId and it is
        // drawn immediately; otherwise the screen waits for the bus event that starts
        // loadOrderDetail.
        if(taxiOrder != null){
            orderId = taxiOrder.OrderId;
            showOrderDetail();
        }else{
            // Swipe refresh, sourcePage and the phone-row check are set up only on this path, not
            // when an order was already set.
            showLoadingView(R.id.loading_container, fragmentTag, ContextCompat.getColor(this, R.color.blue));

            sourcePage = getIntent().getStringExtra("index");
            swipeRefreshLayout.setOnRefreshListener(this);

            // Hides the phone row when the stored account phone is the empty string.
            if (AccountHelper.getPhone(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached through the cancel button's click listener; only opens the confirmation dialog, and
     * the cancel request is sent from there.
     */
    @OnClick(R.id.cancel_btn) public void cancelTaxi(){
        showCancelDialog();
    }

    @OnClick(R.id.pay_btn) public void payTaxi(){
        // Starts the pay flow for the currently loaded order.
        showPayDialog(taxiOrder);
    }

    /**
     * Asks for confirmation, then opens the dialer with the driver's number filled in; ACTION_DIAL
     * does not place the call by itself.
     */
    @OnClick(R.id.call_mobile) public void callDriver(){
        DialogHelper.createConfirmDialog(this,getString(R.string.taxi_driver_phone),new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxiOrder.DriverPhone));
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Bus events are plain strings; only fragmentTag reloads the order, and any other tag is
     * ignored.
     */
    @BusReceiver public void onBusEvent(String tag){
        if(fragmentTag.equals(tag)){
            loadOrderDetail();
        }
    }

    /**
     * Fetches the order by the intent's orderId for the user's phone, with payStatus 0, and shows
     * the first match. The url string is never sent from here; it only feeds the sign, which is
     * the url's bytes passed through AlipayEncoder and then Base64-encoded.
     */
    public void loadOrderDetail() {
        String url = AppConfig.getInstance().taxiApiUrl + "&appkey=YOUR_APP_KEY&order_id_fliter=" + getIntent().getStringExtra("orderId") + "&order_pay_status=0&page_index=1&page_size=5&tp_customer_phone=" + userInfo.mobile;
        TaxiOrderQuery query = new TaxiOrderQuery();
        query.phone = userInfo.mobile;
        query.payStatus = 0;
        query.pageIndex = 1;
        query.pageSize = 50;
        query.orderIdFilter = getIntent().getStringExtra("orderId");
        query.sign = Base64Util.encode(AlipayEncoder.encode(url.getBytes()).getBytes());
        TaxiOrderApi.queryOrders(query).subscribe(new Action1<List<TaxiOrderModel>>() {
                @Override
                public void call(List<TaxiOrderModel> taxiOrderModels) {
                    // A null or empty result leaves the screen as it was, with no message; only an
                    // error reaches the dialog below.
                    if (taxiOrderModels != null && !taxiOrderModels.isEmpty()) {
                        taxiOrder = taxiOrderModels.get(0);
                        showOrderDetail();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On any error, tells the user that viewing failed and to check the network
                    // and retry.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiOrderDetailActivity.this);
                    builder.a((CharSequence)"查看失败，请检查网络重试");
                    builder.c("确定");
                    builder.x(R.color.blue);
                    builder.h().show();
                }
            });
    }

    /**
     * Fills every section from taxiOrder and chooses which sections and buttons are visible from
     * OrderStatus and related flags, ending with a rebuild of the product cards. taxiOrder, its
     * CreateTime and both address fields must be non-null.
     */
    public void showOrderDetail() {
        Typeface roboto = Typeface.createFromAsset(getAssets(), typefaceName);
        mTvOrderId.setText(String.format(getString(R.string.order_number), taxiOrder.OrderId));
        mTvOrderId.setTypeface(roboto);

        boolean isPayConfirm = false;
        // Only status 43 is looked up in HistoryCityStore under key 4; if the order id is found
        // there, the status shows the pay-confirm text and the pay button is hidden further down.
        if (taxiOrder.OrderStatus == 43) {
            HistoryCityStore historyCityStore = new HistoryCityStore(this);
            isPayConfirm = historyCityStore.contains(taxiOrder.OrderId, 4);
        }
        if (isPayConfirm) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {
            mTvStatus.setText(DateRangeHelper.getOrderStatusText(taxiOrder.OrderStatus, getApplicationContext()));
        }

        // The cancel reason appears only for CancelCode 100; any other code hides it.
        if (taxiOrder.CancelCode == 100) {
            cancelReason.setVisibility(View.VISIBLE);
            cancelReason.setText(taxiOrder.CancelReason);
        } else {
            cancelReason.setVisibility(View.GONE);
        }

        mTvBookingUsername.setText(taxiOrder.actualUserName);
        // CreateTime carries epoch milliseconds between parentheses: "(1500000000000)" gives
        // 1500000000000. Without both parentheses, substring or parseLong throws.
        int start = taxiOrder.CreateTime.indexOf("(");
        int end = taxiOrder.CreateTime.indexOf(")");
        String milliSeconds = taxiOrder.CreateTime.substring(start + 1, end);
        long millis = Long.parseLong(milliSeconds);
        // The formatted date loses its first five characters and is cut to 11 characters for
        // Chinese or 12 otherwise, so DateUtils output must be at least 16 or 17 characters long.
        if(LocaleHelper.isChinese(getApplicationContext())){
            mTvOrderCreateDate.setText(DateUtils.formatDateTime(millis, getApplicationContext()).substring(5, 16));
        }else{
            mTvOrderCreateDate.setText(DateUtils.formatDateTime(millis, getApplicationContext()).substring(5, 17));
        }

        if(taxiOrder.CityName != null){
            city.setText(taxiOrder.CityName);
        }

        // The booking-time row is made visible only for OrderType 2; without an OrderTime it shows
        // today's date instead.
        if (taxiOrder.OrderType == 2) {
            mVBookingTimeLayout.setVisibility(View.VISIBLE);
            if(taxiOrder.OrderTime != null){
                int start1 = taxiOrder.OrderTime.indexOf("(");
                int end1 = taxiOrder.OrderTime.indexOf(")");
                String bookingTime = taxiOrder.OrderTime.substring(start1 + 1, end1);
                long millis1 = Long.parseLong(bookingTime);
                if(LocaleHelper.isChinese(getApplicationContext())){
                    mTvBookingTime.setText(DateUtils.formatDateTime(millis1, getApplicationContext()).substring(5, 16));
                }else{
                    mTvBookingTime.setText(DateUtils.formatDateTime(millis1, getApplicationContext()).substring(5, 17));
                }
            }else{
                mTvBookingTime.setText(DateUtils.formatDate(new Date().getTime()));
            }
        }
        // Addresses arrive URL-encoded. UTF-8 is a charset every Java platform must support, so
        // the catch only satisfies the checked exception.
        try {
            mTvStartLoc.setText(URLDecoder.decode(taxiOrder.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(taxiOrder.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The photo is cropped to a circle, with the default avatar as placeholder and on error;
        // with no photo URL the view keeps its image from the layout.
        if(!StringUtils.isEmpty(taxiOrder.DriverPhoto)){
            Picasso.with(this).load(taxiOrder.DriverPhoto).transform(new CircleTransform()).placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info).into(mIDriverPhoto);
        }

        // A non-null DriverName decides whether the driver card and its shadow appear at all.
        if (taxiOrder.DriverName != null) {
            mTvDriverName.setText(taxiOrder.DriverName);
            mTvDriverPhone.setText(taxiOrder.DriverPhone);
            mTvDriverPhone.setTypeface(roboto);
            mTvDriverStar.setText(DateRangeHelper.getStarText(taxiOrder.DriverStar));
            mTvDriverModel.setText(taxiOrder.CarModel);
            // Plate "A123" with color "white" shows "A123(white)"; a null or empty color shows the
            // plate alone.
            String carColor = "";
            if (taxiOrder.CarColor != null && !taxiOrder.CarColor.equals("")) {
                carColor = "(" + taxiOrder.CarColor + ")";
            }
            mTvDriverCarPlate.setText(taxiOrder.CarPlateId + carColor);
            // With no lessor both lessor views are hidden; this method never sets them visible
            // again.
            if (taxiOrder.CarLessor == null || taxiOrder.CarLessor.equals("")) {
                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(taxiOrder.CarLessor);

            driverShadowLayout.setVisibility(View.VISIBLE);
            mVDriverLayout.setVisibility(View.VISIBLE);
        } else {
            driverShadowLayout.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);
        }

        // showAdjustFees repeats this test itself and picks the rows to show from it.
        if(taxiOrder.carServiceChargeShow && taxiOrder.zcAdjustFees != null && taxiOrder.zcAdjustFees.size() != 0){
            showAdjustFees();
        }else{
            showAdjustFees();
        }

        // The fee card appears only for statuses 50, 51 and 43.
        if(taxiOrder.OrderStatus == 50 || taxiOrder.OrderStatus == 51 || taxiOrder.OrderStatus == 43){
            orderFeeShadowLayout.setVisibility(View.VISIBLE);
            mVOrderFeeLayout.setVisibility(View.VISIBLE);
        }else{
            orderFeeShadowLayout.setVisibility(View.GONE);
            mVOrderFeeLayout.setVisibility(View.GONE);
        }

        // Cancel is offered only for statuses 0, 35, 37, 60, 300, 400 and 410.
        if (taxiOrder.OrderStatus == 0 || taxiOrder.OrderStatus == 35 || taxiOrder.OrderStatus == 37 || taxiOrder.OrderStatus == 60 || taxiOrder.OrderStatus == 300 || taxiOrder.OrderStatus == 400 || taxiOrder.OrderStatus == 410) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }

        // Pay shows only for status 43 when the order is not already pay-confirmed; the
        // isAddPayFailed check below can still hide it.
        if (taxiOrder.OrderStatus == 43) {
            if(isPayConfirm){
                mPayBtn.setVisibility(View.GONE);
            }else{
                mPayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mPayBtn.setVisibility(View.GONE);
        }

        // The cost-center rows hide when the name is null, or when it is empty and expenseType is
        // not 1; with expenseType 1 an empty name still leaves the rows in place.
        if(taxiOrder.CostCenterName != null){
            if(taxiOrder.expenseType != 1 && taxiOrder.CostCenterName.isEmpty()){
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            }else{
                mTvCostCenter.setText(taxiOrder.CostCenterName);
            }
        }else{
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }

        // For statuses 43, 45 and 51 the trip rows are filled only when both actual times exist;
        // if either is missing, the rows keep whatever visibility they had.
        if (taxiOrder.OrderStatus == 43 || taxiOrder.OrderStatus == 45|| taxiOrder.OrderStatus == 51) {
            if(taxiOrder.ActualStartTime != null && taxiOrder.ActualEndTime != null){
                mLayoutDistance.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
                int startTime = taxiOrder.ActualStartTime.indexOf("(");
                int endTime = taxiOrder.ActualStartTime.indexOf(")");
                String time = taxiOrder.ActualStartTime.substring(startTime+1, endTime);
                long timeM = Long.parseLong(time);
                mTvActualStartTime.setText(DateUtils.formatTime(timeM));
                int startTime1 = taxiOrder.ActualEndTime.indexOf("(");
                int endTime1 = taxiOrder.ActualEndTime.indexOf(")");
                String time1 = taxiOrder.ActualEndTime.substring(startTime1+1, endTime1);
                long timeM1 = Long.parseLong(time1);
                mTvActualEndTime.setText(DateUtils.formatTime(timeM1));

                // ActualTimeUsage counts minutes: 135 gives 2 and 15, written as "2小时15分钟"; 45 has
                // no hour part and gives only "45分钟".
                int hour = taxiOrder.ActualTimeUsage / 60;
                int minutes = taxiOrder.ActualTimeUsage % 60;
                String timeDiff = "";
                if(hour > 0) {
                    timeDiff += hour + "小时";
                }
                timeDiff += minutes + "分钟";
                mTvActualTime.setText(timeDiff);
                // Distance is shown as given with "公里" (kilometres) appended.
                mTvActualDistance.setText(taxiOrder.ActualDistance + "公里");
            }
        }else{
            mLayoutDistance.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
        }

        remarkOne.setText(taxiOrder.moreRemarkOne);
        remarkTwo.setText(taxiOrder.moreRemarkTwo);
        remarkThree.setText(taxiOrder.moreRemarkThree);
        remarkTitleOne.setText(taxiOrder.NoteTooLTipOne);
        remarkTitleTwo.setText(taxiOrder.NoteTooLTipTwo);
        remarkTitleThree.setText(taxiOrder.NoteTooLTipThree);

        // Each title and text pair hides if either part is empty; the whole remark card hides when
        // all three titles, or all three texts, are empty.
        if(StringUtils.isEmpty(taxiOrder.NoteTooLTipOne) || StringUtils.isEmpty(taxiOrder.moreRemarkOne)){
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(taxiOrder.NoteTooLTipTwo) || StringUtils.isEmpty(taxiOrder.moreRemarkTwo)){
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(taxiOrder.NoteTooLTipThree) || StringUtils.isEmpty(taxiOrder.moreRemarkThree)){
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(taxiOrder.NoteTooLTipOne) && StringUtils.isEmpty(taxiOrder.NoteTooLTipTwo) && StringUtils.isEmpty(taxiOrder.NoteTooLTipThree)){
            remarkView.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(taxiOrder.moreRemarkOne) && StringUtils.isEmpty(taxiOrder.moreRemarkTwo) && StringUtils.isEmpty(taxiOrder.moreRemarkThree)){
            remarkView.setVisibility(View.GONE);
        }

        // The call-driver icon shows only for statuses 35 and 37.
        if((taxiOrder.OrderStatus == 35) ||(taxiOrder.OrderStatus == 37)){
            callMobile.setVisibility(View.VISIBLE);
        }else{
            callMobile.setVisibility(View.GONE);
        }

        // A failed company payment hides the pay button even when the status rules above showed
        // it, so this block must stay after the pay-button block.
        if(taxiOrder.isAddPayFailed){
            companyFailView.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);
        }else{
            companyFailView.setVisibility(View.GONE);
        }

        showProductList();
    }

    /**
     * Rebuilds every product card from scratch on each call, including after each tap, so the
     * expansion state lives in expandedPosition, lastPosition and feeExpanded rather than in the
     * views.
     */
    public void showProductList(){
        Typeface roboto = Typeface.createFromAsset(getAssets(), typefaceName);
        LinearLayout productList = (LinearLayout)findViewById(R.id.product_list_layout);
        productList.removeAllViews();
        // Only marks the first card, whose divider line is hidden; later cards keep theirs.
        int i = 1;
        if(taxiOrder.zcProducts != null){
            for(int j = 0; j < taxiOrder.zcProducts.size(); j++){
                final ZcProductsModel productsModel = taxiOrder.zcProducts.get(j);
                View productItem = getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);
                ImageView imageView = (ImageView) productItem.findViewById(R.id.image);
                final ImageView arrow = (ImageView) productItem.findViewById(R.id.taxi_icon);
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                // The expand arrow appears only for OrderProvider 15, the only provider whose
                // PriceDetail is parsed into fee rows below.
                if(taxiOrder.OrderProvider != 15){
                    arrow.setVisibility(View.GONE);
                }
                TextView productType = (TextView)productItem.findViewById(R.id.taxi_type);
                TextView price = (TextView)productItem.findViewById(R.id.taxi_type_price);
                LinearLayout taxiCost = (LinearLayout) productItem.findViewById(R.id.taxi_cost);
                final LinearLayout productDetailLayout = (LinearLayout) productItem.findViewById(R.id.product_detail_layout);
                RelativeLayout taxiProductBtn = (RelativeLayout) productItem.findViewById(R.id.taxi_product_btn);
                View line = productItem.findViewById(R.id.taxi_line);
                if(i==1){
                    line.setVisibility(View.GONE);
                    i++;
                }
                productType.setText(productsModel.Name);
                SpannableString ss;
                // Every card shows the order's corpEstimateFee, not a price of its own. A whole
                // amount such as 12.0 drops its decimals to "￥12"; other amounts go through
                // StringUtils.formatDecimal.
                if (StringUtils.hasDecimal(Float.valueOf(taxiOrder.corpEstimateFee + ""))) {
                    ss = new SpannableString("￥" + StringUtils.formatDecimal(Float.valueOf(taxiOrder.corpEstimateFee + "")));
                } else {
                    ss = new SpannableString("￥" + (int) taxiOrder.corpEstimateFee);
                }

                // The style applies to the whole text, then the currency sign is sized at 13dp and
                // the amount at 16dp; the true argument makes the sizes dp rather than pixels.
                ss.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int startFlag = ss.toString().indexOf("￥");
                ss.setSpan(new AbsoluteSizeSpan(13, true), startFlag, startFlag + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(16, true), startFlag + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price.setText(ss);
                price.setTypeface(roboto);

                // Without a photo URL the default car image is set directly; with one, the same
                // image serves as placeholder and on error.
                if(!StringUtils.isEmpty(productsModel.Photo)){
                    Picasso.with(this).load(productsModel.Photo).placeholder(R.drawable.car_default).error(R.drawable.car_default).into(imageView);
                }else{
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
                }

                // If the tapped card differs from the one before it, the card is opened fresh; if
                // the same card is tapped again, feeExpanded decides between opening and closing.
                // Tracing card 1: first tap sets last -1 and expanded 1, so it opens; the next tap
                // sets last 1 and expanded 1 with feeExpanded true, so it closes.
                if(expandedPosition != lastPosition){
                    if(expandedPosition == j){
                        productDetailLayout.removeAllViews();
                        if(taxiOrder.OrderProvider == 15) {
                            // PriceDetail is a comma-separated list. In each item the title is the
                            // text before the first "#", and the amount is the text after the
                            // first "/#": "Base#x/#10" gives "Base" and "10". An item without "#"
                            // makes substring throw.
                            for (String feeItemMaybe : productsModel.PriceDetail.split(",")) {
                                final View feeItem = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView feeTitle = (TextView) feeItem.findViewById(R.id.fee_title);
                                TextView feeNumber = (TextView) feeItem.findViewById(R.id.fee_number);
                                feeTitle.setText(feeItemMaybe.substring(0, feeItemMaybe.indexOf("#")));
                                feeNumber.setText(feeItemMaybe.substring(feeItemMaybe.indexOf("/#") + 2, feeItemMaybe.length()));
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills
                                // the width and wraps its height.
                                productDetailLayout.addView(feeItem, -1, -2);
                                feeExpanded = true;
                                taxiCost.setVisibility(View.VISIBLE);
                                arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                            }
                        }
                    }
                }else{
                    // Same card tapped again: it opens if it was closed and closes if it was open.
                    if(expandedPosition == j){
                        if(!feeExpanded){
                            productDetailLayout.removeAllViews();
                            if(taxiOrder.OrderProvider == 15) {
                                for (String feeItemMaybe : productsModel.PriceDetail.split(",")) {
                                    final View feeItem = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                    TextView feeTitle = (TextView) feeItem.findViewById(R.id.fee_title);
                                    TextView feeNumber = (TextView) feeItem.findViewById(R.id.fee_number);
                                    feeTitle.setText(feeItemMaybe.substring(0, feeItemMaybe.indexOf("#")));
                                    feeNumber.setText(feeItemMaybe.substring(feeItemMaybe.indexOf("/#")+2, feeItemMaybe.length()));
                                    productDetailLayout.addView(feeItem, -1, -2);
                                    feeExpanded = true;
                                    taxiCost.setVisibility(View.VISIBLE);
                                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                                }
                            }
                        }else{
                            // Closing clears the rows and turns the arrow back down; taxiCost
                            // stays as it was.
                            productDetailLayout.removeAllViews();
                            feeExpanded = false;
                            arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                        }
                    }
                }

                // The tag carries the card index into the click handler, since one handler body
                // serves every card.
                taxiProductBtn.setTag(j);
                // Only cards whose PriceDetail has a "#" after its first character become
                // tappable; PriceDetail must be non-null for every product.
                if(productsModel.PriceDetail.indexOf("#") > 0){
                    taxiProductBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggle the fee details of the tapped product and redraw the list
                            int idx = (int)v.getTag();
                            // Tapping a different card resets feeExpanded, so the new card opens
                            // instead of toggling closed.
                            if(idx != expandedPosition){
                                feeExpanded = false;
                            }
                            // lastPosition must be saved before expandedPosition changes; the
                            // comparison in the rebuild depends on both.
                            lastPosition = expandedPosition;
                            expandedPosition = idx;

                            showProductList();
                        }
                    });
                }

                productList.addView(productItem, -1, -2);
            }
        }
    }

    /**
     * With the service-charge flag set and a non-empty adjust list, adds a travel-service-fee row
     * built from serviceFee in front of the list and shows every row; otherwise it shows a single
     * total-fee row with mTMCSalePrice.
     */
    public void showAdjustFees(){
        mLayoutadjustFee.removeAllViews();
        if(taxiOrder.carServiceChargeShow && taxiOrder.zcAdjustFees != null && taxiOrder.zcAdjustFees.size() != 0){
            ZcAdjustFeesModel adjustFeesModel = new ZcAdjustFeesModel();
            adjustFeesModel.adjustValue = "差旅服务费";
            adjustFeesModel.adjustNum = taxiOrder.serviceFee;
            // The row is inserted into the order's own list, so it stays in taxiOrder.zcAdjustFees
            // after this call returns.
            taxiOrder.zcAdjustFees.add(0, adjustFeesModel);
            for(ZcAdjustFeesModel item : taxiOrder.zcAdjustFees){
                final View feeItem = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
                TextView feeTitle = (TextView)feeItem.findViewById(R.id.fee_title);
                TextView feeNumber = (TextView)feeItem.findViewById(R.id.fee_number);
                feeTitle.setText(item.adjustValue);
                feeNumber.setText("￥" + item.adjustNum);

                // The row titled "总费用" (total fee) shows mTMCSalePrice instead of its own
                // adjustNum, matching the single row of the else branch.
                if(item.adjustValue.equals("总费用")){
                    feeNumber.setText("￥" + taxiOrder.mTMCSalePrice);
                }

                mLayoutadjustFee.addView(feeItem, -1, -2);
            }
        }else{
            View feeItem = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView)feeItem.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView)feeItem.findViewById(R.id.fee_number);
            feeTitle.setText("总费用");
            feeNumber.setText("￥" + taxiOrder.mTMCSalePrice);
            mLayoutadjustFee.addView(feeItem, -1, -2);
        }
    }

    /**
     * Only stores the order. It must be called before onCreate for the order to be drawn without
     * loading; a later call does not refresh the views.
     */
    public void setTaxiOrder(TaxiOrderModel taxiOrder) {
        this.taxiOrder = taxiOrder;
    }

    /**
     * The listener is called by applyCancel after a cancel that needs no fee prompt.
     */
    public void setListener(OrderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the fee from the cancel response through the cancelCost format string. Its callback
     * sets urgentFlag and repeats applyCancel, which then skips the fee check.
     */
    private void showCancelFeeDialog(float cancelFee) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cancelFee));
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                urgentFlag = true;
                applyCancel();
            }
        });
        builder.i();
    }

    /**
     * Does nothing when SpecialId is null; otherwise SpecialId must parse as a decimal long. Shows
     * a progress dialog, sends the cancel for the user's phone and the order's provider, and signs
     * the request from the content string the same way loadOrderDetail does.
     */
    public void applyCancel() {
        if (taxiOrder.SpecialId != null) {
            final ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setMessage(getString(R.string.user_apply_cancel));
            fragment.show(getFragmentManager(), "");
            String content = AppConfig.getInstance().taxiApiUrl + "&appkey=YOUR_APP_KEY&order_id=" + taxiOrder.SpecialId + "&tp_customer_phone=" + userInfo.mobile;
            CallTaxiRequest request = new CallTaxiRequest();
            request.orderId = Long.parseLong(taxiOrder.SpecialId);
            request.phone = userInfo.mobile;
            request.provider = taxiOrder.OrderProvider;
            // urgent is only ever set to true here; otherwise it keeps CallTaxiRequest's default.
            if(urgentFlag){
                request.urgent = true;
            }
            request.sign = Base64Util.encode(AlipayEncoder.encode(content.getBytes()).getBytes());
            TaxiOrderApi.cancelOrder(request).subscribe(new Action1<CancelTaxiResultResponse>() {
                    @Override
                    public void call(CancelTaxiResultResponse response) {
                        fragment.dismiss();
                        // A first attempt that returns a cancelPrice of 0 or less goes straight to
                        // the listener; a positive price such as 5.0 opens the fee dialog instead,
                        // and the urgent retry after confirming reports success without checking
                        // the price again.
                        if (!urgentFlag && response.cancelPrice > 0) {
                            showCancelFeeDialog(response.cancelPrice);
                        } else if (listener != null) {
                            listener.onOrderSelected(taxiOrder);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The progress dialog is closed on both paths before any other dialog
                        // opens.
                        fragment.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiOrderDetailActivity.this);
                        builder.a((CharSequence)"取消失败，请检查网络重试");
                        builder.c("确定");
                        builder.x(R.color.blue);
                        builder.h().show();
                    }
                });
        }
    }

    /**
     * Confirmation step before applyCancel; urgentFlag is passed on unchanged, so it stays false
     * unless a fee was already accepted.
     */
    private void showCancelDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.user_cancel));
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                applyCancel();
            }
        });
        builder.i();
    }

    /**
     * Shows a plain message through MessageDialogFragment with an empty tag.
     */
    private void showMessageDialog(String message){
        MessageDialogFragment message1 = new MessageDialogFragment();
        message1.setMessage(message);
        message1.show(getFragmentManager(), "");
    }

    /**
     * Same dial flow as callDriver, built with MaterialDialog instead of DialogHelper.
     */
    private void showDriverPhoneDialog(String phone) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.taxi_driver_phone));
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Uri uri = Uri.parse("tel:" + taxiOrder.DriverPhone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        builder.i();
    }

    /**
     * Shows a progress dialog while CorpPayChecker checks the pay options, passing whether
     * expenseType is 1 and the value 4. The count listener is set before the check so it is in
     * place for any response; onCountResp opens TMCPassengerActivity, and onChecked closes the
     * progress and starts payment for the given order.
     */
    private void showPayDialog(final TaxiOrderModel order) {
        final Context con = this;
        final ProgressDialogFragment progressDialog = DialogHelper.showProgressDialog(this, "获取支付方式");
        payHelper.setOnCountRespListener(new CorpPayChecker.OnCountRespListener() {
            @Override
            public void onCountResp(int c) {
                startActivity(new Intent(TaxiOrderDetailActivity.this, TMCPassengerActivity.class));
            }
        });
        payHelper.check(taxiOrder.expenseType == 1, 4, new CorpPayChecker.OnCheckListener() {
            @Override
            public void onChecked() {
                progressDialog.dismiss();
                payHelper.startPay(con, order);
            }
        });
    }

    /**
     * Shows the same loading view that onCreate uses before an order is loaded, and stops the
     * swipe spinner at once.
     */
    @Override
    public void onRefresh() {
        showLoadingView(R.id.loading_container, fragmentTag, ContextCompat.getColor(this, R.color.blue));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The public (View) signature matches what a layout's android:onClick handler needs; it
     * confirms, then opens the dialer with the customer service number.
     */
    public void customer_service_click(View view){
        Context context = this;
        DialogHelper.createConfirmDialog(context, getString(R.string.customer_service), new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HomeApplication.customerServicePhone));
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Wraps the single product in a list for the fragment. The fragment is added hidden in one
     * transaction and shown in a second so the slide-in-from-bottom animation plays;
     * productDetailShown then lets back close it.
     */
    public void showProductDetail(ZcProductsModel productsModel){
        ArrayList<ZcProductsModel> list = new ArrayList<>();
        list.add(productsModel);
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setProducts(list);
        fragment.setOnDismissListener(new TaxiProductDetailFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideProductDetail();
            }
        });

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();

        productDetailShown = true;
    }

    /**
     * Hides the fragment with the slide-out animation, then removes it in a second transaction. If
     * no fragment has the tag, nothing changes, productDetailShown included.
     */
    public void hideProductDetail(){
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if(fragment != null){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
            transaction1.setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();

            productDetailShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before any branch, so pushes stop being handled even when back only closes the
        // product detail.
        this.broadcastManager.unregisterReceiver(this.receiver);
        if(productDetailShown){
            hideProductDetail();
        }else{
            // Arriving from TaxiRouteActivity, back opens IndexActivity instead of running the
            // default back behaviour.
            if(this.sourcePage != null && this.sourcePage.equals("TaxiRouteActivity")){
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Only push action 4006 shows a dialog, telling the user the driver cancelled the order and to
     * call a new car; other actions are ignored. The button callback leaves the screen as back
     * would: IndexActivity when coming from TaxiRouteActivity, otherwise onBackPressed.
     */
    private void showDriverCancelDialog(final YunBarPushModel model) {
        if (model.action == 4006) {
            View root = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a((CharSequence) "司机因故取消订单，请重新叫车");
            builder.c("确定");
            builder.x(R.color.blue);
            builder.customView(root, false);
            builder.a(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if(sourcePage != null && sourcePage.equals("TaxiRouteActivity")){
                        Intent intent = new Intent(TaxiOrderDetailActivity.this, IndexActivity.class);
                        startActivity(intent);
                    }else{
                        onBackPressed();
                    }
                }
            });
            builder.h().show();
        }
    }
}
