/*
 * Dagger component contract for injecting flight view models and SelectPolicyActivity with values
 * from APIModule and FlightViewModule. @Singleton matches those modules' scoped providers, so one
 * component instance shares a single FlightAPI and one pair of condition models.
 */
package com.solrorix.android.Injector.Flight;

import com.solrorix.android.Injector.APIModule;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;
import com.solrorix.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { APIModule.class, FlightViewModule.class })
public interface FlightViewModelComponent {
    void inject(FlightSearchViewModel v);

    void inject(FlightListViewModel v);

    void inject(FlightFillOrderViewModel v);

    // Declared for FlightDetailViewModel, though the generated component injects nothing into it.
    void inject(FlightDetailViewModel v);

    void inject(FlightDynamicSearchViewModel v);

    void inject(FlightDynamicListViewModel v);

    void inject(SelectPolicyActivity v);

}
