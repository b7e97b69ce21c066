/*
 * Looks up the single group list by id when SelectGroupFragment's view is bound, failing at bind
 * time if the view is absent, casts it to the field's type, and nulls the field on unbind.
 */
package com.solberio.android.common.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'");
    target.mGroupListRecycler = finder.castView(view, R.id.group_list, "field 'mGroupListRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupListRecycler = null;
  }
}
