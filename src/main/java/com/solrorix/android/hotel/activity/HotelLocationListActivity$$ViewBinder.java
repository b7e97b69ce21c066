/*
 * Connects HotelLocationListActivity's tab strip and view pager fields to the layout in bind,
 * failing through findRequiredView when either id is missing. unbind nulls both fields so the
 * activity no longer holds its views.
 */
package com.solrorix.android.hotel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class HotelLocationListActivity$$ViewBinder<T extends com.solrorix.android.hotel.activity.HotelLocationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.slidingTabs = null;
    target.mViewPager = null;
  }
}
