/*
 * Connects the hotel approval detail activity's layout to its fields and click handlers. bind
 * looks up each required view id in source through the finder, casts it to the target field's type
 * and stores it. It also gives the order row, the pass button and the reject button debounced
 * listeners that forward taps to approvalInfo, approval and rejectBtn. unbind clears the seventeen
 * view fields that bind set; the click listeners stay on the views.
 */
package com.solrorix.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class HotelApprovalDetailActivity$$ViewBinder<T extends HotelApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines finds a view, then casts and
    // stores it.
    View view;
    // findRequiredView fails when the id is absent from source, with the quoted description in its
    // message, so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
    // castView casts to the field's declared type, so a view of another class under this id fails
    // with the same description instead of being assigned.
    target.mTvApprovalUser = finder.castView(view, R.id.approval_user, "field 'mTvApprovalUser'");
    view = finder.findRequiredView(source, R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");
    target.mTvApprovalSurplusTimeTitle = finder.castView(view, R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");
    view = finder.findRequiredView(source, R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");
    target.mTvApprovalSurplusTime = finder.castView(view, R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");
    view = finder.findRequiredView(source, R.id.current_person_title, "field 'mTvCurrentPersonTitle'");
    target.mTvCurrentPersonTitle = finder.castView(view, R.id.current_person_title, "field 'mTvCurrentPersonTitle'");
    view = finder.findRequiredView(source, R.id.amount_price, "field 'mTvAmountPrice'");
    target.mTvAmountPrice = finder.castView(view, R.id.amount_price, "field 'mTvAmountPrice'");
    view = finder.findRequiredView(source, R.id.policy_layout, "field 'mLayoutPolicyLayout'");
    target.mLayoutPolicyLayout = finder.castView(view, R.id.policy_layout, "field 'mLayoutPolicyLayout'");
    view = finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    target.mTvApprovalFinishDate = finder.castView(view, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    view = finder.findRequiredView(source, R.id.current_person, "field 'mTvCurrentPerson'");
    target.mTvCurrentPerson = finder.castView(view, R.id.current_person, "field 'mTvCurrentPerson'");
    view = finder.findRequiredView(source, R.id.amount_price_title, "field 'mTvAmountPriceTitle'");
    target.mTvAmountPriceTitle = finder.castView(view, R.id.amount_price_title, "field 'mTvAmountPriceTitle'");
    view = finder.findRequiredView(source, R.id.policy_status, "field 'mTvPolicyStatus'");
    target.mTvPolicyStatus = finder.castView(view, R.id.policy_status, "field 'mTvPolicyStatus'");
    // This id both fills a field and carries a click handler, so its description names both for
    // the error text.
    view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
    target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    // The listener goes on the same view just stored in mLayoutApprovalInfo.
    view.setOnClickListener(new ApprovalInfoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
    target.mTvApplyTime = finder.castView(view, R.id.apply_time, "field 'mTvApplyTime'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.hotel_consumer_name, "field 'mLayoutConsumer'");
    target.mLayoutConsumer = finder.castView(view, R.id.hotel_consumer_name, "field 'mLayoutConsumer'");
    view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    target.mLayoutBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    // The pass and reject buttons get click listeners only; the activity keeps no field for either
    // of them.
    view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    view.setOnClickListener(new ApprovalButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(new RejectButtonClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Each view field set in bind is nulled here so the activity stops holding those views;
    // listeners attached in bind are not removed.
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

  /**
   * The order row: calls approvalInfo() on the activity; quick repeat taps are dropped.
   */
  static class ApprovalInfoClickListener extends DebouncingOnClickListener {
    private final HotelApprovalDetailActivity$$ViewBinder<?> binder;
    private final HotelApprovalDetailActivity target;

    /**
     * The binder is stored, but doClick uses only target.
     */
    ApprovalInfoClickListener(HotelApprovalDetailActivity$$ViewBinder<?> binder, HotelApprovalDetailActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // approvalInfo returns at once when the approval has no orders, so a tap then does nothing.
      target.approvalInfo();
    }
  }

  /**
   * The pass button: calls approval() on the activity; quick repeat taps are dropped.
   */
  static class ApprovalButtonClickListener extends DebouncingOnClickListener {
    private final HotelApprovalDetailActivity$$ViewBinder<?> binder;
    private final HotelApprovalDetailActivity target;

    ApprovalButtonClickListener(HotelApprovalDetailActivity$$ViewBinder<?> binder, HotelApprovalDetailActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // approval clears isRejecting and opens the pass confirmation dialog.
      target.approval();
    }
  }

  /**
   * The reject button: calls rejectBtn() on the activity; quick repeat taps are dropped.
   */
  static class RejectButtonClickListener extends DebouncingOnClickListener {
    private final HotelApprovalDetailActivity$$ViewBinder<?> binder;
    private final HotelApprovalDetailActivity target;

    RejectButtonClickListener(HotelApprovalDetailActivity$$ViewBinder<?> binder, HotelApprovalDetailActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      // rejectBtn sets isRejecting, then builds and shows the reject dialog from whatever reasons
      // have loaded so far.
      target.rejectBtn();
    }
  }
}
