/*
 * Looks up each view that ApprovalDetailActivity declares with @Bind by its resource id in the
 * given source, casts it to the field's type and stores it on the activity. It then attaches click
 * listeners that forward the approve and reject buttons to the activity's approval() and
 * rejectBtn(). ButterKnife.bind(this) in the activity ends up in bind here, so the fields stay
 * null until it runs, and it must follow setContentView so the ids can be found. unbind sets the
 * same twenty fields back to null but leaves the two click listeners attached.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ApprovalDetailActivity$$ViewBinder<T extends com.solberio.android.user.activity.ApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. The third argument is only a description that Butter Knife puts
   * in the exception it raises when an id is absent from the source or the view has the wrong
   * type. A layout missing any of these ids therefore makes bind fail instead of leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is written to its field right after it is
    // found, so no step depends on the value left by the previous lookup.
    View view;
    view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
    target.mTvApprovalUser = finder.castView(view, R.id.approval_user, "field 'mTvApprovalUser'");
    view = finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    target.mTvApprovalFinishDate = finder.castView(view, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    view = finder.findRequiredView(source, R.id.coach_type, "field 'mTvCoachType'");
    target.mTvCoachType = finder.castView(view, R.id.coach_type, "field 'mTvCoachType'");
    view = finder.findRequiredView(source, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
    target.mTvRemainApprovalTime = finder.castView(view, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
    view = finder.findRequiredView(source, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
    target.mTvCurrentApprovalPersonTitle = finder.castView(view, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
    view = finder.findRequiredView(source, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
    target.mTvCurrentApprovalPerson = finder.castView(view, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
    view = finder.findRequiredView(source, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = finder.castView(view, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
    target.mLayoutPolicyTitleLayout = finder.castView(view, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicyText'");
    target.mTvPolicyText = finder.castView(view, R.id.policy_text, "field 'mTvPolicyText'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
    target.mTvApplyTime = finder.castView(view, R.id.apply_time, "field 'mTvApplyTime'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
    target.mLayoutPassengerLayout = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    target.mLayoutBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = finder.castView(view, R.id.approval_layout, "field 'approvalLayout'");
    // The id reject_layot is used exactly as spelled. It has to match the resource id in the
    // layout, and the activity's @Bind uses the same spelling.
    view = finder.findRequiredView(source, R.id.reject_layot, "field 'mRejectLayout'");
    target.mRejectLayout = finder.castView(view, R.id.reject_layot, "field 'mRejectLayout'");
    view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    view = finder.findRequiredView(source, R.id.approval_text, "field 'mTvApprovalText'");
    target.mTvApprovalText = finder.castView(view, R.id.approval_text, "field 'mTvApprovalText'");
    // The two buttons get no field; only their listeners are kept. Each listener holds the final
    // target and calls its method on every click.
    view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.approval();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.rejectBtn();
        }
      }
    );
  }
  /**
   * Only the view fields are cleared, in the same order bind set them. The listeners set on
   * approval_btn and reject_btn still reference the target after this returns.
   */
  @Override public void unbind(T target) {
    target.mTvApprovalUser = null;
    target.mTvApprovalFinishDate = null;
    target.mTvCoachType = null;
    target.mTvRemainApprovalTime = null;
    target.mTvCurrentApprovalPersonTitle = null;
    target.mTvCurrentApprovalPerson = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLayoutPolicyTitleLayout = null;
    target.mTvPolicyText = null;
    target.mTvOrderId = null;
    target.mTvApplyTime = null;
    target.mTvApprovalStatus = null;
    target.mLayoutPassengerLayout = null;
    target.mLayoutBtnLayout = null;
    target.approvalLayout = null;
    target.mRejectLayout = null;
    target.mLayoutApprovalInfo = null;
    target.mLayoutApprovalPathInfo = null;
    target.mTvApprovalText = null;
  }
}
