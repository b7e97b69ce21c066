/*
 * Connects HotelSearchActivity's annotated view fields and click methods to the inflated layout
 * for ButterKnife. bind looks up each required view by id in source through the Finder and casts
 * it to the target field's type. For clickable ids it also installs a DebouncingOnClickListener
 * that calls the matching submit method on the target. unbind later clears the same fields, so
 * bind must run after the layout is set and before any field is used.
 */
package com.solberio.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class HotelSearchActivity$$ViewBinder<T extends HotelSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. The description string passed with each id names
   * the field or method, so a missing or wrongly typed view is reported against that name. A
   * missing view is an error rather than a null field, because every lookup is required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_checkin_city, "field 'editCheckInCity'");
    target.editCheckInCity = finder.castView(view, R.id.edit_checkin_city, "field 'editCheckInCity'");
    view = finder.findRequiredView(source, R.id.location_address_label, "field 'locationAddressLabel'");
    target.locationAddressLabel = finder.castView(view, R.id.location_address_label, "field 'locationAddressLabel'");
    view = finder.findRequiredView(source, R.id.location_address, "field 'locationAddress'");
    target.locationAddress = finder.castView(view, R.id.location_address, "field 'locationAddress'");
    view = finder.findRequiredView(source, R.id.check_in_date, "field 'checkInDate'");
    target.checkInDate = finder.castView(view, R.id.check_in_date, "field 'checkInDate'");
    view = finder.findRequiredView(source, R.id.spinner_pay_type, "field 'payTypeSpinner'");
    target.payTypeSpinner = finder.castView(view, R.id.spinner_pay_type, "field 'payTypeSpinner'");
    view = finder.findRequiredView(source, R.id.hotel_location, "field 'hotelLocation'");
    target.hotelLocation = finder.castView(view, R.id.hotel_location, "field 'hotelLocation'");
    view = finder.findRequiredView(source, R.id.star, "field 'starBtn'");
    target.starBtn = finder.castView(view, R.id.star, "field 'starBtn'");
    view = finder.findRequiredView(source, R.id.key_word, "field 'editKeyWords'");
    target.editKeyWords = finder.castView(view, R.id.key_word, "field 'editKeyWords'");
    view = finder.findRequiredView(source, R.id.focus, "field 'focus'");
    target.focus = finder.castView(view, R.id.focus, "field 'focus'");
    // location_layout is both stored in mLocationLayout and made clickable. One lookup serves
    // both, so its description names the field and the method together.
    view = finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout' and method 'submit5'");
    target.mLocationLayout = finder.castView(view, R.id.location_layout, "field 'mLocationLayout'");
    // The debouncing listener drops repeated taps that arrive before the first one is handled, so
    // submit5 is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit5();
      }
    });
    view = finder.findRequiredView(source, R.id.nights, "field 'mNights'");
    target.mNights = finder.castView(view, R.id.nights, "field 'mNights'");
    view = finder.findRequiredView(source, R.id.location_address_layout, "field 'mLocationAddressLayout'");
    target.mLocationAddressLayout = finder.castView(view, R.id.location_address_layout, "field 'mLocationAddressLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    target.mLayoutSpinnerLayout = finder.castView(view, R.id.spinner_layout, "field 'mLayoutSpinnerLayout'");
    // length_line is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.length_line, "field 'mViewLengthLine'");
    target.mViewLengthLine = view;
    // The remaining ids are only click targets with no field. Their views are used once to attach
    // the listener and are not kept.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'submit1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'submit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit2();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit3();
      }
    });
    view = finder.findRequiredView(source, R.id.image_around, "method 'submit4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit4();
      }
    });
    view = finder.findRequiredView(source, R.id.select_star_layout, "method 'submit6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit6();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views. Once unbind
   * has run, each of these fields is null and must not be touched again.
   */
  @Override public void unbind(T target) {
    target.editCheckInCity = null;
    target.locationAddressLabel = null;
    target.locationAddress = null;
    target.checkInDate = null;
    target.payTypeSpinner = null;
    target.hotelLocation = null;
    target.starBtn = null;
    target.editKeyWords = null;
    target.focus = null;
    target.mLocationLayout = null;
    target.mNights = null;
    target.mLocationAddressLayout = null;
    target.phoneLayout = null;
    target.mLayoutSpinnerLayout = null;
    target.mViewLengthLine = null;
  }
}
