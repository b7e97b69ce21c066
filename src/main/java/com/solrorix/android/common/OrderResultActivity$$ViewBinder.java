/*
 * Wires an OrderResultActivity's views and click handlers from its layout, following ButterKnife's
 * binder contract. bind looks up each required view by id and casts four of them into the
 * activity's fields. It attaches debouncing click listeners that call submit1 to submit5, and
 * corp_pay_view both fills a field and gets a listener. unbind nulls only the four fields and
 * leaves the listeners on the views. bind must run after the content view is set, because
 * findRequiredView throws when an id is absent.
 */
package com.solrorix.android.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class OrderResultActivity$$ViewBinder<T extends OrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = finder.castView(view, R.id.pay_layout, "field 'payLayout'");
    view = finder.findRequiredView(source, R.id.corp_pay_view, "field 'corpPayLayout' and method 'submit5'");
    target.corpPayLayout = finder.castView(view, R.id.corp_pay_view, "field 'corpPayLayout'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap triggers
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit5();
      }
    });
    // The remaining four ids get listeners but no field, so the activity keeps no reference to
    // those views.
    view = finder.findRequiredView(source, R.id.order_detail, "method 'submit1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.home_btn, "method 'submit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit2();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_view, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit3();
      }
    });
    view = finder.findRequiredView(source, R.id.union_view, "method 'submit4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit4();
      }
    });
  }

  @Override public void unbind(T target) {
    target.timeView = null;
    target.amountText = null;
    target.payLayout = null;
    target.corpPayLayout = null;
  }
}
