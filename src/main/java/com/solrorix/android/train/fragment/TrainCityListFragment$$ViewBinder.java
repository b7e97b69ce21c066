/*
 * Binds the city list fragment's recycler view and index bar from the inflated layout, failing
 * with the quoted field name when a required view is missing, and clears both fields again on
 * unbind.
 */
package com.solrorix.android.train.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.ListIndexView;

public class TrainCityListFragment$$ViewBinder<T extends TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
        target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
    }

    /**
     * Nulls both views so the fragment keeps no references to them after its view is torn down.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mIndexView = null;
    }
}
