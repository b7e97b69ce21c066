/*
 * Dagger-generated component that fills the injected fields of the flight view models and of
 * SelectPolicyActivity. initialize builds cached providers for the search-conditions model, the
 * dynamic-conditions model and FlightAPI. It then builds one base injector for
 * FlightBaseViewModel's two condition fields, which the subtype injectors either reuse directly or
 * extend with their own field. Each scoped provider lives on the component, so every object
 * injected through one instance gets the same condition models and FlightAPI.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.Injector.APIModule;
import com.solrorix.android.Injector.APIModule_ProvideFlightAPIFactory;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.common.SelectPolicyActivity_MembersInjector;
import com.solrorix.android.flight.model.FlightDynamicConditionsModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.viewModel.FlightBaseViewModel;
import com.solrorix.android.flight.viewModel.FlightBaseViewModel_MembersInjector;
import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel_MembersInjector;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel_MembersInjector;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;
import com.solrorix.android.http.FlightAPI;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerFlightViewModelComponent implements
    FlightViewModelComponent {
  /**
   * Caches the object returned by FlightSearchConditionsModel.getInstance() on first get(); the
   * same provider also feeds SelectPolicyActivity.
   */
  private Provider<FlightSearchConditionsModel> provideFlightSearchConditionsModelProvider;

  private Provider<FlightDynamicConditionsModel> provideFlightDynamicConditionsModelProvider;

  /**
   * Sets the two condition-model fields declared on FlightBaseViewModel; each of the five
   * view-model injectors below reuses it.
   */
  private MembersInjector<FlightBaseViewModel> flightBaseViewModelMembersInjector;

  /**
   * delegatingTo reuses the base injector as is; FlightFillOrderViewModel and
   * FlightDynamicListViewModel are set up the same way, so they get only the inherited
   * condition-model fields.
   */
  private MembersInjector<FlightSearchViewModel> flightSearchViewModelMembersInjector;

  private Provider<FlightAPI> provideFlightAPIProvider;

  /**
   * Runs the base injector and then sets the FlightAPI field from the scoped provider.
   */
  private MembersInjector<FlightListViewModel> flightListViewModelMembersInjector;

  private MembersInjector<FlightFillOrderViewModel> flightFillOrderViewModelMembersInjector;

  /**
   * Besides the base fields, injects the dynamic-conditions model from the same scoped provider,
   * so both references point to one object.
   */
  private MembersInjector<FlightDynamicSearchViewModel> flightDynamicSearchViewModelMembersInjector;

  private MembersInjector<FlightDynamicListViewModel> flightDynamicListViewModelMembersInjector;

  private MembersInjector<SelectPolicyActivity> selectPolicyActivityMembersInjector;

  private DaggerFlightViewModelComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds with a default APIModule and FlightViewModule; each call yields a new component with
   * its own cached FlightAPI and condition models.
   */
  public static FlightViewModelComponent create() {
    return builder().build();
  }

  /**
   * Order matters: the condition providers must exist before the base injector captures them, the
   * base injector before every injector that wraps it, and the FlightAPI provider before the list
   * injector. Both condition providers are shared by reference, so SelectPolicyActivity and all
   * view models from this component see identical condition objects.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.provideFlightSearchConditionsModelProvider = ScopedProvider.create(FlightViewModule_ProvideFlightSearchConditionsModelFactory.create(builder.flightViewModule));
    this.provideFlightDynamicConditionsModelProvider = ScopedProvider.create(FlightViewModule_ProvideFlightDynamicConditionsModelFactory.create(builder.flightViewModule));
    this.flightBaseViewModelMembersInjector = FlightBaseViewModel_MembersInjector.create(provideFlightSearchConditionsModelProvider, provideFlightDynamicConditionsModelProvider);
    this.flightSearchViewModelMembersInjector = MembersInjectors.delegatingTo(flightBaseViewModelMembersInjector);
    this.provideFlightAPIProvider = ScopedProvider.create(APIModule_ProvideFlightAPIFactory.create(builder.aPIModule));
    this.flightListViewModelMembersInjector = FlightListViewModel_MembersInjector.create(flightBaseViewModelMembersInjector, provideFlightAPIProvider);
    this.flightFillOrderViewModelMembersInjector = MembersInjectors.delegatingTo(flightBaseViewModelMembersInjector);
    this.flightDynamicSearchViewModelMembersInjector = FlightDynamicSearchViewModel_MembersInjector.create(flightBaseViewModelMembersInjector, provideFlightDynamicConditionsModelProvider);
    this.flightDynamicListViewModelMembersInjector = MembersInjectors.delegatingTo(flightBaseViewModelMembersInjector);
    this.selectPolicyActivityMembersInjector = SelectPolicyActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideFlightSearchConditionsModelProvider);
  }

  @Override
  public void inject(FlightSearchViewModel FlightSearchViewModel) {  
    flightSearchViewModelMembersInjector.injectMembers(FlightSearchViewModel);
  }

  @Override
  public void inject(FlightListViewModel FlightListViewModel) {  
    flightListViewModelMembersInjector.injectMembers(FlightListViewModel);
  }

  @Override
  public void inject(FlightFillOrderViewModel FlightFillOrderViewModel) {  
    flightFillOrderViewModelMembersInjector.injectMembers(FlightFillOrderViewModel);
  }

  /**
   * Uses a no-op injector, so this call leaves a FlightDetailViewModel unchanged; neither
   * condition model nor FlightAPI reaches it through this component.
   */
  @Override
  public void inject(FlightDetailViewModel FlightDetailViewModel) {  
    MembersInjectors.<FlightDetailViewModel>noOp().injectMembers(FlightDetailViewModel);
  }

  @Override
  public void inject(FlightDynamicSearchViewModel FlightDynamicSearchViewModel) {  
    flightDynamicSearchViewModelMembersInjector.injectMembers(FlightDynamicSearchViewModel);
  }

  @Override
  public void inject(FlightDynamicListViewModel FlightDynamicListViewModel) {  
    flightDynamicListViewModelMembersInjector.injectMembers(FlightDynamicListViewModel);
  }

  /**
   * Uses the same search-conditions provider as the view models, so the activity sees the object
   * they were given.
   */
  @Override
  public void inject(SelectPolicyActivity SelectPolicyActivity) {  
    selectPolicyActivityMembersInjector.injectMembers(SelectPolicyActivity);
  }


  public static final class Builder {
    private APIModule aPIModule;
    
    private FlightViewModule flightViewModule;
    
    private Builder() {  
    }
    
    /**
     * Substitutes a new module for each one not supplied, so initialize never reads a null module.
     */
    public FlightViewModelComponent build() {  
      if (aPIModule == null) {
      this.aPIModule = new APIModule();
      }
      if (flightViewModule == null) {
      this.flightViewModule = new FlightViewModule();
      }
      return new DaggerFlightViewModelComponent(this);
    }
    
    /**
     * A null argument throws NullPointerException immediately instead of falling back to the
     * default APIModule.
     */
    public Builder aPIModule(APIModule aPIModule) {  
      if (aPIModule == null) {
        throw new NullPointerException("aPIModule");
      }
      this.aPIModule = aPIModule;
      return this;
    }
    
    public Builder flightViewModule(FlightViewModule flightViewModule) {  
      if (flightViewModule == null) {
        throw new NullPointerException("flightViewModule");
      }
      this.flightViewModule = flightViewModule;
      return this;
    }
  }
}
