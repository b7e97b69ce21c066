/*
 * Shows one parking order and lets the user act on it. onCreate takes the order number either from
 * a passed ResultModel (tag 1) or from a "park" string extra. loadOrderDetail queries ParkApi and
 * hands the result to helper action objects that receive this activity. bindOrderDetail fills the
 * views from the shared resultModel and ends with updateViewsForStatus, which shows or hides whole
 * sections per numeric status code. Editing times, previewing car photos and immediate pick-up use
 * fragments tracked by boolean flags, and onBackPressed unwinds them one per press. The caller
 * gets result 9, 10 or 100.
 */
package com.solberio.android.user.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.OrderCancelRequest;
import com.solberio.android.business.epark.OrderQuery;
import com.solberio.android.business.epark.PickCarRequest;
import com.solberio.android.business.epark.PickupTimeRequest;
import com.solberio.android.business.epark.ChangeTimeRequest;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.epark.activity.PickCarActivity;
import com.solberio.android.epark.api.ParkApi;
import com.solberio.android.epark.fragment.DatePickerFragment;
import com.solberio.android.epark.fragment.ParkOrderTimeFragment;
import com.solberio.android.epark.fragment.ParkTimeFragment;
import com.solberio.android.epark.model.OrderInfoItem;
import com.solberio.android.fragment.CancelOrderDialog;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.user.adapter.OrderInfoAdapter;
import com.solberio.android.user.fragment.ParkPicFragment;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.CircleTransform;
import com.solberio.android.widget.PaperButton;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParkOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    /**
     * Also passed to ParkPicFragment.setFromActivity when the photo preview opens.
     */
    public static final String TAG = "ParkOrderDetailActivity";
    /**
     * Thumbnail of the front photo; tapping it opens the preview pager at page 0, the index of the
     * front URL in carPhotoUrls.
     */
    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto;

    /**
     * Dashboard thumbnail, preview page 1.
     */
    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto;

    /**
     * Dials the same number as mPbGetCarCallService; the two buttons sit in different sections of
     * the layout.
     */
    @Bind(R.id.call_service)
    PaperButton mPbCallService;

    @Bind(R.id.call_service_title)
    TextView mTvCallServiceTitle;

    @Bind(R.id.park_user_photo)
    ImageView mTvParkUserPhoto;

    @Bind(R.id.park_user_name)
    TextView mTvParkUserName;

    @Bind(R.id.park_user_phone)
    TextView mTvParkUserPhone;

    @Bind(R.id.park_user_address)
    TextView mTvParkUserAddress;

    @Bind(R.id.call_park_driver)
    TextView mTvCallParkDriver;

    @Bind(R.id.get_car_terminal)
    TextView mTvGetCarTerminal;

    @Bind(R.id.get_car_time)
    TextView mTvGetCarTime;

    @Bind(R.id.get_car_call_service_title)
    TextView mTvGetCarCallServiceTitle;

    @Bind(R.id.get_car_call_service)
    PaperButton mPbGetCarCallService;

    @Bind(R.id.get_car_user_photo)
    ImageView mTvGetCarUserPhoto;

    @Bind(R.id.get_car_user_name)
    TextView mTvGetCarUserName;

    @Bind(R.id.get_car_user_phone)
    TextView mTvGetCarUserPhone;

    @Bind(R.id.get_car_user_address)
    TextView mTvGetCarUserAddress;

    @Bind(R.id.call_get_diver)
    TextView mTvCallGetDiver;

    @Bind(R.id.serve_start_time)
    TextView mTvServeStartTime;

    @Bind(R.id.serve_finish_time)
    TextView mTvServeFinishTime;

    @Bind(R.id.serve_finish_title)
    TextView mTvServeFinishTitle;

    @Bind(R.id.park_time)
    TextView mTvParkTime;

    @Bind(R.id.serve_cost)
    TextView mTvServeCost;

    @Bind(R.id.user_phone)
    TextView mTvUserPhone;

    @Bind(R.id.cost_center)
    TextView mTvCostCenter;

    @Bind(R.id.order_id)
    TextView mTvOrderId;

    @Bind(R.id.order_status)
    TextView mTvOrderStatus;

    @Bind(R.id.park_scrollview)
    ScrollView mSvParkScrollview;

    @Bind(R.id.cancel_btn)
    PaperButton mPbCancelBtn;

    @Bind(R.id.take_car)
    PaperButton mPbTakeCar;

    /**
     * Shown for statuses 12 and 120 once the parking appointment has passed, in place of the hint
     * text.
     */
    @Bind(R.id.allot_park_user_layout)
    RelativeLayout mRlAllotParkLayout;

    @Bind(R.id.park_user_info_layout)
    LinearLayout mLayoutParkUserInfo;

    @Bind(R.id.get_car_info)
    LinearLayout mLayoutGetCarInfo;

    /**
     * Shown for statuses 22 and 220 once the pick-up appointment, or its 15-minute grace period
     * for immediate pick-up, has passed.
     */
    @Bind(R.id.get_car_user_layout)
    RelativeLayout mLayoutGetCarUser;

    @Bind(R.id.get_car_user_info_layout)
    LinearLayout mLayoutGetCarUserInfo;

    @Bind(R.id.serve_layout)
    LinearLayout mLayoutServeLayout;

    /**
     * Visible only while the time-editing fragment is open; showTimeFragment and
     * hideOrderTimeFragment toggle it.
     */
    @Bind(R.id.toolbar_layout)
    LinearLayout mTbToolbarLayout;

    /**
     * Set first by whether chargeEnd is blank, then possibly overridden by updateViewsForStatus.
     */
    @Bind(R.id.park_serve_layout)
    LinearLayout mLayoutParkServeLayout;

    @Bind(R.id.photo_layout)
    LinearLayout mLayoutPhotoLayout;

    @Bind(R.id.park_detail_background)
    LinearLayout mLayoutParkDetailBackground;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.pick_car_now_btn)
    PaperButton mPbPickCarNowBtn;

    @Bind(R.id.park_hint)
    TextView mTvParkHint;

    /**
     * Container that ParkOrderTimeFragment is added into while a pick-up time is being edited.
     */
    @Bind(R.id.car_region_layout)
    FrameLayout carRegionLayout;

    /**
     * On Lollipop and later it is made INVISIBLE so it still takes up space, otherwise GONE.
     */
    @Bind(R.id.place_holder_view)
    View placeHolderView;

    @Bind(R.id.pay_status_layout)
    LinearLayout mLayoutPayStatusLayout;

    @Bind(R.id.pay_status)
    TextView mTvPayStatus;

    /**
     * Hidden in onCreate when AccountHelper returns an empty phone string.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Receives the title/value rows from buildOrderInfoItems. It is disabled so its rows cannot be
     * selected; editing goes through the adapter's editable mode.
     */
    @Bind(R.id.park_detail_grid)
    GridView detailInfoGrid;

    /**
     * Holds the time portion of the pick-up appointment; onClick fills it from takeCarAppointment
     * and back() and submit calls append it after the date.
     */
    String appointmentTime = "";

    /**
     * Front URL at index 0 and dashboard URL at index 1; the preview pager receives this list and
     * showCarPhoto pages into it by those indices.
     */
    private ArrayList<String> carPhotoUrls;

    /**
     * Unlike onBackPressed, this does not first close an open picker, time fragment or photo
     * preview; it always sets a result and finishes.
     */
    @OnClick(R.id.back_btn_layout)
    public void back() {
        if (timeChanged) {
            Intent intent = new Intent();
            // The result intent built here carries the new time to the caller with code 9.
            intent.putExtra("time", DateUtils.toDateTimeString(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);//yyyy-MM-dd
            setResult(9, intent);
        } else {
            // Runs when back is pressed and the time was not changed.
            setResult(10);
        }
        // Finishes in both branches, so a caller always sees either 9 or 10 from this button.
        finish();
    }

    /**
     * ACTION_DIAL only opens the dialer with the parking driver's number filled in and places no
     * call. It reads resultModel.orderService, so it assumes an order with service data has been
     * loaded; the button is shown only for statuses 13 and 14.
     */
    @OnClick(R.id.call_park_driver)
    public void callParkDriver() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultModel.orderService.pickMemberMobile));
        // NEW_TASK is set on the dial intent here and in the other dial handlers below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same as callParkDriver but with the return driver's mobile; the button is made visible only
     * for statuses 23 and 24.
     */
    @OnClick(R.id.call_get_diver)
    public void callGetDriver() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultModel.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Only asks for confirmation; CancelOrderConfirmListener receives this activity and is what
     * acts on the answer, with cancelOrder below being the request it can send.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtn() {
        CancelOrderDialog dialog = new CancelOrderDialog();
        dialog.setMessage(getString(R.string.cancel_order_confirm_text));
        dialog.setCancelListener(new CancelOrderConfirmListener(this));
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Passes flight number, airport, order number and parked terminal to PickCarActivity. Request
     * code 1 is the one onActivityResult checks, together with result 100, to reload the order.
     */
    @OnClick(R.id.take_car)
    public void takeCar() {
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the preview only when both photo URLs are set, matching bindOrderDetail, which builds
     * the pager and its two-URL list only when both exist.
     */
    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        if (resultModel.orderService.carFrontPhoto != "" && resultModel.orderService.carDashboardPhoto != "") {
            showCarPhoto(0);
        }
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        if (resultModel.orderService.carFrontPhoto != "" && resultModel.orderService.carDashboardPhoto != "") {
            showCarPhoto(1);
        }
    }

    /**
     * Dials the phone string AccountHelper returns, or a fixed number when that string is empty.
     * getPhone is called a second time in the else branch rather than reused.
     */
    @OnClick(R.id.call_service)
    public void callService() {
        Intent intent;
        if (StringUtils.isEmpty(AccountHelper.getPhone(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AccountHelper.getPhone(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Behaves exactly like callService; it is bound to the pick-up section's service button.
     */
    @OnClick(R.id.get_car_call_service)
    public void getCallService() {
        Intent intent;
        if (StringUtils.isEmpty(AccountHelper.getPhone(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AccountHelper.getPhone(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Does not contact the server itself; it opens a confirmation dialog first.
     */
    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow() {
        confirmPickCarNow();
    }

    /**
     * Only get_car_time is registered with this listener, and only for statuses 22 and 220 while
     * the pick-up time is more than 15 minutes away. It scrolls to the top and replaces the scroll
     * view's touch listener for the duration of editing; hideOrderTimeFragment swaps it back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_car_time:
                mSvParkScrollview.scrollTo(0, 0);
                mSvParkScrollview.setOnTouchListener(new TimeEditTouchListener(this));

                // Resets the picker flag so onBackPressed does not try to hide a date picker left
                // over from an earlier edit.
                datePickerShown = false;
                // With an empty takeCarAppointment, appointmentDate and appointmentTime keep their
                // previous values, or null and "" on first use.
                if (!StringUtils.isEmpty(resultModel.orderDetail.takeCarAppointment)) {
                    // Round-trips the stored string through Date and DateUtils' string form so the
                    // date4j DateTime is built from a format it accepts.
                    appointmentDate = new DateTime(DateUtils.toDateTimeString(DateUtils.stringToDate(resultModel.orderDetail.takeCarAppointment)));
                    // For a 19-character "yyyy-MM-dd HH:mm:ss" value, substring(10, 16) keeps the
                    // six characters from the separator after the date up to the seconds, i.e. the
                    // separator plus hours and minutes.
                    appointmentTime = resultModel.orderDetail.takeCarAppointment.substring(10, resultModel.orderDetail.takeCarAppointment.length() - 3);
                }
                showTimeFragment();
                break;

            default:
                break;
        }

    }

    /**
     * Only the combination of request 1 from takeCar and result 100 is handled. It reloads this
     * order and forwards 100 to this activity's own caller; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            loadOrderDetail(resultModel.orderDetail.orderNumber);
            setResult(100);
        }
    }


    /**
     * Re-reads the intent on every pull, so for tag 1 resultModel is reset to the copy passed in
     * before the reload replaces it. The Integer tag extra is expected to be present.
     */
    @Override
    public void onRefresh() {
        int tag = (Integer) getIntent().getSerializableExtra("tag");
        int color = ContextCompat.getColor(this, R.color.parking_normal);
        showLoading(R.id.loading_container, "ParkOrderDetailActivity", color);
        // This local shadows the orderNumber field; the field, which onRefreshEvent uses, is not
        // updated here.
        String orderNumber;
        if (tag == 1) {
            resultModel = (ResultModel) getIntent().getSerializableExtra("data");
            orderNumber = resultModel.orderDetail.orderNumber;
        } else {
            orderNumber = (String) getIntent().getSerializableExtra("park");
        }
        loadOrderDetail(orderNumber);
    }

    /**
     * Rebuilt from resultModel on every bindOrderDetail call.
     */
    ArrayList<OrderInfoItem> orderInfoItems;
    OrderInfoAdapter infoAdapter;
    /**
     * Shared by every handler in the activity. It starts as the intent's copy when tag is 1 and is
     * otherwise null until a query result arrives, so handlers reading it assume an order has been
     * loaded.
     */
    ResultModel resultModel;

    /**
     * Set once in onCreate and used by onRefreshEvent to reload.
     */
    private String orderNumber = "";

    /**
     * setContentView has to precede ButterKnife.bind because binding looks up views in the
     * inflated layout. Everything after the action bar setup, including reading the order number
     * and registering the refresh listener, runs only when the layout contains
     * top_place_holder_view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        ButterKnife.bind(this);
        setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    R.color.transparent)));
        }
        View topPlaceHolderView = findViewById(R.id.top_place_holder_view);
        if (topPlaceHolderView != null) {
            // On Lollipop and later the status bar is made transparent and content is laid out
            // behind it, with the top placeholder made visible above the content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                topPlaceHolderView.setVisibility(View.VISIBLE);

                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                topPlaceHolderView.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }

            // Captures the current moment once; the date and time pickers are seeded from this
            // value, not from the appointment.
            currentDateTime = new DateTime(DateUtils.toDateTimeString(new Date()));


            // Tag 1 means the caller passed a whole ResultModel, so handlers can use it before any
            // query returns; any other tag means only the order number arrived, under "park".
            int tag = (Integer) getIntent().getSerializableExtra("tag");
            if (tag == 1) {
                resultModel = (ResultModel) getIntent().getSerializableExtra("data");
                orderNumber = resultModel.orderDetail.orderNumber;
            } else {
                orderNumber = (String) getIntent().getSerializableExtra("park");
            }
            int color = ContextCompat.getColor(this, R.color.parking_normal);
            // The string "ParkOrderDetailActivity" given here is the same one onRefreshEvent
            // matches to trigger a reload.
            showLoading(R.id.loading_container, "ParkOrderDetailActivity", color);
            swipeRefreshLayout.setOnRefreshListener(this);
            // Hides the phone row when AccountHelper's stored phone is the empty string.
            if (AccountHelper.getPhone(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes at most one overlay per press, in a fixed priority: date picker, time selector,
     * order-time fragment, photo preview. Only when none is open does it set result 9 or 10 and
     * leave.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
            return;
        }

        if (timeSelectShown) {
            hideTimeSelectFragment();
            return;
        }

        // The order-time fragment is found by tag rather than a flag, and isAdded excludes a
        // fragment that is not attached.
        Fragment frag = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (frag != null && frag.isAdded()) {
            hideOrderTimeFragment();
            return;
        }

        if (picPreviewShown) {
            hidePicPreview();
            return;
        }
        if (timeChanged) {
            // The caller gets 9 with the "time" extra when the time was changed, otherwise 10.
            setResult(9, new Intent().putExtra("time", DateUtils.toDateTimeString(DateUtils.toDate(appointmentDate)) + " " + appointmentTime));
        } else {
            setResult(10);
        }
        super.onBackPressed();
    }

    /**
     * Receives string events from the bus and reloads only for the tag that onCreate and onRefresh
     * pass to showLoading; other strings are ignored.
     */
    @BusReceiver
    public void onRefreshEvent(String from) {
        if ("ParkOrderDetailActivity".equals(from)) {
            loadOrderDetail(orderNumber);
        }
    }

    /**
     * Stops the swipe spinner immediately rather than when the reply arrives. The loading fragment
     * is handed to both the success and the error action so either one can act on it.
     */
    private void loadOrderDetail(String orderNumber) {
        swipeRefreshLayout.setRefreshing(false);
        OrderQuery query = new OrderQuery();
        query.orderNumber = orderNumber;
        LoadingFragment dialog = getLoadingFragment();
        ParkApi.queryOrder(query).subscribe(new OrderDetailSuccessAction(this, dialog), new OrderDetailErrorAction(this, dialog));
    }


    /**
     * Rows always include airport, terminal, plate and parking appointment, in that order. Flight
     * number, pick-up code and remark are added only when non-empty, and the code also needs
     * orderService. Example: no flight, no code but a remark gives five rows, with the remark
     * last.
     */
    public ArrayList<OrderInfoItem> buildOrderInfoItems() {
        ArrayList<OrderInfoItem> items = new ArrayList<>();
        OrderInfoItem item = new OrderInfoItem();
        item.title = "代泊机场";
        item.value = resultModel.orderDetail.parkedAirport;
        items.add(item);
        item = new OrderInfoItem();
        item.title = "代泊航站楼";
        item.value = resultModel.orderDetail.parkedTerminal;
        items.add(item);
        if (!StringUtils.isEmpty(resultModel.orderDetail.goFlightNumber)) {
            item = new OrderInfoItem();
            item.title = "航班号";
            item.value = resultModel.orderDetail.goFlightNumber;
            items.add(item);
        }
        item = new OrderInfoItem();
        item.title = "车牌号";
        item.value = resultModel.orderDetail.carNumber;
        items.add(item);
        item = new OrderInfoItem();
        item.title = "预约泊车时间";
        item.value = resultModel.orderDetail.parkedAppointment;
        items.add(item);
        // The pick-up code is the only row here that reads orderService, so it is the only one
        // needing the null check.
        if (resultModel.orderService != null && !StringUtils.isEmpty(resultModel.orderService.fetchCarCode)) {
            item = new OrderInfoItem();
            item.title = "取车密码";
            item.value = resultModel.orderService.fetchCarCode;
            items.add(item);
        }

        if (!StringUtils.isEmpty(resultModel.orderDetail.remark)) {
            item = new OrderInfoItem();
            item.title = "备注";
            item.value = resultModel.orderDetail.remark;
            items.add(item);
        }
        return items;
    }

    /**
     * Needs resultModel and its orderDetail to be non-null. Every read of orderService here is
     * preceded by a null check, so orders without service data still bind. It can run repeatedly
     * on reloads, which is why each visibility and listener is set in both branches.
     */
    public void bindOrderDetail() {
        // Both photo URLs must be non-blank; one photo alone falls to the else branch and shows
        // the background instead.
        if (resultModel.orderService != null && !isBlank(resultModel.orderService.carFrontPhoto) && !isBlank(resultModel.orderService.carDashboardPhoto)) {
            mLayoutParkDetailBackground.setVisibility(View.GONE);
            mLayoutPhotoLayout.setVisibility(View.VISIBLE);
            carPhotoUrls = new ArrayList<>();
            carPhotoUrls.add(resultModel.orderService.carFrontPhoto);
            carPhotoUrls.add(resultModel.orderService.carDashboardPhoto);

            // The preview pager is created only once, found by tag, and added hidden. Later taps
            // only show it, and a reload with new URLs keeps the existing fragment.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment parkPicFragment = new ParkPicFragment();
                parkPicFragment.setImageUrls(carPhotoUrls);
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.park_loading_fragment, parkPicFragment, "ParkPicFragment")
                        .hide(parkPicFragment)
                        .commitAllowingStateLoss();
            }

            if (!isBlank(resultModel.orderService.carFrontPhoto)) {
                Picasso.with(this)
                        .load(resultModel.orderService.carFrontPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarFrontPhoto);
            }

            if (!isBlank(resultModel.orderService.carDashboardPhoto)) {
                Picasso.with(this)
                        .load(resultModel.orderService.carDashboardPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarDashboardPhoto);
            }
        } else {
            // Both thumbnails are hidden, so their click handlers cannot be reached without
            // photos.
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);

            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);
        }

        orderInfoItems = buildOrderInfoItems();
        infoAdapter = new OrderInfoAdapter(getApplicationContext());
        // The order info grid is editable only for status 120 or 12 when the parking appointment
        // is not within the next 15 minutes. An appointment 10 minutes ahead locks it; one 20
        // minutes ahead, or already past, leaves it editable, because isAppointmentSoon is false
        // for past times.
        if ((resultModel.orderDetail.statusCode == 120 || resultModel.orderDetail.statusCode == 12)
                && !isAppointmentSoon(resultModel.orderDetail.parkedAppointment)) {
            infoAdapter.setEditable(true, this);
        } else {
            infoAdapter.setEditable(false, this);
        }
        infoAdapter.addAll(orderInfoItems);
        detailInfoGrid.setAdapter(infoAdapter);
        detailInfoGrid.setEnabled(false);


        // The pick-up time gets a click listener and an edit icon only for status 22 or 220
        // outside that same 15-minute window.
        if ((resultModel.orderDetail.statusCode == 22 || resultModel.orderDetail.statusCode == 220)
                && !isAppointmentSoon(resultModel.orderDetail.takeCarAppointment)) {
            mTvGetCarTime.setOnClickListener(this);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.park_time_edit);
            // setCompoundDrawables uses the drawable's bounds as given, so bounds must be set
            // first or the icon has zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared explicitly because the view keeps its listener and icon from an earlier bind
            // when the status changes on reload.
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);
        }

        // Driver avatars are cropped to a circle and fall back to the default user icon while
        // loading or on error.
        if (resultModel.orderService != null
                && !isBlank(resultModel.orderService.pickMemberPhoto))
            Picasso.with(this).load(resultModel.orderService.pickMemberPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvParkUserPhoto);
        if (resultModel.orderService != null
                && !isBlank(resultModel.orderService.returnMemberPhoto))
            Picasso.with(this).load(resultModel.orderService.returnMemberPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvGetCarUserPhoto);

        if (resultModel.orderService != null) {
            mTvParkUserName.setText(resultModel.orderService.pickMemberName);
            mTvParkUserPhone.setText(resultModel.orderService.pickMemberMobile);


            mTvGetCarUserName.setText(resultModel.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(resultModel.orderService.returnMemberMobile);
            // The service start time comes from chargeStart; formatDateTime turns a blank value
            // into "".
            mTvServeStartTime.setText(formatDateTime(resultModel.orderService.chargeStart));
        }


        // Address lines are hidden when blank, which includes the literal string "null" accepted
        // by isBlank.
        if (resultModel.orderService == null || isBlank(resultModel.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.GONE);
        } else {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(resultModel.orderService.parkedAppointmentPlace);
        }

        if (resultModel.orderService == null || isBlank(resultModel.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        } else {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(resultModel.orderService.takeCarAppointPlace);
        }
        mTvGetCarTerminal.setText(resultModel.orderDetail.takeCarTerminal);
        mTvGetCarTime.setText(formatDateTime(resultModel.orderDetail.takeCarAppointment));


        // The typeface is loaded from assets on every bind and used only for the fee.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // A blank chargeEnd means service is still running: the running duration up to now is
        // shown with the park_time title. Otherwise the finished duration, end time and fee are
        // shown.
        if (resultModel.orderService == null || isBlank(resultModel.orderService.chargeEnd)) {
            Log.e("222222","222222");
            mLayoutParkServeLayout.setVisibility(View.GONE);
            mTvServeFinishTime.setText(formatServeDuration(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        } else {
            Log.e("1111111","11111111");
            Log.e("true===",formatServeDuration(true)+"");
            Log.e("false===",formatServeDuration(true)+"");
            mLayoutParkServeLayout.setVisibility(View.VISIBLE);
            mTvParkTime.setText(formatServeDuration(true));
            mTvServeFinishTime.setText(formatDateTime(resultModel.orderService.chargeEnd));
            // A fee with a decimal part goes through formatDecimal; a whole fee is cast to int, so
            // formatPrice receives no fractional part.
            if (StringUtils.hasDecimal(resultModel.orderService.serviceFee)){
                mTvServeCost.setText(StringUtils.formatPrice(this, StringUtils.formatDecimal(resultModel.orderService.serviceFee)));
            }else {
                mTvServeCost.setText(StringUtils.formatPrice(this, (int) resultModel.orderService.serviceFee));
            }

            mTvServeCost.setTypeface(typeface);
        }

        mTvUserPhone.setText(resultModel.orderDetail.mobile);
        mTvCostCenter.setText(resultModel.orderDetail.feeCostCenter);
        mTvOrderId.setText(resultModel.orderDetail.orderNumber);

        // Status 12 with the parking appointment, or 22 with the pick-up appointment, less than 15
        // minutes ahead shows the allot_park_user text instead of the server's statusMessage.
        if (((resultModel.orderDetail.statusCode == 12) && isAppointmentSoon(resultModel.orderDetail.parkedAppointment))
                || (resultModel.orderDetail.statusCode == 22 && isAppointmentSoon(resultModel.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(resultModel.orderDetail.statusMessage);
        }

        // The payment-status row is shown only for 31 and 32, although its text is set for every
        // status.
        if ((resultModel.orderDetail.statusCode == 31) || (resultModel.orderDetail.statusCode == 32)) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(resultModel.orderDetail.withholdStatus);

        // Runs last so its per-status visibility choices override those made above, e.g.
        // mLayoutParkServeLayout, which the chargeEnd check sets first.
        updateViewsForStatus(resultModel.orderDetail.statusCode);
    }

    /**
     * Also treats the four-character string "null" as blank, so a null serialized as text hides
     * views the same way a real null does.
     */
    public static boolean isBlank(String value) {
        return value == null || "".equals(value) || "null".equals(value);
    }

    /**
     * Each case sets visibility for the sections its status uses; codes not listed change nothing.
     * Not every case touches every view (case 12 leaves mPbCancelBtn and mTvCallParkDriver alone),
     * so those keep whatever state they had before.
     */
    private void updateViewsForStatus(int status) {
        switch (status) {
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                // Soon and past are mutually exclusive, so at most one of these two blocks changes
                // the hint; a past appointment swaps the hint for the allot layout.
                if (isAppointmentSoon(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }

                if (isPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // 13 and 14 share one layout: parking driver info and the call button visible, cancel
            // hidden.
            case 13:
            case 14:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);

                mTvCallParkDriver.setVisibility(View.VISIBLE);
                break;
            // Status 15 is the only case that shows the take-car button.
            case 15:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);

                mLayoutServeLayout.setVisibility(View.VISIBLE);

                mPbTakeCar.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                break;
            // The pick-now button needs service data, a pick-up more than 15 minutes away, and no
            // prior immediate pick-up. 20 minutes ahead shows it; 10 minutes ahead or past hides
            // it.
            case 22:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                if (resultModel.orderService == null || isNearOrPast(resultModel.orderDetail.takeCarAppointment) || resultModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                }
                // After an immediate pick-up, hint_1 is shown until 15 minutes past the
                // appointment; after that the hint gives way to the return driver section.
                if (resultModel.orderService != null && resultModel.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isPastGracePeriod(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Without immediate pick-up the standard hint appears only within the last 15
                    // minutes, and once the time has passed the return driver section replaces it.
                    if (isAppointmentSoon(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }
                    if (isPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // 23 and 24 show both drivers' sections and the button to call the return driver.
            case 23:
            case 24:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.VISIBLE);
                break;
            // Overrides the park_time title that bindOrderDetail set, since these statuses show a
            // finished service with its end time.
            case 25:
            case 31:
            case 32:
                mTvServeFinishTitle.setText(getString(R.string.serve_finish_time));
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Hides every section but does not touch mTvCallParkDriver or mTvCallGetDiver
            // visibility.
            case 70:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            case 100:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Unlike 12, the hint is shown regardless of how close the appointment is, and it is
            // replaced by the allot layout once the time has passed.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));

                if (isPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Like 22, but the hint starts visible and, without immediate pick-up, stays visible
            // until the appointment passes rather than appearing only in the last 15 minutes.
            case 220:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                if (resultModel.orderService == null || isNearOrPast(resultModel.orderDetail.takeCarAppointment) || resultModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                }
                if (resultModel.orderService != null && resultModel.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isPastGracePeriod(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (isPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * True only when the appointment lies strictly between now and 15 minutes (900000 ms) ahead. 5
     * minutes ahead gives 300000 and true; exactly now or any past time gives false.
     */
    private boolean isAppointmentSoon(String appointment) {
        Long time = DateUtils.parseDate(appointment).getTime();
        Long nowTime = System.currentTimeMillis();
        return time - nowTime < 15 * 60 * 1000 && time - nowTime > 0;
    }

    /**
     * True once the appointment time is strictly before now.
     */
    private boolean isPast(String appointment) {
        Long time = DateUtils.parseDate(appointment).getTime();
        Long nowTime = System.currentTimeMillis();
        return time - nowTime < 0;
    }

    /**
     * True once more than 15 minutes have passed since the appointment. At 10 minutes past, 900000
     * minus 600000 is positive, so false.
     */
    private boolean isPastGracePeriod(String appointment) {
        Long time = DateUtils.parseDate(appointment).getTime();
        Long nowTime = System.currentTimeMillis();
        return time + 15 * 60 * 1000 - nowTime < 0;
    }

    /**
     * Unlike isAppointmentSoon, this is also true for past times: anything less than 15 minutes
     * ahead counts.
     */
    private boolean isNearOrPast(String appointmentTime) {
        Long time = DateUtils.parseDate(appointmentTime).getTime();
        Long nowTime = System.currentTimeMillis();
        return time - nowTime < 15 * 60 * 1000;
    }


    /**
     * These three flags are what onBackPressed checks to decide which overlay to close first.
     */
    private boolean timeSelectShown = false;
    private boolean datePickerShown = false;
    private boolean picPreviewShown = false;
    /**
     * Null until showDatePicker first runs; hideDatePicker dereferences it, so it must only run
     * after a show.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * Date being edited; seeded from takeCarAppointment in onClick and read by back(),
     * onBackPressed and the submit methods.
     */
    DateTime appointmentDate;
    DateTime currentDateTime;


    /**
     * Replaced on each showTimeFragment call; lookups elsewhere use the "ParkOrderTimeFragment"
     * tag instead.
     */
    ParkOrderTimeFragment orderTimeFragment;

    /**
     * Shows the toolbar, colours the action and status bars, and adds a new ParkOrderTimeFragment
     * seeded with appointmentDate and appointmentTime. ToolbarLayoutListener receives
     * carRegionLayout's own layout params object, which is then set back on the view.
     */
    public void showTimeFragment() {
        mTbToolbarLayout.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) carRegionLayout.getLayoutParams();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        }
        mTbToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, frameLayoutParams));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(
                    R.color.parking_dark_bg));
        }
        carRegionLayout.setLayoutParams(frameLayoutParams);

        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setSourceType(3);
        orderTimeFragment.setDateTime(appointmentDate, appointmentTime);
        orderTimeFragment.setListener(new OrderTimeListener(this));
        // commitAllowingStateLoss commits even after the state has been saved, at the cost of the
        // transaction being dropped if the activity is later restored; the other fragment
        // transactions here use it too.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.car_region_layout, orderTimeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();

        getSupportActionBar().setTitle(getString(R.string.subTime));
    }

    /**
     * timeChanged picks result 9 over 10 when leaving; it is not set anywhere in this class.
     */
    boolean refreshPending = false;
    boolean timeChanged = false;

    /**
     * Reverses showTimeFragment: transparent bars, hidden toolbar and the closed-state touch
     * listener. The fragment is removed rather than hidden, so the next edit starts from a fresh
     * one.
     */
    final void hideOrderTimeFragment() {
        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility(View.GONE);
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        mSvParkScrollview.setOnTouchListener(new TimeEditClosedTouchListener(this));

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle("泊车");
    }

    /**
     * Creates and adds a new picker on every call, then shows it in a second transaction so the
     * slide-in animation applies to the reveal. The picker starts at currentDateTime, not at
     * appointmentDate.
     */
    public void showDatePicker() {
        initDatePicker();
        datePickerFragment.setDateTime(currentDateTime, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides rather than removes the picker, and resets its date to currentDateTime before hiding.
     */
    public void hideDatePicker() {
        datePickerFragment.setDateTime(currentDateTime, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSelectedListener(new DateSelectedListener(this));
        datePickerFragment.setOnCancelListener(new DateCancelListener(this));
        getFragmentManager().beginTransaction()
                .add(R.id.park_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Added hidden in one transaction and shown in a second, whose slide_in_bottom animation is
     * the one applied to the reveal. A fresh fragment is created each call; hideTimeSelectFragment
     * removes the one found by tag.
     */
    public void showTimeSelectFragment() {
        ParkTimeFragment parkTimeFragment = new ParkTimeFragment();
        parkTimeFragment.setDate(currentDateTime);
        parkTimeFragment.setOnTimeSelectedListener(new ParkTimeSelectedListener(this));
        parkTimeFragment.setOnCancelListener(new ParkTimeCancelListener(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.park_time_select_layout, parkTimeFragment, "ParkTimeFragment")
                .hide(parkTimeFragment)
                .commitAllowingStateLoss();

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(parkTimeFragment)
                .commitAllowingStateLoss();
        timeSelectShown = true;
    }

    /**
     * The flag is cleared even if no fragment was found, so onBackPressed stops routing presses
     * here.
     */
    final void hideTimeSelectFragment() {
        Fragment frag = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (frag != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(frag)
                    .commitAllowingStateLoss();
        }
        timeSelectShown = false;
    }

    /**
     * Sends date, a space, the time and a ":00" seconds suffix; for a time "09:30" the request
     * ends in "09:30:00". The progress dialog goes to both result actions.
     */
    private void submitParkTime(final ProgressDialogFragment progressDialog) {
        ChangeTimeRequest request = new ChangeTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.appointmentTime = appointmentDate + " " + appointmentTime + ":00";
        ParkApi.changeParkTime(request).subscribe(new ParkTimeChangeSuccessAction(this, progressDialog), new ParkTimeChangeErrorAction(this, progressDialog));

    }

    /**
     * Unlike submitParkTime, no seconds are appended to the pick-up time.
     */
    private void submitTakeCarTime(final ProgressDialogFragment progressDialog) {
        PickupTimeRequest request = new PickupTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.appointmentTime = appointmentDate + " " + appointmentTime;
        ParkApi.changeTakeCarTime(request).subscribe(new TakeCarTimeChangeSuccessAction(this, progressDialog), new TakeCarTimeChangeErrorAction(this, progressDialog));

    }

    /**
     * Shows the progress dialog before sending the request and hands it to both result actions, so
     * the dialog is already up when either one runs.
     */
    public void cancelOrder() {
        //显示正在请求
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");

        //送取消订单请求
        OrderCancelRequest request = new OrderCancelRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        ParkApi.cancelOrder(request).subscribe(new CancelOrderSuccessAction(this, progressDialog), new CancelOrderErrorAction(this, progressDialog));

    }

    /**
     * Assumes bindOrderDetail already added the pager; the fragment is looked up by tag, not held
     * in a field. Index 0 is the front photo and 1 the dashboard, matching carPhotoUrls.
     */
    private void showCarPhoto(int index) {
        ParkPicFragment parkPicFragment = (ParkPicFragment) getFragmentManager()
                .findFragmentByTag("ParkPicFragment");
        parkPicFragment.showPage(index);
        parkPicFragment.setFromActivity(TAG);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(parkPicFragment)
                .commitAllowingStateLoss();

        picPreviewShown = true;
    }

    /**
     * picPreviewShown is cleared only when the fragment is found, unlike hideTimeSelectFragment,
     * which clears its flag unconditionally.
     */
    public void hidePicPreview() {
        Fragment frag = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (frag != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(frag)
                    .commitAllowingStateLoss();
            picPreviewShown = false;
        }
    }

    /**
     * The confirm listener receives this activity; requestImmediatePickup is the request it leads
     * to.
     */
    private void confirmPickCarNow() {
        DialogHelper.create(this, "确认立即取车？", (DialogHelper.DialogListener) new PickCarNowConfirmListener(this)).show();
    }

    /**
     * Immediate pick-up sends the order number with the parked terminal, not the take-car
     * terminal.
     */
    private void requestImmediatePickup(final ProgressDialogFragment progressDialog) {
        PickCarRequest request = new PickCarRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.terminal = resultModel.orderDetail.parkedTerminal;
        ParkApi.pickCarNow(request).subscribe(new PickCarNowSuccessAction(this, progressDialog), new PickCarNowErrorAction(this, progressDialog));

    }

    /**
     * Blank input gives "". Otherwise the value is parsed with a minutes pattern and reformatted,
     * so "…12:30:45" parses up to the minutes, the trailing text is ignored, and "…12:30" comes
     * back. Text that cannot be parsed is returned unchanged.
     */
    final String formatDateTime(String dateTime) {
        String resultValue = "";
        if (isBlank(dateTime))
            return resultValue;
        resultValue = dateTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = format.parse(dateTime);
            resultValue = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultValue;
    }

    /**
     * Returns "" without service data. Otherwise minutes come from integer division of the
     * millisecond gap. 1500 minutes gives a day count of 1500/1440 = 1 and an hour count of (1500
     * % 1440)/60 = 1, dropping minutes; 90 gives 1 hour 30 minutes; 45 gives 0 hours 45 minutes.
     */
    private String formatServeDuration(boolean isFinished) {

        String dates = "";

        DateFormat df = null;
        if (resultModel.orderService == null)
            return dates;

        long minutes = 0L;
        //计算泊车时长
        if (isFinished) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date begin = null;
            try {
                begin = df.parse(resultModel.orderService.chargeStart);
                Date end = df.parse(resultModel.orderService.chargeEnd);
                long between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
                minutes = between / 60000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date begin = null;
            try {
                // A running service measures from chargeStart to the current clock.
                Long endTime = System.currentTimeMillis();
                begin = df.parse(resultModel.orderService.chargeStart);
                long between = (endTime - begin.getTime());// 得到两者的毫秒数
                minutes = between / 60000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (minutes >= 24 * 60) {
            //格式化成天或者小时
            dates = new StringBuilder()
                    .append(minutes / (24 * 60)).append("天").append((minutes % (24 * 60) / 60)).append("小时").toString();

        } else if (minutes >= 60) {
            dates = new StringBuilder()
                    .append(minutes / 60).append("小时").append((minutes % 60)).append("分钟").toString();
        } else {
            dates = new StringBuilder().append(0)
                    .append("小时").append(minutes).append("分钟").toString();
        }

        return dates;
    }

    /**
     * Result 100 is the same code onActivityResult treats as success from PickCarActivity.
     */
    final void finishWithSuccess() {
        setResult(100);
        finish();
    }


    /**
     * The public void method(View) shape matches a handler named in a layout's android:onClick. It
     * asks for confirmation before CustomerServiceDialogListener, which receives this activity,
     * acts.
     */
    public void customer_service_click(View view) {
        DialogHelper.create(this, getString(R.string.customer_service),
                (DialogHelper.DialogListener) new CustomerServiceDialogListener(this)).show();
    }
}
