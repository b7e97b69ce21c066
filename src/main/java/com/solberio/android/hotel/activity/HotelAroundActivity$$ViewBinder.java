/*
 * Fills the list view and swipe-refresh fields of a HotelAroundActivity from its inflated layout,
 * and clears them again on unbind. bind finds each view by id through the finder, which fails on a
 * missing view and puts the quoted field name in that error. It then casts the view to the field's
 * type.
 */
package com.solberio.android.hotel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

// Generated code from Butter Knife. Do not modify!
public class HotelAroundActivity$$ViewBinder<T extends HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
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
