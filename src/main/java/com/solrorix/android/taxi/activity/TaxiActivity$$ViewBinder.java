/*
 * Binds TaxiActivity's annotated view fields and click handlers to the views of the activity's
 * inflated layout. bind looks up each required view by resource id and casts it to the field's
 * type where needed, then stores it on the target. It also attaches debounced click listeners that
 * forward to actionCity, fromView, toView and action. unbind sets the eleven view fields back to
 * null, so the activity no longer holds those views.
 */
package com.solrorix.android.taxi.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.solrorix.android.R;

public class TaxiActivity$$ViewBinder<T extends com.solrorix.android.taxi.activity.TaxiActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView call carries a description
        // that ButterKnife puts in its error when the id is missing from the source.
        View view;
        view = (View) finder.findRequiredView(source, R.id.edit_layout, "field 'mLayoutEdit'");
        // Plain View fields need no cast, so the found view is assigned directly.
        target.mLayoutEdit = view;

        view = (View) finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'");
        target.mImageViewCenter = (ImageView) finder.castView(view, R.id.centerMarkerImg, "field 'mImageViewCenter'");

        // The city view is both stored in a field and given a click handler, so its description
        // names the field and the method.
        view = (View) finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'actionCity'");
        target.mTvCityView = (TextView) finder.castView(view, R.id.city_view, "field 'mTvCityView'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap calls actionCity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionCity();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.from_view, "field 'mTvFromView' and method 'fromView'");
        target.mTvFromView = (TextView) finder.castView(view, R.id.from_view, "field 'mTvFromView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on because fromView posts its delayed task on that
                // view.
                target.fromView(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.to_view, "field 'mTvToView' and method 'toView'");
        target.mTvToView = (TextView) finder.castView(view, R.id.to_view, "field 'mTvToView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toView(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
        target.mIvSearchMarker = (ImageView) finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");

        view = (View) finder.findRequiredView(source, R.id.search_layout, "field 'mSearchListLayout'");
        target.mSearchListLayout = view;

        view = (View) finder.findRequiredView(source, R.id.search_recyclerView, "field 'mRvSearchRecyclerView'");
        target.mRvSearchRecyclerView = (RecyclerView) finder.castView(view, R.id.search_recyclerView, "field 'mRvSearchRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.search_text, "field 'edtTxtSearchView'");
        target.edtTxtSearchView = (AppCompatEditText) finder.castView(view, R.id.search_text, "field 'edtTxtSearchView'");

        view = (View) finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = (MapView) finder.castView(view, R.id.map, "field 'mMapView'");

        view = (View) finder.findRequiredView(source, R.id.taxi_detail, "field 'taxiLayout'");
        target.taxiLayout = view;

        // The location button has no field, so it is looked up only to attach its click handler.
        view = (View) finder.findRequiredView(source, R.id.location_btn, "method 'action'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.action();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order.
        target.mLayoutEdit = null;
        target.mImageViewCenter = null;
        target.mTvCityView = null;
        target.mTvFromView = null;
        target.mTvToView = null;
        target.mIvSearchMarker = null;
        target.mSearchListLayout = null;
        target.mRvSearchRecyclerView = null;
        target.edtTxtSearchView = null;
        target.mMapView = null;
        target.taxiLayout = null;
    }
}
