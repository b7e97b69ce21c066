/*
 * Binds four views of the pictures screen by id into the target's fields, casting each to its
 * field type. It also attaches a debounced click listener on the full-size image that calls the
 * target's submit, and unbind clears the same fields.
 */
package com.solrorix.android.hotel.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.SlidingFrameLayout;
import com.solrorix.android.widget.TouchImageView;

public class HotelPicturesActivity$$ViewBinder<T extends HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
        target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
        view = finder.findRequiredView(source, R.id.image_name, "field 'imageName'");
        target.imageName = finder.castView(view, R.id.image_name, "field 'imageName'");
        // The image view is looked up once and serves both the field and the click listener, so
        // the description string names both for the error raised when the id is absent.
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView' and method 'submit'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
        target.fragment = finder.castView(view, R.id.fragment, "field 'fragment'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the four fields that bind set, so the target stops holding those views
        // after unbinding.
        target.picGridView = null;
        target.imageName = null;
        target.mImageView = null;
        target.fragment = null;
    }
}
