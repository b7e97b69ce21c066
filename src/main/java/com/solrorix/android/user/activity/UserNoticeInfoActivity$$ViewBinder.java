/*
 * Connects the announcement screen's fields to views found by id in the given source, and wires a
 * click on the error layout to a reload. bind looks up each required view, casts it where the
 * field type is narrower than View, and assigns it. unbind sets every field back to null so the
 * screen no longer holds the views. bind must run before the screen touches any of these fields.
 */
package com.solrorix.android.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class UserNoticeInfoActivity$$ViewBinder<T extends com.solrorix.android.user.activity.UserNoticeInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mViewLoading'");
    target.mViewLoading = view;
    // The error layout doubles as the retry button: its click calls loadData through a debouncing
    // listener, so closely repeated taps do not each start a reload.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mViewError' and method 'loadData'");
    target.mViewError = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.loadData();
      }
    });
    view = finder.findRequiredView(source, R.id.info_view, "field 'mViewInfo'");
    target.mViewInfo = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mTvError'");
    target.mTvError = finder.castView(view, R.id.error_text, "field 'mTvError'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mTvRetryText'");
    target.mTvRetryText = finder.castView(view, R.id.retry_text, "field 'mTvRetryText'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mViewLoading = null;
    target.mViewError = null;
    target.mViewInfo = null;
    target.mTvError = null;
    target.mTvRetryText = null;
  }
}
