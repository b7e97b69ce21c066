/*
 * Injects a FlightFillOrderActivity: inherited members come from the BaseActivity injector, then
 * mViewModel is set from a FlightFillOrderViewModel provider.
 */
package com.solrorix.android.flight.activity;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightFillOrderActivity_MembersInjector
    implements MembersInjector<FlightFillOrderActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightFillOrderViewModel> mViewModelProvider;

  public FlightFillOrderActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightFillOrderViewModel> mViewModelProvider) {
    // These asserts guard the two arguments only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightFillOrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get is called again on every injection, so two activities share a view model only
    // if the provider returns the same one.
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightFillOrderActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightFillOrderViewModel> mViewModelProvider) {
    return new FlightFillOrderActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
