/*
 * Connects FlightActivityModule.provideFlightDynamicListViewModel to Dagger: create(module)
 * returns a factory, and the component calls get() on it whenever it needs the list view model,
 * with a null from the module treated as an error.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightDynamicListViewModel through FlightActivityModule.provideFlightDynamicListViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightDynamicListViewModelFactory implements Factory<FlightDynamicListViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightDynamicListViewModelFactory(FlightActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDynamicListViewModel get() {  
    // The factory caches nothing, so two calls to get() give whatever two calls to the module
    // give.
    FlightDynamicListViewModel provided = module.provideFlightDynamicListViewModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightDynamicListViewModel> create(FlightActivityModule module) {  
    // Each call makes a new factory around the same module.
    return new FlightActivityModule_ProvideFlightDynamicListViewModelFactory(module);
  }
}
