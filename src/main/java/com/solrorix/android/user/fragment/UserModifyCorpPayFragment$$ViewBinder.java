/*
 * Connects a UserModifyCorpPayFragment to the views of its inflated layout and later lets go of
 * them. bind looks up each of eight views by resource id under source through the Finder, casts it
 * to the type of the matching target field and stores it there. unbind sets the same eight fields
 * back to null. bind has to run before the fragment reads any of these fields.
 */
package com.solrorix.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class UserModifyCorpPayFragment$$ViewBinder<T extends com.solrorix.android.user.fragment.UserModifyCorpPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fills one field. findRequiredView requires the id to exist under source and
   * uses the quoted text to name the field if it does not. castView converts the View to the
   * field's declared type, so a layout view of another class fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.validity_pay_code, "field 'validityPayCode'");
    target.validityPayCode = finder.castView(view, R.id.validity_pay_code, "field 'validityPayCode'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd, "field 'newPayPwd'");
    target.newPayPwd = finder.castView(view, R.id.new_pay_pwd, "field 'newPayPwd'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    target.confirmNewPayPwd = finder.castView(view, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    view = finder.findRequiredView(source, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    target.mValidityPayCodeInputLayout = finder.castView(view, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    target.mNewPayPwdInputLayout = finder.castView(view, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    target.mConfirmNewPayPwdInputLayout = finder.castView(view, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    target.getPayCodeBtn = finder.castView(view, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    view = finder.findRequiredView(source, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
    target.modifyCropBtn = finder.castView(view, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
  }

  /**
   * Drops every reference that bind set, so the views can be collected once the target releases
   * its layout; any of these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.validityPayCode = null;
    target.newPayPwd = null;
    target.confirmNewPayPwd = null;
    target.mValidityPayCodeInputLayout = null;
    target.mNewPayPwdInputLayout = null;
    target.mConfirmNewPayPwdInputLayout = null;
    target.getPayCodeBtn = null;
    target.modifyCropBtn = null;
  }
}
