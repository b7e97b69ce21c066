/*
 * Binds the four view fields of HotelPictureFragment from an inflated layout and clears them
 * again. bind looks up each required view by id, fails with the field name in the message if it is
 * absent, and then casts it into the target field. unbind nulls the same four fields so the
 * fragment stops holding its views.
 */
package com.solberio.android.hotel.fragment;

import android.view.View;

import com.solberio.android.R;

public class HotelPictureFragment$$ViewBinder<T extends com.solberio.android.hotel.fragment.HotelPictureFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.picture_name, "field 'mPictureName'");
    target.mPictureName = finder.castView(view, R.id.picture_name, "field 'mPictureName'");
    view = finder.findRequiredView(source, R.id.index, "field 'mIndexText'");
    target.mIndexText = finder.castView(view, R.id.index, "field 'mIndexText'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_layout, "field 'mBottomView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mPictureName = null;
    target.mIndexText = null;
    target.mBottomView = null;
  }
}
