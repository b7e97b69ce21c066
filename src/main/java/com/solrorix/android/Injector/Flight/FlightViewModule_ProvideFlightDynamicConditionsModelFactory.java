/*
 * Makes FlightViewModule's conditions model for the dynamic flight screens available to Dagger:
 * create(module) wraps the module, and each get() calls provideFlightDynamicConditionsModel and
 * rejects a null result.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.model.FlightDynamicConditionsModel;

import dagger.internal.Factory;

/**
 * Provides the module's FlightDynamicConditionsModel through FlightViewModule.provideFlightDynamicConditionsModel() for the scoped provider of the component.
 */
public final class FlightViewModule_ProvideFlightDynamicConditionsModelFactory implements Factory<FlightDynamicConditionsModel> {
  private final FlightViewModule module;

  public FlightViewModule_ProvideFlightDynamicConditionsModelFactory(FlightViewModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDynamicConditionsModel get() {  
    // Called on every get(); this class stores no model, so whether the same object comes back is
    // up to the module.
    FlightDynamicConditionsModel provided = module.provideFlightDynamicConditionsModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static builder used by the component in place of the constructor.
   */
  public static Factory<FlightDynamicConditionsModel> create(FlightViewModule module) {  
    return new FlightViewModule_ProvideFlightDynamicConditionsModelFactory(module);
  }
}
