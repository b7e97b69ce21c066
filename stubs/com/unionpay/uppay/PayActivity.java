// Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity): billing, not usable here.
// It takes no money: it finishes at once with the extra "pay_result" = "cancel" (the user backed
// out). Only a test may make it answer otherwise, through setNextResult.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        synchronized (PayActivity.class) {
            result = nextResult != null ? nextResult : "cancel";
            nextResult = null;
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }

    /** TEST ONLY: the "pay_result" of the next payment screen: "success", "fail" or "cancel". */
    public static void setNextResult(String result) {
        synchronized (PayActivity.class) {
            nextResult = result;
        }
    }
}
