/*
 * Copies views from the inflated hotel approval layout into the activity's fields and attaches
 * three click listeners. bind looks up each id through the ButterKnife finder, casts the view to
 * the field's widget type and assigns it. unbind later clears those same fields. The activity must
 * have set its content view before bind runs, because every lookup here is a required one. The
 * quoted description strings name the field or method each id serves and appear only in the
 * finder's error text.
 */
package com.solberio.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

/**
 * The type parameter lets one binder fill any subclass of HotelApprovalDetailActivity, since it
 * only touches fields declared on that class.
 */
public class HotelApprovalDetailActivity$$ViewBinder<T extends HotelApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves every id against source. Ten plain fields are bound first, then the
   * approval_info container with its listener, then the remaining fields, and finally the two
   * buttons.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mTvApprovalUser = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'"), R.id.approval_user, "field 'mTvApprovalUser'");
    target.mTvApprovalSurplusTimeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'"), R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");
    target.mTvApprovalSurplusTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'"), R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");
    target.mTvCurrentPersonTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_person_title, "field 'mTvCurrentPersonTitle'"), R.id.current_person_title, "field 'mTvCurrentPersonTitle'");
    target.mTvAmountPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.amount_price, "field 'mTvAmountPrice'"), R.id.amount_price, "field 'mTvAmountPrice'");
    target.mLayoutPolicyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.policy_layout, "field 'mLayoutPolicyLayout'"), R.id.policy_layout, "field 'mLayoutPolicyLayout'");
    target.mTvApprovalFinishDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'"), R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    target.mTvCurrentPerson = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_person, "field 'mTvCurrentPerson'"), R.id.current_person, "field 'mTvCurrentPerson'");
    target.mTvAmountPriceTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.amount_price_title, "field 'mTvAmountPriceTitle'"), R.id.amount_price_title, "field 'mTvAmountPriceTitle'");
    target.mTvPolicyStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.policy_status, "field 'mTvPolicyStatus'"), R.id.policy_status, "field 'mTvPolicyStatus'");
    // This variable is reused for the three ids that also get a click listener, so a single lookup
    // serves both the field cast and the listener.
    View view;
    // approval_info is both a field and a click target, so its description names both
    // mLayoutApprovalInfo and the approvalInfo method.
    view = (View) finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
    target.mLayoutApprovalInfo = (LinearLayout) finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    // The listener receives this binder and the target; the description string ties this click to
    // the activity's approvalInfo method.
    view.setOnClickListener(new ApprovalInfoClickListener(this, target));
    target.mTvOrderId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
    target.mTvApplyTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'"), R.id.apply_time, "field 'mTvApplyTime'");
    target.mTvApprovalStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'"), R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mLayoutConsumer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hotel_consumer_name, "field 'mLayoutConsumer'"), R.id.hotel_consumer_name, "field 'mLayoutConsumer'");
    target.mLayoutApprovalPathInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'"), R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    target.mLayoutBtnLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'"), R.id.btn_layout, "field 'mLayoutBtnLayout'");
    // approval_btn and reject_btn have no field of their own. They are looked up only to attach
    // listeners, matching the approval and rejectBtn descriptions.
    view = (View) finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    view.setOnClickListener(new ApproveButtonClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(new RejectButtonClickListener(this, target));
  }

  /**
   * Nulls all seventeen bound fields so the activity no longer holds the views. The click
   * listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvApprovalUser = null;
    target.mTvApprovalSurplusTimeTitle = null;
    target.mTvApprovalSurplusTime = null;
    target.mTvCurrentPersonTitle = null;
    target.mTvAmountPrice = null;
    target.mLayoutPolicyLayout = null;
    target.mTvApprovalFinishDate = null;
    target.mTvCurrentPerson = null;
    target.mTvAmountPriceTitle = null;
    target.mTvPolicyStatus = null;
    target.mLayoutApprovalInfo = null;
    target.mTvOrderId = null;
    target.mTvApplyTime = null;
    target.mTvApprovalStatus = null;
    target.mLayoutConsumer = null;
    target.mLayoutApprovalPathInfo = null;
    target.mLayoutBtnLayout = null;
  }
}
