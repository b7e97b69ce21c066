/*
 * Hands back FlightBussinessHelper's flight-dynamic Observable without subscribing, so the caller
 * runs the request and handles its errors; injectViewModel injects dependencies through the base
 * class component.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;

import rx.Observable;

public class FlightDynamicListViewModel extends FlightBaseViewModel {
    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    public int getDynamicDataCode;

    public Observable<FlightDynamicResponse> getDynamicData(FlightDynamicRequest request) {
        return FlightBussinessHelper.flightDynamic(request);
    }
}
