/*
 * Binds TrainSearchActivity's views. bind looks up each required view by id and stores eight of
 * them in the activity's fields. Taps on five views go through debouncing listeners:
 * edit_depart_city_layout calls submit1, edit_arrive_city_layout submit2, date_layout submit3,
 * text_change submit4 and search_btn submit5. The last three views are used only for their clicks
 * and get no field, and unbind clears just the eight fields.
 */
package com.solrorix.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class TrainSearchActivity$$ViewBinder<T extends com.solrorix.android.train.activity.TrainSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout that drops any of these ids breaks binding when the screen opens.
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'departHint'");
    target.departHint = finder.castView(view, R.id.depart_hint, "field 'departHint'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'arriveHint'");
    target.arriveHint = finder.castView(view, R.id.arrive_hint, "field 'arriveHint'");
    view = finder.findRequiredView(source, R.id.text_depart_city, "field 'departCity'");
    target.departCity = finder.castView(view, R.id.text_depart_city, "field 'departCity'");
    view = finder.findRequiredView(source, R.id.text_arrive_city, "field 'arriveCity'");
    target.arriveCity = finder.castView(view, R.id.text_arrive_city, "field 'arriveCity'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    // This view is both a field and a click target, so one lookup feeds both.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout' and method 'submit1'");
    target.mEditDepartCityLayout = finder.castView(view, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit1();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout' and method 'submit2'");
    target.mEditArriveCityLayout = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit2();
        }
      });
    view = finder.findRequiredView(source, R.id.train_serach_content, "field 'serachCntent'");
    target.serachCntent = finder.castView(view, R.id.train_serach_content, "field 'serachCntent'");
    // No field is assigned here; the view is held only through its listener.
    view = finder.findRequiredView(source, R.id.date_layout, "method 'submit3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit3();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change, "method 'submit4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit4();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit5();
        }
      });
  }

  /**
   * The listeners stay on the views; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.departHint = null;
    target.arriveHint = null;
    target.departCity = null;
    target.arriveCity = null;
    target.dateView = null;
    target.mEditDepartCityLayout = null;
    target.mEditArriveCityLayout = null;
    target.serachCntent = null;
  }
}
