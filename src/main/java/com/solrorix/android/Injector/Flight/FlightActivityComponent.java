/*
 * Dagger component contract for the six flight screens: each inject overload fills one activity's
 * members from FlightActivityModule, with view models cached once per component instance.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { FlightActivityModule.class })
public interface FlightActivityComponent {
    void inject(FlightSearchActivity v);

    void inject(FlightListActivity v);

    void inject(FlightFillOrderActivity v);

    // FlightOrderDetailActivity lives in the user package but is injected here, drawing
    // FlightDetailViewModel from the same module.
    void inject(FlightOrderDetailActivity v);

    void inject(FlightDynamicActivity v);

    void inject(FlightDynamicListActivity v);

}
