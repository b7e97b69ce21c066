/*
 * Connects the pick-up activity to its layout. bind looks up twelve views in source by resource id
 * and stores them in the target's fields, casting each to its field's type where needed. It also
 * attaches click handlers to the two city labels, which call back into the target. unbind clears
 * the same twelve fields, so the fields are usable only between bind and unbind.
 */
package com.solberio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class TaxiPickAirportActivity$$ViewBinder<T extends com.solberio.android.taxi.activity.TaxiPickAirportActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception when the id is missing from source, so binding
        // stops at the first absent view. The quoted text is used only to name the field in that
        // error.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
        // Both container layouts are stored as plain View, so these two are assigned without a
        // cast.
        target.mLayoutSearchList = view;
        view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
        target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
        // The debouncing listener collapses taps that arrive in quick succession into one call, so
        // a double tap asks the target to open the city list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.cityView();
            }
        });
        view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
        target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
        view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
        target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
        view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
        target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
        view = finder.findRequiredView(source, R.id.airport_list_layout, "field 'mLayoutAirportList'");
        target.mLayoutAirportList = view;
        view = finder.findRequiredView(source, R.id.airport_city_view, "field 'mTvAirportCity' and method 'airportCityView'");
        target.mTvAirportCity = finder.castView(view, R.id.airport_city_view, "field 'mTvAirportCity'");
        // Same debounced wiring for the airport city label, which calls airportCityView on the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.airportCityView();
            }
        });
        view = finder.findRequiredView(source, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
        target.mIvAirportSearchMarker = finder.castView(view, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
        view = finder.findRequiredView(source, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
        target.mRecViewAirportList = finder.castView(view, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
        view = finder.findRequiredView(source, R.id.airport_search_text, "field 'mTvAirportSearch'");
        target.mTvAirportSearch = finder.castView(view, R.id.airport_search_text, "field 'mTvAirportSearch'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views. The target must not
        // use these fields again until the next bind.
        target.mViewPager = null;
        target.tabLayout = null;
        target.mLayoutSearchList = null;
        target.mTvCityView = null;
        target.mIvSearchMarker = null;
        target.searchRecyclerView = null;
        target.mEditSearchView = null;
        target.mLayoutAirportList = null;
        target.mTvAirportCity = null;
        target.mIvAirportSearchMarker = null;
        target.mRecViewAirportList = null;
        target.mTvAirportSearch = null;

    }
}
