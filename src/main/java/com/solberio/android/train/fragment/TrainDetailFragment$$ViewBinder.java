/*
 * Binds twelve view fields of TrainDetailFragment to views found by resource id in a given source,
 * and makes the back control call the fragment's toListPage. bind must run before the fragment
 * touches any of these fields. unbind nulls the same twelve fields again, so nothing may read them
 * after that.
 */
package com.solberio.android.train.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

// Generated code from Butter Knife. Do not modify!
public class TrainDetailFragment$$ViewBinder<T extends com.solberio.android.train.fragment.TrainDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws with the quoted field description when the id is absent from
   * source, so one missing view stops binding partway. castView then converts the found view to
   * the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    // The field is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
    target.detailLoadingView = view;
    view = finder.findRequiredView(source, R.id.stop_info_list, "field 'stopInfoList'");
    target.stopInfoList = finder.castView(view, R.id.stop_info_list, "field 'stopInfoList'");
    view = finder.findRequiredView(source, R.id.seat_layout, "field 'seatList'");
    target.seatList = finder.castView(view, R.id.seat_layout, "field 'seatList'");
    view = finder.findRequiredView(source, R.id.line, "field 'durationLine'");
    target.durationLine = finder.castView(view, R.id.line, "field 'durationLine'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.no_network_view, "field 'noNetwork'");
    target.noNetwork = finder.castView(view, R.id.no_network_view, "field 'noNetwork'");
    // The back control is not kept in a field, only given a listener, so unbind has nothing to
    // clear for it. The debouncing listener drops a click that comes while an earlier one is still
    // being handled.
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'toListPage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toListPage();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.number = null;
    target.departTime = null;
    target.departStation = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.duration = null;
    target.detailLoadingView = null;
    target.stopInfoList = null;
    target.seatList = null;
    target.durationLine = null;
    target.departDate = null;
    target.noNetwork = null;
  }
}
