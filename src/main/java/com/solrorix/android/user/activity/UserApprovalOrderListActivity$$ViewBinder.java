/*
 * Connects UserApprovalOrderListActivity's two view fields to their layout views: bind finds the
 * list and swipe-refresh views by id and casts them into the fields, and unbind sets both fields
 * to null so the activity stops holding the views.
 */
package com.solrorix.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class UserApprovalOrderListActivity$$ViewBinder<T extends com.solrorix.android.user.activity.UserApprovalOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text the finder puts in its error when the id is absent.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclelistView'");
    target.mRecyclelistView = finder.castView(view, R.id.list_view, "field 'mRecyclelistView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
  }

  @Override public void unbind(T target) {
    target.mRecyclelistView = null;
    target.mLayoutSwipeRefresh = null;
  }
}
