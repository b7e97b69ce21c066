/*
 * Screen with two fixed tabs for picking a hotel location. The first tab is a business-area list
 * and the second a district list, each a fragment inside a view pager. The city id and hotel
 * position id come from the intent, and the fragments can read them through the public getters.
 * Each tab fragment gets a callback object that holds the pager adapter. setCityModel stores a
 * city model passed in from outside the class.
 */
package com.solberio.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.hotel.fragment.HotelBusinessListFragment;
import com.solberio.android.hotel.fragment.HotelCantonListFragment;
import com.solberio.android.hotel.model.HotelCityModel;

public class HotelLocationListActivity extends BaseActivity {
    @Bind(R.id.sliding_tabs) TabLayout slidingTabs;
    @Bind(R.id.view_pager) ViewPager mViewPager;

    int cityId;
    HotelCityModel cityModel;

    HotelLocationPagerAdapter pagerAdapter;

    /**
     * Starts empty but is replaced in onCreate by the "hotelPositionId" extra, which is null when
     * the intent lacks it.
     */
    String hotelPositionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_fragment);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setTitle(R.string.hotel_location_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // set cityId
        Intent intent = getIntent();
        // Defaults to 0 when the intent has no "cityId".
        cityId = intent.getIntExtra("cityId", 0);

        hotelPositionId = getIntent().getStringExtra("hotelPositionId");

        pagerAdapter = new HotelLocationPagerAdapter(getFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        // Both pages are kept alive: with two pages a limit of 2 keeps the other tab attached
        // while one is shown.
        mViewPager.setOffscreenPageLimit(2);

        slidingTabs.setTabMode(TabLayout.MODE_FIXED);
        // ARGB values: semi-transparent white for unselected tab text and opaque white for the
        // selected tab.
        slidingTabs.setTabTextColors(0x88ffffff, 0xffffffff);
        slidingTabs.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores a city model set from outside this class. This activity only keeps it.
     */
    public void setCityModel(HotelCityModel cityModel) {
        this.cityModel = cityModel;
    }

    public int getCityId() {
        return cityId;
    }

    public String getHotelPositionId() {
        return hotelPositionId;
    }

    /**
     * Inner class, so it can read the activity's resources when its titles field is initialised.
     */
    class HotelLocationPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles by position. The array must have at least getCount() entries, or getPageTitle
         * fails for the missing index.
         */
        String[] titles = getResources().getStringArray(R.array.hotel_location_title_array);

        public HotelLocationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the district list. Each call builds a new fragment
            // with a new callback that holds this adapter.
            if (position == 0) {
                HotelBusinessListFragment hotelBusinessListFragment = new HotelBusinessListFragment();
                hotelBusinessListFragment.setListener(new LocationBusinessCallback(this));

                return hotelBusinessListFragment;
            } else {
                HotelCantonListFragment hotelCantonListFragment = new HotelCantonListFragment();
                hotelCantonListFragment.setListener(new LocationCantonCallback(this));

                return hotelCantonListFragment;
            }

        }

        @Override
        public int getCount() {
            // Fixed at two tabs, matching the two branches of getItem.
            return 2;
        }
    }
}
