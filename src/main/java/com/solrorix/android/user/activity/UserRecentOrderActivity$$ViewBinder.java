/*
 * Binds the activity's eight view fields to their layout ids and routes clicks on the
 * service-phone view to call(). findRequiredView fails with the quoted field description when an
 * id is missing, so every listed view must exist in the layout. unbind later nulls the same eight
 * fields.
 */
package com.solrorix.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
    target.all_order = finder.castView(view, R.id.all_order, "field 'all_order'");
    view = finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
    target.recent_order_list = finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
    target.andLayout = finder.castView(view, R.id.and_layout, "field 'andLayout'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, so quick repeated taps reach call() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.call();
      }
    });
  }

  /**
   * Releases the view references bound above; the click listener set on the service-phone view
   * itself is not removed here.
   */
  @Override public void unbind(T target) {
    target.all_order = null;
    target.recent_order_list = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
    target.swipeRefreshLayout = null;
    target.andLayout = null;
    target.servicePhone = null;
  }
}
