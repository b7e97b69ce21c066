/*
 * Connects a TaxiSeeOffAirportFragment to its inflated views. bind looks up each required view id
 * in source, stores it in the matching field of the target, and attaches click listeners that call
 * the target's handler methods. unbind clears the same eleven fields afterwards, while the
 * listeners stay on the views. Four ids (booking_time_layout, booking_other_layout, select_type,
 * see_pay_tips) get only a listener and no field.
 */
package com.solrorix.android.taxi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;

public class TaxiSeeOffAirportFragment$$ViewBinder<T extends TaxiSeeOffAirportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and its error names the field or
   * method given in the description string, so every id listed here must exist in the fragment's
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'taxiTypeText'");
    // castView checks the found view against the field's type and reports the same description if
    // they do not match.
    target.taxiTypeText = (TextView) finder.castView(view, R.id.taxi_type, "field 'taxiTypeText'");
    view = finder.findRequiredView(source, R.id.depart, "field 'departView' and method 'departClick'");
    target.departView = (TextView) finder.castView(view, R.id.depart, "field 'departView'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a rapid
    // double tap calls departClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.departClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_airport, "field 'selectAirportView' and method 'selectAirport'");
    target.selectAirportView = (TextView) finder.castView(view, R.id.select_airport, "field 'selectAirportView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAirport();
      }
    });
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'costCenterlayout' and method 'costCenterInfoLayout'");
    // This id is kept as a plain View, so no cast is needed; the same holds for costLine.
    target.costCenterlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.costCenterInfoLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_name, "field 'bookingName'");
    target.bookingName = (TextView) finder.castView(view, R.id.booking_name, "field 'bookingName'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'bookingTime'");
    target.bookingTime = (TextView) finder.castView(view, R.id.booking_time, "field 'bookingTime'");
    view = finder.findRequiredView(source, R.id.see_cost_line, "field 'costLine'");
    target.costLine = view;
    view = finder.findRequiredView(source, R.id.see_pay_type_name, "field 'seePayText'");
    target.seePayText = (TextView) finder.castView(view, R.id.see_pay_type_name, "field 'seePayText'");
    view = finder.findRequiredView(source, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
    target.seeOffCostSwitch = (SlideSwitcher) finder.castView(view, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'costCenterInfo'");
    target.costCenterInfo = (TextView) finder.castView(view, R.id.cost_center_info, "field 'costCenterInfo'");
    // The submit view both fills a field, which the fragment uses to recolor and enable it, and
    // calls submitTaxiType on click.
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'submitTaxiType' and method 'submitTaxiType'");
    target.submitTaxiType = (PaperButton) finder.castView(view, R.id.submit_taxi_type, "field 'submitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitTaxiType();
      }
    });
    // From here on, each view is only wired to a handler and is not kept in a field.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingTimeLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOtherLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.see_pay_tips, "method 'seePayTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seePayTips();
      }
    });
  }

  /**
   * Only the fields are set to null; the click listeners stay on the views and still capture
   * target.
   */
  @Override public void unbind(T target) {
    target.taxiTypeText = null;
    target.departView = null;
    target.selectAirportView = null;
    target.costCenterlayout = null;
    target.bookingName = null;
    target.bookingTime = null;
    target.costLine = null;
    target.seePayText = null;
    target.seeOffCostSwitch = null;
    target.costCenterInfo = null;
    target.submitTaxiType = null;
  }
}
