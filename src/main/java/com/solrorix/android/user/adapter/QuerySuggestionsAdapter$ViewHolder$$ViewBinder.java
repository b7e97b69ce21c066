/*
 * Binds the two text views, the row container and the icon of a suggestion row by id, and unbind
 * nulls all four fields.
 */
package com.solrorix.android.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends com.solrorix.android.user.adapter.QuerySuggestionsAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mTextView1'");
    target.mTextView1 = finder.castView(view, R.id.text1, "field 'mTextView1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTextView2'");
    target.mTextView2 = finder.castView(view, R.id.text2, "field 'mTextView2'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // The container field is declared as a plain View, so the found view is assigned without a
    // cast.
    target.mLayoutContainer = view;
    view = finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'");
    // The icon field is an ImageView, so the view under this id must be one or the cast fails.
    target.mImageView = finder.castView(view, R.id.passenger_name, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mLayoutContainer = null;
    target.mImageView = null;
  }
}
