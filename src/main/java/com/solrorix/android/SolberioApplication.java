package com.solrorix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up the cache folder and the leak watcher, and holds the sign-in state that
 * LoginActivity writes to PreferencesKeeper.
 */
public class SolberioApplication extends Application {

    /**
     * The travel management company the app belongs to; sent as SourceID with company applications.
     */
    public static String tmcId = "1";

    public static String APP_CHANNEL = "solrorix";

    private static SolberioApplication instance;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() works for anything called during the rest of onCreate. Before
        // that it returns null.
        instance = this;
        refWatcher = LeakCanary.install(this);
        CacheManager.getInstance().init(this);
    }

    public static SolberioApplication getInstance() {
        return instance;
    }

    public static SolberioApplication getInstance(Context context) {
        // Works from any context of this app without depending on the static field.
        return (SolberioApplication) context.getApplicationContext();
    }

    public static RefWatcher getRefWatcher(Context context) {
        return getInstance(context).refWatcher;
    }

    /**
     * Hands the destroyed activity to the leak watcher. Nothing here calls it; callers must do so.
     */
    public void onActivityDestroyed(Activity activity) {
        refWatcher.watch(activity);
    }

    public boolean isLoggedIn() {
        return PreferencesKeeper.hasUserLogged(this);
    }

    /**
     * Clears the sign-in state and the token. The user name is not touched here.
     */
    public void logout() {
        PreferencesKeeper.updateLogState(this, 0);
        PreferencesKeeper.saveUserToken(this, "");
    }
}
