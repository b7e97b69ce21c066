/*
 * Wires UserSettingsActivity's views and click handlers through ButterKnife. bind looks up each
 * view by id in the source, casts it and stores it on the target. It also attaches debounced click
 * listeners that call the activity's handler methods, and unbind clears the stored view fields
 * afterwards.
 */
package com.solberio.android.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class UserSettingsActivity$$ViewBinder<T extends UserSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because every anonymous listener below captures it. findRequiredView throws
   * when an id is absent, so each of these ids must exist in the layout passed as source.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTvVersionText = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.version_text, "field 'mTvVersionText'"), R.id.version_text, "field 'mTvVersionText'");
    target.mTvCurrentLanguage = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.current_language, "field 'mTvCurrentLanguage'"), R.id.current_language, "field 'mTvCurrentLanguage'");
    target.mTvUpdateVersion = (TextView) finder.castView(view = finder.findRequiredView(source, R.id.update_version, "field 'mTvUpdateVersion'"), R.id.update_version, "field 'mTvUpdateVersion'");
    // download_pic is looked up once and that one view serves both the downloadBtn field and the
    // onDownLoadPic click handler.
    view = finder.findRequiredView(source, R.id.download_pic, "field 'downloadBtn' and method 'onDownLoadPic'");
    target.downloadBtn = (TextView) finder.castView(view, R.id.download_pic, "field 'downloadBtn'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap calls onDownLoadPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onDownLoadPic();
      }
    });

    view = finder.findRequiredView(source, R.id.back_setting, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBack();
      }
    });

    view = finder.findRequiredView(source, R.id.update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.checkUpdate();
      }
    });

    view = finder.findRequiredView(source, R.id.logout, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.exit();
      }
    });

    view = finder.findRequiredView(source, R.id.select_language, "method 'changeLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.changeLanguage();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvVersionText = null;
    target.mTvCurrentLanguage = null;
    target.mTvUpdateVersion = null;
    target.downloadBtn = null;
  }
}
