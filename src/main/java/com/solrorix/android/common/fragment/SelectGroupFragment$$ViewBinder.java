/*
 * Binds the single group-list RecyclerView of a SelectGroupFragment, failing at bind time if the
 * layout lacks group_list, and clears that field on unbind.
 */
package com.solrorix.android.common.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solrorix.android.R;

public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'");
    target.mGroupListRecycler = finder.castView(view, R.id.group_list, "field 'mGroupListRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupListRecycler = null;
  }
}
