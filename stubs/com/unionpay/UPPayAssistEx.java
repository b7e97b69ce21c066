// Stand-in for the UnionPay payment plugin (com.unionpay): billing, not usable here. Starting a
// payment opens the stand-in com.unionpay.uppay.PayActivity for a result, which never takes money.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** Request code of the payment screen; its answer comes to the caller's onActivityResult. */
    private static final int REQUEST_CODE_PAY = 10;

    /** Opens the payment screen for the transaction number tn; mode "00" is the production mode. */
    public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivityClass);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }
}
