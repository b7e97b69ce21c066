/*
 * Binds the three views of an ApprovalGroupFragment from its inflated layout and wires the
 * show-all button to showAllGroup, while unbind clears the same fields. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails at bind time with the quoted field
 * name in the message.
 */
package com.solrorix.android.common.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class ApprovalGroupFragment$$ViewBinder<T extends ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'");
    target.mGroupsRecycler = finder.castView(view, R.id.group_list, "field 'mGroupsRecycler'");
    view = finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
    target.mBtnShowAll = view;
    // The debouncing listener ignores a second click that lands right after the first, so a quick
    // double tap calls showAllGroup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAllGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
    target.mGroupDetailRecycler = finder.castView(view, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mGroupsRecycler = null;
    target.mBtnShowAll = null;
    target.mGroupDetailRecycler = null;
  }
}
