/*
 * Fills a notice row holder's four views through ButterKnife, looking each one up by id in the row
 * view and casting it. unbind sets those same fields back to null.
 */
package com.solberio.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends NoticeInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing, so the row layout must contain all four ids,
   * including taxi_card_view for the LinearLayout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.mTvTitleDate = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'"), R.id.title_view, "field 'mTvTitleDate'");
    target.mTvNoticeInfo = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'"), R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvDateView = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'"), R.id.date_view, "field 'mTvDateView'");
    target.mLinearLayout = (LinearLayout) finder.castView(view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'"), R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
