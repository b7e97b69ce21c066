/*
 * Binds the four views of a picture page, the zoomable image, the name, the index text and the
 * bottom bar, into the picture fragment's fields, and clears them again on unbind.
 */
package com.solrorix.android.hotel.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.TouchImageView;

public class HotelPictureFragment$$ViewBinder<T extends HotelPictureFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and cast to its field's type; a missing view fails with the
   * field's name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  /**
   * Nulling the fields after the view is destroyed leaves the fragment holding no views from its
   * old layout.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mPictureName = null;
    target.mIndexText = null;
    target.mBottomView = null;
  }
}
