/*
 * Attaches HotelOrderDetailActivity's view fields to its inflated layout and wires three click
 * handlers; ButterKnife.bind on the activity runs bind, and unbind clears the same fields
 * afterwards. Every lookup goes through findRequiredView, so a layout that lacks any of these ids
 * makes binding throw instead of leaving a null field, and the quoted description names the field
 * in that error. castView casts the found view to the field's declared type, so a layout element
 * of a different widget type also fails at bind time.
 */
package com.solrorix.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class HotelOrderDetailActivity$$ViewBinder<T extends HotelOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, the activity itself when bound from its
   * onCreate; target receives the fields and the click callbacks, and is final so the anonymous
   * listeners can reach it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'mTvHotelName'");
    target.mTvHotelName = finder.castView(view, R.id.hotel_name, "field 'mTvHotelName'");
    view = finder.findRequiredView(source, R.id.hotel_time, "field 'mTvHotelTime'");
    target.mTvHotelTime = finder.castView(view, R.id.hotel_time, "field 'mTvHotelTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvCheckDate'");
    target.mTvCheckDate = finder.castView(view, R.id.date, "field 'mTvCheckDate'");
    view = finder.findRequiredView(source, R.id.nights, "field 'mTvNights'");
    target.mTvNights = finder.castView(view, R.id.nights, "field 'mTvNights'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.room_number, "field 'mTvRoomNum'");
    target.mTvRoomNum = finder.castView(view, R.id.room_number, "field 'mTvRoomNum'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContactText'");
    target.mTvContactText = finder.castView(view, R.id.contactor, "field 'mTvContactText'");
    view = finder.findRequiredView(source, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    target.mTvContactorMobile = finder.castView(view, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    view = finder.findRequiredView(source, R.id.service_fee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.service_fee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    target.mTvOrderCreateTime = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.single_price, "field 'mTvsinglePriceDay'");
    target.mTvsinglePriceDay = finder.castView(view, R.id.single_price, "field 'mTvsinglePriceDay'");
    view = finder.findRequiredView(source, R.id.hotel_address, "field 'mTvHotelAddress'");
    target.mTvHotelAddress = finder.castView(view, R.id.hotel_address, "field 'mTvHotelAddress'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'mTvReasonPrice'");
    target.mTvReasonPrice = finder.castView(view, R.id.reason_price, "field 'mTvReasonPrice'");
    // hotel_layout is stored as a plain View, so no cast is needed, but it must still exist in the
    // layout because it also carries the toDetailPage click handler.
    view = finder.findRequiredView(source, R.id.hotel_layout, "field 'mVHotel' and method 'toDetailPage'");
    target.mVHotel = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open the
    // hotel page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toDetailPage();
      }
    });
    // Unlike the other two handlers, this one passes the clicked view on, because payHotel reads
    // the order model from that view's tag.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payHotel'");
    target.mVPayBtn = finder.castView(view, R.id.pay_btn, "field 'mVPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payHotel(p0);
      }
    });
    // Cancel button: binding and click handler work the same way as the pay button, but
    // cancelHotel takes no arguments.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancelHotel'");
    target.mVCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mVCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelHotel();
      }
    });
    // null_view is kept as a plain View; the activity only toggles its visibility together with
    // the service fee row.
    view = finder.findRequiredView(source, R.id.null_view, "field 'mViewnull'");
    target.mViewnull = view;
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'mLayoutConsumerList'");
    target.mLayoutConsumerList = finder.castView(view, R.id.consumer_list, "field 'mLayoutConsumerList'");
    view = finder.findRequiredView(source, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.hotel_state_layout, "field 'mLayoutState'");
    target.mLayoutState = finder.castView(view, R.id.hotel_state_layout, "field 'mLayoutState'");
    view = finder.findRequiredView(source, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
  }

  /**
   * Nulls each of the 27 fields that bind assigned so the activity stops holding on to the views;
   * the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderAmount = null;
    target.mTvHotelName = null;
    target.mTvHotelTime = null;
    target.mTvCheckDate = null;
    target.mTvNights = null;
    target.mTvRoomName = null;
    target.mTvRoomNum = null;
    target.mTvContactText = null;
    target.mTvContactorMobile = null;
    target.mTvServiceFee = null;
    target.mTvOrderCreateTime = null;
    target.mTvArriveTime = null;
    target.mTvsinglePriceDay = null;
    target.mTvHotelAddress = null;
    target.mTvReasonPrice = null;
    target.mVHotel = null;
    target.mVPayBtn = null;
    target.mVCancelBtn = null;
    target.mViewnull = null;
    target.mLayoutConsumerList = null;
    target.mLayoutCost = null;
    target.mLayoutState = null;
    target.mLayoutUserInfo = null;
    target.mLayoutReason = null;
    target.mLayoutServiceFee = null;
  }
}
