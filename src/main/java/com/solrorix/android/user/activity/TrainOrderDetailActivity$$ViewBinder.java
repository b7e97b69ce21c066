/*
 * Connects the views of the train order detail screen to the fields of TrainOrderDetailActivity.
 * bind looks up each field's view by resource id in the source, casts it to the field's declared
 * type and stores it on the target. It also attaches click handlers to the pay, cancel and refund
 * buttons. unbind sets the same fields back to null. bind has to run before any activity code
 * reads these fields, which is why onCreate calls ButterKnife.bind(this) right after
 * setContentView.
 */
package com.solrorix.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class TrainOrderDetailActivity$$ViewBinder<T extends com.solrorix.android.user.activity.TrainOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here and
   * does not leave a null field behind. The quoted description names that field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView turns the found View into the field's declared type, TextView here. It reuses the
    // same description, so a type mismatch is reported against the same field.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
    target.mTvOrderDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
    target.mTvTrainNumber = finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
    target.mTvFromStation = finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
    target.mTvToStation = finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
    target.mTvDepartTime = finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
    target.mTvDepartDate = finder.castView(view, R.id.date, "field 'mTvDepartDate'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.contactor, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
    target.mTvContactorPhone = finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    target.mTvServerfeeTitle = finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
    target.mTvSeatName = finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    target.mTvTripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    view = finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
    target.mTvReasonSeat = finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
    // The button fields are declared as plain View, so they are assigned without a cast. The
    // description also names the handler method that is attached just below.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
    target.mVPayBtn = view;
    // DebouncingOnClickListener drops a second click that follows the first almost at once, so a
    // quick double tap starts the payment flow only once. doClick passes the clicked view to
    // payTrain, which reads the order from that view's tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payTrain(p0);
      }
    });
    // The contact layout only gets a field; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
    target.mVContactLayout = view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
    target.mVCancelBtn = view;
    // The same debounced wiring is used for cancel, which opens the cancel-reason dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
    target.mVRefundBtn = view;
    // The same debounced wiring is used for refund, which clears the previous passenger selection
    // and then opens the refund dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refund(p0);
      }
    });
    // The container layouts are cast to their declared types: RelativeLayout, LinearLayout, or
    // ZDepthShadowLayout for the last one.
    view = finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    target.mLayoutOrderAmount = finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    view = finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
    target.mLayoutPassenger = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
    view = finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    target.mLayoutTicket = finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    view = finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    target.mLayoutTrainReason = finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
    target.mLayoutSeatList = finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
    view = finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    target.mLayoutZdeReason = finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order. The click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderDate = null;
    target.mTvOrderAmount = null;
    target.mTvTrainNumber = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvDepartTime = null;
    target.mTvDepartDate = null;
    target.mTvArriveTime = null;
    target.mTvContact = null;
    target.mTvContactorPhone = null;
    target.mTvServiceFee = null;
    target.mTvServerfeeTitle = null;
    target.mTvSeatName = null;
    target.mTvPrice = null;
    target.mTvTripManagePrice = null;
    target.mTvReasonSeat = null;
    target.mVPayBtn = null;
    target.mVContactLayout = null;
    target.mVCancelBtn = null;
    target.mVRefundBtn = null;
    target.mLayoutCost = null;
    target.mLayoutServiceFee = null;
    target.mLayoutPassengerList = null;
    target.mLayoutOrderAmount = null;
    target.mLayoutUserInfo = null;
    target.mLayoutPassenger = null;
    target.mLayoutTicket = null;
    target.mLayoutTrainReason = null;
    target.mLayoutReason = null;
    target.mLayoutSeatList = null;
    target.mLayoutZdeReason = null;
  }
}
