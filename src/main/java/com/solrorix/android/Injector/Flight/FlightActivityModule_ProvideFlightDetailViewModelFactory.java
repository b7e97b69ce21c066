/*
 * Wraps FlightActivityModule.provideFlightDetailViewModel as a Dagger Factory that keeps no
 * instance of its own, so each get() calls the module afresh and whatever reuse there is comes
 * from the provider wrapping it.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightDetailViewModel through FlightActivityModule.provideFlightDetailViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightDetailViewModelFactory implements Factory<FlightDetailViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightDetailViewModelFactory(FlightActivityModule module) {  
    // This check runs only when Java assertions are enabled; without them a null module fails
    // later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDetailViewModel get() {  
    FlightDetailViewModel provided = module.provideFlightDetailViewModel();
    // Rejecting null here stops an empty view model being injected into a screen.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightDetailViewModel> create(FlightActivityModule module) {  
    return new FlightActivityModule_ProvideFlightDetailViewModelFactory(module);
  }
}
