/*
 * Wires the activity's five annotated view fields to the views with matching ids, and clears them
 * again. ButterKnife calls bind when the activity binds itself and unbind when the binding is
 * released.
 */
package com.solrorix.android.train.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

/**
 * Each ButterKnife-annotated field of TrainListActivity maps to one view id here, so adding a
 * binding means adding a step to both methods.
 */
public class TrainListActivity$$ViewBinder<T extends com.solrorix.android.train.activity.TrainListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent from the layout; castView then converts the found
   * view to each field's declared type. The quoted strings only label errors.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'");
    target.sortBtn = finder.castView(view, R.id.sort_btn, "field 'sortBtn'");
    view = finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
  }

  /**
   * Drops every bound reference so the views can be released with their layout.
   */
  @Override public void unbind(T target) {
    target.mDateSpace = null;
    target.sortBtn = null;
    target.filterBtn = null;
    target.bottomBar = null;
    target.mScrollView = null;
  }
}
