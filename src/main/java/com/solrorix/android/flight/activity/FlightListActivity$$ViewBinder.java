/*
 * Connects FlightListActivity's three annotated view fields to views in the given source. bind
 * looks up each id as a required view and casts it where the field type needs it. unbind nulls the
 * same fields so the activity no longer holds the views.
 */
package com.solrorix.android.flight.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class FlightListActivity$$ViewBinder<T extends FlightListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = (TextView) finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    // mDateSpace is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = (HorizontalScrollView) finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mTvPolicy = null;
    target.mDateSpace = null;
    target.mScrollView = null;
  }
}
