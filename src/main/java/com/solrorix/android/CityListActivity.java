package com.solrorix.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.flight.fragment.FlightCityListFragment;
import com.solrorix.android.hotel.fragment.HotelCityListFragment;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.train.fragment.TrainCityListFragment;

/**
 * City picker of the search screens: shows the flight city, hotel city or train station list
 * for the "businessType" extra (0 flight, 1 hotel, 2 train) and hands the tapped one back as the
 * result ("data" for a flight city, "hotel" for a hotel city, "model" for a station).
 */
public class CityListActivity extends BaseActivity {

    private int businessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        setUpToolbar();
        // The layout must supply an action bar, or this call throws.
        getSupportActionBar().setTitle(R.string.select_city);
        // A missing extra, or any value other than hotel or train, shows the flight list.
        businessType = getIntent().getIntExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // After recreation the fragment manager restores the list itself, and adding another one
        // here would stack a second list on top of it.
        if (savedInstanceState == null) {
            Fragment fragment;
            String tag;
            if (businessType == BusinessEnum.BUSINESS_HOTEL.getValue()) {
                fragment = new HotelCityListFragment();
                tag = HotelCityListFragment.TAG;
            } else if (businessType == BusinessEnum.BUSINESS_TRAIN.getValue()) {
                TrainCityListFragment trainCityListFragment = new TrainCityListFragment();
                // Picks the departure station unless the caller passes false.
                trainCityListFragment.setIsDepartCity(getIntent().getBooleanExtra("isSelectDepartCity", true));
                fragment = trainCityListFragment;
                tag = TrainCityListFragment.TAG;
            } else {
                FlightCityListFragment flightCityListFragment = new FlightCityListFragment();
                // Picks the departure city unless the caller passes true for isSelectBackCity.
                flightCityListFragment.setSelectArriveCity(getIntent().getBooleanExtra("isSelectBackCity", false));
                fragment = flightCityListFragment;
                tag = FlightCityListFragment.TAG;
            }
            getFragmentManager().beginTransaction().add(R.id.layout_container, fragment, tag).commit();
        }
    }

    /**
     * Called by the list adapters with the tapped row's model: it becomes the result and the picker
     * closes.
     */
    public void saveData(Object model) {
        Intent intent = new Intent();
        // The extra's key depends on the model type, so callers must read the key that matches the
        // list they asked for. A model of any other type still returns RESULT_OK, but with no
        // extra.
        if (model instanceof FlightCityModel) {
            intent.putExtra("data", (FlightCityModel) model);
        } else if (model instanceof HotelCityModel) {
            intent.putExtra("hotel", (HotelCityModel) model);
        } else if (model instanceof TrainCityModel) {
            intent.putExtra("model", (TrainCityModel) model);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
