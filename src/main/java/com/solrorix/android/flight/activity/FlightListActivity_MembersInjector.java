/*
 * Injects a FlightListActivity in the same two steps: base injection through the BaseActivity
 * injector, then mViewModel from a FlightListViewModel provider.
 */
package com.solrorix.android.flight.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.viewModel.FlightListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListActivity_MembersInjector
    implements MembersInjector<FlightListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightListViewModel> mViewModelProvider;

  public FlightListActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightListViewModel> mViewModelProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightListActivity instance) {
    // Checked before delegating so that neither injector touches a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so BaseActivity fields are set before mViewModel.
    supertypeInjector.injectMembers(instance);
    instance.mViewModel = mViewModelProvider.get();
  }

  /**
   * Returns a fresh injector on each call, holding the two given collaborators.
   */
  public static MembersInjector<FlightListActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightListViewModel> mViewModelProvider) {
    return new FlightListActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
