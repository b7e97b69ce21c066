/*
 * Copies the requirement-row container, the extra-word text view and the other-requirement edit
 * field from the inflated layout into the activity's fields, and nulls all three on unbind.
 */
package com.solrorix.android.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class HotelRequireActivity$$ViewBinder<T extends HotelRequireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids makes ButterKnife throw,
    // naming the field in its message.
    view = finder.findRequiredView(source, R.id.room_require_list, "field 'roomRequireList'");
    target.roomRequireList = finder.castView(view, R.id.room_require_list, "field 'roomRequireList'");
    view = finder.findRequiredView(source, R.id.extra_word, "field 'extraText'");
    target.extraText = finder.castView(view, R.id.extra_word, "field 'extraText'");
    view = finder.findRequiredView(source, R.id.require_other_edit, "field 'requireOtherEdit'");
    target.requireOtherEdit = finder.castView(view, R.id.require_other_edit, "field 'requireOtherEdit'");
  }

  @Override public void unbind(T target) {
    target.roomRequireList = null;
    target.extraText = null;
    target.requireOtherEdit = null;
  }
}
