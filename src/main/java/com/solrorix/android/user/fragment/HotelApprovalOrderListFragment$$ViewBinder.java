/*
 * Looks up each annotated view of HotelApprovalOrderListFragment in the given source and stores it
 * in the matching target field. It also routes clicks on the retry text to target.retry(). Views
 * bound to plain View fields are stored without a cast. unbind clears the same six fields.
 */
package com.solrorix.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class HotelApprovalOrderListFragment$$ViewBinder<T extends HotelApprovalOrderListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the source, so each of these layout IDs
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclelistView'");
    target.mRecyclelistView = finder.castView(view, R.id.list_view, "field 'mRecyclelistView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // The debouncing listener drops further clicks that arrive in quick succession, so one burst
    // of taps triggers retry() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.retry();
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclelistView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
