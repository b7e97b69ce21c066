/*
 * Connects the fragment's view hierarchy to its fields and click handlers. bind looks up each
 * required view by resource id in the source, casts it into the matching field on the target, and
 * attaches click listeners to the four preference rows and the submit button. unbind sets those
 * fields back to null. bind must run before the target reads any of the fields.
 */
package com.solberio.android.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ApplyChangeFragment$$ViewBinder<T extends ApplyChangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error that ButterKnife raises when the id is
    // missing from source, and it names the field being filled.
    view = finder.findRequiredView(source, R.id.hope_date, "field 'mTvHopeDate'");
    target.mTvHopeDate = finder.castView(view, R.id.hope_date, "field 'mTvHopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'mTvHopeTime'");
    target.mTvHopeTime = finder.castView(view, R.id.hope_time, "field 'mTvHopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'mTvHopeAirLine'");
    target.mTvHopeAirLine = finder.castView(view, R.id.hope_airline, "field 'mTvHopeAirLine'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'mTvHopeClass'");
    target.mTvHopeClass = finder.castView(view, R.id.hope_class, "field 'mTvHopeClass'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'mEditRemarks'");
    target.mEditRemarks = finder.castView(view, R.id.remarks, "field 'mEditRemarks'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutpassengerList'");
    target.mLayoutpassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutpassengerList'");
    // The click goes to the surrounding row layout, not to the text view inside it, so the whole
    // row is tappable. Each listener is built from this binder and the target.
    view = finder.findRequiredView(source, R.id.hope_date_layout, "method 'seclectHopeDate'");
    view.setOnClickListener(new OnHopeDateClickListener(this,target));
    view = finder.findRequiredView(source, R.id.hope_time_layout, "method 'seclectHopeTime'");
    view.setOnClickListener(new OnHopeTimeClickListener(this,target));
    view = finder.findRequiredView(source, R.id.hope_airline_layout, "method 'seclectHopeAirLine'");
    view.setOnClickListener(new OnHopeAirlineClickListener(this,target));
    view = finder.findRequiredView(source, R.id.hope_class_layout, "method 'seclectHopeClass'");
    view.setOnClickListener(new OnHopeClassClickListener(this,target));
    view = finder.findRequiredView(source, R.id.apply_change_btn, "method 'applay'");
    view.setOnClickListener(new OnApplyClickListener(this,target));
  }

  /**
   * Only the six view fields are cleared. The click listeners stay attached to their views, which
   * this method does not touch.
   */
  @Override public void unbind(T target) {
    target.mTvHopeDate = null;
    target.mTvHopeTime = null;
    target.mTvHopeAirLine = null;
    target.mTvHopeClass = null;
    target.mEditRemarks = null;
    target.mLayoutpassengerList = null;
  }
}
