/*
 * Assigns the order list screen's pager field from the view with id view_pager, failing if that
 * view is absent. unbind clears the field again so the screen stops holding the view.
 */
package com.solrorix.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class UserOrderListActivity$$ViewBinder<T extends com.solrorix.android.user.activity.UserOrderListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
