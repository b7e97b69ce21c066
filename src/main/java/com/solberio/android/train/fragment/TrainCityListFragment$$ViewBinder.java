/*
 * Binds the city list fragment's RecyclerView and index bar by id into its fields and clears both
 * on unbind; either id missing from the layout makes findRequiredView throw.
 */
package com.solberio.android.train.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solberio.android.R;
import com.solberio.android.widget.ListIndexView;

public class TrainCityListFragment$$ViewBinder<T extends TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fields do not outlive the view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
