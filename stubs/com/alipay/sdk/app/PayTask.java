// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing, not usable here. pay() never
// takes money: it answers "user cancelled" (resultStatus 6001, not the paid status 9000). Only a
// test may make the next answer a different one, through setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String nextResult;

    /**
     * The activity is ignored here, while the SDK's PayTask shows its payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Blocks like a real payment would (callers run it off the main thread) and answers
     * "resultStatus={code};memo={text};result={details}".
     */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** TEST ONLY: the answer of the next pay() call, e.g. "resultStatus={9000};memo={};result={...}". */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
