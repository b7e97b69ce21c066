/*
 * Binds the view_pager view of an ApprovalOrderListActivity to its mViewPager field, throwing if
 * the id is missing or holds another type; unbind clears that field again.
 */
package com.solrorix.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class ApprovalOrderListActivity$$ViewBinder<T extends ApprovalOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
