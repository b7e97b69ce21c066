/*
 * Copies six views from the bound source into the activity's package-visible fields, and clears
 * them again on unbind. Each lookup goes through the ButterKnife Finder: findRequiredView fetches
 * the view by id and fails with the given field description when that id is absent, and castView
 * narrows the view to the field's type.
 */
package com.solberio.android.train.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class TrainListActivity$$ViewBinder<T extends com.solberio.android.train.activity.TrainListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View dateSpaceView;
    // mDateSpace is declared as a plain View, so it is assigned without a castView step.
    dateSpaceView = (View) finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = dateSpaceView;
    View sortBtnView;
    sortBtnView = (View) finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'");
    target.sortBtn = (TextView) finder.castView(sortBtnView, R.id.sort_btn, "field 'sortBtn'");
    View filterBtnView;
    filterBtnView = (View) finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = (TextView) finder.castView(filterBtnView, R.id.filter_btn, "field 'filterBtn'");
    View bottomBarView;
    bottomBarView = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = (LinearLayout) finder.castView(bottomBarView, R.id.bottom_bar, "field 'bottomBar'");
    View scrollView;
    scrollView = (View) finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = (HorizontalScrollView) finder.castView(scrollView, R.id.horizontalScrollView, "field 'mScrollView'");
    View errorLayoutView;
    errorLayoutView = (View) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = (RelativeLayout) finder.castView(errorLayoutView, R.id.error_layout, "field 'errorLayout'");
  }

  /**
   * Nulls every field bound above, so the activity no longer holds these views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mDateSpace = null;
    target.sortBtn = null;
    target.filterBtn = null;
    target.bottomBar = null;
    target.mScrollView = null;
    target.errorLayout = null;
  }
}
