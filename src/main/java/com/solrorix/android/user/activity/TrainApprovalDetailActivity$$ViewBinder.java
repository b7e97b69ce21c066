/*
 * Connects the train approval detail layout to the activity's fields and click methods. bind looks
 * up each required view in source by id and casts it to the type of the matching field on target.
 * It also attaches debounced click handlers that call approvalInfo, approval and rejectBtn. The
 * activity calls ButterKnife.bind(this) right after setContentView, so every id must already be in
 * the inflated layout. unbind clears the stored view fields so the activity holds no view
 * references afterwards.
 */
package com.solrorix.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class TrainApprovalDetailActivity$$ViewBinder<T extends TrainApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the given description when an id is missing from source, so a
     * renamed or removed layout id breaks here at bind time instead of later as a null field. The
     * description names the field or method so that message points at the right member.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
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
        // This one view is both the mLayoutApprovalInfo field and the click target for
        // approvalInfo, which is why the description names both.
        view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
        target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
        // DebouncingOnClickListener drops a second click that arrives before its re-enable
        // callback runs, so a fast double tap on these views calls the activity method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.approvalInfo();
            }
        });
        view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
        target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
        view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
        target.mTvApplyTime = finder.castView(view, R.id.apply_time, "field 'mTvApplyTime'");
        view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
        target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
        view = finder.findRequiredView(source, R.id.train_consumer_name, "field 'mLayoutConsumer'");
        target.mLayoutConsumer = finder.castView(view, R.id.train_consumer_name, "field 'mLayoutConsumer'");
        view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
        target.mLayoutBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
        // approval_btn and reject_btn have no fields on the activity; they are looked up only to
        // attach their click handlers.
        view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.approval();
            }
        });
        view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.rejectBtn();
            }
        });
    }

    /**
     * Only the seventeen fields set in bind are cleared; the click listeners stay on the views.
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
