/*
 * Lets the user pick a business area or an administrative district and returns that choice as the
 * activity result. onCreate binds a two-page ViewPager to fixed tabs, and the adapter builds one
 * list fragment per page and attaches a listener to each page it instantiates. When either
 * fragment reports a selection, the model is packed into a result intent with code 1 and the
 * activity finishes. The city id and position id read from the intent are exposed through getters.
 */
package com.solrorix.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;
import com.solrorix.android.hotel.fragment.HotelBusinessListFragment;
import com.solrorix.android.hotel.fragment.HotelCantonListFragment;
import com.solrorix.android.hotel.model.HotelCityModel;

public class HotelLocationListActivity extends BaseActivity{

    @Bind(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    HotelLocationPagerAdapter adapter;
    HotelCityModel checkInCity;
    int cityId;
    /**
     * Starts as an empty string, but onCreate replaces it with the "hotelPositionId" extra, which
     * is null when the caller did not supply one.
     */
    String hotelPositionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_fragment);
        ButterKnife.bind(this);

        setUpToolbar();
        getSupportActionBar().setTitle(R.string.hotel_location_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cityId = getIntent().getIntExtra("cityId", 0);
        hotelPositionId = getIntent().getStringExtra("hotelPositionId");

        adapter = new HotelLocationPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab titles use white with 0x88 alpha, and the selected title uses opaque
        // white.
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

    public void setCheckInCity(HotelCityModel city) {
        checkInCity = city;
    }
    public int getCityId(){return cityId;}
    public String getHotelPositionId(){return hotelPositionId;}

    private class HotelLocationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles come from a resource array indexed by page position, so the array needs at least
         * as many entries as getCount returns.
         */
        String[] mPagerTitleArray;

        public HotelLocationPagerAdapter(FragmentManager fm) {
            super(fm);
            mPagerTitleArray = getResources().getStringArray(R.array.hotel_location_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            // Page 0 gets the business list; every other position, which with two pages can only
            // be 1, gets the district list.
            if (pos == 0) {  //商圈
                fragment = new HotelBusinessListFragment();
            } else  {  //行政区
                fragment = new HotelCantonListFragment();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Fragments restored by the fragment manager skip getItem, so the listeners are attached
            // here, for new and restored pages alike.
            if (item instanceof HotelBusinessListFragment) {
                ((HotelBusinessListFragment) item).setOnBusinessListener(new HotelBusinessListFragment.OnBusinessListener() {
                    @Override
                    public void onBusiness(GetBusinessAndDistinctList model) {
                        returnModel(model);
                    }
                });
            } else if (item instanceof HotelCantonListFragment) {
                ((HotelCantonListFragment) item).setOnBusinessListener(new HotelCantonListFragment.OnBusinessListener() {
                    @Override
                    public void onBusiness(GetBusinessAndDistinctList model) {
                        returnModel(model);
                    }
                });
            }
            return item;
        }

        /**
         * Wraps the chosen model as a Serializable under "model", sets result code 1 and finishes
         * the activity, so a selection on either page ends this screen.
         */
        private void returnModel(GetBusinessAndDistinctList model) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
