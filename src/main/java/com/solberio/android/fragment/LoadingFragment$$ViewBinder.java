/*
 * Binds five views from the fragment's root onto LoadingFragment fields and attaches click
 * listeners to the retry and service phone views. unbind clears the same five fields, so the order
 * of bind then unbind follows the fragment's view lifecycle.
 */
package com.solberio.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.widget.LoadingView;

public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every bound id
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mTVError'");
    target.mTVError = finder.castView(view, R.id.error_text, "field 'mTVError'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mTVRetry' and method 'onClick'");
    target.mTVRetry = finder.castView(view, R.id.retry_text, "field 'mTVRetry'");
    // The listener is built with both this binder and the target, so clicks reach the fragment
    // instance that was bound here.
    view.setOnClickListener(new RetryClickListener(this, target));
    view = finder.findRequiredView(source, R.id.and_layout, "field 'mViewAndLayout'");
    // mViewAndLayout is declared as a plain View, so no castView step is needed.
    target.mViewAndLayout = view;
    view = finder.findRequiredView(source, R.id.service_phone, "field 'mTvServicePhone' and method 'onServicePhone'");
    target.mTvServicePhone = finder.castView(view, R.id.service_phone, "field 'mTvServicePhone'");
    view.setOnClickListener(new ServicePhoneClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views until they
    // are discarded.
    target.mLoadingView = null;
    target.mTVError = null;
    target.mTVRetry = null;
    target.mViewAndLayout = null;
    target.mTvServicePhone = null;
  }
}
