/*
 * Connects UserChangeTelNumberActivity to its layout. bind looks up three text fields, two buttons
 * and three input layouts by id and stores each in the activity field of the same name, failing if
 * any id is missing from the source. The get-code button calls getCode and the ok button calls
 * submit, both through debouncing click listeners that drop rapid repeat clicks. unbind nulls all
 * eight fields.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class UserChangeTelNumberActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserChangeTelNumberActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.validity_code, "field 'mTvValidityCode'");
    target.mTvValidityCode = finder.castView(view, R.id.validity_code, "field 'mTvValidityCode'");
    view = finder.findRequiredView(source, R.id.tel_num_text, "field 'mTvTelNum'");
    target.mTvTelNum = finder.castView(view, R.id.tel_num_text, "field 'mTvTelNum'");
    view = finder.findRequiredView(source, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    target.mTvConfirmTelNum = finder.castView(view, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    // This view is both stored in a field and given a listener. The clicked view is not passed on,
    // because getCode takes no argument.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getCode();
      }
    });
    // The ok button forwards clicks to submit, which runs validation before any request is sent.
    view = finder.findRequiredView(source, R.id.ok, "field 'mPagerBtnOk' and method 'submit'");
    target.mPagerBtnOk = finder.castView(view, R.id.ok, "field 'mPagerBtnOk'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    target.mValidityInputLayout = finder.castView(view, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    view = finder.findRequiredView(source, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    target.mTelNumInputLayout = finder.castView(view, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
    target.mConfirmTelNumInputLayout = finder.castView(view, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity no longer references those views.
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
