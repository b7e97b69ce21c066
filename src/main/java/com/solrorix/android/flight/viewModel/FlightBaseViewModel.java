/*
 * Base class for the flight view models. Its constructor calls the subclass's injectViewModel,
 * which fills the two injected condition models through a Dagger component that is built lazily
 * and kept in a field. Injection runs inside the superclass constructor, before subclass field
 * initializers run, so an initializer on a subclass field would overwrite whatever was injected
 * into it.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.Injector.Flight.DaggerFlightViewModelComponent;
import com.solrorix.android.Injector.Flight.FlightViewModelComponent;
import com.solrorix.android.Injector.Flight.FlightViewModule;
import com.solrorix.android.flight.model.FlightDynamicConditionsModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;

import javax.inject.Inject;

public abstract class FlightBaseViewModel {

    private FlightViewModelComponent mFlightViewModelComponent;
    @Inject
    public FlightSearchConditionsModel conditionsModel;
    @Inject
    public FlightDynamicConditionsModel myConditionsModel;

    protected abstract void injectViewModel();

    public FlightBaseViewModel() {
        injectViewModel();
    }

    protected void destroyComponent() {
        mFlightViewModelComponent = null;
    }

    /**
     * The component is built on first use and reused; after destroyComponent clears it, the next
     * call builds a fresh one.
     */
    protected FlightViewModelComponent getComponent() {
        if (mFlightViewModelComponent == null) {
            mFlightViewModelComponent = DaggerFlightViewModelComponent.builder()
                    .flightViewModule(new FlightViewModule())
                    .build();
        }
        return mFlightViewModelComponent;
    }

}
