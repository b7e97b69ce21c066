/*
 * Generated ButterKnife binder: bind finds the required view_pager view in source, casts it to the
 * activity's ViewPager field and assigns it, failing with the quoted description if it is absent;
 * unbind clears that field.
 */
package com.solberio.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ApprovalOrderListActivity$$ViewBinder<T extends ApprovalOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
