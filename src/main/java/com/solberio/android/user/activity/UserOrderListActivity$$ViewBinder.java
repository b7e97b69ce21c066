/*
 * Binds the view with id view_pager into UserOrderListActivity's mViewPager during bind, failing
 * with the given field description if that view is absent, and sets the field back to null in
 * unbind.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

// Generated code from Butter Knife. Do not modify!
public class UserOrderListActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
