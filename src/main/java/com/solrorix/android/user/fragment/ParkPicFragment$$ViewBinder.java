/*
 * Binds the placeholder view by id into placeView and makes the back button call backBtn through a
 * debouncing click listener; unbind clears only placeView, because the back button is not stored
 * in a field.
 */
package com.solrorix.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class ParkPicFragment$$ViewBinder<T extends ParkPicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_place_holder_view, "field 'placeView'");
    target.placeView = view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'backBtn'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.backBtn();
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.placeView = null;
  }
}
