/*
 * Dagger members injector for FlightDynamicSearchViewModel. It first runs the FlightBaseViewModel
 * injector on the instance to fill the inherited condition models, then fills the subclass's own
 * condition field from its provider.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.flight.model.FlightDynamicConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicSearchViewModel_MembersInjector
    implements MembersInjector<FlightDynamicSearchViewModel> {
  private final MembersInjector<FlightBaseViewModel> supertypeInjector;

  private final Provider<FlightDynamicConditionsModel> conditionProvider;

  public FlightDynamicSearchViewModel_MembersInjector(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightDynamicConditionsModel> conditionProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conditionProvider != null;
    this.conditionProvider = conditionProvider;
  }

  @Override
  public void injectMembers(FlightDynamicSearchViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first. When injection runs through injectViewModel, the view model then
    // overwrites condition with the base's myConditionsModel, replacing the value set on the next
    // line.
    supertypeInjector.injectMembers(instance);
    instance.condition = conditionProvider.get();
  }

  public static MembersInjector<FlightDynamicSearchViewModel> create(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightDynamicConditionsModel> conditionProvider) {
    return new FlightDynamicSearchViewModel_MembersInjector(supertypeInjector, conditionProvider);
  }
}
