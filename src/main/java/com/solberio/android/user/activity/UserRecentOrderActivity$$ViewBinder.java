/*
 * Connects the activity's view fields to the views in its inflated layout, and later releases
 * them. bind looks up each view by resource id through the finder, casts it to the field's type
 * and stores it on the target. unbind nulls the same eight fields. bind must run after the layout
 * has been set, because every lookup is a required one.
 */
package com.solberio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the failure raised when the view is missing or has
    // the wrong type, so it must stay in step with the field name.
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
    // This view also gets a click listener, so its description names both the field and the call
    // method that the listener stands for.
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view.setOnClickListener(new CallPhoneClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listener set on the service-phone view
    // in bind is left on that view.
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
