package com.solrorix.android.epark.activity;

import com.solrorix.android.business.epark.CityModel;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The cities are loaded: PickCarActivity keeps the parking airport's ones and drops the loading
 * overlay.
 */
class PickCarCitiesLoadedAction implements Action1<ArrayList<CityModel>> {

    private final PickCarActivity activity;

    PickCarCitiesLoadedAction(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ArrayList<CityModel> cities) {
        // The overlay drops only after the list holds just the parking airport's cities.
        activity.filterCitiesByAirport(cities);
        activity.hideLoading();
    }
}
