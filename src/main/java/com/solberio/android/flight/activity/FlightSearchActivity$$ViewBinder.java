/*
 * Wires a flight search screen's views to its fields and click handlers, and clears those fields
 * again. bind looks up each view by resource id inside source through the finder, casts it to its
 * field's type and stores it on target. For clickable layouts it also attaches a listener that
 * forwards the click to the matching method on target. unbind nulls exactly the ten fields bind
 * assigned; it does not remove the click listeners. Fields read before bind, or after unbind, are
 * null.
 */
package com.solberio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class FlightSearchActivity$$ViewBinder<T extends com.solberio.android.flight.activity.FlightSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field or listener takes its value before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.back_date, "field 'mTvBackDate'");
    target.mTvBackDate = finder.castView(view, R.id.back_date, "field 'mTvBackDate'");
    view = finder.findRequiredView(source, R.id.search_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.search_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'mTvArriveHint'");
    target.mTvArriveHint = finder.castView(view, R.id.arrive_hint, "field 'mTvArriveHint'");
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'mTvDepartHint'");
    target.mTvDepartHint = finder.castView(view, R.id.depart_hint, "field 'mTvDepartHint'");
    view = finder.findRequiredView(source, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    target.mTvArriveCity = finder.castView(view, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    view = finder.findRequiredView(source, R.id.edit_depart_city, "field 'mTvDepartCity'");
    target.mTvDepartCity = finder.castView(view, R.id.edit_depart_city, "field 'mTvDepartCity'");
    // This view both fills a field and gets a listener, so the error text names both.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity' and method 'editaDepartCity'");
    target.mLayoutEditDepartCity = finder.castView(view, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity'");
    // A DebouncingOnClickListener drops a click that comes too soon after a previous one, so a
    // quick double tap runs editaDepartCity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.editaDepartCity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity' and method 'editArriveCity'");
    target.mLayoutEditArriveCity = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.editArriveCity();
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    target.mSpinnerWayType = finder.castView(view, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // Only a listener is attached here; the view is not kept in any field.
    view = finder.findRequiredView(source, R.id.search_date_layout, "method 'dataPicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.dataPicker();
        }
      });
    view = finder.findRequiredView(source, R.id.back_data_layout, "method 'backData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.backData();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change, "method 'cityChang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.cityChang();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.search();
        }
      });
  }

  /**
   * Nulls only the fields; views that were given listeners keep them.
   */
  @Override
  public void unbind(T target) {
    target.mTvBackDate = null;
    target.mTvDate = null;
    target.mTvArriveHint = null;
    target.mTvDepartHint = null;
    target.mTvArriveCity = null;
    target.mTvDepartCity = null;
    target.mLayoutEditDepartCity = null;
    target.mLayoutEditArriveCity = null;
    target.mSpinnerWayType = null;
    target.phoneLayout = null;
  }
}
