/*
 * Binds the views of an inflated TrainDetailFragment layout to the fragment's fields and wires its
 * back control, then clears those fields on unbind. bind looks up each id in source through the
 * finder and casts the view to the field's type. The string passed with each lookup names the
 * field or method that needs the view, for the error raised when a required view is missing.
 * unbind nulls all twelve fields that bind assigned.
 */
package com.solrorix.android.train.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.DurationLineView;

public class TrainDetailFragment$$ViewBinder<T extends TrainDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids stops
   * binding with an error rather than leaving a field null.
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
    view = finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
    // The loading view is stored without castView because the target field is a plain View.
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
    // The back control is not kept in any field. Only its click listener holds the target, and the
    // debouncing listener drops repeated clicks that arrive in quick succession before calling
    // toListPage.
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'toListPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toListPage();
      }
    });
  }

  /**
   * Nulls the same twelve fields that bind assigned, so the fragment holds no views after
   * unbinding. The click listener set on the back control stays on that view.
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
