/*
 * Runs the home screen's trip tab. It builds a three-page banner carousel with indicator dots and
 * shows the first company announcement. Taps on the ripple buttons open the flight, hotel, train,
 * taxi or flight-status screens. A notice strip shows either the next local order alert from
 * BookingViewModel or a pushed message from a local broadcast, and it is tagged so a tap knows
 * which kind it holds and which detail screen to open. The broadcast receiver lives from onCreate
 * to onDestroy, but the view model is created in onViewCreated. Results returning through
 * onActivityResult either replace the announcement or drop the handled alert and show the next
 * one.
 */
package com.solrorix.android.home.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.solrorix.android.PushReceiverActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.AnnouncementContext;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.fragment.ApprovalDetailFragment;
import com.solrorix.android.fragment.HotelApprovalDetailFragment;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.home.activity.BannerWebViewActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.home.viewmodel.BookingViewModel;
import com.solrorix.android.hotel.activity.HotelSearchActivity;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.taxi.activity.TaxiRouteActivity;
import com.solrorix.android.train.activity.TrainSearchActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.activity.UserNoticeInfoActivity;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.widget.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class TripFragment extends Fragment implements View.OnClickListener,RippleView.OnRippleCompleteListener{

    /**
     * Created in onViewCreated, so every handler that reads it, including the broadcast handlers,
     * expects the view to have been created first.
     */
    private BookingViewModel bookingViewModel;
    private TextView textPage;
    private TextView textTitle;
    private TextView mNoticeText;
    /**
     * Request code for the approval detail screens. onActivityResult never tests it: only the
     * result code 100 decides what happens when they return.
     */
    private int KEY_APPROVAL_APPLY=10;
    /**
     * Records the outcome of the last announcement load: a fixed text on success or on an empty
     * list, and the request message on a RequestErrorThrowable.
     */
    private String errorMsg;
    /**
     * The single local alert order last opened from the notice strip. A result code of 100 removes
     * it from the view model's order map instead of simply moving to the next alert.
     */
    ScheduletemViewModel onRemoveModel;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * True from onStart until onPause. onResume does not set it, so after a pause and resume
     * without a stop it stays false, and action-4006 pushes then go to the generic push dialog
     * instead of freshCallCar.
     */
    private boolean showTopDriver =true;
    private LinearLayout noticeLayout;
    /**
     * Banner carousel. It is filled in initScrollViewPage, and its auto-scroll is paused and
     * resumed alongside the fragment.
     */
    private AutoScrollViewPager imageViewPager;
    private ImageView point1View;
    private ImageView point2View;
    private ImageView point3View;
    private ImageView mImageFlight;
    private ImageView mImageHotel;
    private ImageView mImageTrain;
    private ImageView mImageParking;
    private ImageView mImageTaxi;
    private ImageView mImageDynamic;
    private ImageView mHomeBackground;
    public static final String TAG = "TripFragment";

    public TripFragment() {
    }


    /**
     * Handles the two plain click targets registered in onCreateView: the announcement block and
     * the notice strip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.announcement_layout:
                // The announcement list stays null until a non-empty load or a returned list sets
                // it, so before that a tap does nothing.
                if(bookingViewModel.corpAnnouncements != null){
                    Intent intents = new Intent(getActivity(), UserNoticeInfoActivity.class);
                    if(bookingViewModel.corpAnnouncements != null && bookingViewModel.corpAnnouncements.size()>0){
                        intents.putExtra("annContext", bookingViewModel.corpAnnouncements);
                    }
                    // Request code 0x102 pairs with the 0x93 result check in onActivityResult,
                    // which takes an updated list back from the notice screen.
                    startActivityForResult(intents, 0x102);
                }
                break;
            case R.id.notice_layout:
                onAlertViewClicked();
                break;
        }
    }


    /**
     * Fires after the ripple animation finishes rather than on touch. The four booking buttons map
     * to toModulePage indexes 0 to 3.
     */
    @Override
    public void onComplete(RippleView rippleView) {

                switch (rippleView.getId()){
                    case R.id.flight_btn_layout:
                        toModulePage(0);
                        break;
                    case R.id.hotel_btn_layout:
                        toModulePage(1);
                        break;
                    case R.id.train_btn_layout:
                        toModulePage(2);
                        break;
                    case R.id.taxi_btn_layout:
                        toModulePage(3);
                        break;
                    case R.id.flight_dynamic_btn_layout:
                        Intent intent = new Intent(getActivity(), FlightDynamicActivity.class);
                        startActivity(intent);
                        break;
                    // The parking button opens no screen; it only shows the fixed service-paused
                    // notice.
                    case R.id.park_btn_layout:
                        this.showStopServierDialog();
                        break;

                }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so pushes are still received while the
        // fragment is stopped or its view is gone.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_content_layout1, container, false);
        View announcementLayout = view.findViewById(R.id.announcement_layout);
        announcementLayout.setOnClickListener(this);
        textPage =(TextView) view.findViewById(R.id.text_page);
        textTitle =(TextView) view.findViewById(R.id.text_title);
        textPage.setText(getString(R.string.user_not_announcement_info));
        textTitle.setText(getString(R.string.corp_announcement));

        imageViewPager = (AutoScrollViewPager) view.findViewById(R.id.pic_pager);
        imageViewPager.setCycle(true);

        noticeLayout = (LinearLayout) view.findViewById(R.id.notice_layout);
        RippleView flightBtnLayout = (RippleView) view.findViewById(R.id.flight_btn_layout);
        flightBtnLayout.setOnRippleCompleteListener(this);
        RippleView hotelBtnLayout = (RippleView) view.findViewById(R.id.hotel_btn_layout);
        hotelBtnLayout.setOnRippleCompleteListener(this);
        RippleView trainBtnLayout = (RippleView) view.findViewById(R.id.train_btn_layout);
        trainBtnLayout.setOnRippleCompleteListener(this);
        RippleView taxiBtnLayout = (RippleView) view.findViewById(R.id.taxi_btn_layout);
        taxiBtnLayout.setOnRippleCompleteListener(this);
        RippleView parkBtnLayout = (RippleView) view.findViewById(R.id.park_btn_layout);
        parkBtnLayout.setOnRippleCompleteListener(this);
        RippleView dynamicBtnLayout = (RippleView) view.findViewById(R.id.flight_dynamic_btn_layout);
        dynamicBtnLayout.setOnRippleCompleteListener(this);

        point1View = (ImageView) view.findViewById(R.id.point1);
        point2View = (ImageView) view.findViewById(R.id.point2);
        point3View = (ImageView) view.findViewById(R.id.point3);

        mNoticeText = (TextView) view.findViewById(R.id.notice_text);
        mImageFlight = (ImageView) view.findViewById(R.id.iv_flight);
        mImageHotel = (ImageView) view.findViewById(R.id.iv_hotel);
        mImageTrain = (ImageView) view.findViewById(R.id.iv_train);
        mImageParking = (ImageView) view.findViewById(R.id.iv_park);
        mImageTaxi = (ImageView) view.findViewById(R.id.iv_taxi);
        mImageDynamic = (ImageView) view.findViewById(R.id.iv_dynamic);
        mHomeBackground = (ImageView) view.findViewById(R.id.home_background);

        // The notice strip starts hidden and only appears through showAlertView, which also sets
        // the tag that onAlertViewClicked casts.
        noticeLayout.setVisibility(View.GONE);
        noticeLayout.setOnClickListener(this);
        // Focus is enabled by default and turned off again in onViewCreated when the first
        // announcement is longer than 100 characters.
        textPage.setFocusable(true);
        textPage.setFocusableInTouchMode(true);

        // On API 21 and later, this changes the whole host window: the status bar becomes
        // transparent and the content is laid out beneath it.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        initScrollViewPage(inflater.getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the application context, so the view model does not hold on to the activity.
        bookingViewModel = new BookingViewModel(this.getActivity().getApplicationContext());
        // Success with a non-empty list stores the list and shows its first title and content. An
        // empty list leaves the placeholder texts set in onCreateView.
        bookingViewModel.getAnnouncement().subscribe
                (new Action1<ArrayList<AnnouncementContext>>() {
                    @Override
                    public void call(ArrayList<AnnouncementContext> announcementContexts) {
                        if (announcementContexts.size() > 0) {
                            bookingViewModel.corpAnnouncements = announcementContexts;
                            textPage.setText(announcementContexts.get(0).content);
                            textTitle.setText(announcementContexts.get(0).title);
                            // For example, content of 150 characters turns focus off on textPage,
                            // while content of 80 characters leaves it focusable.
                            if(announcementContexts.get(0).content.length()>100) {
                                textPage.setFocusable(false);
                                textPage.setFocusableInTouchMode(false);
                            }
                            errorMsg = "成功";
                        } else {
                            errorMsg = "失败";
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable updates errorMsg. Any other error is just
                        // printed and keeps the previous value.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            errorMsg = requestErrorThrowable.getMessage();
                        }
                        throwable.printStackTrace();
                    }
                });

        // Loading is started before the observer subscribes. Each emitted order map then triggers
        // showNextAlert, which reads its message from the view model rather than from the emitted
        // map.
        bookingViewModel.loadAlertOrders();
        Subscriber<HashMap<String,ArrayList<ScheduletemViewModel>>> subscriber =
                new Subscriber<HashMap<String, ArrayList<ScheduletemViewModel>>>() {
            @Override
            public void onCompleted() {
                // onError is empty, so a failure while loading alerts leaves the strip as it is,
                // with no message.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HashMap<String, ArrayList<ScheduletemViewModel>> stringArrayListHashMap) {
                showNextAlert();
            }
        };

        bookingViewModel.observable.subscribe(subscriber);

    }

    /**
     * Checks two independent result cases, so one return can match both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects the returned "list" extra to be non-empty, because its first element is read
        // directly.
        if(requestCode==0x102 && resultCode==0x93){
            bookingViewModel.corpAnnouncements = (ArrayList<AnnouncementContext>)data.getSerializableExtra("list");
            textPage.setText(bookingViewModel.corpAnnouncements.get(0).content);
            textTitle.setText(bookingViewModel.corpAnnouncements.get(0).title);
        }

        // Result 100 is checked for any request code. With a remembered single alert, it is
        // removed and the view model's observable is left to drive the next alert. Without one,
        // the next alert is shown directly.
        if(resultCode==100){
            if(onRemoveModel!=null){
                bookingViewModel.removeDataFromOrderMap(onRemoveModel);
            } else{
                showNextAlert();
            }
        }

    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so a taxi push arriving during the pause is shown as an
        // ordinary push dialog.
        showTopDriver=false;
        imageViewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        imageViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onStart() {

        showTopDriver =true;
        super.onStart();
    }

    /**
     * The receiver is unregistered only here, matching its registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }


    /**
     * Builds three full-bleed banner pages and an adapter fixed to three items, wires the dot
     * indicators, then starts auto-scrolling.
     */
    private void initScrollViewPage(Context context){

        final ArrayList<ImageView> imageIdList = new ArrayList<ImageView>() ;

        ImageView imageView0=new ImageView(context);
        imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView0.setImageResource(R.drawable.banner_one);
        // Only the first banner reacts to taps: it logs a banner_clicked analytics event with the
        // app channel and opens the banner web page.
        imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"banner_clicked","channel_one="+SolberioApplication.APP_CHANNEL);
                Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                startActivity(intent);
            }
        });
        imageIdList.add(imageView0);

        ImageView imageView1=new ImageView(context);
        imageView1.setImageResource(R.drawable.banner2);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageIdList.add(imageView1);

        ImageView imageView2=new ImageView(context);
        imageView2.setImageResource(R.drawable.banner3);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageIdList.add(imageView2);




        // getCount returns a fixed 3 that must match the size of imageIdList. Adding a banner
        // means changing both, or get(position) goes out of range.
        imageViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view==o;
            }

            @Override
            public void destroyItem( ViewGroup container, int position, Object object) {
                container.removeView(imageIdList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(imageIdList.get(position),0);

                return imageIdList.get(position);
            }
        });


        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled reports the page to the left of the scroll. While dragging from
                // page 0 to page 1, position stays 0, so the first dot stays white until the
                // scroll settles on page 1. Every position above 1 lights the third dot.
                if(position==0){
                    point1View.setImageResource(R.drawable.point_white);
                    point2View.setImageResource(R.drawable.point_black);
                    point3View.setImageResource(R.drawable.point_black);
                }else if(position==1){
                    point2View.setImageResource(R.drawable.point_white);
                    point1View.setImageResource(R.drawable.point_black);
                    point3View.setImageResource(R.drawable.point_black);
                }else {
                    point3View.setImageResource(R.drawable.point_white);
                    point2View.setImageResource(R.drawable.point_black);
                    point1View.setImageResource(R.drawable.point_black);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        imageViewPager.startAutoScroll();
    }


    /**
     * Shows the alerts again, after the pending-items list has taken out the items it handled.
     */
    public void refresh() {
        showNextAlert();
    }

    /**
     * Always hides the strip first. A null message from the view model leaves it hidden; otherwise
     * the message is shown as a local alert with tag 1.
     */
    public void showNextAlert(){

        hideNoticeLayout();

        String msg = bookingViewModel.getAlertMsg();

        if(msg!=null){

            showAlertView(msg,false);
        }

    }


    /**
     * Sets the tag and text while the strip is hidden, then starts the pop-in animation and makes
     * the strip visible so the animation plays on it.
     */
    private void showAlertView(String msg,boolean isPushMsg){

        noticeLayout.setVisibility(View.GONE);
        // tag 0 marks a push message, 1 a local order alert
        noticeLayout.setTag(isPushMsg?0:1);
        mNoticeText.setText(msg);

        noticeLayoutAnimation();

        noticeLayout.setVisibility(View.VISIBLE);
    }

    private void hideNoticeLayout(){

        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * X and Y scale from 0 to 1 together. When the Y scale ends, a vertical wobble runs from -25
     * to 25 to -15 to 15 and back to 0. setDuration on the set gives each animator 300 ms, so the
     * whole effect takes about 600 ms.
     */
    private void noticeLayoutAnimation(){

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animInY = ObjectAnimator.ofFloat(noticeLayout,"scaleY",0f,1f);
        ObjectAnimator animInX = ObjectAnimator.ofFloat(noticeLayout,"scaleX",0f,1f);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(noticeLayout,"translationY",-25f,25f,-15f,15f,0f);

        animSet.play(animInX).with(animInY);
        animSet.play(translateAnim).after(animInY);
        animSet.setDuration(300);
        animSet.start();

    }


    private void registerReceiver(){

        // LocalBroadcastManager keeps delivery inside this app process. Only intents with the
        // action "ACTION" reach the receiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // A broadcast carrying a "PushModel" extra becomes a dialog; one without it must
                // carry a "msg" string, which is shown in the notice strip.
                if(intent.getSerializableExtra("PushModel")!=null){

                    YunBarPushModel pushModel =((YunBarPushModel)intent.getSerializableExtra("PushModel"));

                    // Action 4006 gets the dedicated freshCallCar dialog only while the fragment
                    // is started. Otherwise, and for every other action, it gets the generic push
                    // dialog.
                    if(pushModel.action== 4006 && showTopDriver){
                       freshCallCar((YunBarPushModel)intent.getSerializableExtra("PushModel"));

                    }else {
                        onReceivePushDialog((YunBarPushModel)intent.getSerializableExtra("PushModel"));
                    }

                }else {
                    onReceivePushMsg(intent.getStringExtra("msg"));
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }


    private void freshCallCar(YunBarPushModel pushModel){

        // Checks the action again, so calling this method with any other push model shows nothing.
        if(pushModel.action==4006)  {

            // The only button just dismisses the dialog; nothing is reloaded or opened.
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title("司机因故取消订单，请重新叫车")
                    .positiveText("确定")
                    .positiveColorRes(R.color.blue)
                    .customView(LayoutInflater.from(getActivity()).inflate(R.layout.fresh_call_car_dialog, null, false), false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                        }
                    })
                    .build();

            dialog.show();

        }

    }


    /**
     * Shows the push's alert text with a view button and a cancel button. Only the view button
     * passes the push on to PushReceiverActivity.
     */
    private void onReceivePushDialog(final YunBarPushModel pushModel){

        ViewHelper.buildTextDialog(getActivity(),"立即查看","取消",pushModel.alert,new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                // Action codes are grouped by thousands: 1xxx opens flight orders, 2xxx hotel
                // orders, 3xxx train orders, 4xxx taxi orders, and 6xxx approvals, as a push opened
                // outside the app does. Any other code just closes the dialog.
                PushReceiverActivity.openPushTarget(getActivity(), pushModel);
            }
        }).show();

    }

    /**
     * Expects a non-null msg, because contains is called on it after it is displayed. The strip is
     * tagged 0, so a later tap goes through the push branch of onAlertViewClicked.
     */
    private void onReceivePushMsg(String msg){

        showAlertView(msg,true);
        // Messages containing 通过 (approved) or 驳回 (rejected) never trigger the taxi request. Only
        // messages with 司机接单 (driver accepted) or 专车已到达 (car arrived) call getTaxiOrder(1).
        if(!msg.contains("通过") && !msg.contains("驳回")) {
            if(msg.contains("司机接单") || msg.contains("专车已到达")){

                bookingViewModel.getTaxiOrder(1);

            }
        }
    }


    /**
     * Indexes 0 to 3 open flight, hotel, train and taxi booking. Any other value does nothing.
     */
    private void toModulePage(int pos){
        switch (pos){

            case 0:
                Intent intent = new Intent(getActivity(), FlightSearchActivity.class);
                startActivity(intent);

                break;
            case 1:

                Intent intent1 = new Intent(getActivity(), HotelSearchActivity.class);
                startActivity(intent1);

                break;
            case 2:

                Intent intent2 = new Intent(getActivity(), TrainSearchActivity.class);
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), TaxiBookingActivity.class);
                startActivity(intent3);
                break;
        }
    }

    private void onAlertViewClicked(){

        // Safe to unbox only because the strip can be tapped only while visible, and showAlertView
        // always sets the tag before showing it.
        int tag = (Integer) noticeLayout.getTag();
        String msg = mNoticeText.getText().toString();
        if(tag==0){

            // Approval results, or pushes without order data from the view model, open nothing:
            // the tap replaces the push with the next local alert, or hides the strip.
            if (bookingViewModel.pushOrderData == null || msg.contains("通过") || msg.contains("驳回")) {
                showNextAlert();

            }else {
                // Push orders use types 0 (flight approval), 1 (hotel approval) and 2 (taxi
                // route). Any other type ignores the tap.
                switch (bookingViewModel.pushOrderData.orderType) {
                    case 0:
                        Intent intentFlt = new Intent(getActivity(), ApprovalDetailFragment.class);
                        intentFlt.putExtra("model", bookingViewModel.pushOrderData.approvalItemModel);
                        startActivityForResult(intentFlt, KEY_APPROVAL_APPLY);
                        break;
                    case 1:
                        Intent intentHtl = new Intent(getActivity(), HotelApprovalDetailFragment.class);
                        intentHtl.putExtra("model1", bookingViewModel.pushOrderData.approvalHotelItemModel);
                        startActivityForResult(intentHtl, KEY_APPROVAL_APPLY);
                        break;
                    // The route screen gets the start and destination coordinates as separate
                    // extras along with the full taxi order. Its request code 1 only matters if it
                    // returns result 100.
                    case 2:
                        TaxiOrderModel orderModel = bookingViewModel.pushOrderData.taxiOrderModel;
                        Intent route = new Intent(getActivity(), TaxiRouteActivity.class);
                        route.putExtra("start_lat",orderModel.StartLat);
                        route.putExtra("start_lang",orderModel.StartLng);
                        route.putExtra("dest_lat",orderModel.DestLat);
                        route.putExtra("dest_lang",orderModel.DestLng);
                        route.putExtra("taxiOrderModel",orderModel);
                        startActivityForResult(route, 1);
                        break;
                }
            }

        }else {

            // Local alerts: none does nothing; exactly one opens its detail screen directly and is
            // remembered for removal; two or more are handed to the host's schedule list.
            List<ScheduletemViewModel> viewModels= bookingViewModel.getCurrentAlertOrders();

            if(viewModels==null || viewModels.size()==0){

            }else if(viewModels.size()==1){
                // Remembered before launching, so a result of 100 from the detail screen removes
                // exactly this order from the view model.
                onRemoveModel = viewModels.get(0);
                // Local types are 0 and 1 for flight and hotel approvals, and 3, 4, 5 and 6 for
                // taxi, flight, hotel and train order details. Type 2 and unknown types open
                // nothing but still set onRemoveModel.
                switch (viewModels.get(0).orderType){
                    case 0:
                        Intent intentFlt = new Intent(getActivity(), ApprovalDetailFragment.class);
                        intentFlt.putExtra("model", onRemoveModel.approvalItemModel);
                        startActivityForResult(intentFlt, KEY_APPROVAL_APPLY);
                        break;
                    case 1:
                        Intent intentHtl = new Intent(getActivity(), HotelApprovalDetailFragment.class);
                        intentHtl.putExtra("model1", onRemoveModel.approvalHotelItemModel);
                        startActivityForResult(intentHtl, KEY_APPROVAL_APPLY);
                        break;
                    case 3:
                        Intent taxiPay = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                        taxiPay.putExtra("data", onRemoveModel.taxiOrderModel);
                        startActivityForResult(taxiPay, 1);
                        break;
                    case 4:
                        Intent intentFlight = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intentFlight.putExtra("data", onRemoveModel.flightOrderModel);
                        startActivityForResult(intentFlight, 1);
                        break;
                    case 5:
                        Intent intentHotel = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intentHotel.putExtra("data", (java.io.Serializable) onRemoveModel.hotelItemModel);
                        startActivityForResult(intentHotel, 1);
                        break;
                    case 6:
                        Intent intentTrain = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intentTrain.putExtra("data", onRemoveModel.trainOrderItemModel);
                        startActivityForResult(intentTrain, 1);
                        break;
                }
            }else {
                // Assumes the host activity is IndexActivity; any other host fails the cast.
                IndexActivity activity =(IndexActivity)getActivity();
                activity.showSchedule(viewModels);
            }

        }

    }


    /**
     * Tells the user the feature is unavailable for their company. The positive button chains into
     * the customer-service dial dialog.
     */
    private void showTip(){
        ViewHelper.buildTextDialog(getActivity(),
                "联系客服", "取消", "贵公司暂不能使用该功能,如有疑问请联系客服",
                new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                showTel();
            }
        }).show();
    }

    /**
     * The parking button's only action: a title-less notice that the airport valet service has
     * been paused.
     */
    private void showStopServierDialog(){
        ViewHelper.buildNoTitleTextDialog(getActivity(), "机场代泊服务已暂停").show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the stored number filled in; the user still places
     * the call, so no call permission is involved.
     */
    private void showTel(){
        ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.customer_service),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        // This dials the stored service (TMC) phone number. The NEW_TASK flag lets the
                        // dialer start from this dialog callback.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ PreferencesKeeper.getServicePhone(getActivity())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
}
