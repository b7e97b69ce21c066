/*
 * Fills the injected fields of a FlightDynamicActivity: injectMembers first runs the BaseActivity
 * injector on the instance, then assigns dynamicSearchViewModel from its provider. Both
 * collaborators are fixed at construction, so one injector can serve many activities.
 */
package com.solrorix.android.flight.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicActivity_MembersInjector
    implements MembersInjector<FlightDynamicActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider;

  public FlightDynamicActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider) {
    // These assert checks run only when assertions are enabled; otherwise null collaborators are
    // stored and fail later at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dynamicSearchViewModelProvider != null;
    this.dynamicSearchViewModelProvider = dynamicSearchViewModelProvider;
  }

  @Override
  public void injectMembers(FlightDynamicActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before the subclass field, and the view model is whatever the provider's
    // get returns on this call.
    supertypeInjector.injectMembers(instance);
    instance.dynamicSearchViewModel = dynamicSearchViewModelProvider.get();
  }

  public static MembersInjector<FlightDynamicActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider) {
    return new FlightDynamicActivity_MembersInjector(
        supertypeInjector, dynamicSearchViewModelProvider);
  }
}
