/*
 * Adapts the provideFlightAPI method of APIModule to Dagger's Factory interface: the component
 * builds one through create(module), and each get() asks the module again and refuses a null
 * result.
 */
package com.solrorix.android.Injector;

import com.solrorix.android.http.FlightAPI;

import dagger.internal.Factory;

/**
 * Provides the module's FlightAPI through APIModule.provideFlightAPI() for the scoped provider of the component.
 */
public final class APIModule_ProvideFlightAPIFactory implements Factory<FlightAPI> {
  private final APIModule module;

  public APIModule_ProvideFlightAPIFactory(APIModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightAPI get() {  
    FlightAPI provided = module.provideFlightAPI();
    // A null here would otherwise reach every injection site, so it fails at once and points at
    // the provider method.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FlightAPI> create(APIModule module) {  
    return new APIModule_ProvideFlightAPIFactory(module);
  }
}
