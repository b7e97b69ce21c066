/*
 * Dagger component that fills SolberioApplication's injected members using only what AppModule
 * provides.
 */
package com.solrorix.android.Injector;

import com.solrorix.android.SolberioApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class })
public interface AppComponent {
    void inject(SolberioApplication app);
}
