/*
 * Dagger members injector that fills the two public condition-model fields of a
 * FlightBaseViewModel, taking each value from its own Provider at injection time. Subclass
 * injectors receive it as their supertype injector and run it before filling their own fields.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.flight.model.FlightDynamicConditionsModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightBaseViewModel_MembersInjector
    implements MembersInjector<FlightBaseViewModel> {
  private final Provider<FlightSearchConditionsModel> conditionsModelProvider;

  private final Provider<FlightDynamicConditionsModel> myConditionsModelProvider;

  public FlightBaseViewModel_MembersInjector(
      Provider<FlightSearchConditionsModel> conditionsModelProvider,
      Provider<FlightDynamicConditionsModel> myConditionsModelProvider) {
    // These asserts check for null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider surfaces as a NullPointerException at get() inside injectMembers.
    assert conditionsModelProvider != null;
    this.conditionsModelProvider = conditionsModelProvider;
    assert myConditionsModelProvider != null;
    this.myConditionsModelProvider = myConditionsModelProvider;
  }

  @Override
  public void injectMembers(FlightBaseViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether two injected view models share one model
    // object depends on the providers' scoping.
    instance.conditionsModel = conditionsModelProvider.get();
    instance.myConditionsModel = myConditionsModelProvider.get();
  }

  public static MembersInjector<FlightBaseViewModel> create(
      Provider<FlightSearchConditionsModel> conditionsModelProvider,
      Provider<FlightDynamicConditionsModel> myConditionsModelProvider) {
    return new FlightBaseViewModel_MembersInjector(
        conditionsModelProvider, myConditionsModelProvider);
  }
}
