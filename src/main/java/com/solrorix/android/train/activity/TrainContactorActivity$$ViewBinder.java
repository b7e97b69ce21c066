/*
 * Binds TrainContactorActivity's views by id. bind looks up the contact list and the floating
 * action button, fails if either is absent, and casts both into the activity's fields. Taps on the
 * button call submit() through a debouncing listener, and unbind clears the two fields.
 */
package com.solrorix.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class TrainContactorActivity$$ViewBinder<T extends com.solrorix.android.train.activity.TrainContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_contactorList, "field 'mTrainContactList'");
    target.mTrainContactList = finder.castView(view, R.id.train_contactorList, "field 'mTrainContactList'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatActionButton' and method 'submit'");
    target.mFloatActionButton = finder.castView(view, R.id.button_floating_action, "field 'mFloatActionButton'");
    // The debouncing wrapper ignores repeat taps that come in quick succession, so one burst of
    // taps opens one dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTrainContactList = null;
    target.mFloatActionButton = null;
  }
}
