/*
 * Fills the injected fields of the flight order detail activity. The base class members come
 * first, through a separately supplied injector, and then a detail view model taken from a
 * provider. create and the constructor only store the two collaborators; injectMembers does the
 * work on each call.
 */
package com.solrorix.android.user.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivity_MembersInjector
    implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDetailViewModel> detailViewModelProvider;

  public FlightOrderDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDetailViewModel> detailViewModelProvider) {
    // These asserts run only when assertions are enabled. With them off, a null argument is stored
    // and fails later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert detailViewModelProvider != null;
    this.detailViewModelProvider = detailViewModelProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called once per injection, so whether the activity gets a new model or a shared one
    // depends on how the provider is scoped.
    instance.detailViewModel = detailViewModelProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDetailViewModel> detailViewModelProvider) {
    return new FlightOrderDetailActivity_MembersInjector(
        supertypeInjector, detailViewModelProvider);
  }
}
