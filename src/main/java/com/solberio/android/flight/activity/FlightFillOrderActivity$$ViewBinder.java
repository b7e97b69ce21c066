/*
 * Attaches FlightFillOrderActivity's view fields and click listeners to views found by id in the
 * bound source. bind looks up each id with findRequiredView, which throws if the id is missing. It
 * then either casts the view to the field's type with castView or stores the plain View. For eight
 * ids it also sets a click listener built from this binder and the target. unbind sets all
 * forty-five fields back to null but leaves the listeners on their views.
 */
package com.solberio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class FlightFillOrderActivity$$ViewBinder<T extends FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom, and the first missing id or wrong view type ends binding with an
   * exception, leaving later fields unset. Every id here must therefore exist in the layout the
   * target has inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup goes by id alone; the string is only the description ButterKnife puts into its
    // error message. castView takes its result type from the field it is assigned to, and a view
    // of another type raises an error naming this description.
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.delivery_type, "field 'mTvDelType'");
    target.mTvDelType = finder.castView(view, R.id.delivery_type, "field 'mTvDelType'");
    view = finder.findRequiredView(source, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    target.mTvDeliveryAddress = finder.castView(view, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    target.mTvDeliveryMobile = finder.castView(view, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    view = finder.findRequiredView(source, R.id.travel_title, "field 'mTvTravelTitle'");
    target.mTvTravelTitle = finder.castView(view, R.id.travel_title, "field 'mTvTravelTitle'");
    view = finder.findRequiredView(source, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    target.mLayoutDeliveryAddressLayout = finder.castView(view, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.serve_price, "field 'mTvServePrice'");
    target.mTvServePrice = finder.castView(view, R.id.serve_price, "field 'mTvServePrice'");
    view = finder.findRequiredView(source, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    target.mTvDeliveryReceiver = finder.castView(view, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'mTvBoardingPrice'");
    target.mTvBoardingPrice = finder.castView(view, R.id.boarding_price, "field 'mTvBoardingPrice'");
    view = finder.findRequiredView(source, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    target.mTvTravelGoalView = finder.castView(view, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    view = finder.findRequiredView(source, R.id.depart_flight_info, "field 'mViewDepartFlightInfo'");
    // Assigned without castView, which Java accepts only if the field is declared as View or a
    // supertype. The same holds for mViewDeliveryLine, mViewBoardingCardView, mLayoutTravelGoal
    // and instructionLayout.
    target.mViewDepartFlightInfo = view;
    view = finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'");
    target.mTvServeTitle = finder.castView(view, R.id.serve_title, "field 'mTvServeTitle'");
    // The description names both the field and the method 'boardingExplain'; after the cast, the
    // same view gets a ServiceClickListener built from this binder and the target.
    view = finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    view.setOnClickListener(new ServiceClickListener(this, target));
    view = finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'");
    target.mLayoutDelivery = finder.castView(view, R.id.delivery, "field 'mLayoutDelivery'");
    view = finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewDeliveryLine = view;
    view = finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mViewBoardingCardView = view;
    // mLayoutLinkmanLayoutBtn comes from edit_btn2, while edit_btn further down only receives a
    // CountdownTask listener and is kept in no field.
    view = finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    target.mLayoutLinkmanLayoutBtn = finder.castView(view, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    // contactor_layout fills mLayoutLinkmanLayout and then gets a MapClickListener; its
    // description names the method 'contactor'.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(new MapClickListener(this, target));
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'mTvBoardingTitle'");
    target.mTvBoardingTitle = finder.castView(view, R.id.boarding_title, "field 'mTvBoardingTitle'");
    view = finder.findRequiredView(source, R.id.additional_edit, "field 'mEtAdditional'");
    target.mEtAdditional = finder.castView(view, R.id.additional_edit, "field 'mEtAdditional'");
    view = finder.findRequiredView(source, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    target.mScBoardingSwitch = finder.castView(view, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    view = finder.findRequiredView(source, R.id.back_card_view, "field 'mLayoutBackCardView'");
    target.mLayoutBackCardView = finder.castView(view, R.id.back_card_view, "field 'mLayoutBackCardView'");
    view = finder.findRequiredView(source, R.id.travel_remark, "field 'mEtTravelRemark'");
    target.mEtTravelRemark = finder.castView(view, R.id.travel_remark, "field 'mEtTravelRemark'");
    view = finder.findRequiredView(source, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    target.mLayoutFlightPolicyLayout = finder.castView(view, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    target.mLayoutBackFlightPolicyLayout = finder.castView(view, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    // cost_center_leader_layout and cost_center_leader_layout1 are distinct ids, bound to
    // mLayoutLeader and mLayoutLeaderLayout respectively.
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mLayoutLeaderLayout = finder.castView(view, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    view = finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'");
    target.mTvPolicyTitle = finder.castView(view, R.id.policy_title, "field 'mTvPolicyTitle'");
    // submit_btn fills mButton and then receives an OrderStatusReceiver as its click listener; its
    // description names the method 'submit'.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new OrderStatusReceiver(this, target));
    view = finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mLayoutRuleAndTravelGoal = finder.castView(view, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    view = finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'");
    target.mOARemark = finder.castView(view, R.id.oa_remark, "field 'mOARemark'");
    // remarkOne to remarkThree each bind two fields from separate ids, a text field and an
    // input-layout field, six fields in all.
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    view = finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkOneInput = finder.castView(view, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    view = finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkTwoInput = finder.castView(view, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    view = finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.remarkThreeInput = finder.castView(view, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    // travel_goal_layout and travel_goal_view are different ids: this one is stored as a plain
    // View in mLayoutTravelGoal, the other is cast into mTvTravelGoalView.
    view = finder.findRequiredView(source, R.id.travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mLayoutTravelGoal = view;
    view = finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'");
    target.mTvPassengerHint = finder.castView(view, R.id.passenger_hint, "field 'mTvPassengerHint'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'");
    target.checkApprovalTips = finder.castView(view, R.id.check_approval_tips, "field 'checkApprovalTips'");
    view = finder.findRequiredView(source, R.id.instruction_view, "field 'instructionViewLayout'");
    target.instructionViewLayout = finder.castView(view, R.id.instruction_view, "field 'instructionViewLayout'");
    // instruction_view and instruction_layout are separate ids. The former is cast into
    // instructionViewLayout. The latter is stored as a plain View in instructionLayout and gets a
    // CancelErrorCallback listener, and its description names the method 'instructionViewLayout'.
    view = finder.findRequiredView(source, R.id.instruction_layout, "field 'instructionLayout' and method 'instructionViewLayout'");
    target.instructionLayout = view;
    view.setOnClickListener(new CancelErrorCallback(this, target));
    // From here the ids are looked up only for listeners: edit_btn gets a CountdownTask, pay_now a
    // FragmentHandler, pay_corp a DetailSuccessCallback and delivery_layout a DetailErrorCallback.
    // Each listener is built from this binder and the target, and none of these views is stored in
    // a field.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(new CountdownTask(this, target));
    view = finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(new FragmentHandler(this, target));
    view = finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(new DetailSuccessCallback(this, target));
    view = finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    // delivery_layout is a different id from delivery, which fills mLayoutDelivery earlier; only
    // delivery_layout receives a listener.
    view.setOnClickListener(new DetailErrorCallback(this, target));
  }

  /**
   * Clears the same fields bind set, in the same order. Afterwards the target no longer references
   * these views, but the click listeners set in bind stay attached to them.
   */
  @Override public void unbind(T target) {
    target.mLayoutPassengerList = null;
    target.mTvDelType = null;
    target.mTvDeliveryAddress = null;
    target.mTvDeliveryMobile = null;
    target.mTvTravelTitle = null;
    target.mLayoutDeliveryAddressLayout = null;
    target.mTvTotalPrice = null;
    target.mTvServePrice = null;
    target.mTvDeliveryReceiver = null;
    target.mTvBoardingPrice = null;
    target.mTvTravelGoalView = null;
    target.mViewDepartFlightInfo = null;
    target.mTvServeTitle = null;
    target.mTvBoardingExplain = null;
    target.mLayoutDelivery = null;
    target.mViewDeliveryLine = null;
    target.mViewBoardingCardView = null;
    target.mLayoutLinkmanLayoutBtn = null;
    target.mLayoutLinkmanLayout = null;
    target.mTvBoardingTitle = null;
    target.mEtAdditional = null;
    target.mScBoardingSwitch = null;
    target.mLayoutBackCardView = null;
    target.mEtTravelRemark = null;
    target.mLayoutFlightPolicyLayout = null;
    target.mLayoutBackFlightPolicyLayout = null;
    target.mLayoutLeader = null;
    target.mLayoutLeaderLayout = null;
    target.mScrollView = null;
    target.mTvPolicyTitle = null;
    target.mButton = null;
    target.mLayoutRuleAndTravelGoal = null;
    target.mOARemark = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.mLayoutTravelGoal = null;
    target.mTvPassengerHint = null;
    target.phoneLayout = null;
    target.checkApprovalTips = null;
    target.instructionViewLayout = null;
    target.instructionLayout = null;
  }
}
