/*
 * Connects the activity's annotated fields and its two button handlers to the views of its layout.
 * bind looks up each view in source by resource id, casts it to the field's declared type and
 * stores it in target. It then attaches a debouncing click listener to the pass button and to the
 * reject button, and each listener calls back into the activity. unbind clears the same twenty
 * fields, so the layout must already be set on the target when bind runs.
 */
package com.solrorix.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.solrorix.android.R;

/**
 * The type parameter lets one binder serve ApprovalDetailActivity or any subclass of it, and it
 * writes straight into the activity's package-visible fields.
 */
public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required: if an id is missing from the layout, binding stops with an
     * error, and the quoted description names the field or handler method involved.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines first finds the view and then casts it to the field's type, reusing
        // the single local variable view. A view whose class does not match the field fails at the
        // cast with the same description.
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
        // The layout fields are cast to LinearLayout; the activity clears and refills the
        // passenger, order and log containers with inflated rows, and only toggles the visibility
        // of the others.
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
        // These two are cast to RippleView from the ripple library imported above, so the views
        // with these ids in the layout must be of that class.
        view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
        target.approvalLayout = finder.castView(view, R.id.approval_layout, "field 'approvalLayout'");
        view = finder.findRequiredView(source, R.id.reject_layot, "field 'mRejectLayout'");
        target.mRejectLayout = finder.castView(view, R.id.reject_layot, "field 'mRejectLayout'");
        view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo'");
        target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
        view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        view = finder.findRequiredView(source, R.id.approval_text, "field 'mTvApprovalText'");
        target.mTvApprovalText = finder.castView(view, R.id.approval_text, "field 'mTvApprovalText'");
        // The buttons themselves get no field, only a listener, which is why the description names
        // a handler method rather than a field.
        view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
        view.setOnClickListener(
                new ApprovalClickListener(this,target)
         );
        view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
        view.setOnClickListener(
                new RejectClickListener(this,target)
         );
    }

    /**
     * Only the twenty fields are cleared. The click listeners set in bind stay on their views, and
     * through those listeners the views still hold target.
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

  /**
   * The pass button: calls approval() on the activity; quick repeat taps are dropped.
   */
  static class ApprovalClickListener extends DebouncingOnClickListener {
    private final ApprovalDetailActivity$$ViewBinder<?> binder;
    private final ApprovalDetailActivity target;

    ApprovalClickListener(ApprovalDetailActivity$$ViewBinder<?> binder, ApprovalDetailActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // DebouncingOnClickListener's onClick forwards here; approval() then clears the reject flag
      // and opens the pass dialog.
      target.approval();
    }
  }

  /**
   * The reject button: calls rejectBtn() on the activity; quick repeat taps are dropped.
   */
  static class RejectClickListener extends DebouncingOnClickListener {
    private final ApprovalDetailActivity$$ViewBinder<?> binder;
    private final ApprovalDetailActivity target;

    RejectClickListener(ApprovalDetailActivity$$ViewBinder<?> binder, ApprovalDetailActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // rejectBtn() marks the activity as rejecting and builds and shows a new reject dialog on
      // every accepted tap.
      target.rejectBtn();
    }
  }
}
