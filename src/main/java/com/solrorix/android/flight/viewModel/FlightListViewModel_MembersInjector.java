/*
 * Dagger members injector for FlightListViewModel. It runs the FlightBaseViewModel injector to
 * fill the inherited condition models, then sets the view model's flightAPI field from its
 * provider.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.http.FlightAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListViewModel_MembersInjector
    implements MembersInjector<FlightListViewModel> {
  private final MembersInjector<FlightBaseViewModel> supertypeInjector;

  private final Provider<FlightAPI> flightAPIProvider;

  public FlightListViewModel_MembersInjector(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightAPI> flightAPIProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert flightAPIProvider != null;
    this.flightAPIProvider = flightAPIProvider;
  }

  @Override
  public void injectMembers(FlightListViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A flightAPI is requested from the provider on every injection; whether instances share it
    // depends on the provider's scope.
    instance.flightAPI = flightAPIProvider.get();
  }

  public static MembersInjector<FlightListViewModel> create(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightAPI> flightAPIProvider) {
    return new FlightListViewModel_MembersInjector(supertypeInjector, flightAPIProvider);
  }
}
