/*
 * Looks up four views of a FlightListActivity by resource id, stores them in its fields, and
 * attaches click listeners to the sort and filter buttons that call sortOn and filterBtnOnClick.
 * unbind nulls those four fields so the activity no longer holds the views.
 */
package com.solberio.android.flight.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class FlightListActivity$$ViewBinder<T extends com.solberio.android.flight.activity.FlightListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // every view looked up here must exist in it.
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn' and method 'sortOn'");
    target.sortBtn = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a burst of taps
    // runs sortOn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sortOn();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_btn, "method 'filterBtnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.filterBtnOnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvPolicy = null;
    target.mDateSpace = null;
    target.mScrollView = null;
    target.sortBtn = null;
  }
}
