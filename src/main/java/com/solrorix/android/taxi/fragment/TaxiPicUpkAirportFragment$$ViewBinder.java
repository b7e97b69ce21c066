/*
 * Connects a TaxiPicUpkAirportFragment to its inflated layout. bind looks up each view id in
 * source through the finder, casts the view to the type of the matching field and stores it on the
 * target. For each clickable id it also attaches a listener that calls the matching handler method
 * on the target. unbind then nulls every field that bind set, in the same order. The fragment
 * reaches bind through ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.solrorix.android.taxi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

/**
 * Binds the fragment's views by id. Each findRequiredView call throws if the layout lacks that id,
 * so every id listed here must exist in taxi_pick_up_fragment_layout.
 */
public class TaxiPicUpkAirportFragment$$ViewBinder<T extends com.solrorix.android.taxi.fragment.TaxiPicUpkAirportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order, so if one id is missing and findRequiredView throws, the fields assigned
   * before it stay set on the target while the rest are never assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener, so each listener
    // is set on the view that was just looked up.
    View view;
    // The quoted text only names the field in an error message; castView turns the found View into
    // the field's declared type, here a TextView.
    target.mFlightNum = finder.castView((View) finder.findRequiredView(source, R.id.flight_num, "field 'mFlightNum'"), R.id.flight_num, "field 'mFlightNum'");
    target.mFlightHint = finder.castView((View) finder.findRequiredView(source, R.id.flight_hint, "field 'mFlightHint'"), R.id.flight_hint, "field 'mFlightHint'");
    target.mTimeHint = finder.castView((View) finder.findRequiredView(source, R.id.time_hint, "field 'mTimeHint'"), R.id.time_hint, "field 'mTimeHint'");
    // One view serves both as a bound field and as a click target; the listener is set on that
    // same view.
    view = (View) finder.findRequiredView(source, R.id.booking_time_layout, "field 'mLayoutBookingTime' and method 'bookingTimeLayout'");
    target.mLayoutBookingTime = finder.castView(view, R.id.booking_time_layout, "field 'mLayoutBookingTime'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap calls bookingTimeLayout once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingTimeLayout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.depart, "field 'mDepartView' and method 'departClick'");
    target.mDepartView = finder.castView(view, R.id.depart, "field 'mDepartView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.departClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.select_airport, "field 'mSelectAirportView' and method 'selectAirport'");
    target.mSelectAirportView = finder.castView(view, R.id.select_airport, "field 'mSelectAirportView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike the other handlers, this one passes the clicked view on, because selectAirport
        // reads the tag that setFlightNumString and onCreateView put on that view.
        target.selectAirport(p0);
      }
    });
    target.mTaxiType = finder.castView((View) finder.findRequiredView(source, R.id.taxi_type, "field 'mTaxiType'"), R.id.taxi_type, "field 'mTaxiType'");
    view = (View) finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costCenterInfoLayout'");
    target.mLayoutCostCenter = finder.castView(view, R.id.cost_center_info_layout, "field 'mLayoutCostCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.costCenterInfoLayout();
      }
    });
    target.mTvBookingName = finder.castView((View) finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'"), R.id.booking_name, "field 'mTvBookingName'");
    target.mTvBookingTime = finder.castView((View) finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
    // No castView is needed here: the field is declared as a plain View, so the found view is
    // stored as it is.
    target.mPickCostLine = (View) finder.findRequiredView(source, R.id.pick_cost_line, "field 'mPickCostLine'");
    target.mTvPickTypeText = finder.castView((View) finder.findRequiredView(source, R.id.pick_pay_type_name, "field 'mTvPickTypeText'"), R.id.pick_pay_type_name, "field 'mTvPickTypeText'");
    target.mPickUpCostSwitch = finder.castView((View) finder.findRequiredView(source, R.id.pick_up_cost_switch, "field 'mPickUpCostSwitch'"), R.id.pick_up_cost_switch, "field 'mPickUpCostSwitch'");
    target.mTvCostCenterInfo = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'"), R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    view = (View) finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    // Each click runs submitTaxiType, which reaches the activity's submitOrder only when all three
    // remarks pass validation; the debounce keeps one quick double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitTaxiType();
      }
    });
    // The remark fields are bound here, before onCreateView continues; onCreateView sets their
    // hints from remarks only after bind has returned, so these fields are already set by then.
    target.remarkOneText = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'"), R.id.remarkOne, "field 'remarkOneText'");
    target.remarkTwoText = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'"), R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkThreeText = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'"), R.id.remarkThree, "field 'remarkThreeText'");
    // These views are click targets only, so they are not kept as fields and are not cleared in
    // unbind.
    view = (View) finder.findRequiredView(source, R.id.flight_num_layout, "method 'flightNumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flightNumLayout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOtherLayout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pick_pay_tips, "method 'pickPayTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickPayTips();
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay on the views, so targets can still
   * be called until the views themselves go away.
   */
  @Override public void unbind(T target) {
    // Each of the 18 fields assigned in bind is cleared here, so the fragment no longer holds the
    // old view tree even while the fragment instance itself lives on.
    target.mFlightNum = null;
    target.mFlightHint = null;
    target.mTimeHint = null;
    target.mLayoutBookingTime = null;
    target.mDepartView = null;
    target.mSelectAirportView = null;
    target.mTaxiType = null;
    target.mLayoutCostCenter = null;
    target.mTvBookingName = null;
    target.mTvBookingTime = null;
    target.mPickCostLine = null;
    target.mTvPickTypeText = null;
    target.mPickUpCostSwitch = null;
    target.mTvCostCenterInfo = null;
    target.mTvSubmitTaxiType = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
  }
}
