/*
 * Drives a UnionPay payment from an Activity. startPayOrder shows a loading dialog and posts the
 * serial id to a Handler, which dismisses the dialog and then either launches the payment plugin
 * or shows a network-error dialog. When the plugin returns, the caller passes the result Intent to
 * processPayResult, which shows the outcome and, when the user confirms, reports it to the
 * registered listener. startPayOrder must run before the handler receives a message, since the
 * handler uses the dialog that startPayOrder creates.
 */
package com.solrorix.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solrorix.android.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnipayHelper {

    private ProgressDialog mLoadingDialog = null;
    private Activity context;
    private OnPayFinishedListener payFinishedListener;
    public UnipayHelper(Activity context){
        this.context = context;
    }

    /**
     * Optional; when no listener is set, processPayResult still shows its dialog but reports
     * nothing.
     */
    public void setOnPayFinishedListener(OnPayFinishedListener listener){
        this.payFinishedListener = listener;
    }

    /**
     * The "pay_result" value is compared case-insensitively. Any value other than the three known
     * ones leaves the message empty and is reported as a failure.
     */
    public void processPayResult(Intent data){
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        String msg = "";
        boolean paySuccess = false;
        if (str.equalsIgnoreCase("success")) {
            msg = context.getString(R.string.pay_succeed);
            paySuccess = true;
        } else if (str.equalsIgnoreCase("fail")) {
            msg = context.getString(R.string.pay_failed);
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = context.getString(R.string.cancel_pay);
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final boolean isSuccessed = paySuccess;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.pay_result_inform));
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        // The listener is called only when the user presses this button, not as soon as the result
        // arrives.
        builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(payFinishedListener!=null)
                    payFinishedListener.onPayfinished(isSuccessed);
            }
        });
        builder.create().show();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            // A null or empty obj means no serial id was supplied; otherwise the string is passed
            // to the plugin as the transaction number.
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.error_text));
                builder.setMessage(context.getString(R.string.internet_failed));
                builder.setNegativeButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                String tn = (String) msg.obj;
                // Passed unchanged to the plugin as its mode argument.
                String mMode = "00";
                UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, mMode);
            }
        }

    };

    private void payOrder(String serialId) {
        // A null serial id posts an empty message, so the handler dismisses the loading dialog
        // opened in startPayOrder and shows the error.
        if (serialId != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = serialId;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void startPayOrder(String serialId){
        // An indeterminate dialog is shown before posting, so the handler always has a dialog to
        // check and dismiss.
        mLoadingDialog = ProgressDialog.show(context, "",
                context.getString(R.string.get_tn), true);
        payOrder(serialId);
    }

    /**
     * isSuccess is true only for a "success" result; fail, cancel and unknown values all give
     * false.
     */
    public interface OnPayFinishedListener{
        public void onPayfinished(boolean isSuccess);
    }
}
