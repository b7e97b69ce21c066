/*
 * Turns FlightActivityModule.provideFlightDynamicSearchViewModel into a Dagger Factory: the module
 * is fixed at construction, and every get() delegates to it and checks the result before handing
 * it on.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightDynamicSearchViewModel through FlightActivityModule.provideFlightDynamicSearchViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightDynamicSearchViewModelFactory implements Factory<FlightDynamicSearchViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightDynamicSearchViewModelFactory(FlightActivityModule module) {  
    // Only checked when assertions are on, so in a normal build a null module shows up as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDynamicSearchViewModel get() {  
    FlightDynamicSearchViewModel provided = module.provideFlightDynamicSearchViewModel();
    // A @Provides method not marked @Nullable must give a value; null ends injection here with
    // this message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightDynamicSearchViewModel> create(FlightActivityModule module) {  
    return new FlightActivityModule_ProvideFlightDynamicSearchViewModelFactory(module);
  }
}
