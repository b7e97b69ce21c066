/*
 * Wires the layout views of a flight order detail screen into fields of a
 * FlightOrderDetailActivity and routes five clickable views to its methods. In bind, each view is
 * looked up by resource id through the ButterKnife Finder, cast where the field needs a narrower
 * type, and stored on the target. Four buttons are both stored and given click handlers, and one
 * view only gets a handler. The lookups run in a fixed order, and the first missing or wrongly
 * typed view stops the binding with the fields before it already set. unbind clears the same
 * fields afterwards so the activity stops pointing at the old views.
 */
package com.solberio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

/**
 * The type parameter lets the same binder fill a FlightOrderDetailActivity or any subclass,
 * because every field it writes is reached through T and must be visible from this package.
 */
@SuppressWarnings("ALL")
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {


  /**
   * Fills target's fields from the views under source, in the order the lines appear. The finder
   * decides how source is searched, so source may be whatever that Finder variant expects, such as
   * the activity itself or a root view. Each description string, for example "field
   * 'orderNumber'", is not used for lookup and only feeds the exception message when that view is
   * missing or has the wrong class. The method assumes the content view with these ids has already
   * been inflated into source.
   */
  @Override public void bind(final ButterKnife.Finder finder,final T target, Object source) {
    // Holds the view for each clickable entry while its listener is attached. It is reassigned for
    // each of the five clickable views, and each anonymous listener reads target rather than this
    // variable, so reusing it is harmless.
    View view;
    // findRequiredView throws an IllegalStateException if no view with this id exists under
    // source. castView then checks the class and throws, naming the field, if the view is not a
    // ScrollView. Because bind does not catch either exception, a failure here leaves every later
    // field of target unset.
    target.orderScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'"), R.id.flight_order_scrollView, "field 'orderScrollView'");
    target.travelReasonView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'"), R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonRemarkView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'"), R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.orderNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'"), R.id.order_id, "field 'orderNumber'");
    target.serviceFeeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serverfee_title, "field 'serviceFeeTitle'"), R.id.serverfee_title, "field 'serviceFeeTitle'");
    target.sendTicketFeeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'"), R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    target.insuranceFeeLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeeLabel'"), R.id.insurance_label, "field 'insuranceFeeLabel'");
    target.myStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'myStatusTv'"), R.id.status, "field 'myStatusTv'");
    target.orderDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'"), R.id.order_create_date, "field 'orderDate'");
    target.airLine = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.air_line, "field 'airLine'"), R.id.air_line, "field 'airLine'");
    target.airLinenumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'"), R.id.air_linenumber, "field 'airLinenumber'");
    target.takeOffDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'"), R.id.take_off_date, "field 'takeOffDate'");
    target.takeoffTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'"), R.id.take_off_time, "field 'takeoffTime'");
    target.departAirport = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.take_off_city, "field 'departAirport'"), R.id.take_off_city, "field 'departAirport'");
    target.arriveTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'"), R.id.arrive_time, "field 'arriveTime'");
    target.arriveAirPort = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'"), R.id.arrive_airport, "field 'arriveAirPort'");
    target.className = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.class_name, "field 'className'"), R.id.class_name, "field 'className'");
    target.price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    target.orderAmountTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'"), R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'"), R.id.order_amount, "field 'orderAmount'");
    // contactorList and passengerList are bound as LinearLayout containers rather than as single
    // text views, so target can add child rows to them.
    target.contactorList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'"), R.id.contactor_list, "field 'contactorList'");
    target.boardingPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'"), R.id.boarding_price, "field 'boardingPrice'");
    target.boardingTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'"), R.id.boarding_title, "field 'boardingTitle'");
    target.passengerList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'"), R.id.passenger_list, "field 'passengerList'");
    // No castView here: the view found is assigned as a plain View, so the layout may use any view
    // class for contactor_layout without breaking the binding.
    target.contorLayout = (View) finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.taxPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'"), R.id.tax_price, "field 'taxPrice'");
    // For a clickable field the description names both the field and the method, so a missing
    // cancel_btn produces a message that mentions both cancelBtn and cancelFlight.
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    // The field is typed View, so the button can be any clickable view class in the layout.
    // Storing it before the listener is attached lets target change its visibility or enabled
    // state later.
    target.cancelBtn = view;
    // DebouncingOnClickListener passes a click on to doClick only while its shared enabled flag is
    // set. It clears that flag and posts a task to the view that sets it again, so a second tap
    // arriving before that task runs is dropped. For example, a quick double tap on cancel_btn
    // calls cancelFlight once. The flag is shared by every such listener, so a tap on a different
    // debounced view in that window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // target is final in the method signature so this inner class can capture it. The call
        // therefore runs on the same activity that bind was given.
        target.cancelFlight();
      }
    });
    // changeText is bound from tgq_text, so the field name and the id differ. When renaming either
    // one, the id passed to findRequiredView and the id passed to castView must change together.
    target.changeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'"), R.id.tgq_text, "field 'changeText'");
    target.serverfeePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'"), R.id.serverfee_price, "field 'serverfeePrice'");
    target.sendTicketPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'"), R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.extraMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'"), R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'"), R.id.extraMessage, "field 'extraMessage'");
    target.insuranceFeePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'"), R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.deliveryAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'"), R.id.deliveryAddress, "field 'deliveryAddress'");
    target.reasonDays = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'"), R.id.reason_days, "field 'reasonDays'");
    target.reasonPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'"), R.id.reason_price, "field 'reasonPrice'");
    target.reasonRate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'"), R.id.reason_rate, "field 'reasonRate'");
    target.reasonTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'"), R.id.reason_title, "field 'reasonTitle'");
    // ZDepthShadowLayout comes from an outside library. castView only succeeds if the layout
    // declares exactly that class or a subclass of it at reason_ZDepthShadowLayout.
    target.reasonZDepthShadowLayout = (ZDepthShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'"), R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    target.reasonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'"), R.id.reason_layout, "field 'reasonLayout'");
    // reasonDaysView and reasonPriceView are kept as plain Views, so the activity can only use
    // View methods on them, such as changing their visibility, without a further cast.
    target.reasonDaysView = (View) finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    target.reasonPriceView = (View) finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.endorseListLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'"), R.id.endorseList_layout, "field 'endorseListLayout'");
    target.otherLayout = (View) finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    // layout2 is bound by id alone with no cast. Any view class declared under that id fits the
    // field.
    target.layout2 = (View) finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.amountLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'"), R.id.order_amount_layout, "field 'amountLayout'");
    // Same pattern as the cancel button. returnBtn is stored first and then its click is sent to
    // returnTicket through another debouncing listener.
    view = (View) finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.returnTicket();
      }
    });
    // change_btn is stored in changeBtn and its clicks go to changeTicket. Because the debounce
    // flag is shared, tapping return and then change in quick succession can drop the change tap.
    view = (View) finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.changeTicket();
      }
    });
    target.returnChangeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'"), R.id.return_change_layout, "field 'returnChangeLayout'");
    target.changeMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'"), R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.flightNullView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'"), R.id.flight_null_view, "field 'flightNullView'");
    // pay_btn follows the same pattern. The debounce keeps a fast double tap from calling
    // payFlight twice within one frame of the main thread.
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.payFlight();
      }
    });
    target.approvalStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'"), R.id.approval_status, "field 'approvalStatus'");
    target.approvalName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'"), R.id.approval_name, "field 'approvalName'");
    target.approvalRejectReason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'"), R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRemark = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'"), R.id.approval_remark, "field 'approvalRemark'");
    // approvalLayout, approvalRemarkLayout and refundLayout are bound as plain Views, while their
    // neighbours are cast to LinearLayout or TextView. So only those neighbours constrain the
    // declared class in the layout.
    target.approvalLayout = (View) finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalZDepthShadowLayout = (ZDepthShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'"), R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    target.approvalRemarkLayout = (View) finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRejectReasonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'"), R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.refundLayout = (View) finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    target.refundList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.refund_list, "field 'refundList'"), R.id.refund_list, "field 'refundList'");
    target.orderCancelLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'"), R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'"), R.id.order_cancel_date, "field 'orderCancelDate'");
    // costLayout is the only RelativeLayout cast in this binder. If flight_cost_layout were
    // declared as another class, castView would throw at this point, naming 'costLayout'.
    target.costLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'"), R.id.flight_cost_layout, "field 'costLayout'");
    target.ticketInfoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'"), R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.flightChangeMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'"), R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    // zDepthShadowLayout is bound from the id zDepthShadowLayout_rect. The field name and the id
    // differ, so searching for one will not find the other.
    target.zDepthShadowLayout = (ZDepthShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'"), R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.mLayoutStatusLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'"), R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mTvOaTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'"), R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'"), R.id.oa_view, "field 'mTvOaView'");
    target.mTripPurposeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.trip_purpose_title, "field 'mTripPurposeTitle'"), R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    target.oaTitleLayout = (View) finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    // insurance_introduce is the only ImageView the activity receives from this binder. Unlike the
    // click targets, it gets no listener here.
    target.insurance_introduce = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_introduce, "field 'insurance_introduce'"), R.id.insurance_introduce, "field 'insurance_introduce'");
    target.insurance_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_type, "field 'insurance_type'"), R.id.insurance_type, "field 'insurance_type'");
    target.insurance_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_price, "field 'insurance_price'"), R.id.insurance_price, "field 'insurance_price'");
    target.insurance_company = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_company, "field 'insurance_company'"), R.id.insurance_company, "field 'insurance_company'");
    target.insurance_id = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insurance_id, "field 'insurance_id'"), R.id.insurance_id, "field 'insurance_id'");
    // Field names in this group use underscores and match their ids one for one, unlike most
    // fields above. The strings must still match the field names exactly or the error messages
    // will name the wrong field.
    target.zde_insurance_layout = (ZDepthShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.zde_insurance_layout, "field 'zde_insurance_layout'"), R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
    target.remarkOne = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'"), R.id.remarkOne, "field 'remarkOne'");
    target.remarkTwo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'"), R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkThree = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'"), R.id.remarkThree, "field 'remarkThree'");
    target.remarkView = (ZDepthShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'"), R.id.remark_view, "field 'remarkView'");
    target.remarkTitleOne = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'"), R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleTwo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'"), R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleThree = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'"), R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // The cast is to the support library SwipeRefreshLayout imported above. A layout declaring a
    // different SwipeRefreshLayout class would fail this cast even though the id matches.
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.phoneLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    // This view only gets a click handler and is never stored on target. As a result unbind has
    // nothing to clear for it, and the description mentions only the method.
    view = (View) finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // Like the other handlers, this goes through the shared debounce, so a tap here right
        // after a tap on pay_btn or cancel_btn can be dropped.
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, following bind's order, so the activity no longer
   * keeps those views reachable through its fields. It does not detach the click listeners from
   * the views. Each listener still refers to target, so a view that outlives the unbind keeps
   * target reachable and a late click would still call its method. Calling unbind before bind, or
   * twice, only writes nulls again and does not throw.
   */
  @Override public void unbind(T target) {
    target.orderScrollView = null;
    target.travelReasonView = null;
    target.travelReasonRemarkView = null;
    target.orderNumber = null;
    target.serviceFeeTitle = null;
    target.sendTicketFeeTitle = null;
    target.insuranceFeeLabel = null;
    target.myStatusTv = null;
    target.orderDate = null;
    target.airLine = null;
    target.airLinenumber = null;
    target.takeOffDate = null;
    target.takeoffTime = null;
    target.departAirport = null;
    target.arriveTime = null;
    target.arriveAirPort = null;
    target.className = null;
    target.price = null;
    target.orderAmountTitle = null;
    target.orderAmount = null;
    target.contactorList = null;
    target.boardingPrice = null;
    target.boardingTitle = null;
    target.passengerList = null;
    target.contorLayout = null;
    target.taxPrice = null;
    // cancelBtn, returnBtn, changeBtn and payBtn are nulled here like plain fields. Only the
    // references are cleared, and the listeners stay on the views.
    target.cancelBtn = null;
    target.changeText = null;
    target.serverfeePrice = null;
    target.sendTicketPrice = null;
    target.extraMessageLayout = null;
    target.extraMessage = null;
    target.insuranceFeePrice = null;
    target.deliveryAddress = null;
    target.reasonDays = null;
    target.reasonPrice = null;
    target.reasonRate = null;
    target.reasonTitle = null;
    target.reasonZDepthShadowLayout = null;
    target.reasonLayout = null;
    target.reasonDaysView = null;
    target.reasonPriceView = null;
    target.endorseListLayout = null;
    target.otherLayout = null;
    target.layout2 = null;
    target.amountLayout = null;
    target.returnBtn = null;
    target.changeBtn = null;
    target.returnChangeLayout = null;
    target.changeMessageLayout = null;
    target.flightNullView = null;
    target.payBtn = null;
    target.approvalStatus = null;
    target.approvalName = null;
    target.approvalRejectReason = null;
    target.approvalRemark = null;
    target.approvalLayout = null;
    target.approvalZDepthShadowLayout = null;
    target.approvalRemarkLayout = null;
    target.approvalRejectReasonLayout = null;
    target.refundLayout = null;
    target.refundList = null;
    target.orderCancelLayout = null;
    target.orderCancelDate = null;
    target.costLayout = null;
    target.ticketInfoLayout = null;
    target.flightChangeMessageLayout = null;
    target.zDepthShadowLayout = null;
    target.mLayoutStatusLayout = null;
    target.mTvOaTitle = null;
    target.mTvOaView = null;
    target.mTripPurposeTitle = null;
    target.oaTitleLayout = null;
    target.insurance_introduce = null;
    target.insurance_type = null;
    target.insurance_price = null;
    target.insurance_company = null;
    target.insurance_id = null;
    target.zde_insurance_layout = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    // This is the last field bind sets. The view behind intent_approval_order is never stored, so
    // it has no matching line here. Any field added to bind needs a matching null assignment in
    // this method.
    target.phoneLayout = null;
  }
}
