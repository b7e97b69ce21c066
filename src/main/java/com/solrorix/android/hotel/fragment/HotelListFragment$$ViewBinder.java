/*
 * Looks up the list view by its id in the inflated layout and stores it in the fragment's list
 * field on bind, then clears that field on unbind so the fragment keeps no view.
 */
package com.solrorix.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class HotelListFragment$$ViewBinder<T extends HotelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
