/*
 * Fills a suggestion row holder's fields through ButterKnife: two text views, a plain View
 * container and an image view. Each is found by id in the row and cast where needed, and unbind
 * sets all of them back to null.
 */
package com.solberio.android.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends QuerySuggestionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.mTextView1 = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.text1, "field 'mTextView1'"), R.id.text1, "field 'mTextView1'");
    target.mTextView2 = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.text2, "field 'mTextView2'"), R.id.text2, "field 'mTextView2'");
    // The container field is a plain View, so it is stored without a cast.
    target.mLayoutContainer = view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mImageView = (ImageView) finder.castView(view = finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'"), R.id.passenger_name, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mLayoutContainer = null;
    target.mImageView = null;
  }
}
