/*
 * Connects the activity's fields to the views in its layout. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target. It also wires the
 * get-code and submit buttons to getCode and submit through debouncing click listeners. unbind
 * clears the same sixteen fields, so the target no longer holds the views. The activity calls bind
 * right after setContentView, because the lookups go through the view hierarchy that was just set.
 */
package com.solrorix.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.widget.PaperButton;

/**
 * Declared for any subclass of the activity, so bind and unbind work on the fields a subtype
 * inherits.
 */
public class BusinessApplicationActivity$$ViewBinder<T extends BusinessApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, rather
    // than leaving the field null. The view is kept in a local so the click listener can be
    // attached to it below.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    // castView casts the view to the field's declared type, here a PaperButton. A layout view of
    // another type fails with the given description.
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // The debouncing listener ignores clicks that come in quick succession, so a rapid double tap
    // runs getCode once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.getCode();
        }
      });
    // Each remaining field is looked up and cast in one expression, because no listener needs the
    // view. Every edit text is paired with the TextInputLayout that shows its error.
    target.mCompanyName = finder.castView(finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'"), R.id.company_name, "field 'mCompanyName'");
    target.mCompanyNameInput = finder.castView(finder.findRequiredView(source, R.id.company_name_input_layout, "field 'mCompanyNameInput'"), R.id.company_name_input_layout, "field 'mCompanyNameInput'");
    target.mCompanyAddress = finder.castView(finder.findRequiredView(source, R.id.company_address, "field 'mCompanyAddress'"), R.id.company_address, "field 'mCompanyAddress'");
    target.mCompanyAddressInput = finder.castView(finder.findRequiredView(source, R.id.company_address_input_layout, "field 'mCompanyAddressInput'"), R.id.company_address_input_layout, "field 'mCompanyAddressInput'");
    target.mCompanyAreaCode = finder.castView(finder.findRequiredView(source, R.id.company_area_code, "field 'mCompanyAreaCode'"), R.id.company_area_code, "field 'mCompanyAreaCode'");
    target.mCompanyAreaCodeInput = finder.castView(finder.findRequiredView(source, R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'"), R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'");
    target.mCompanyTel = finder.castView(finder.findRequiredView(source, R.id.company_tel, "field 'mCompanyTel'"), R.id.company_tel, "field 'mCompanyTel'");
    target.mCompanyTelInput = finder.castView(finder.findRequiredView(source, R.id.company_tel_input_layout, "field 'mCompanyTelInput'"), R.id.company_tel_input_layout, "field 'mCompanyTelInput'");
    target.mCompanyContact = finder.castView(finder.findRequiredView(source, R.id.company_contact, "field 'mCompanyContact'"), R.id.company_contact, "field 'mCompanyContact'");
    target.mCompanyContactInput = finder.castView(finder.findRequiredView(source, R.id.company_contact_input_layout, "field 'mCompanyContactInput'"), R.id.company_contact_input_layout, "field 'mCompanyContactInput'");
    target.mCompanyMobilePhone = finder.castView(finder.findRequiredView(source, R.id.company_mobile_phone, "field 'mCompanyMobilePhone'"), R.id.company_mobile_phone, "field 'mCompanyMobilePhone'");
    target.mCompanyMobilePhoneInput = finder.castView(finder.findRequiredView(source, R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'"), R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'");
    target.mCompanyIdentification = finder.castView(finder.findRequiredView(source, R.id.company_identification, "field 'mCompanyIdentification'"), R.id.company_identification, "field 'mCompanyIdentification'");
    target.mCompanyIdentificationInput = finder.castView(finder.findRequiredView(source, R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'"), R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'");
    // Same steps as the get-code button: keep the view, store the field, then route debounced
    // clicks to submit.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitApply' and method 'submit'");
    target.submitApply = finder.castView(view, R.id.submit_btn, "field 'submitApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit();
        }
      });
  }

  /**
   * Clears only the fields. The click listeners set in bind stay on the views and still reach the
   * target through the reference they captured.
   */
  @Override public void unbind(T target) {
    target.mPagerBtnGetCode = null;
    target.mCompanyName = null;
    target.mCompanyNameInput = null;
    target.mCompanyAddress = null;
    target.mCompanyAddressInput = null;
    target.mCompanyAreaCode = null;
    target.mCompanyAreaCodeInput = null;
    target.mCompanyTel = null;
    target.mCompanyTelInput = null;
    target.mCompanyContact = null;
    target.mCompanyContactInput = null;
    target.mCompanyMobilePhone = null;
    target.mCompanyMobilePhoneInput = null;
    target.mCompanyIdentification = null;
    target.mCompanyIdentificationInput = null;
    target.submitApply = null;
  }
}
