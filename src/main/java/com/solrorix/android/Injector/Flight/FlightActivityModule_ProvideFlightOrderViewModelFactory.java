/*
 * Supplies FlightFillOrderViewModel to Dagger through provideFlightOrderViewModel of
 * FlightActivityModule: the method name differs from the type it returns, and each get() calls it
 * again and rejects null.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightFillOrderViewModel through FlightActivityModule.provideFlightOrderViewModel() for the scoped provider of the component.
 */
public final class FlightActivityModule_ProvideFlightOrderViewModelFactory implements Factory<FlightFillOrderViewModel> {
  private final FlightActivityModule module;

  public FlightActivityModule_ProvideFlightOrderViewModelFactory(FlightActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightFillOrderViewModel get() {  
    // The method returns a FlightFillOrderViewModel, so renaming either one means changing this
    // call.
    FlightFillOrderViewModel provided = module.provideFlightOrderViewModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Entry point the component uses; the constructor asserts the module is non-null.
   */
  public static Factory<FlightFillOrderViewModel> create(FlightActivityModule module) {  
    return new FlightActivityModule_ProvideFlightOrderViewModelFactory(module);
  }
}
