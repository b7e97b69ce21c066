/*
 * Wires the flight order detail layout to a FlightOrderDetailActivity. bind looks up each view by
 * id in the source and stores it in the matching field of the target. It also gives the cancel,
 * return, change and pay buttons click listeners that call back into the target. Every lookup is
 * required, so bind has to run after the layout is in place and before the activity reads these
 * fields. unbind later sets the same fields back to null.
 */
package com.solrorix.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

/**
 * T is bounded by the activity, so one binder serves the activity and any subclass of it. This
 * class writes the fields directly, so none of them can be private.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched for ids. The single view variable is reused for
   * every lookup before being cast or stored.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not of
    // the field's type; both put the quoted description into the message. Lookups run in order, so
    // a failure part way through leaves earlier fields set and later ones untouched.
    view = finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView's result type is inferred from the field it is assigned to, so the field's declared
    // type decides the cast, not the id.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    // Order header: the order id, the service and delivery fee titles, the insurance label, the
    // status and the creation date each go to their own field.
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'serverfeetitle'");
    target.serverfeetitle = finder.castView(view, R.id.serverfee_title, "field 'serverfeetitle'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeetitle'");
    target.sendTicketFeetitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeetitle'");
    view = finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeelabel'");
    target.insuranceFeelabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeelabel'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_create_date, "field 'orderDate'");
    // Flight segment: airline name and number, takeoff date and time, departure airport, arrival
    // time and airport, then the class name and price.
    view = finder.findRequiredView(source, R.id.air_line, "field 'airLine'");
    target.airLine = finder.castView(view, R.id.air_line, "field 'airLine'");
    view = finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'");
    target.airLinenumber = finder.castView(view, R.id.air_linenumber, "field 'airLinenumber'");
    view = finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'");
    target.takeOffDate = finder.castView(view, R.id.take_off_date, "field 'takeOffDate'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'");
    target.takeoffTime = finder.castView(view, R.id.take_off_time, "field 'takeoffTime'");
    view = finder.findRequiredView(source, R.id.take_off_city, "field 'departAirtPort'");
    target.departAirtPort = finder.castView(view, R.id.take_off_city, "field 'departAirtPort'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'");
    target.arriveAirPort = finder.castView(view, R.id.arrive_airport, "field 'arriveAirPort'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    // Amount title and total, the contact list, the boarding price and title and the passenger
    // list come next.
    view = finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmountTitle = finder.castView(view, R.id.order_amount_title, "field 'orderAmountTitle'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    // There is no castView here because contorLayout takes the View exactly as returned. The same
    // holds for every later field that is assigned straight from view.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.contorLayout = view;
    view = finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // The description names both the field and the handler method, so a missing cancel_btn is
    // reported with both in the exception.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    target.cancelBtn = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap calls cancelFlight once. The anonymous class reads target,
    // which is why bind declares that parameter final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelFlight();
      }
    });
    // tgq_text feeds changeText. The service, delivery and insurance fee prices, the extra message
    // layout and text, and the delivery address follow.
    view = finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    view = finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'");
    target.extraMessage = finder.castView(view, R.id.extraMessage, "field 'extraMessage'");
    view = finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.insuranceFeePrice = finder.castView(view, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    // Reason block: the days, price, rate and title texts plus their layout. reasonDaysView and
    // reasonPriceView, right after, are stored as plain Views.
    view = finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'");
    target.reasonDays = finder.castView(view, R.id.reason_days, "field 'reasonDays'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'");
    target.reasonPrice = finder.castView(view, R.id.reason_price, "field 'reasonPrice'");
    view = finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'");
    target.reasonRate = finder.castView(view, R.id.reason_rate, "field 'reasonRate'");
    view = finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'");
    target.reasonTitle = finder.castView(view, R.id.reason_title, "field 'reasonTitle'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    target.reasonDaysView = view;
    view = finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.reasonPriceView = view;
    // The endorsement list layout, the otherLayout and layout2 containers, and the order amount
    // layout.
    view = finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'");
    target.endorseListLayout = finder.castView(view, R.id.endorseList_layout, "field 'endorseListLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    target.otherLayout = view;
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = view;
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.order_amount_layout, "field 'amountLayout'");
    // The return button is bound the same way as cancel, and a click calls returnTicket.
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.returnTicket();
      }
    });
    // A click on the change button calls changeTicket.
    view = finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeTicket();
      }
    });
    // The container holding the return and change actions, the change message layout, and the view
    // shown when there is no flight.
    view = finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // Unlike the cancel, return and change buttons, pay passes the clicked View through, so
    // payFlight must accept a View parameter.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payFlight(p0);
      }
    });
    // Approval section: status, approver name, reject reason and remark texts, then the approval,
    // remark and reject reason containers.
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    view = finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    // The refund container and list, then the cancellation layout and its date.
    view = finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    target.refundLayout = view;
    view = finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelLayout = finder.castView(view, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    view = finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'");
    target.orderCancelDate = finder.castView(view, R.id.order_cancel_date, "field 'orderCancelDate'");
    // Section containers for cost, traveller and ticket info, and the flight change message.
    view = finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'");
    target.costLayout = finder.castView(view, R.id.flight_cost_layout, "field 'costLayout'");
    view = finder.findRequiredView(source, R.id.flight_user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.flight_user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.ticketInfoLayout = finder.castView(view, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    target.flightChangeMessageLayout = finder.castView(view, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    // The view at zDepthShadowLayout_rect must fit the declared type of the zDepthShadowLayout
    // field, or castView throws.
    view = finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.zDepthShadowLayout = finder.castView(view, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    // The status layout, OA title and view, trip purpose title, and lastly the OA title container
    // stored as a plain View.
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mLayoutStatusLayout = finder.castView(view, R.id.status_layout, "field 'mLayoutStatusLayout'");
    view = finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaTitle = finder.castView(view, R.id.oa_title, "field 'mTvOaTitle'");
    view = finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'");
    target.mTvOaView = finder.castView(view, R.id.oa_view, "field 'mTvOaView'");
    view = finder.findRequiredView(source, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    target.mTripPurposeTitle = finder.castView(view, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    view = finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    target.oaTitleLayout = view;
  }

  /**
   * Sets each field that bind filled back to null, in the same order, so the target keeps no view
   * references afterwards. Any code that reads these fields after unbind gets null. Only the
   * fields are cleared here; the click listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.orderScrollView = null;
    target.travelReasonView = null;
    target.travelReasonRemarkView = null;
    target.orderNumber = null;
    target.serverfeetitle = null;
    target.sendTicketFeetitle = null;
    target.insuranceFeelabel = null;
    target.status = null;
    target.orderDate = null;
    target.airLine = null;
    target.airLinenumber = null;
    target.takeOffDate = null;
    target.takeoffTime = null;
    target.departAirtPort = null;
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
    target.approvalRemarkLayout = null;
    target.approvalRejectReasonLayout = null;
    target.refundLayout = null;
    target.refundList = null;
    target.orderCancelLayout = null;
    target.orderCancelDate = null;
    target.costLayout = null;
    target.userLayout = null;
    target.ticketInfoLayout = null;
    target.flightChangeMessageLayout = null;
    target.zDepthShadowLayout = null;
    target.mLayoutStatusLayout = null;
    target.mTvOaTitle = null;
    target.mTvOaView = null;
    target.mTripPurposeTitle = null;
    target.oaTitleLayout = null;
  }
}
