/*
 * Connects PickCarActivity's layout to the activity: bind finds each required view in source,
 * stores three of them in the activity's fields and gives four others debounced click listeners
 * that call the matching activity method. unbind clears the three stored fields, so it must only
 * run after bind.
 */
package com.solberio.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

// Generated code from Butter Knife. Do not modify!
public class PickCarActivity$$ViewBinder<T extends com.solberio.android.epark.activity.PickCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is missing from the layout, and the quoted text
    // names the field in that error, so a renamed layout id shows up when the screen opens.
    view = finder.findRequiredView(source, R.id.pick_building_text, "field 'pickBuildingText'");
    target.pickBuildingText = finder.castView(view, R.id.pick_building_text, "field 'pickBuildingText'");
    view = finder.findRequiredView(source, R.id.pick_time_text, "field 'pickTimeText'");
    target.pickTimeText = finder.castView(view, R.id.pick_time_text, "field 'pickTimeText'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The same local view is reused here: click-only views are not kept, only given a listener.
    view = finder.findRequiredView(source, R.id.pick_building_select, "method 'buildingSelect'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap on a submit button reaches the activity once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buildingSelect();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_date_and_time, "method 'pickDateAndTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickDateAndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_pick_btn_now, "method 'pickCarNow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickCarNow();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_pick_btn, "method 'pickCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickCar();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.pickBuildingText = null;
    target.pickTimeText = null;
    target.phoneLayout = null;
  }
}
