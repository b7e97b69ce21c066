/*
 * Exposes FlightActivityModule.provideFlightSearchViewModel to Dagger as a Factory that keeps the
 * module it was built with and calls it on every get(), turning a null result into an exception.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightSearchViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightSearchViewModel through FlightActivityModule.provideFlightSearchViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightSearchViewModelFactory implements Factory<FlightSearchViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightSearchViewModelFactory(FlightActivityModule module) {  
    // Assertions are usually disabled, so this line alone does not guarantee a non-null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightSearchViewModel get() {  
    FlightSearchViewModel provided = module.provideFlightSearchViewModel();
    // Fails at the first injection that receives null, rather than at a later use of the view
    // model.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightSearchViewModel> create(FlightActivityModule module) {  
    return new FlightActivityModule_ProvideFlightSearchViewModelFactory(module);
  }
}
