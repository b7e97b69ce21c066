/*
 * Dagger-generated component that supplies each of six flight activities with its view model.
 * initialize wires a cached provider around a FlightActivityModule factory for each activity, plus
 * a members injector that takes that provider; each inject call then just runs the matching
 * injector. The cached providers live on the component object, so every activity injected through
 * one component instance shares the same view model objects. A second component made by create()
 * or build() gets fresh ones.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightDynamicActivity_MembersInjector;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.flight.activity.FlightDynamicListActivity_MembersInjector;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.activity.FlightFillOrderActivity_MembersInjector;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.activity.FlightListActivity_MembersInjector;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity_MembersInjector;
import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity_MembersInjector;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerFlightActivityComponent implements
    FlightActivityComponent {
  /**
   * Scoped provider: the first get() calls provideFlightSearchViewModel, and later calls return
   * that same object for this component's lifetime.
   */
  private Provider<FlightSearchViewModel> provideFlightSearchViewModelProvider;

  /**
   * Injects FlightSearchActivity's fields; its supertype step is a no-op, so the provider above is
   * its only source of values.
   */
  private MembersInjector<FlightSearchActivity> flightSearchActivityMembersInjector;

  private Provider<FlightListViewModel> provideFlightListViewModelProvider;

  private MembersInjector<FlightListActivity> flightListActivityMembersInjector;

  private Provider<FlightFillOrderViewModel> provideFlightOrderViewModelProvider;

  private MembersInjector<FlightFillOrderActivity> flightFillOrderActivityMembersInjector;

  private Provider<FlightDetailViewModel> provideFlightDetailViewModelProvider;

  private MembersInjector<FlightOrderDetailActivity> flightOrderDetailActivityMembersInjector;

  private Provider<FlightDynamicSearchViewModel> provideFlightDynamicSearchViewModelProvider;

  private MembersInjector<FlightDynamicActivity> flightDynamicActivityMembersInjector;

  private Provider<FlightDynamicListViewModel> provideFlightDynamicListViewModelProvider;

  private MembersInjector<FlightDynamicListActivity> flightDynamicListActivityMembersInjector;

  /**
   * Private: instances come only through Builder.build(). The assert checks the builder only when
   * Java assertions are enabled.
   */
  private DaggerFlightActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build() with a default FlightActivityModule; each call yields a new
   * component with its own view models.
   */
  public static FlightActivityComponent create() {
    return builder().build();
  }

  /**
   * Each provider is assigned before the injector that captures it, because the injector receives
   * the field's current value; swapping a pair would pass null to the injector. The raw
   * MembersInjector cast lets the untyped noOp injector stand in for each activity's supertype
   * injector, hence the unchecked suppression.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.provideFlightSearchViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightSearchViewModelFactory.create(builder.flightActivityModule));
    this.flightSearchActivityMembersInjector = FlightSearchActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightSearchViewModelProvider);
    this.provideFlightListViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightListViewModelFactory.create(builder.flightActivityModule));
    this.flightListActivityMembersInjector = FlightListActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightListViewModelProvider);
    this.provideFlightOrderViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightOrderViewModelFactory.create(builder.flightActivityModule));
    this.flightFillOrderActivityMembersInjector = FlightFillOrderActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightOrderViewModelProvider);
    this.provideFlightDetailViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightDetailViewModelFactory.create(builder.flightActivityModule));
    this.flightOrderDetailActivityMembersInjector = FlightOrderDetailActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightDetailViewModelProvider);
    this.provideFlightDynamicSearchViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightDynamicSearchViewModelFactory.create(builder.flightActivityModule));
    this.flightDynamicActivityMembersInjector = FlightDynamicActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightDynamicSearchViewModelProvider);
    this.provideFlightDynamicListViewModelProvider = ScopedProvider.create(FlightActivityModule_ProvideFlightDynamicListViewModelFactory.create(builder.flightActivityModule));
    this.flightDynamicListActivityMembersInjector = FlightDynamicListActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightDynamicListViewModelProvider);
  }

  /**
   * Repeated calls, even on different FlightSearchActivity objects, receive the same cached view
   * model from this component.
   */
  @Override
  public void inject(FlightSearchActivity flightSearchActivity) {  
    flightSearchActivityMembersInjector.injectMembers(flightSearchActivity);
  }

  @Override
  public void inject(FlightListActivity flightListActivity) {  
    flightListActivityMembersInjector.injectMembers(flightListActivity);
  }

  @Override
  public void inject(FlightFillOrderActivity flightFillOrderActivity) {  
    flightFillOrderActivityMembersInjector.injectMembers(flightFillOrderActivity);
  }

  @Override
  public void inject(FlightOrderDetailActivity flightOrderDetailActivity) {  
    flightOrderDetailActivityMembersInjector.injectMembers(flightOrderDetailActivity);
  }

  /**
   * The parameter is named like its class, so inside this method FlightDynamicActivity refers to
   * the argument, not the type.
   */
  @Override
  public void inject(FlightDynamicActivity FlightDynamicActivity) {  
    flightDynamicActivityMembersInjector.injectMembers(FlightDynamicActivity);
  }

  @Override
  public void inject(FlightDynamicListActivity flightDynamicListActivity) {  
    flightDynamicListActivityMembersInjector.injectMembers(flightDynamicListActivity);
  }

  /**
   * Collects the optional module before build(); only one module can be set, and a missing one is
   * replaced by a new FlightActivityModule.
   */
  public static final class Builder {
    private FlightActivityModule flightActivityModule;
    
    private Builder() {  
    }
    
    /**
     * Fills in a default module when none was given, so initialize never reads a null module; each
     * call constructs a separate component.
     */
    public FlightActivityComponent build() {  
      if (flightActivityModule == null) {
      this.flightActivityModule = new FlightActivityModule();
      }
      return new DaggerFlightActivityComponent(this);
    }
    
    /**
     * Rejects null at once with a NullPointerException naming the module, rather than letting
     * build() silently substitute a default; returns this for chaining.
     */
    public Builder flightActivityModule(FlightActivityModule flightActivityModule) {  
      if (flightActivityModule == null) {
        throw new NullPointerException("flightActivityModule");
      }
      this.flightActivityModule = flightActivityModule;
      return this;
    }
  }
}
