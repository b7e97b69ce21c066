/*
 * Binds the tab strip and the view pager of the hotel location screen into the activity's fields,
 * and sets both back to null when unbinding.
 */
package com.solberio.android.hotel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class HotelLocationListActivity$$ViewBinder<T extends HotelLocationListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so the layout must contain sliding_tabs and view_pager.
   */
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
