/*
 * Connects the district list fragment's fields to the views of its inflated layout by resource id
 * and sends clicks on the retry text to its retry method. bind has to run before these fields are
 * read, and unbind clears the same five fields.
 */
package com.solrorix.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class HotelCantonListFragment$$ViewBinder<T extends HotelCantonListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source lacks an id, so the layout must provide all five; castView
   * gives each view its field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.businessitem, "field 'mBusinessList'");
    target.mBusinessList = finder.castView(view, R.id.businessitem, "field 'mBusinessList'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // DebouncingOnClickListener ignores rapid repeated clicks, so a burst of taps triggers retry
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Nulls every field that bind set, so no view references outlive the fragment's view.
   */
  @Override public void unbind(T target) {
    target.mBusinessList = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
