/*
 * Binds HotelCityListFragment's two views: bind finds the RecyclerView and the ListIndexView by id
 * in the inflated layout and casts them into the fragment's fields, and unbind sets both fields
 * back to null.
 */
package com.solrorix.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.ListIndexView;

/*
 * butterknife生成的类
 */
public class HotelCityListFragment$$ViewBinder<T extends HotelCityListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // layout, so binding never leaves these fields null.
        view = (View) finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
        target.mIndexView = (ListIndexView) finder.castView(view, R.id.index_view, "field 'mIndexView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mIndexView = null;
    }
}
