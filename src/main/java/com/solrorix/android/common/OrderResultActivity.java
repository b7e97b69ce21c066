/*
 * Shows the screen that follows a placed order and reads everything from the launching Intent's
 * extras: order type, amount, deadline, approval and pre-pay flags, and pay strings. onCreate
 * draws the prompt text and the amount. Then, depending on type and flags, it either hides the
 * payment block or asks PayManager whether the order can be paid. The check's callback sets
 * isCanPay and isCanUseCorpPay, toggles the payment views and redraws the prompt. Successful
 * payments lead to the order list, while back and home clear GuestKeeper's guests and return to
 * the index screen.
 */
package com.solrorix.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.helper.UnipayHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.user.activity.UserOrderListActivity;

import java.util.Date;

public class OrderResultActivity extends BaseActivity {
    @Bind(R.id.time_view)
    TextView timeView;
    @Bind(R.id.amount)
    TextView amountText;

    @Bind(R.id.pay_layout)
    ZDepthShadowLayout payLayout;
    @Bind(R.id.corp_pay_view)
    RelativeLayout corpPayLayout;

    //传过来的type类型
    private int type;
    /**
     * Created only in checkOrderCanPay, so it stays null for orders that skip that check;
     * onActivityResult hands every result to it.
     */
    private UnipayHelper unipayHelper;
    /**
     * Also set only by checkOrderCanPay; the pay clicks submit3 to submit5 call through it.
     */
    private PayManager payMananger;
    /**
     * Filled by the can-pay callback and false until it answers; the hotel prompt in
     * disposeOrderType reads both flags.
     */
    boolean isCanPay = false;
    boolean isCanUseCorpPay = false;

    /**
     * Values of the "type" extra, which defaults to flight when missing; toOrderList also passes
     * the value as the order list's "index" extra.
     */
    public static final int ORDER_TYPE_FLIGHT = 0;
    public static final int ORDER_TYPE_HOTEL = 1;
    public static final int ORDER_TYPE_TRAIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        ButterKnife.bind(this);

        //	0: 机票   1: 酒店   2: 火车
        type = getIntent().getIntExtra("type", 0);

        // The prompt is drawn before any pay check, with both flags still false, and is redrawn
        // when the check answers.
        disposeOrderType();
        disposeData();

        // For a flight, pending approval hides payment outright; otherwise visibility waits for
        // the check's answer.
        if (type == ORDER_TYPE_FLIGHT) {//机票
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (!isApproval) {
                checkOrderCanPay();
            } else {
                payLayout.setVisibility(View.GONE);
            }
        }

        // For a hotel without pre-pay there is nothing to pay here; pre-pay with approval neither
        // checks nor hides, so payLayout keeps the layout's own visibility.
        if (type == ORDER_TYPE_HOTEL) {//酒店
            boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);

            if (!isPrePay) {
                payLayout.setVisibility(View.GONE);
            } else {
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
                if (!isApproval) {
                    checkOrderCanPay();
                }
            }
        }

        // Train orders are always checked.
        if (type == ORDER_TYPE_TRAIN) {//火车
            checkOrderCanPay();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        unipayHelper.processPayResult(data);
    }

    /**
     * Back does not step back through the booking screens; it resets to the index exactly as the
     * home button does.
     */
    @Override
    public void onBackPressed() {
        toIndexPage();
    }

    @OnClick(R.id.order_detail)
    void submit1() {
        toOrderList(type);
    }

    @OnClick(R.id.home_btn)
    void submit2() {
        toIndexPage();
    }

    @OnClick(R.id.alipay_view)
    void submit3() {
        payMananger.doALiPay();
    }

    @OnClick(R.id.union_view)
    void submit4() {
        String paySerialId = getIntent().getStringExtra("paySerialId");
        // An empty serial skips the call; union pay reads the "paySerialId" extra, while corporate
        // pay below reads "payString".
        if (!paySerialId.equals(""))
            payMananger.doUnionPay(paySerialId);
    }

    @OnClick(R.id.corp_pay_view)
    void submit5() {
        String paySerialId = getIntent().getStringExtra("payString");
        if (!paySerialId.equals(""))
            payMananger.doCorpPay(paySerialId);
    }

    private void toOrderList(int index) {
        finish();
        Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    private void toIndexPage() {
        GuestKeeper keeper = GuestKeeper.getInstance();
        // Empties the shared guests list before leaving this flow.
        keeper.guests.clear();

        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkOrderCanPay() {

        // Both result listeners are attached before the check runs. On success each opens the
        // order list, while on failure PayManager's shows a toast and UnipayHelper's shows a
        // dialog.
        payMananger = new PayManager(OrderResultActivity.this, type);
        String payString = getIntent().getStringExtra("payString");

        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {

            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    toOrderList(type);
                } else {
                    title = "支付失败";
                }
                ViewHelper.showToast(getWindow().getDecorView(), title);
            }
        });

        unipayHelper = new UnipayHelper(this);

        unipayHelper.setOnPayFinishedListener(new UnipayHelper.OnPayFinishedListener() {

            @Override
            public void onPayfinished(boolean isSuccessed) {
                String title;
                if (isSuccessed) {
                    title = "支付成功";
                    toOrderList(type);
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(OrderResultActivity.this, title).show();
            }
        });

        payMananger.checkOrderCanPayWithPayString(payString, new PayManager.OnCheckCanPayDoneListener() {
            @Override
            public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay, String errorMsg) {
                isCanPay = canPay;
                isCanUseCorpPay = canUseCorpPay;
                // canUseCorpPay matters only when canPay is true; a refusal shows errorMsg and
                // hides the whole payment block, corporate option included.
                if (canPay) {
                    if (canUseCorpPay) {
                        corpPayLayout.setVisibility(View.VISIBLE);
                    } else {
                        corpPayLayout.setVisibility(View.GONE);
                    }

                    payLayout.setVisibility(View.VISIBLE);
                } else {
                    ViewHelper.buildNoTitleTextDialog(OrderResultActivity.this, errorMsg).show();
                    payLayout.setVisibility(View.GONE);
                }
                // Redraws the prompt now that isCanPay and isCanUseCorpPay hold the check's
                // answer.
                disposeOrderType();
            }
        });
    }

    /**
     * 返回格式化后的剩余时间
     */
    private String formatRemainingTime() {
        String ret = null;
        //订单结束取消时间
        String timeADTK = getIntent().getStringExtra("ADTK");
        if(TextUtils.isEmpty(timeADTK)){
            return ret;
        }

        // Takes the digits between the first '(' and the first ')' as epoch milliseconds; a value
        // missing either bracket, or holding non-digits, makes substring or parseLong throw.
        String dateString = timeADTK.substring(timeADTK.indexOf("(") + 1, timeADTK.indexOf(")"));
        long endTime = Long.parseLong(dateString);

        //当前时间毫秒数
        Date date = new Date();
        long nowTime = date.getTime();

        //计算剩余分钟数
        long remainingTime = (endTime - nowTime) / (60 * 1000);//分钟数
        if (remainingTime <= 0) {
            return ret;
        }
        StringBuilder buffer = new StringBuilder();
        // With at least a day left only days and hours show, and minutes are dropped; for example,
        // 1500 minutes gives day 1 and 60 % 60... hour 1, so "1天1小时".
        if (remainingTime >= 24 * 60) {
            long day = remainingTime / (24 * 60);
            long hour = (remainingTime % (24 * 60)) / 60;
            buffer.append(day).append("天");
            if (hour != 0) {
                buffer.append(hour).append("小时");
            }
            ret = buffer.toString();
            return ret;
        }

        // From one hour up to a day, 90 minutes gives hour 1 and minute 30, so "1小时30分钟"; a zero
        // minute part is omitted.
        if (remainingTime >= 60) {
            long hour = remainingTime / 60;
            long minute = remainingTime % 60;
            buffer.append(hour).append("小时");
            if (minute != 0) {
                buffer.append(minute).append("分钟");
            }
            ret = buffer.toString();
            return ret;
        }
        buffer.append(remainingTime).append("分钟");
        ret = buffer.toString();

        return ret;
    }

    private void disposeOrderType() {
        //type类型 0: 机票   1: 酒店   2: 火车

        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        switch (type) {
            case ORDER_TYPE_FLIGHT:
                String remainingTimeDesc = formatRemainingTime();

                // Under approval the flight text depends on whether the cached user's
                // corporate-pay count is positive; otherwise it shows the remaining pay time, or a
                // fallback when no deadline was sent or none is left.
                if (getIntent().getBooleanExtra("isApproval", false)) {
                    if (userInfo.canUserCorpPay > 0) {
                        timeView.setText(getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                } else {
                    if(!TextUtils.isEmpty(remainingTimeDesc)){
                        timeView.setText(String.format(getString(R.string.flight_order_time_remind), remainingTimeDesc));
                    }else{
                        timeView.setText(getString(R.string.flight_order_time_remind_VIBE));
                    }
                }
                break;
            case ORDER_TYPE_HOTEL://酒店
                boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
                boolean isNeedGuarantee = getIntent().getBooleanExtra("isNeedGuarantee", false);
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);

                Log.e("isPrePay =", "" + isPrePay);
                Log.e("isNeedGuarantee =", "" + isNeedGuarantee);
                Log.e("isApproval =", "" + isApproval);

                // The first matching branch wins. The pre-pay, approval, no-flags case is reached
                // only when a corporate-pay count is not positive, and its flags are both false
                // because pre-pay with approval never runs the check.
                if (!isPrePay && isNeedGuarantee && !isApproval) {
                    timeView.setText("我们将尽快通过短信方式确认您的预定");
                } else if (!isPrePay && isApproval && !isNeedGuarantee) {
                    timeView.setText("您的审批申请已经提交成功,审批通过后系统将自动完成酒店预定");
                } else if (!isPrePay && isApproval && isNeedGuarantee) {
                    timeView.setText("您的审批申请已经提交成功,审批通过后请在30分钟内完成酒店信用卡信息填写,逾期将自动被取消");
                } else if (isPrePay && !isApproval) {
                    timeView.setText("请在30分钟内完成支付,逾期将自动被取消");
                } else if (isPrePay && isApproval && userInfo.canUserCorpPay > 0 && userInfo.hCanUseCorpPay > 0) {
                    timeView.setText("您的审批申请已经提交成功,审批通过后系统将自动完成支付");
                } else if (isPrePay && isApproval && !isCanPay && !isCanUseCorpPay) {
                    timeView.setText("您的审批申请已经提交成功,审批通过后请在30分钟内完成支付,逾期订单将自动取消");
                } else {
                    timeView.setText("我们将尽快通过短信方式确认您的预定");
                }
                break;
            case ORDER_TYPE_TRAIN://火车票
                // Train orders reuse the flight reminder template with a fixed 60 minutes instead
                // of a computed deadline.
                timeView.setText(String.format(getString(R.string.flight_order_time_remind), "60分钟"));
                break;
            default://默认
                break;
        }
    }

    private void disposeData() {
        String amount = getIntent().getStringExtra("amount");

        // The "amount" extra is inserted into the template as-is.
        String aString = String.format(getString(R.string.order_amount_string), amount);

        int index1 = aString.indexOf("￥");

        SpannableStringBuilder moneyStyle = new SpannableStringBuilder(aString);

        // Colours the text from the ￥ sign to the end; the template must contain ￥, because
        // indexOf gives -1 otherwise and setSpan does not accept a negative start.
        moneyStyle.setSpan(new ForegroundColorSpan(-65536), index1, moneyStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets 12dp text on the single character at offset 5 of the formatted string, a fixed
        // position that does not follow where ￥ falls.
        moneyStyle.setSpan(new AbsoluteSizeSpan(12, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        amountText.setText(moneyStyle);
    }
}
