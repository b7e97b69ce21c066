/*
 * Binds the order-time fragment. Three text views are found by id and assigned to fields. The date
 * row, the time row and the confirm button each get a click listener that holds both this binder
 * and the target. A missing id makes findRequiredView fail, and the description string names the
 * field or method involved.
 */
package com.solrorix.android.epark.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends ParkOrderTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    view.setOnClickListener(new SelectDateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'selectTime'");
    view.setOnClickListener(new SelectTimeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    view.setOnClickListener(new ConfirmClickListener(this, target));
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
