/*
 * Copies the list and swipe-refresh views out of the inflated layout into the activity's fields on
 * bind, and nulls both fields on unbind so the views are no longer referenced.
 */
package com.solrorix.android.hotel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class HotelAroundActivity$$ViewBinder<T extends HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is absent from the source, ButterKnife throws and names the
    // quoted field in its message.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
  }
}
