/*
 * Connects UserAddCardActivity's view fields to its layout: bind looks up each required view by id
 * in the source, casts it into the matching field of the target and wires the ok button to
 * saveCard, while unbind clears the same four fields. bind must run after the layout is set,
 * because findRequiredView fails when an id is not found.
 */
package com.solrorix.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;

public class UserAddCardActivity$$ViewBinder<T extends com.solrorix.android.user.activity.UserAddCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkBtn' and method 'saveCard'");
    target.mOkBtn = finder.castView(view, R.id.ok, "field 'mOkBtn'");
    // The debouncing listener lets only one of a quick burst of clicks reach doClick, so a double
    // tap does not run saveCard twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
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

  /**
   * Drops the target's view references after use; the click listener set in bind stays on the
   * button view itself.
   */
  @Override public void unbind(T target) {
    target.mOkBtn = null;
    target.mSAddCardType = null;
    target.mEtUserCardNumber = null;
    target.mUserCardNumberInputLayout = null;
  }
}
