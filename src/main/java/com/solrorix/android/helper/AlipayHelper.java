/*
 * Starts an Alipay payment for an already prepared order string on a new background thread, and
 * writes the SDK's result string to the log under TAG.
 */
package com.solrorix.android.helper;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.solrorix.android.manager.PayManager;

public class AlipayHelper {
    public static final String TAG = "alipay-sdk";

    PayManager.OnAliPaySuccessListener onAliPaySuccessListener;

    public static void payOrder(final Activity activity, final String aliPayString, final PayManager.OnAliPaySuccessListener onAliPaySuccessListener){
        try {
            Thread payThread = new Thread()
            {
                @Override
                public void run()
                {
                    // PayTask.pay blocks until the payment flow finishes, which is why the SDK
                    // call runs inside this thread instead of on the caller's thread.
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(aliPayString);
                    Log.i(TAG,"result = " + result);
                }
            };
            payThread.start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
