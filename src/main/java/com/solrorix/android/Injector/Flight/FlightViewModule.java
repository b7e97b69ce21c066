/*
 * Dagger module that supplies the search-conditions and dynamic-conditions models by calling each
 * class's getInstance(); @Singleton makes the component cache the first result and reuse it for
 * every injection.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.model.FlightDynamicConditionsModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FlightViewModule {

    @Provides
    @Singleton
    protected FlightSearchConditionsModel provideFlightSearchConditionsModel() {
        return FlightSearchConditionsModel.getInstance();
    }

    @Provides
    @Singleton
    protected FlightDynamicConditionsModel provideFlightDynamicConditionsModel() {
        return FlightDynamicConditionsModel.getInstance();
    }
}
