/*
 * Makes FlightViewModule's search conditions model available to Dagger: the factory keeps the
 * module, forwards each get() to provideFlightSearchConditionsModel and throws if the result is
 * null.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.model.FlightSearchConditionsModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightSearchConditionsModel through FlightViewModule.provideFlightSearchConditionsModel() for the scoped provider of the component.
 */
public final class FlightViewModule_ProvideFlightSearchConditionsModelFactory implements Factory<FlightSearchConditionsModel> {
  private final FlightViewModule module;

  public FlightViewModule_ProvideFlightSearchConditionsModelFactory(FlightViewModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightSearchConditionsModel get() {  
    // Nothing is cached between calls; each injection asks the module again.
    FlightSearchConditionsModel provided = module.provideFlightSearchConditionsModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds a factory over the given module; a null module is caught only by the constructor's
   * assert.
   */
  public static Factory<FlightSearchConditionsModel> create(FlightViewModule module) {  
    return new FlightViewModule_ProvideFlightSearchConditionsModelFactory(module);
  }
}
