/*
 * Binds the picture grid of the hotel pictures screen into the activity and clears it again when
 * unbinding.
 */
package com.solberio.android.hotel.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class HotelPicturesActivity$$ViewBinder<T extends HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
    target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
  }

  @Override public void unbind(T target) {
    target.picGridView = null;
  }
}
