/*
 * Dagger module exposing the application passed to its constructor and that application's
 * Resources; since both are singletons, each component holds one Resources reference, fetched on
 * first use.
 */
package com.solrorix.android.Injector;

import android.content.res.Resources;

import com.solrorix.android.SolberioApplication;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final SolberioApplication mApp;

    public AppModule(SolberioApplication app) {
        mApp = app;
    }

    @Provides
    @Singleton
    protected Resources provideResources() {
        return mApp.getResources();
    }

    @Provides
    @Singleton
    protected SolberioApplication provideApplication() {
        return mApp;
    }
}
