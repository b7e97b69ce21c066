/*
 * Binds the three views of ApprovalGroupFragment's layout onto its fields after the layout is
 * inflated, and clears them again on unbind. Each lookup goes through findRequiredView, so a
 * missing id fails during bind rather than later. The show-all button also gets a click listener
 * built from this binder and the target.
 */
package com.solberio.android.common.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ApprovalGroupFragment$$ViewBinder<T extends ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'");
    target.mGroupsRecycler = finder.castView(view, R.id.group_list, "field 'mGroupsRecycler'");
    view = finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
    target.mBtnShowAll = view;
    view.setOnClickListener(new ShowAllGroupClickListener(this, target));
    view = finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
    target.mGroupDetailRecycler = finder.castView(view, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupsRecycler = null;
    target.mBtnShowAll = null;
    target.mGroupDetailRecycler = null;
  }
}
