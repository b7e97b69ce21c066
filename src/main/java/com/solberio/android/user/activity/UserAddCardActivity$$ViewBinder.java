/*
 * Connects UserAddCardActivity to its layout. bind looks up four views by id, casts each into the
 * matching activity field, and gives the ok button a click listener that passes the clicked view
 * to saveCard. unbind clears the same four fields, so the activity keeps no view references
 * afterwards.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class UserAddCardActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserAddCardActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The quoted text only
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkBtn' and method 'saveCard'");
    target.mOkBtn = finder.castView(view, R.id.ok, "field 'mOkBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveCard(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_card_type, "field 'mSAddCardType'");
    target.mSAddCardType = finder.castView(view, R.id.user_card_type, "field 'mSAddCardType'");
    view = finder.findRequiredView(source, R.id.user_card_number, "field 'mEtUserCardNumber'");
    target.mEtUserCardNumber = finder.castView(view, R.id.user_card_number, "field 'mEtUserCardNumber'");
    view = finder.findRequiredView(source, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
    target.mUserCardNumberInputLayout = finder.castView(view, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
  }

  @Override public void unbind(T target) {
    target.mOkBtn = null;
    target.mSAddCardType = null;
    target.mEtUserCardNumber = null;
    target.mUserCardNumberInputLayout = null;
  }
}
