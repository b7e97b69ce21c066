/*
 * Connects UserActionActivity to its layout by looking up four image views by id and storing each
 * in the matching field. findRequiredView fails if any id is missing. No click listeners are
 * attached.
 */
package com.solrorix.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class UserActionActivity$$ViewBinder<T extends com.solrorix.android.user.activity.UserActionActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.image_view_1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.image_view_2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.image_view_2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.image_view_3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.image_view_3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.image_view_4, "field 'imageView4'");
    target.imageView4 = finder.castView(view, R.id.image_view_4, "field 'imageView4'");
  }

  /**
   * Clears exactly the fields set in bind, so the views can be released.
   */
  @Override public void unbind(T target) {
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
  }
}
