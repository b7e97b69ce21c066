/*
 * Wires ParkOrderTimeFragment to its layout. bind looks up the date, time and selected-time text
 * views and stores them in the fragment's fields. It then attaches debouncing click listeners that
 * forward taps on the date row, the time row and the confirm button to selectDate, selectTime and
 * confirm.
 */
package com.solberio.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends com.solberio.android.epark.fragment.ParkOrderTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    // The view variable is reused here; these three views are needed only for their click
    // listeners, so no field keeps them. The debouncing listener also drops a repeat tap that
    // comes before the previous click has been handled.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    ((android.view.View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectDate();
      }
    });
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'selectTime'");
    ((android.view.View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    ((android.view.View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
  }

  /**
   * Only the three text fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
