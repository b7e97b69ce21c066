/*
 * Connects a HotelBusinessListFragment's fields to the views in its layout and wires the retry
 * click. bind looks up each required view by id in source and casts it to the field's type. The
 * retry_text view also gets a BusinessRetryClickListener holding this binder and the fragment.
 * unbind sets the same five fields back to null.
 */
package com.solberio.android.hotel.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class HotelBusinessListFragment$$ViewBinder<T extends com.solberio.android.hotel.fragment.HotelBusinessListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field so the error message shows which required view was
    // missing.
    target.mBusinessList = finder.castView((View) finder.findRequiredView(source, R.id.businessitem, "field 'mBusinessList'"), R.id.businessitem, "field 'mBusinessList'");
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mErrorLayout = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorText = finder.castView((View) finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'"), R.id.error_text, "field 'mErrorText'");
    // This single view serves both the mRetryText field and the retry click handler.
    view = (View) finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view.setOnClickListener(new BusinessRetryClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mBusinessList = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
