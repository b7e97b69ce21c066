/*
 * Injects a FlightDynamicListActivity by running the BaseActivity injector on it and then setting
 * mViewModel from the FlightDynamicListViewModel provider, in that order.
 */
package com.solrorix.android.flight.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicListActivity_MembersInjector
    implements MembersInjector<FlightDynamicListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDynamicListViewModel> mViewModelProvider;

  public FlightDynamicListActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicListViewModel> mViewModelProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightDynamicListActivity instance) {
    // A null activity is rejected up front with a NullPointerException, before any base injection
    // runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injectMembers call, so each injected activity gets whatever
    // get returns at that moment.
    instance.mViewModel = mViewModelProvider.get();
  }

  /**
   * Static factory equivalent to the constructor; it adds no caching, so each call yields a new
   * injector.
   */
  public static MembersInjector<FlightDynamicListActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicListViewModel> mViewModelProvider) {
    return new FlightDynamicListActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
