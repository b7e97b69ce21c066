/*
 * Binds UserPassengerActivity's passenger RecyclerView and floating action button from their
 * layout ids. It fails with the quoted field descriptions when either view is missing, attaches
 * the button's click handler, and nulls both fields in unbind.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

// Generated code from Butter Knife. Do not modify!
public class UserPassengerActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
    target.mFloatingBtn = finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
    // The click listener is built from this binder and the target; the description string above
    // names addPassenger as the method that clicks on this button serve.
    view.setOnClickListener(new AddPassengerClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mFloatingBtn = null;
  }
}
