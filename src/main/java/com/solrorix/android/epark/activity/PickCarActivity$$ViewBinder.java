/*
 * Connects a PickCarActivity to its inflated views. The bind method looks up three required views
 * and stores them in the activity's fields. It then attaches click listeners to four more views,
 * and each listener forwards to one handler method on the activity. The quoted text passed to each
 * lookup names the field or method that needs that view, so a failed lookup can say which binding
 * broke.
 */
package com.solrorix.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class PickCarActivity$$ViewBinder<T extends PickCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source. A layout that lacks any of these
   * seven ids therefore fails here, not later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_building_text, "field 'pickBuildingText'");
    target.pickBuildingText = finder.castView(view, R.id.pick_building_text, "field 'pickBuildingText'");
    view = finder.findRequiredView(source, R.id.pick_time_text, "field 'pickTimeText'");
    target.pickTimeText = finder.castView(view, R.id.pick_time_text, "field 'pickTimeText'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.pick_building_select, "method 'buildingSelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.buildingSelect();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_date_and_time, "method 'pickDateAndTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.pickDateAndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_pick_btn_now, "method 'pickCarNow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.pickCarNow();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_pick_btn, "method 'pickCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.pickCar();
        }
      });
  }

  /**
   * Only the three view fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.pickBuildingText = null;
    target.pickTimeText = null;
    target.phoneLayout = null;
  }
}
