/*
 * Wires the train search screen's views into its activity. bind looks up each required view by id
 * in the source, casts it into the matching field of the target, and attaches debounced click
 * listeners that forward to the five submit handlers. unbind clears the same twelve view fields
 * afterwards.
 */
package com.solberio.android.train.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.SlidingFrameLayout;

/**
 * The fields and handlers are assigned and called directly, so they must stay non-private in
 * TrainSearchActivity and this binder must stay in the same package.
 */
public class TrainSearchActivity$$ViewBinder<T extends TrainSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. Every lookup is required: a
   * layout missing any of these ids makes findRequiredView throw, and the quoted description names
   * the field or method in that error.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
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
    // This view gets both a field and a listener, so its description names both uses.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout' and method 'submit1'");
    target.mEditDepartCityLayout = finder.castView(view, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout'");
    // DebouncingOnClickListener drops extra clicks that arrive before the previous one has been
    // handled, so a quick double tap calls submit1 once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit1();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout' and method 'submit2'");
    target.mEditArriveCityLayout = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit2();
        }
      });
    view = finder.findRequiredView(source, R.id.train_serach_content, "field 'serachCntent'");
    target.serachCntent = finder.castView(view, R.id.train_serach_content, "field 'serachCntent'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.gt_switch, "field 'mScGtSwitch'");
    target.mScGtSwitch = finder.castView(view, R.id.gt_switch, "field 'mScGtSwitch'");
    view = finder.findRequiredView(source, R.id.gt_dc, "field 'mTvGtdc'");
    target.mTvGtdc = finder.castView(view, R.id.gt_dc, "field 'mTvGtdc'");
    // These three views are looked up only to attach listeners; no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.date_layout, "method 'submit3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit3();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change, "method 'submit4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit4();
        }
      });
    // Debouncing here keeps a double tap on search from starting the list screen twice.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit5();
        }
      });
  }

  /**
   * Clears only the fields bind set; the click listeners are left on the views.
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
    target.phoneLayout = null;
    target.mTvTrainHint = null;
    target.mScGtSwitch = null;
    target.mTvGtdc = null;
  }
}
