/*
 * Dagger module that hands out one AccountAPI and one FlightAPI per component, each built with its
 * no-argument constructor on first request.
 */
package com.solrorix.android.Injector;

import com.solrorix.android.http.AccountAPI;
import com.solrorix.android.http.FlightAPI;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class APIModule {
    @Provides
    @Singleton
    protected AccountAPI provideAccountAPI() {
        return new AccountAPI();
    }

    @Provides
    @Singleton
    protected FlightAPI provideFlightAPI() {
        return new FlightAPI();
    }
}
