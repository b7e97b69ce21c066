/*
 * Connects a LoadingFragment's view fields to the views in its inflated layout and clears them
 * again. bind looks up each id as a required view, casts it into the matching field, and adds a
 * debounced click listener on the retry text that calls the fragment's onClick. unbind nulls the
 * same five fields, so the fragment keeps no views after teardown.
 */
package com.solrorix.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.loading_layout, "field 'mLoadingLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mTVError'");
    target.mTVError = finder.castView(view, R.id.error_text, "field 'mTVError'");
    // The retry view is looked up once, under a description that names both the field and the
    // click method, and the same view then receives the listener below.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mTVRetry' and method 'onClick'");
    target.mTVRetry = finder.castView(view, R.id.retry_text, "field 'mTVRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'mLoadingProgressbar'");
    target.mLoadingProgressbar = finder.castView(view, R.id.progress_wheel, "field 'mLoadingProgressbar'");
  }

  /**
   * Sets the fields to null in the same set that bind filled, including mTVRetry.
   */
  @Override public void unbind(T target) {
    target.mErrorLayout = null;
    target.mLoadingLayout = null;
    target.mTVError = null;
    target.mTVRetry = null;
    target.mLoadingProgressbar = null;
  }
}
