/*
 * Connects the passenger edit fragment's five view fields to views in its layout by id, casting
 * each to the field's type. The cost_layout view both fills costLayout and gets a click listener
 * built from this binder and the target. The customer_submit_btn view gets a second listener the
 * same way, but is not stored in any field. unbind nulls the five fields and leaves both listeners
 * attached to their views.
 */
package com.solberio.android.hotel.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class HotelModifyPassengerFragment$$ViewBinder<T extends HotelModifyPassengerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_switch, "field 'msgSwitch'");
    target.msgSwitch = finder.castView(view, R.id.msg_switch, "field 'msgSwitch'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'costText'");
    target.costText = finder.castView(view, R.id.cost_text, "field 'costText'");
    view = finder.findRequiredView(source, R.id.user_customer_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.user_customer_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.customer_mobile, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.customer_mobile, "field 'mobileEdit'");
    // One lookup serves both the field and the listener, so the description names both uses in any
    // missing-view error.
    view = finder.findRequiredView(source, R.id.cost_layout, "field 'costLayout' and method 'seclectCost'");
    target.costLayout = finder.castView(view, R.id.cost_layout, "field 'costLayout'");
    view.setOnClickListener(new CostClickListener(this, target));
    view = finder.findRequiredView(source, R.id.customer_submit_btn, "method 'submit'");
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.msgSwitch = null;
    target.costText = null;
    target.editName = null;
    target.mobileEdit = null;
    target.costLayout = null;
  }

}
