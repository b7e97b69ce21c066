/*
 * Supports the hotel search screen with small conversions and side tasks bound to the Activity it
 * is given. It maps price and star choices to a bound and a localized label, and starts an AMap
 * reverse geocode. It records searched cities in the database and fetches business and district
 * data into the memory cache, showing request failures on a LoadingFragment if one is attached.
 */
package com.solrorix.android.hotel.viewModel;

import android.app.Activity;
import android.app.Fragment;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;

import rx.functions.Action1;

public class HotelSearchViewModel {
    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String message);
    }

    Activity activity;

    public HotelSearchViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps options 1 to 5 onto 150, 300, 450, 600 and 100000; any other value, 0 included, falls
     * through the switch and returns 0. For example, 3 returns 450.
     */
    public int getPriceRange(int price) {
        int newPrice = 0;
        switch (price) {
            case 1:
                newPrice = 150;
                break;
            case 2:
                newPrice = 300;
                break;
            case 3:
                newPrice = 450;
                break;
            case 4:
                newPrice = 600;
                break;
            case 5:
                newPrice = 100000;
                break;
        }
        return newPrice;
    }

    public String getStarTextById(String star) {
        String starStr = "";
        // Checked before the switch because switching on a null String throws
        // NullPointerException; null gets the same unlimited label as an unknown code.
        if (star == null) {
            starStr = activity.getString(R.string.hotel_room_type_unlimited);
            return starStr;
        }
        switch (star) {
            case "2":
                starStr = activity.getString(R.string.hotel_room_economy);
                break;
            case "3":
                starStr = activity.getString(R.string.hotel_room_comfortable);
                break;
            case "4":
                starStr = activity.getString(R.string.hotel_room_high_grade);
                break;
            case "5":
                starStr = activity.getString(R.string.hotel_room_luxury);
                break;
            // Covers "1" and any other code, so every input yields some label.
            default:
                starStr = activity.getString(R.string.hotel_room_type_unlimited);
                break;
        }
        return starStr;
    }

    public void getAddress(LatLonPoint latlng, GeocodeSearch geocoderSearch) {
        // Passes 300 as the query radius with AMAP coordinates. The result arrives asynchronously
        // through the listener registered on geocoderSearch, not through this method, which
        // returns nothing.
        RegeocodeQuery query = new RegeocodeQuery(latlng, 300,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void insertHistory(HotelConditionModel model) {
        // Nearby searches store nothing; other searches store checkInCity in the city history
        // through a new DBHelper on each call.
        if (!model.isSearchNearBy) {
            DBHelper dbHelper = new DBHelper(activity);
            dbHelper.insertHotelCityHistory(model.checkInCity);
        }
    }

    public void getBusinessAndDistinct(final GetBusinessAndDistinctByNameRequest getBusinessAndDistinctByNameRequest) {
        // Subscribes here and returns nothing, so callers get a result only by reading the memory
        // cache.
        CommonBusinessHelper.getBussDIsName(getBusinessAndDistinctByNameRequest).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
            @Override
            public void call(GetBusinessAndDistinctByNameResponse response) {
                // The response is only cached in memory; callers read it back under the response
                // class name plus the city id.
                CacheManager.getInstance().putBeanToMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(getBusinessAndDistinctByNameRequest.cityId), response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    // The error is shown only if a fragment tagged "LoadingFragment" is attached,
                    // and that fragment is cast to LoadingFragment. Without such a fragment the
                    // failure is dropped, as are failures of other throwable types.
                    Fragment fragment = activity.getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }
}
