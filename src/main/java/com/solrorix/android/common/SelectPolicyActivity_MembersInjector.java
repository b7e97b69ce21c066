/*
 * Fills the injectable fields of a SelectPolicyActivity. The base-class injector runs first, then
 * the condition field is set from its provider. Both collaborators are fixed at construction, and
 * create is a static factory that only calls the constructor.
 */
package com.solrorix.android.common;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPolicyActivity_MembersInjector
    implements MembersInjector<SelectPolicyActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightSearchConditionsModel> conditionProvider;

  public SelectPolicyActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchConditionsModel> conditionProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conditionProvider != null;
    this.conditionProvider = conditionProvider;
  }

  @Override
  public void injectMembers(SelectPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so each instance receives whatever the provider returns
    // at that moment.
    instance.condition = conditionProvider.get();
  }

  public static MembersInjector<SelectPolicyActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchConditionsModel> conditionProvider) {
    return new SelectPolicyActivity_MembersInjector(supertypeInjector, conditionProvider);
  }
}
