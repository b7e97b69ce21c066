/*
 * Binds the four views of a notice card's ViewHolder by id and releases them again. bind looks
 * each id up in the source through the Finder and casts it to the field's type, and unbind sets
 * the same four fields to null so the holder stops referencing the views.
 */
package com.solrorix.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class NoticenInfoAdapter$ViewHolder$$ViewBinder<T extends com.solrorix.android.user.adapter.NoticenInfoAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the
    // inflated layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'");
    target.mTvTitleDate = finder.castView(view, R.id.title_view, "field 'mTvTitleDate'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvNoticeInfo = finder.castView(view, R.id.info_view, "field 'mTvNoticeInfo'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'");
    target.mTvDateView = finder.castView(view, R.id.date_view, "field 'mTvDateView'");
    view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
