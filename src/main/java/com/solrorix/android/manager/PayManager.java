/*
 * Drives payment of one order for a single screen. checkOrderCanPayWithPayString asks the server
 * whether the order can be paid, keeps the returned Alipay string, and combines the cached user
 * flags with the order's expense type to report whether corporate payment is allowed. The caller
 * then starts one route. doALiPay runs the Alipay SDK on a worker thread and hands the result to
 * mHandler. doCorpPay loads corporate pay settings and opens a dialog. doUnionPay starts
 * UnipayHelper, whose result must be passed back through getProcessPayResult. The Alipay and
 * corporate routes report through the one shared OnPaySuccessListener, so it should be registered
 * before paying.
 */
package com.solrorix.android.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Result;
import com.solrorix.android.business.account.CheckOrderCanPayRequest;
import com.solrorix.android.business.account.CheckOrderCanPayResponse;
import com.solrorix.android.business.account.GetCorpPayInfoRequest;
import com.solrorix.android.business.account.GetCorpPayInfoResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.UnipayHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.functions.Action1;

public class PayManager {
    /**
     * Null until a successful check stores the server's alipayUrl; the no-argument doALiPay does
     * nothing while it is null.
     */
    public String alipayString;
    public String payString;
    public static final int FLIGHT_PAY = 0;
    public static final int HOTEL_PAY = 1;
    public static final int TRAIN_PAY = 2;
    /**
     * Only ever set to true, inside checkPayType, and never cleared here, so a true value carries
     * over to later checks on the same instance.
     */
    public boolean canCorpPay = false;
    public boolean isForPub;
    private BaseActivity activity;
    private int businessType;
    /**
     * Created only by unionPayOrder, so getProcessPayResult needs a prior doUnionPay on this
     * instance.
     */
    private UnipayHelper unionPayHelper;
    //支付宝接口回调
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            // Only the status string 9000 counts as success; every other status reports false.
            if (result.getResultStatus().equals("9000")) {
                if (onPaySuccessListener != null) {
                    onPaySuccessListener.onPaySuccess(true);
                }
            } else {
                if (onPaySuccessListener != null) {
                    onPaySuccessListener.onPaySuccess(false);
                }
            }
        }
    };

    public PayManager(Activity activity, int businessType) {
        // The cast throws ClassCastException unless the activity is a BaseActivity. businessType
        // should be FLIGHT_PAY, HOTEL_PAY or TRAIN_PAY.
        this.activity = (BaseActivity) activity;
        this.businessType = businessType;
    }

    public void checkOrderCanPayWithPayString(final String payString, final OnCheckCanPayDoneListener onCheckCanPayDoneListener) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(activity, "");
        this.payString = payString;
        CheckOrderCanPayRequest request = new CheckOrderCanPayRequest();
        request.paystr = payString;
        UserBusinessHelper.checkOrderCanPay(request).subscribe(new Action1<CheckOrderCanPayResponse>() {
            @Override
            public void call(CheckOrderCanPayResponse checkOrderCanPayResponse) {
                progressDialog.dismissAllowingStateLoss();
                if (!checkOrderCanPayResponse.isSuccess) {
                    String msg = checkOrderCanPayResponse.msgErr;
                    if (StringUtils.isEmpty(msg)) {
                        msg = activity.getString(R.string.get_pay_type_failed);
                    }
                    if (onCheckCanPayDoneListener != null) {
                        onCheckCanPayDoneListener.onCheckCanPayDone(false, false, msg);
                    }
                } else {
                    alipayString = checkOrderCanPayResponse.alipayUrl;
                    // The comparison uses the literal, so a null expensesType gives false. For
                    // example, expensesType "pub" with HOTEL_PAY, canUserCorpPay 1 and
                    // hCanUseCorpPay 1 yields true, and any other expense type yields false.
                    Boolean canCorpPay = checkPayType(businessType, "PUB".equalsIgnoreCase(checkOrderCanPayResponse.expensesType));
                    if (onCheckCanPayDoneListener != null) {
                        onCheckCanPayDoneListener.onCheckCanPayDone(true, canCorpPay, null);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error dismisses the progress dialog and shows a message dialog.
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String msg = errorThrowable.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "获取数据失败";
                    }
                    ViewHelper.buildNoTitleTextDialog(activity, msg);
                } else {
                    ViewHelper.buildNoTitleTextDialog(activity, activity.getString(R.string.defalut_error_msg));
                }
            }
        });
    }

    private boolean checkPayType(int businessType, boolean isForPub) {
        boolean can = true;
        // Requires cached user info; the next line dereferences it.
        UserInfoResponse response = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
        // Corporate pay needs both the account-wide counter and the business-specific counter
        // above zero. An unknown businessType leaves the field unchanged.
        if (response.canUserCorpPay > 0) {
            switch (businessType) {
                case FLIGHT_PAY:
                    if (response.fCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
                case HOTEL_PAY:
                    if (response.hCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
                case TRAIN_PAY:
                    if (response.tCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
            }

        }
        // The parameter isForPub shadows the field of the same name, so only the order's expense
        // type from the server is used here.
        if (canCorpPay && isForPub) {
            can = true;
        } else {
            can = false;
        }
        return can;
    }

    public void doCorpPay(String paystr) {
        getCorpPayInfo(paystr);

    }

    private void getCorpPayInfo(final String payString) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(activity, activity.getString(R.string.check_corp_pay_title));
        // The request is sent with no fields set. The decision depends only on the account's saved
        // mobile and pay password.
        GetCorpPayInfoRequest request = new GetCorpPayInfoRequest();
        UserBusinessHelper.getCorpPayInfp(request).subscribe(
                new Action1<GetCorpPayInfoResponse>() {
                    @Override
                    public void call(GetCorpPayInfoResponse getCorpPayInfoResponse) {
                        progressDialog.dismissAllowingStateLoss();
                        // Both dialogs receive the listener registered at this moment, so
                        // registering a listener later does not reach an open dialog.
                        if (getCorpPayInfoResponse.hasMobile && getCorpPayInfoResponse.hasPayPwd) {
                            ViewHelper.showCorpPayDialog(payString, getCorpPayInfoResponse.receiveMobile, activity.getFragmentManager(), onPaySuccessListener);
                        } else {
                            ViewHelper.showSePasswordDialog(payString, activity.getFragmentManager(), onPaySuccessListener);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismissAllowingStateLoss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            String msg = errorThrowable.getMessage();
                            if (StringUtils.isEmpty(msg)) {
                                msg = activity.getString(R.string.check_corp_pay_failed);
                            }
                            ViewHelper.buildNoTitleTextDialog(activity, msg);
                        } else {
                            ViewHelper.buildNoTitleTextDialog(activity, activity.getString(R.string.check_corp_pay_failed));
                        }
                    }
                });
    }

    public void doALiPay() {
        if (alipayString != null) {
            aliPayOrder(alipayString);
        }
    }

    public void doALiPay(String payString) {
        // Null or empty strings are ignored without notifying the listener.
        if (payString != null && !"".equals(payString)) {
            aliPayOrder(payString);
        }
    }

    private void aliPayOrder(String finalAliPayStr) {
        payOrder(activity, finalAliPayStr);
    }

    public void payOrder(final Activity activity, final String aliPayString) {
        try {
            // PayTask.pay blocks until the user finishes, so it runs off the calling thread.
            new Thread() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    String result = alipay.pay(aliPayString);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (onPaySuccessListener != null) {
                onPaySuccessListener.onPaySuccess(false);
            }
        }
    }

    //银联支付
    public void doUnionPay(String payString) {
        unionPayOrder(payString);
    }

    private void unionPayOrder(String unPayString) {
        // A new helper replaces any earlier one, so only the latest Union Pay order can process a
        // returned result.
        unionPayHelper = new UnipayHelper(activity);
        unionPayHelper.startPayOrder(unPayString);
    }

    public void getProcessPayResult(Intent data) {
        unionPayHelper.processPayResult(data);
    }

    public void addOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        // Holds a single listener; each call replaces the previous one.
        this.onPaySuccessListener = onPaySuccessListener;
    }

    OnPaySuccessListener onPaySuccessListener;

    public interface OnPaySuccessListener {
        void onPaySuccess(Boolean isSuccess);
    }


    public interface OnCheckCanPayDoneListener {
        void onCheckCanPayDone(boolean success, boolean canCorpPay, String errMsg);
    }

    public interface OnAliPaySuccessListener {
        void onAliPaySuccessListener(String result);
    }
}
