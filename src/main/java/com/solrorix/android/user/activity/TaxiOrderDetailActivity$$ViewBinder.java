/*
 * Connects each annotated view field of TaxiOrderDetailActivity to its view in the inflated
 * layout, attaches the three click handlers, and clears the fields again on unbind. bind looks up
 * each id through the Finder, casts the view to the field's declared type, and stores it on the
 * target. The text passed with each lookup names the field, and the method where there is one, for
 * the error raised when that view is absent or has the wrong type. unbind nulls every reference
 * that bind set.
 */
package com.solrorix.android.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;

/**
 * The type parameter lets one binder fill any subclass of TaxiOrderDetailActivity, because it only
 * touches fields declared there.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends com.solrorix.android.user.activity.TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids makes binding fail rather
   * than leave a field null. It must run after the layout is inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's type, so an id that resolves to a
    // different widget class fails here with the field named.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    target.mTvOrderCreateDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    view = finder.findRequiredView(source, R.id.taxi_tp_id, "field 'mTvTaxiTpId'");
    target.mTvTaxiTpId = finder.castView(view, R.id.taxi_tp_id, "field 'mTvTaxiTpId'");
    view = finder.findRequiredView(source, R.id.taxi_title, "field 'mTvTaxiTitle'");
    target.mTvTaxiTitle = finder.castView(view, R.id.taxi_title, "field 'mTvTaxiTitle'");
    view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'");
    target.mTvStartLoc = finder.castView(view, R.id.start_loc, "field 'mTvStartLoc'");
    view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'");
    target.mTvDestLoc = finder.castView(view, R.id.dest_loc, "field 'mTvDestLoc'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    target.mTvDriverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'");
    target.mTvDriverStar = finder.castView(view, R.id.driver_star, "field 'mTvDriverStar'");
    view = finder.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'");
    target.mTvDriverModel = finder.castView(view, R.id.driver_model, "field 'mTvDriverModel'");
    view = finder.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'");
    target.mTvCarLabaring = finder.castView(view, R.id.carLabaring, "field 'mTvCarLabaring'");
    view = finder.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'");
    target.mTvBookingUsername = finder.castView(view, R.id.booking_username, "field 'mTvBookingUsername'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvCostCenter = finder.castView(view, R.id.cost_center, "field 'mTvCostCenter'");
    view = finder.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    target.mTvDriverCarLabaring = finder.castView(view, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'");
    target.mTvDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTvDriverPhone'");
    view = finder.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    target.mTvCostCenterTitle = finder.castView(view, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    // Fields declared as plain View take the found view directly, with no cast step.
    view = finder.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
    target.mVDriverLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
    target.mVDissentBtn = view;
    view = finder.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
    target.mVOrderFeeLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
    target.mVDissentLayout = view;
    view = finder.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
    target.mVBookingTimeLayout = view;
    view = finder.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    target.mLayoutDiverInfo = finder.castView(view, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    view = finder.findRequiredView(source, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    target.mLayoutBookingUsername = finder.castView(view, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    view = finder.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    target.mLayoutadjustFee = finder.castView(view, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    // The description names both a field and a method because this single lookup also receives a
    // click listener below.
    view = finder.findRequiredView(source, R.id.driver_phone_sign, "field 'mIDdriverPhoneSign' and method 'callDriver'");
    target.mIDdriverPhoneSign = finder.castView(view, R.id.driver_phone_sign, "field 'mIDdriverPhoneSign'");
    // DebouncingOnClickListener drops a click that follows too closely on another one and forwards
    // the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on so callDriver can read the tag stored on it.
        target.callDriver(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'");
    target.mIDriverPhoto = finder.castView(view, R.id.driver_view, "field 'mIDriverPhoto'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
    target.mPayBtn = finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // payTaxi and cancelTaxi take no arguments, so the clicked view is dropped for these two
        // buttons.
        target.payTaxi();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelTaxi();
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned, so the activity no longer holds its views. The click
   * listeners remain set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvOrderId = null;
    target.mTvStatus = null;
    target.mTvOrderCreateDate = null;
    target.mTvTaxiTpId = null;
    target.mTvTaxiTitle = null;
    target.mTvStartLoc = null;
    target.mTvDestLoc = null;
    target.mTvDriverName = null;
    target.mTvDriverCarPlate = null;
    target.mTvDriverStar = null;
    target.mTvDriverModel = null;
    target.mTvCarLabaring = null;
    target.mTvBookingUsername = null;
    target.mTvBookingTime = null;
    target.mTvCostCenter = null;
    target.mTvDriverCarLabaring = null;
    target.mTvDriverPhone = null;
    target.mTvCostCenterTitle = null;
    target.mVDriverLayout = null;
    target.mVDissentBtn = null;
    target.mVOrderFeeLayout = null;
    target.mVDissentLayout = null;
    target.mVBookingTimeLayout = null;
    target.mLayoutDiverInfo = null;
    target.mLayoutBookingUsername = null;
    target.mLayoutadjustFee = null;
    target.mIDdriverPhoneSign = null;
    target.mIDriverPhoto = null;
    target.mPayBtn = null;
    target.mCancelBtn = null;
  }
}
