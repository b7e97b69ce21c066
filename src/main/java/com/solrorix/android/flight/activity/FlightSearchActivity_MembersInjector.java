/*
 * Injects a FlightSearchActivity: the BaseActivity injector fills inherited members, then
 * mViewModel receives the value from a FlightSearchViewModel provider. The two collaborators are
 * final and set once, so the injector holds no other state.
 */
package com.solrorix.android.flight.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightSearchActivity_MembersInjector
    implements MembersInjector<FlightSearchActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightSearchViewModel> mViewModelProvider;

  public FlightSearchActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchViewModel> mViewModelProvider) {
    // The asserts check the arguments only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Runs after base injection; the provider's get is called anew for each activity injected.
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightSearchActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchViewModel> mViewModelProvider) {
    return new FlightSearchActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
