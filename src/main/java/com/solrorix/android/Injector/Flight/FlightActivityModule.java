/*
 * Dagger module that builds each flight screen's view model with its no-argument constructor.
 * Every method is @Singleton, so within one component the factory runs once per type and later
 * requests return the cached object. The objects are created plain, and this module leaves their
 * own injected fields unset.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FlightActivityModule {

    @Provides
    @Singleton
    protected FlightSearchViewModel provideFlightSearchViewModel() {
        return new FlightSearchViewModel();
    }

    @Provides
    @Singleton
    protected FlightListViewModel provideFlightListViewModel() {
        return new FlightListViewModel();
    }

    /**
     * Renaming this method renames its generated factory,
     * FlightActivityModule_ProvideFlightOrderViewModelFactory, which DaggerFlightActivityComponent
     * references.
     */
    @Provides
    @Singleton
    protected FlightFillOrderViewModel provideFlightOrderViewModel() {
        return new FlightFillOrderViewModel();
    }

    @Provides
    @Singleton
    protected FlightDetailViewModel provideFlightDetailViewModel() {
        return new FlightDetailViewModel();
    }

    @Provides
    @Singleton
    protected FlightDynamicSearchViewModel provideFlightDynamicSearchViewModel() {
        return new FlightDynamicSearchViewModel();
    }

    @Provides
    @Singleton
    protected FlightDynamicListViewModel provideFlightDynamicListViewModel() {
        return new FlightDynamicListViewModel();
    }
}
