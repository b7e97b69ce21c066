// Stand-in for the YunBa push SDK (io.yunba), not served here; the class keeps the obfuscated name
// the app calls it by. Setting the push alias does nothing but report success on the main thread.
package io.yunba.android.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** Told how setting the alias went. */
    public interface AliasCallback {
        void onSuccess(String alias);
    }

    /** Sets the device's push alias; the callback hears "ok" through the main looper. */
    public static void c(Context context, final String alias, final AliasCallback callback) {
        // The context is never used and no server is asked, so success is always reported.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(alias);
                }
            }
        });
    }
}
