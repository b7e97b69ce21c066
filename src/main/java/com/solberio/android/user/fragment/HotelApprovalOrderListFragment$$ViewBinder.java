/*
 * Looks up each view the fragment needs by resource id in the given source, casts the typed ones
 * and stores them on the target's fields. It also makes the retry text call the fragment's retry
 * method through a debouncing click listener. Unbind clears the same fields so the fragment holds
 * no views after they are released.
 */
package com.solberio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class HotelApprovalOrderListFragment$$ViewBinder<T extends HotelApprovalOrderListFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecycleListView = finder.castView((View) finder.findRequiredView(
        source, R.id.list_view, "field 'mRecycleListView'"), R.id.list_view, "field 'mRecycleListView'");
    target.mLayoutSwipeRefresh = finder.castView((View) finder.findRequiredView(
        source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'"), R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mErrorLayout = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorText = finder.castView((View) finder.findRequiredView(
        source, R.id.error_text, "field 'mErrorText'"), R.id.error_text, "field 'mErrorText'");
    View view;
    // The retry view is fetched once and used for both the field and the click listener, and the
    // description string names both uses so an error for a missing view reports each.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.retry();
          }
        });
  }

  /**
   * Only the fields are cleared here; nothing in unbind removes the click listener from the retry
   * view.
   */
  @Override public void unbind(T target) {
    target.mRecycleListView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
