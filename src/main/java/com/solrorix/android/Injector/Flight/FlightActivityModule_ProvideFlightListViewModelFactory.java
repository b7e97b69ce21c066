/*
 * Supplies FlightListViewModel from FlightActivityModule to Dagger; create(module) builds the
 * factory and get() calls provideFlightListViewModel each time, throwing if it returns null.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightListViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightListViewModel through FlightActivityModule.provideFlightListViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightListViewModelFactory implements Factory<FlightListViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightListViewModelFactory(FlightActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightListViewModel get() {  
    // No instance is kept here, so any reuse of the view model depends on the module or on the
    // provider wrapping this factory.
    FlightListViewModel provided = module.provideFlightListViewModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightListViewModel> create(FlightActivityModule module) {  
    return new FlightActivityModule_ProvideFlightListViewModelFactory(module);
  }
}
