/*
 * Looks up each view the activity's fields need in its inflated layout by resource id, casts it to
 * the field's type and stores it on the target. It also wires the get-code and ok buttons to
 * getCode and submit. bind must run once the content view is set and before any field is used;
 * unbind clears every field that bind set, so the views can be released.
 */
package com.solrorix.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;

public class UserChangeTelNumberActivity$$ViewBinder<T extends UserChangeTelNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source and puts the quoted description in
    // its message, so a layout lacking any of these eight views fails at bind time rather than at
    // first use.
    view = (View) finder.findRequiredView(source, R.id.validity_code, "field 'mTvValidityCode'");
    target.mTvValidityCode = (TextView) finder.castView(view, R.id.validity_code, "field 'mTvValidityCode'");
    view = (View) finder.findRequiredView(source, R.id.tel_num_text, "field 'mTvTelNum'");
    target.mTvTelNum = (TextView) finder.castView(view, R.id.tel_num_text, "field 'mTvTelNum'");
    view = (View) finder.findRequiredView(source, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    target.mTvConfirmTelNum = (TextView) finder.castView(view, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = (PaperButton) finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap leads to at
    // most one getCode call; isCanClick in the activity then blocks repeats while the countdown
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ok, "field 'mPagerBtnOk' and method 'submit'");
    target.mPagerBtnOk = (PaperButton) finder.castView(view, R.id.ok, "field 'mPagerBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    target.mValidityInputLayout = (TextInputLayout) finder.castView(view, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    view = (View) finder.findRequiredView(source, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    target.mTelNumInputLayout = (TextInputLayout) finder.castView(view, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    view = (View) finder.findRequiredView(source, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
    target.mConfirmTelNumInputLayout = (TextInputLayout) finder.castView(view, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvValidityCode = null;
    target.mTvTelNum = null;
    target.mTvConfirmTelNum = null;
    target.mPagerBtnGetCode = null;
    target.mPagerBtnOk = null;
    target.mValidityInputLayout = null;
    target.mTelNumInputLayout = null;
    target.mConfirmTelNumInputLayout = null;
  }
}
