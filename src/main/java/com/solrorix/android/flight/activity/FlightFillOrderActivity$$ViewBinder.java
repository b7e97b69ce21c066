/*
 * Connects FlightFillOrderActivity's view fields and click handlers to the views in its layout,
 * using ButterKnife's Finder to look each view up by resource id. bind walks a fixed list of ids
 * in turn. For a field, it finds the view, casts it to the field's type and stores it in the
 * target. For a handler, it attaches a DebouncingOnClickListener that calls the matching method on
 * the target. unbind later sets each stored field back to null, and because fields and handlers
 * are reached directly from this class, none of them can be private.
 */
package com.solrorix.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

/**
 * The type parameter T lets the same binder serve FlightFillOrderActivity and any subclass, so
 * fields and handlers are reached through target without a cast.
 */
public class FlightFillOrderActivity$$ViewBinder<T extends FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id stops binding with an exception. Fields
   * assigned before the failure stay set, while later fields and listeners stay unbound. source is
   * passed unchanged to each Finder call.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each step overwrites it, so a listener must be
    // attached before the next findRequiredView call replaces it.
    View view;
    // The last argument is only a description, quoted in the error if the id is not found, for
    // example "field 'mLayoutPassengerList'".
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    // castView checks the view against the type the assignment expects and reports a wrong type
    // with the same description, so the error names the field instead of surfacing as a bare
    // ClassCastException.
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
    view = finder.findRequiredView(source, R.id.flight_insurance_label, "field 'mTvInsuranceLabel'");
    target.mTvInsuranceLabel = finder.castView(view, R.id.flight_insurance_label, "field 'mTvInsuranceLabel'");
    view = finder.findRequiredView(source, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    target.mTvTravelGoalView = finder.castView(view, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    view = finder.findRequiredView(source, R.id.depart_flight_info, "field 'mViewDepartFlightInfo'");
    // Stored with no castView, so this field takes any View and no type check can fail here;
    // mViewDeliveryLine and mViewBoardingCardView are stored the same way.
    target.mViewDepartFlightInfo = view;
    view = finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'");
    target.mTvServeTitle = finder.castView(view, R.id.serve_title, "field 'mTvServeTitle'");
    // The description names both the field and the method, because this one view is stored in
    // mTvBoardingExplain and also given a click handler.
    view = finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    // The listener goes on the view just looked up, and only after castView succeeds, so a failed
    // cast leaves no handler attached. The debounce state is shared by all
    // DebouncingOnClickListener instances until the next frame re-enables it, so rapid taps, even
    // on two different bound views, run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final parameter captured by the anonymous class, so this handler keeps
        // calling the same activity instance for as long as the view holds this listener.
        target.boardingExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'");
    target.mLayoutDelivery = finder.castView(view, R.id.delivery, "field 'mLayoutDelivery'");
    view = finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewDeliveryLine = view;
    view = finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mViewBoardingCardView = view;
    // edit_btn2 only fills mLayoutLinkmanLayoutBtn and gets no handler, unlike edit_btn further
    // down, which gets a handler but no field.
    view = finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    target.mLayoutLinkmanLayoutBtn = finder.castView(view, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    // contactor_layout is both stored and clickable, and taps on it call contactor().
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contactor();
      }
    });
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
    view = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mTvInsuranceMust'");
    target.mTvInsuranceMust = finder.castView(view, R.id.must_buy_tip, "field 'mTvInsuranceMust'");
    view = finder.findRequiredView(source, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    target.mLayoutFlightPolicyLayout = finder.castView(view, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    target.mLayoutBackFlightPolicyLayout = finder.castView(view, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mLayoutFlightInsurance'");
    target.mLayoutFlightInsurance = finder.castView(view, R.id.flight_insurance_list, "field 'mLayoutFlightInsurance'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mLayoutLeaderLayout = finder.castView(view, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    view = finder.findRequiredView(source, R.id.insurance_view, "field 'mLayoutInsuranceView'");
    target.mLayoutInsuranceView = finder.castView(view, R.id.insurance_view, "field 'mLayoutInsuranceView'");
    view = finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'");
    target.mTvPolicyTitle = finder.castView(view, R.id.policy_title, "field 'mTvPolicyTitle'");
    // submit_btn is kept in mButton, and the listener below routes its taps to submit().
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mLayoutRuleAndTravelGoal = finder.castView(view, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    view = finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'");
    target.mOARemark = finder.castView(view, R.id.oa_remark, "field 'mOARemark'");
    // From here on, views are looked up only to attach listeners. No field keeps them, so their
    // descriptions name only the method and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBtn();
      }
    });
    // pay_now and pay_corp each get their own listener, calling pay() and payCorp() respectively.
    // Both are still required, so a layout lacking either one fails bind.
    view = finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payCorp();
      }
    });
    // delivery_layout is a different id from the delivery view stored in mLayoutDelivery; only
    // delivery_layout gets the delivery() handler.
    view = finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delivery();
      }
    });
    // This is the last required lookup, and once it succeeds, bind ends with every field above
    // assigned and all eight listeners attached.
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfoOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insuranceInfoOnClick();
      }
    });
  }

  /**
   * Only the fields that bind assigned are reset to null; the views themselves are not touched,
   * and the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    // The list follows the order of bind's assignments, and a field added to bind needs a matching
    // line here or it keeps its view after unbind.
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
    target.mTvInsuranceLabel = null;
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
    target.mTvInsuranceMust = null;
    target.mLayoutFlightPolicyLayout = null;
    target.mLayoutBackFlightPolicyLayout = null;
    target.mLayoutFlightInsurance = null;
    target.mLayoutLeader = null;
    target.mLayoutLeaderLayout = null;
    target.mLayoutInsuranceView = null;
    target.mScrollView = null;
    target.mTvPolicyTitle = null;
    target.mButton = null;
    target.mLayoutRuleAndTravelGoal = null;
    target.mOARemark = null;
  }
}
