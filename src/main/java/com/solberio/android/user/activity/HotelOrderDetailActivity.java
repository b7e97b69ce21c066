/*
 * Shows one hotel order and lets the user pay it, cancel it, call the hotel or customer service,
 * open the hotel page and open its approval details. onCreate binds the views, reads the approval
 * and travel-list flags from the intent and starts loadOrderDetail, whose success callback stores
 * the model through setOrderModel and runs fillOrderViews; pull-to-refresh repeats that path.
 * fillOrderViews writes every text, derives the per-night price and the cancel deadline, then
 * decides which sections and buttons show, and cancelDeadline must be set before
 * updateCancelButton reads it in that pass. A successful cancel or payment closes the screen with
 * result 100, or 22 after a cancel when opened from the travel list, and back from the travel list
 * returns 12.
 */
package com.solberio.android.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalRequest;
import com.solberio.android.business.hotel.HotelOrderDetailRequest;
import com.solberio.android.business.hotel.HotelOrderGuest;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.fragment.FragmentDialogListener;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.hotel.activity.HotelDetailActivity;
import com.solberio.android.hotel.api.HotelOrderService;
import com.solberio.android.pay.CorpPayChecker;
import com.solberio.android.prefs.AccountHelper;
import com.solberio.android.user.controller.OrderController;
import com.solberio.android.user.fragment.HotelCancelDialogFragment;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import rx.functions.Action1;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own refresh listener so a swipe reloads the order through onRefresh.
 */
public class HotelOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag passed to showLoading together with the loading container id for the loading overlay.
     */
    public static final String FRAGMENT_TAG = "HotelOrderDetailFragment";

    @Bind(R.id.order_id) TextView mTvOrderNumber;
    @Bind(R.id.status) TextView mTvStatus;
    @Bind(R.id.order_amount) TextView mTvOrderAmount;
    @Bind(R.id.hotel_name) TextView mTvHotelName;
    @Bind(R.id.hotel_time) TextView mTvHotelTime;
    @Bind(R.id.date) TextView mTvCheckDate;
    @Bind(R.id.nights) TextView mTvNights;
    @Bind(R.id.room_name) TextView mTvRoomName;
    @Bind(R.id.room_number) TextView mTvRoomNum;
    @Bind(R.id.contactor) TextView mTvContactText;
    @Bind(R.id.contactor_mobile) TextView mTvContactorMobile;
    @Bind(R.id.service_fee_title) TextView mTvServiceFeeTitle;
    @Bind(R.id.service_fee_price) TextView mTvServiceFee;
    @Bind(R.id.order_create_date) TextView mTvOrderCreateTime;
    @Bind(R.id.arrive_time) TextView mTvArriveTime;
    @Bind(R.id.single_price) TextView mTvsinglePriceDay;
    @Bind(R.id.hotel_address) TextView mTvHotelAddress;
    @Bind(R.id.reason_price) TextView mTvReasonPrice;
    @Bind(R.id.hotel_layout) View mVHotel;
    @Bind(R.id.pay_btn) PaperButton mVPayBtn;
    @Bind(R.id.cancel_btn) PaperButton mVCancelBtn;
    @Bind(R.id.null_view) View mViewnull;
    @Bind(R.id.consumer_list) LinearLayout mLayoutConsumerList;
    @Bind(R.id.hotle_cost_layout) LinearLayout mLayoutCost;
    @Bind(R.id.hotel_state_layout) LinearLayout mLayoutState;
    @Bind(R.id.hotel_user_info_layout) LinearLayout mLayoutUserInfo;
    @Bind(R.id.reason_layout) LinearLayout mLayoutReason;
    @Bind(R.id.reason_and_travel_remark_layout) ZDepthShadowLayout mZDReasonAndTravelRemarkLayout;
    @Bind(R.id.service_fee_layout) RelativeLayout mLayoutServiceFee;
    @Bind(R.id.remarkOne) TextView remarkOne;
    @Bind(R.id.remarkTwo) TextView remarkTwo;
    @Bind(R.id.remarkThree) TextView remarkThree;
    @Bind(R.id.remark_view) ZDepthShadowLayout remarkView;
    @Bind(R.id.hotel_phone_layout) RelativeLayout mHotelPhoneLayout;
    @Bind(R.id.phone_number_view) TextView mPhoneNumberText;
    @Bind(R.id.remarkTitle_one) TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two) TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three) TextView remarkTitleThree;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.travel_reason_layout) LinearLayout travelReasonLayout;
    @Bind(R.id.travel_reason_text) TextView travelReasonText;
    @Bind(R.id.travel_remark_layout) LinearLayout travelRemarkLayout;
    @Bind(R.id.travel_remark_text) TextView travelRemarkText;
    @Bind(R.id.hotel_hint) TextView mTvHotelHint;
    @Bind(R.id.breakfast) TextView mTvBreakfast;
    @Bind(R.id.amount_layout) LinearLayout mLayoutAmountLayout;
    @Bind(R.id.approval_layout) ZDepthShadowLayout mZDApprovalLayout;
    @Bind(R.id.approval_person) TextView mTvApprovalPerson;
    @Bind(R.id.approval_status) TextView mTvApprovalStatus;

    @Bind(R.id.room_require_text) TextView roomRequireText;
    @Bind(R.id.other_room_require_text) TextView otherRoomRequireText;


    String pendingText;

    /**
     * Filled from the detail response; it is null until the first load succeeds, and
     * fillOrderViews, toDetailPage, cancelOrder and loadApprovalDetail all read it.
     */
    HotelOrderModel orderModel;
    OrderController orderController;
    /**
     * Read from the intent extra "isApproval"; when true the pay and cancel buttons are kept
     * hidden.
     */
    boolean isApprovalMode;
    /**
     * Read from the intent extra "travelList"; it changes the result codes used by onBackPressed
     * and finishWithResult.
     */
    boolean isFromTravelList;
    /**
     * Cancel deadline in epoch milliseconds, parsed from lastCancelTime in fillOrderViews; it
     * stays at its last value, 0 before any parse, when the order has no lastCancelTime.
     */
    long cancelDeadline = 0;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @OnClick(R.id.cancel_btn)
    public void cancelHotel() {
        // The dialog only asks for confirmation; the request goes out through
        // CancelConfirmListener.
        HotelCancelDialogFragment hotelRealCancelDialog = new HotelCancelDialogFragment();
        hotelRealCancelDialog.setOnConfirmListener(new CancelConfirmListener());
        hotelRealCancelDialog.show(getFragmentManager(), "");
    }
    /**
     * The left button does nothing beyond what the dialog itself does; the right button sends the
     * cancel request.
     */
    class CancelConfirmListener implements FragmentDialogListener {
        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRightButtonClick(View v) {
            // The reason value 8 is passed unchanged to OrderController.cancelOrder.
            cancelOrder(8);
        }
    }

    @OnClick(R.id.hotel_layout)
    public void toDetailPage() {
        Intent intent = new Intent(HotelOrderDetailActivity.this, HotelDetailActivity.class);
        // Requires orderModel to be loaded; the hotel is handed over under the keys id, name and
        // address.
        intent.putExtra("id", orderModel.hotelId);
        intent.putExtra("name", orderModel.hotelName);
        intent.putExtra("address", orderModel.hotelAddress);
        startActivity(intent);
    }

    @OnClick(R.id.pay_btn)
    public void payHotel(View view) {
        // The model comes from the button's tag, set in fillOrderViews, not from the orderModel
        // field.
        choosePayWay((HotelOrderModel) view.getTag());
    }


    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {
        // Asks before dialing; GbDialogListener's right button dials whatever number
        // mPhoneNumberText shows.
        DialogHelper.createDialog((Context) this, getString(R.string.hotel_phone_hint), new GbDialogListener()).show();
    }
    @OnClick(R.id.intent_approval_order)
    public void intentApprovalOrder(){
        // Needs orderModel loaded, because the request uses its order id.
        loadApprovalDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 2 comes back with 100, this screen reports 100 to its own caller and
        // closes, the same code finishWithResult uses outside the travel list.
        if (requestCode == 2 && resultCode == 100) {
            mVPayBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
            setResult(100);
            finish();
        }
    }

    private void choosePayWay(final HotelOrderModel model) {
        // The progress dialog stays up until the request listener's onComplete dismisses it.
        final ProgressDialogFragment dialogFragment = DialogHelper.showProgressDialog(this, "获取支付方式");

        final CorpPayChecker checker = new CorpPayChecker(this);
        // The choice listener only turns errors into a toast; the payment screen is opened from
        // the request listener passed to check below.
        checker.setOnPayChoosedListener(new CorpPayChecker.OnPayChoosedListener() {
            @Override
            public void onError(String errorText) {
                Toast.makeText(HotelOrderDetailActivity.this, errorText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(boolean canUseAcctCardPay, boolean canUseAliPay) {
            }
        });

        // A feeType of 1 passes true for the Alipay option; any other value passes false.
        boolean alipayVisible = model.feeType == 1;
        checker.check(alipayVisible, 2, new CorpPayChecker.OnRequestListener() {
            @Override
            public void onSuccess() {

                // Opens the payment screen with the checker's needBindCard flag and the order
                // model, sliding it in from the bottom.
                PaymentHotelOrderActivity.startPaymentHotelActivity(HotelOrderDetailActivity.this, 2, checker.needBindCard, true, model);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_none);
            }

            @Override
            public void onComplete() {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // activity state has already been saved.
                dialogFragment.dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail_layout);
        // Binding looks views up in the content view, so it has to follow setContentView.
        ButterKnife.bind(this);

        initActionBar();
        // The overlay stays until fillOrderViews or the load error callback hides it.
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        isApprovalMode = getIntent().getBooleanExtra("isApproval", false);
        isFromTravelList = getIntent().getBooleanExtra("travelList", false);
        // The buttons are hidden at once in approval mode, and fillOrderViews hides them again
        // after applying its own visibility rules.
        if (isApprovalMode){
            mVCancelBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
        }

        loadOrderDetail();
        orderController = new OrderController();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));


        View placeHolderView = findViewById(R.id.place_holder_view);

        // On API 21 and later the content is drawn under a transparent status bar, and the
        // placeholder is INVISIBLE so it still takes space under that bar; on older versions it is
        // GONE and takes none.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        // The phone row is hidden when the account has an empty stored phone.
        if (AccountHelper.getPhone(getApplicationContext()).equals(""))
            phoneLayout.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Opened from the travel list, back reports result 12 to the caller instead of the default
        // back behaviour.
        if (isFromTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void setOrderModel(HotelOrderModel orderModel) {
        this.orderModel = orderModel;
    }

    /**
     * Fills all views from orderModel in one pass, so orderModel must be set first; it sets
     * cancelDeadline before the cancel-button rules read it and ends by hiding the loading
     * overlay.
     */
    final void fillOrderViews() {

        // The bold font is loaded from assets on every fill, including each refresh.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.orderID));
        mTvOrderNumber.setTypeface(tf);

        // A pending payment replaces the normal status line with the pay-confirm text.
        if (orderModel.isExistPending) {
            mTvStatus.setText(getString(R.string.pay_confirm));
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getStatusText(orderModel.status)));
        }

        // 到店时间
        if (StringUtils.isEmpty(orderModel.arrivedAt)) {
            this.mTvArriveTime.setText(null);
        } else {
            // The arrival text keeps everything from the first space on, space included: "ab cd"
            // becomes " cd", while a value without a space is shown whole.
            int startIndex = 0;
            if (orderModel.arrivedAt.contains(" ")) {
                startIndex = orderModel.arrivedAt.indexOf(" ");
            }
            String initText = orderModel.arrivedAt.substring(startIndex, orderModel.arrivedAt.length());
            this.mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width), initText));
            this.mTvArriveTime.setTypeface(tf);
        }

        String priceOrder = null;
        if (StringUtils.hasDecimal(orderModel.amount)) {
            priceOrder = String.format(getString(R.string.price_text_string), StringUtils.roundDecimal(orderModel.amount));
        } else {
            priceOrder = String.format(getString(R.string.price_text_string), (int) orderModel.amount);
        }
        // The total is split at the full-width colon: the one character after it gets the currency
        // style and the rest the price style; with no colon index is -1, so the spans start at
        // positions 0 and 1.
        int index = priceOrder.indexOf("：");
        SpannableString ssBuilderOrder = new SpannableString(priceOrder);
        ssBuilderOrder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel),
                index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilderOrder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel),
                index + 2, priceOrder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(ssBuilderOrder);
        mTvOrderAmount.setTypeface(tf);

        mTvHotelName.setText(orderModel.hotelName);
        mTvHotelAddress.setText(orderModel.hotelAddress);

        DateTime comeDate = new DateTime(orderModel.comeDate);
        if (LocaleHelper.isEnglish(getApplicationContext())) {
            mTvHotelTime.setText(comeDate.format("MM-DD"));
        } else {
            mTvHotelTime.setText(comeDate.format("MM月DD日"));
        }

        DateTime leaveDate = new DateTime(orderModel.leaveDate);
        // Nights are the day count from check-in to check-out, so checking out three days after
        // arrival gives 3.
        int nightCount = comeDate.numDaysFrom(leaveDate);

        if (LocaleHelper.isEnglish(getApplicationContext())) {
            mTvCheckDate.setText(comeDate.format("D/M/YYYY") + "-" + leaveDate.format("D/M/YYYY"));
        } else {
            mTvCheckDate.setText(comeDate.format("YYYY年MM月DD日") + "-" + leaveDate.format("YYYY年MM月DD日"));
        }
        mTvNights.setText(nightCount + getString(R.string.night));

        String orderDate = "";
        if (orderModel.orderDate != null) {
            DateTime dateOrder = new DateTime(orderModel.orderDate);
            String orderTemp = orderModel.orderDate;
            // The substring from the first space keeps that space, and its first six characters
            // give the hour and minute, e.g. " 12:34:56" becomes " 12:34", appended to the month
            // and day.
            int startPosition = orderTemp.indexOf(" ");
            orderDate = orderTemp.substring(startPosition, orderTemp.length());
            if (LocaleHelper.isEnglish(getApplicationContext())) {
                mTvOrderCreateTime.setText(dateOrder.format("MM-DD") + orderDate.substring(0, 6));
            } else {
                mTvOrderCreateTime.setText(dateOrder.format("MM月DD日") + orderDate.substring(0, 6));
            }
        }

        // Price per room per night without the service fee: amount 620, servicePrice 20, 2 nights
        // and 1 room give 300.0, and since nightCount is above 1 the user_price prefix goes in
        // front.
        Float dayFee = ((orderModel.amount - orderModel.servicePrice) / nightCount) / orderModel.roomNumber;

        // The pattern keeps one decimal place, rounding half-even by DecimalFormat's default, and
        // the text is parsed back to a float for the decimal check below.
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        String dayFeeStr = decimalFormat.format(dayFee);

        String pricePrefix = nightCount > 1 ? getString(R.string.user_price) : "";
        mTvRoomName.setText(orderModel.roomTypeName);
        mTvRoomNum.setText(orderModel.roomNumber + getString(R.string.hotel_count_room));
        mTvBreakfast.setText(orderModel.breakfast.trim());

        String priceOneTotal = pricePrefix + "￥";
        float dayFeeValue = Float.valueOf(dayFeeStr);

        if (StringUtils.hasDecimal(dayFeeValue)) {
            priceOneTotal = priceOneTotal + StringUtils.roundDecimal(dayFeeValue);
        } else {
            priceOneTotal = priceOneTotal + (int) dayFeeValue;
        }


        // With the prefix present, the text before ￥ gets the grey style, ￥ the currency style and
        // the digits the price style; for a single night only the last two spans apply.
        index = priceOneTotal.indexOf("￥");
        SpannableString ssBuilder = new SpannableString(priceOneTotal);
        if (priceOneTotal.contains(getString(R.string.user_price))) {
            ssBuilder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), index, index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_16), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), index + 1, priceOneTotal.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssBuilder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), index, index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), index + 1, priceOneTotal.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvsinglePriceDay.setText(ssBuilder);
        mTvsinglePriceDay.setTypeface(tf);

        mTvContactText.setText(orderModel.contactName);
        mTvContactorMobile.setText(orderModel.contactMobile);

        if (orderModel.lastCancelTime != null) {
            // 取得订单成功后，获取截止日期
            String deadStr = orderModel.lastCancelTime.substring(6, (orderModel.lastCancelTime.length() - 2));

            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat sm = new SimpleDateFormat("yyyyMMdd");
                Date date = sm.parse(deadStr);
                calendar.setTime(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            // A yyyyMMdd parse gives midnight local time, so the deadline is the start of that
            // day.
            cancelDeadline = calendar.getTimeInMillis();
        }

        showGuests(orderModel.guests);


        // payHotel reads the model back from this tag.
        mVPayBtn.setTag(orderModel);
        if (orderModel.canPay) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        // oTAType类型
        if (orderModel.oTAType == 20 && orderModel.status == 6) {
            // oTAType为20且处于暂存状态
            mVCancelBtn.setVisibility(View.VISIBLE);
            mTvHotelHint.setVisibility(View.GONE);
        } else if (orderModel.oTAType == 20 && orderModel.status != 6) {
            // oTAType为20且不处于暂存状态
            mVCancelBtn.setVisibility(View.GONE);
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            updateCancelButton();
        }
        // This runs after all the button rules, so approval mode always hides both buttons.
        if (isApprovalMode) {
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }
        // With a service fee the row shows that fee and the amount section is visible; without
        // one, the same row shows the order total, reusing the styled amount text, and the amount
        // section is hidden.
        if (orderModel.servicePrice > 0) {
            // 服务费不为0时
            mTvServiceFeeTitle.setText(getString(R.string.service_fee));
            if (StringUtils.hasDecimal(orderModel.servicePrice.floatValue())) {
                mTvServiceFee.setText("￥" + StringUtils.roundDecimal(orderModel.servicePrice.floatValue()));
            } else {
                mTvServiceFee.setText("￥" + (int) orderModel.servicePrice.floatValue());
            }
            mTvServiceFee.setTypeface(tf);
            mLayoutAmountLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutAmountLayout.setVisibility(View.GONE);
            mTvServiceFeeTitle.setText(getString(R.string.order_total));
            mTvServiceFee.setText(ssBuilderOrder);
            mTvServiceFee.setTypeface(tf);
        }

        //原因
        if (orderModel.reasonCode != null && !orderModel.reasonCode.trim().equals("") && !orderModel.reasonCode.equals("")) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.VISIBLE);
            mTvReasonPrice.setText(orderModel.reasonCode);
        }

        //出差理由
        if (orderModel.travelReason != null && !"".equals(orderModel.travelReason.trim())) {
            travelReasonLayout.setVisibility(View.VISIBLE);
            travelReasonText.setText(orderModel.travelReason);
        } else {
            travelReasonLayout.setVisibility(View.GONE);
        }

        //出差备注
        if (orderModel.travelReasonRemark != null && !"".equals(orderModel.travelReasonRemark.trim())) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkText.setText(orderModel.travelReasonRemark);
        } else {
            travelRemarkLayout.setVisibility(View.GONE);
        }

        //原因和出差备注都不显示时，隐藏整体布局
        if (mLayoutReason.getVisibility() == View.GONE && travelRemarkLayout.getVisibility() == View.GONE) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.GONE);
        }

        // 其他要求判断
        if (StringUtils.isEmpty(orderModel.specialRequies)) {
            roomRequireText.setText("无要求");
            otherRoomRequireText.setVisibility(View.GONE);
        } else {
            if (orderModel.specialRequies.contains("$*$")) {
                int index2 = orderModel.specialRequies.indexOf("$*$");
                if (index2 == 0) {
                    roomRequireText.setVisibility(View.GONE);
                    otherRoomRequireText.setText(orderModel.specialRequies.substring(index2 + 3, orderModel.specialRequies.length()));
                } else {
                    String roomStr = orderModel.specialRequies.substring(0, index2);
                    String otherStr = orderModel.specialRequies.substring(index2 + 3, orderModel.specialRequies.length());
                    roomRequireText.setText(roomStr);
                    otherRoomRequireText.setText(otherStr);
                }
            } else {
                roomRequireText.setText(orderModel.specialRequies);
                otherRoomRequireText.setVisibility(View.GONE);
            }
        }


        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);

        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);


        // Each remark pair is hidden when either its title or its body is empty.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipTwo) || StringUtils.isEmpty(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipThree) || StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        // The whole remark card hides when all three titles or all three bodies are empty.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) && StringUtils.isEmpty(orderModel.noteTooLTipTwo) && StringUtils.isEmpty(orderModel.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderModel.moreRemarkOne) && StringUtils.isEmpty(orderModel.moreRemarkTwo) && StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
        
        // The approval card shows the approver and approval status only for approval orders.
        if (orderModel.isApproalOrder){
            mTvApprovalPerson.setText(orderModel.approalPerson);
            mTvApprovalStatus.setText(orderModel.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        }else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }

        // This text is also the number GbDialogListener dials.
        mPhoneNumberText.setText(orderModel.hotelTel);
        hideLoading();
    }

    @SuppressLint("InflateParams")
    private void showGuests(ArrayList<HotelOrderGuest> models) {
        mLayoutConsumerList.removeAllViews();
        View v;
        int count = models.size();
        for (int i = 0; i < count; i++) {
            HotelOrderGuest model = models.get(i);
            v = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView dept = (TextView) v.findViewById(R.id.dept);
            TextView msg = (TextView) v.findViewById(R.id.msg_info);
            View line = v.findViewById(R.id.line);
            name.setText(model.userName);

            // 成本中心的展示部分逻辑，判读
            if (model.costCenter == null || model.costCenter.equals("")) {
                dept.setVisibility(View.GONE);
            } else {
                String beSureText = "";
                beSureText = beSureText + String.format(getString(R.string.hotel_bed_width), model.costCenter);

                dept.setText("成本中心:" + beSureText);

            }
            // An isSend of "0" shows the send-SMS text with the guest mobile appended when
            // present; any other value, null included, shows the no-SMS text.
            if ("0".equals(model.isSend)) {
                String messageText = "";
                messageText += "发送预定短信";
                if (!StringUtils.isEmpty(model.userMobile)) {
                    messageText = messageText + "，手机号码：" + model.userMobile;
                }
                msg.setText(messageText);
            } else {
                String messageText = "";
                messageText += "不发送预定短信";
                msg.setText(messageText);
            }

            if (i == count - 1) {//最后一项不显示line
                line.setVisibility(View.GONE);
            }
            mLayoutConsumerList.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Maps status codes 1 to 13 to labels, with 12 and 13 as fixed strings rather than resources;
     * any other code gives an empty string, which still goes through the order_status format.
     */
    private String getStatusText(int status) {
        switch (status) {

            case 1:
                return getString(R.string.handle_ing);

            case 2:
                return getString(R.string.already_cancel);

            case 3:
                return getString(R.string.hotel_confirm);

            case 4:
                return getString(R.string.consumer_in);

            case 5:
                return getString(R.string.consumer_already_in);

            case 6:
                return getString(R.string.temporary_storage);

            case 7:
                return getString(R.string.already_pay);

            case 8:
                return getString(R.string.refund_money_ing);

            case 9:
                return getString(R.string.already_refund_money);

            case 10:
                return getString(R.string.already_del);

            case 11:
                return getString(R.string.refund_money_failed);

            case 12:
                return "待审批";
            case 13:
                return "待担保";


        }

        return "";

    }

    /**
     * Shows a progress dialog and sends the cancel for the current order id; a failed response or
     * an error shows its message in a dialog and leaves the screen open, while success closes it
     * with a result.
     */
    final void cancelOrder(int reason) {
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setMessage(getString(R.string.cancel_order_progress));
        dialogFragment.show(getFragmentManager(), "");

        orderController.cancelOrder(orderModel.orderID, reason).subscribe(new Action1<OrderController.OrderCancelResponse>() {
            @Override
            public void call(OrderController.OrderCancelResponse orderCancelResponse) {
                dialogFragment.dismissAllowingStateLoss();
                if (!orderCancelResponse.isSuccess()) {
                    showMessageDialog(orderCancelResponse.getErrorMsg());
                } else {
                    finishWithResult();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialogFragment.dismissAllowingStateLoss();
                showMessageDialog(throwable.getMessage());
            }
        });
    }

    final void finishWithResult() {
        if (isFromTravelList){
            // The caller tells the two entry points apart by code: 22 from the travel list, 100
            // otherwise.
            setResult(22);
        }else {
            setResult(100);
        }
        finish();
    }

    private void showMessageDialog(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Asks for page 1 with page size 20 for the id in the "orderId" extra; success stores the
     * model and fills the views, failure hides the overlay and shows the error message.
     */
    private void loadOrderDetail() {
        HotelOrderDetailRequest request = new HotelOrderDetailRequest();
        request.pageIndex = 1;
        request.pageSize = 20;
        request.orderId = getIntent().getStringExtra("orderId");
        HotelOrderService.getOrderDetail(request)
                .subscribe(new Action1<HotelOrderModel>() {
                    @Override
                    public void call(HotelOrderModel model) {
                        setOrderModel(model);
                        fillOrderViews();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showMessageDialog(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        // The swipe spinner stops at once; the loading overlay shows progress until the reload
        // finishes.
        swipeRefreshLayout.setRefreshing(false);
        loadOrderDetail();
    }

    public void customer_service_click(View v) {
        // The dialog's right button dials the customer hotline string resource.
        DialogHelper.createDialog((Context) this, getString(R.string.customer_service), new CsDialogListener()).show();
    }


    class CsDialogListener implements DialogHelper.DialogListener {

        /**
         * The left button closes the whole detail screen, not just the dialog.
         */
        public void leftButtonClicked() {
            finish();
        }

        public void rightButtonClicked() {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customer_hotline))));
        }
    }

    class GbDialogListener implements DialogHelper.DialogListener {

        /**
         * The left button closes the whole detail screen, not just the dialog.
         */
        public void leftButtonClicked() {
            finish();
        }

        public void rightButtonClicked() {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumberText.getText().toString())));
        }
    }


    /**
     * 根据oTAType更新酒店提示信息
     */
    final void updateHotelHint() {
        // Shows the hint only for oTAType 20, the same type fillOrderViews treats specially.
        if (orderModel.oTAType == 20) {
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            mTvHotelHint.setVisibility(View.GONE);
        }
    }

    private void loadApprovalDetail(){
        final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        // The progress dialog cannot be dismissed by the user; if its cancel action reports
        // onCancel, the whole screen closes.
        dialogFragment.setCancelable(false);
        dialogFragment.setMessage("正在获取审批详情");
        dialogFragment.setOnCancelAction(new Action1<ProgressDialogFragment.OnCancelAction>() {
            @Override
            public void call(ProgressDialogFragment.OnCancelAction onCancelAction) {
                if (onCancelAction.onCancel){
                    finish();
                }
            }
        });

        dialogFragment.show(getFragmentManager(),"");
        ApprovalRequest request = new ApprovalRequest();
        // Requires orderModel to be loaded for the order id.
        request.orderId = orderModel.orderID;
        ApiService.getApprovalDetail(request)
                .subscribe(new Action1<ApiService.PreFlightApprovalResponse>() {
                    @Override
                    public void call(ApiService.PreFlightApprovalResponse preFlightApprovalResponse) {
                        dialogFragment.dismissAllowingStateLoss();
                        // On success the approval screen opens with the response item after the
                        // progress dialog is dismissed.
                        ApprovalDetailActivity.show(HotelOrderDetailActivity.this,preFlightApprovalResponse.item);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogFragment.dismissAllowingStateLoss();
                        showMessageDialog(throwable.getMessage());
                    }
                });

    }

    /**
     * The hint is hidden first; then canCancel false always hides the button, statuses 1, 5, 6 and
     * 7 show it, and status 3 depends on cancelType, with any other status hiding it.
     */
    private void updateCancelButton() {
        mTvHotelHint.setVisibility(View.GONE);//默认隐藏酒店提示信息
        if (orderModel.canCancel) {
            if (orderModel.status == 1
                    || orderModel.status == 5
                    || orderModel.status == 6
                    || orderModel.status == 7) {
                mVCancelBtn.setVisibility(View.VISIBLE);
            } else {
                if (orderModel.status == 3) {
                    Date currentDate = new Date(System.currentTimeMillis());

                    // The limited-time type shows the button only before cancelDeadline, so with a
                    // deadline parsed to midnight the button is gone from that day's start; the
                    // two checks below then override for the free and non-cancellable types, and
                    // any other type text leaves it hidden.
                    if (orderModel.cancelType.equals("限时取消") && (currentDate.getTime() < cancelDeadline)) {
                        // 限时取消且未超过截止时间时，显示取消按钮
                        mVCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        mVCancelBtn.setVisibility(View.GONE);
                    }

                    // 免费取消时，显示取消按钮
                    if (orderModel.cancelType.equals("免费取消")) {
                        mVCancelBtn.setVisibility(View.VISIBLE);
                    }

                    if (orderModel.cancelType.equals("不可取消")) {
                        mVCancelBtn.setVisibility(View.GONE);
                    }
                } else {
                    mVCancelBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // 不可取消
            mVCancelBtn.setVisibility(View.GONE);
        }
    }

}
