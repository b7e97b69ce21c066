/*
 * Binds the views of the TaxiOrderDetailActivity layout to the activity's fields and click
 * handlers, and releases them again. bind looks up each view by resource id through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on the target. Three of
 * the views also get click listeners that forward to payTaxi, cancelTaxi and callDriver on the
 * activity. unbind nulls each field that bind sets, so the two methods must list the same fields:
 * a field added only to bind would keep its reference after unbinding, and one added only to
 * unbind would stay null.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

/**
 * Generic over T so the same binder can serve the activity or a subclass of it; the fields it
 * writes are assigned directly, so they cannot be private in the activity.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the source, and the quoted description
   * names the field (and method) in that error, so the layout must contain every id listed here.
   * For an activity the source is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the views that need both a field and a click listener, so the listener is set on
    // the same instance that was stored in the field.
    View view;
    // castView converts the found View to the field's type and reports the same description if the
    // cast fails, for example if order_id were not a TextView.
    target.mTvOrderId = finder.castView((View) finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
    target.mTvStatus = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'mTvStatus'"), R.id.status, "field 'mTvStatus'");
    target.mTvOrderCreateDate = finder.castView((View) finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'"), R.id.order_create_date, "field 'mTvOrderCreateDate'");
    target.mTvStartLoc = finder.castView((View) finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'"), R.id.start_loc, "field 'mTvStartLoc'");
    target.mTvDestLoc = finder.castView((View) finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'"), R.id.dest_loc, "field 'mTvDestLoc'");
    target.mTvDriverName = finder.castView((View) finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'"), R.id.driver_name, "field 'mTvDriverName'");
    target.mTvDriverCarPlate = finder.castView((View) finder.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'"), R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    target.mTvDriverStar = finder.castView((View) finder.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'"), R.id.driver_star, "field 'mTvDriverStar'");
    target.mTvDriverModel = finder.castView((View) finder.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'"), R.id.driver_model, "field 'mTvDriverModel'");
    target.mTvCarLabaring = finder.castView((View) finder.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'"), R.id.carLabaring, "field 'mTvCarLabaring'");
    target.mTvBookingUsername = finder.castView((View) finder.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'"), R.id.booking_username, "field 'mTvBookingUsername'");
    target.mTvBookingTime = finder.castView((View) finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvCostCenter = finder.castView((View) finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'"), R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvDriverCarLabaring = finder.castView((View) finder.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'"), R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    target.mTvDriverPhone = finder.castView((View) finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'"), R.id.driver_phone, "field 'mTvDriverPhone'");
    target.mTvCostCenterTitle = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'"), R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    target.mTvActualStartTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_start_time, "field 'mTvActualStartTime'"), R.id.actual_start_time, "field 'mTvActualStartTime'");
    target.mTvActualEndTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_end_time, "field 'mTvActualEndTime'"), R.id.actual_end_time, "field 'mTvActualEndTime'");
    target.mTvActualDistance = finder.castView((View) finder.findRequiredView(source, R.id.actual_distance, "field 'mTvActualDistance'"), R.id.actual_distance, "field 'mTvActualDistance'");
    target.mTvActualTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_time, "field 'mTvActualTime'"), R.id.actual_time, "field 'mTvActualTime'");
    // These five fields are declared as plain View in the activity, so only the lookup is needed
    // and no cast.
    target.mVDriverLayout = (View) finder.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
    target.mVDissentBtn = (View) finder.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
    target.mVOrderFeeLayout = (View) finder.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
    target.mVDissentLayout = (View) finder.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
    target.mVBookingTimeLayout = (View) finder.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
    target.mLayoutDiverInfo = finder.castView((View) finder.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'"), R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    target.mLayoutBookingUsername = finder.castView((View) finder.findRequiredView(source, R.id.booking_username_layout, "field 'mLayoutBookingUsername'"), R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    target.mLayoutadjustFee = finder.castView((View) finder.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'"), R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    target.mLayoutTime = finder.castView((View) finder.findRequiredView(source, R.id.time_layout, "field 'mLayoutTime'"), R.id.time_layout, "field 'mLayoutTime'");
    target.mLayoutDistance = finder.castView((View) finder.findRequiredView(source, R.id.distance_layout, "field 'mLayoutDistance'"), R.id.distance_layout, "field 'mLayoutDistance'");
    target.mIDriverPhoto = finder.castView((View) finder.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'"), R.id.driver_view, "field 'mIDriverPhoto'");
    // The description names both the field and the method, because a missing pay_btn breaks the
    // field binding and the click wiring at once.
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
    target.mPayBtn = finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap calls payTaxi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is final so the anonymous listener can capture it; the click goes straight to the
      // activity method.
      @Override public void doClick(View v) {
        target.payTaxi();
      }
    });
    // Same pattern as pay_btn: one lookup feeds both the mCancelBtn field and the cancelTaxi
    // listener.
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancelTaxi();
      }
    });
    target.city = finder.castView((View) finder.findRequiredView(source, R.id.city, "field 'city'"), R.id.city, "field 'city'");
    target.remarkOne = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'"), R.id.remarkOne, "field 'remarkOne'");
    target.remarkTwo = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'"), R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkThree = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'"), R.id.remarkThree, "field 'remarkThree'");
    target.remarkView = finder.castView((View) finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'"), R.id.remark_view, "field 'remarkView'");
    target.remarkTitleOne = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'"), R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleTwo = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'"), R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleThree = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'"), R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // call_mobile is the third view with a listener; it forwards to callDriver, which asks for
    // confirmation before dialing.
    view = (View) finder.findRequiredView(source, R.id.call_mobile, "field 'callMobile' and method 'callDriver'");
    target.callMobile = finder.castView(view, R.id.call_mobile, "field 'callMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.callDriver();
      }
    });
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    target.cancelReason = finder.castView((View) finder.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'"), R.id.cancel_reason, "field 'cancelReason'");
    // The last binding; an exception from any lookup above stops bind part way, leaving the fields
    // after it unset.
    target.companyFailView = (View) finder.findRequiredView(source, R.id.company_fail, "field 'companyFailView'");
  }

  /**
   * Drops the activity's references to every bound view, including the three that carry listeners;
   * the listeners themselves stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvOrderId = null;
    target.mTvStatus = null;
    target.mTvOrderCreateDate = null;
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
    target.mTvActualStartTime = null;
    target.mTvActualEndTime = null;
    target.mTvActualDistance = null;
    target.mTvActualTime = null;
    target.mVDriverLayout = null;
    target.mVDissentBtn = null;
    target.mVOrderFeeLayout = null;
    target.mVDissentLayout = null;
    target.mVBookingTimeLayout = null;
    target.mLayoutDiverInfo = null;
    target.mLayoutBookingUsername = null;
    target.mLayoutadjustFee = null;
    target.mLayoutTime = null;
    target.mLayoutDistance = null;
    target.mIDriverPhoto = null;
    target.mPayBtn = null;
    target.mCancelBtn = null;
    target.city = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.callMobile = null;
    target.phoneLayout = null;
    target.cancelReason = null;
    target.companyFailView = null;
  }
}
