/*
 * Connects ParkOrderDetailActivity's view fields and click handlers to its inflated layout. bind
 * looks up each id in source through the Finder, casts the view to the type of the matching target
 * field and stores it there. For ids that also have a handler, it installs a
 * DebouncingOnClickListener that calls the target's method. unbind later nulls the same fields so
 * the target stops referencing the views. The quoted description strings are used in the error
 * ButterKnife raises when a required id is missing or its view has the wrong type.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

/**
 * The bound T extends ParkOrderDetailActivity, so one binder instance serves that activity and any
 * subclass, since every field and handler it touches is declared on the activity.
 */
public class ParkOrderDetailActivity$$ViewBinder<T extends ParkOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout lacking any of these ids stops binding at the first
   * missing one. Fields assigned before that point stay set. The Finder decides how source is
   * searched, so the same code binds whether source is the activity or a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused local for ids that need both a field and a click listener; it always holds the most
    // recently found view.
    View view;
    // The view is found once and reused for both the cast into the field and the listener, so the
    // listener sits on the very instance stored in mTvCarFrontPhoto.
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // finished dispatching, so a quick double tap runs carFrontPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carFrontPhoto();
      }
    });
    // Same pattern as the front photo: the field and the carDashboardPhoto handler share one
    // lookup.
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carDashboardPhoto();
      }
    });
    // The call_service button both fills mPbCallService and dials through callService.
    view = finder.findRequiredView(source, R.id.call_service, "field 'mPbCallService' and method 'callService'");
    target.mPbCallService = finder.castView(view, R.id.call_service, "field 'mPbCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callService();
      }
    });
    // Ids with no handler are found and cast in a single expression, and castView checks the view
    // against the field's declared type.
    target.mTvCallServiceTitle = finder.castView(finder.findRequiredView(source, R.id.call_service_title, "field 'mTvCallServiceTitle'"), R.id.call_service_title, "field 'mTvCallServiceTitle'");
    target.mTvParkUserPhoto = finder.castView(finder.findRequiredView(source, R.id.park_user_photo, "field 'mTvParkUserPhoto'"), R.id.park_user_photo, "field 'mTvParkUserPhoto'");
    target.mTvParkUserName = finder.castView(finder.findRequiredView(source, R.id.park_user_name, "field 'mTvParkUserName'"), R.id.park_user_name, "field 'mTvParkUserName'");
    target.mTvParkUserPhone = finder.castView(finder.findRequiredView(source, R.id.park_user_phone, "field 'mTvParkUserPhone'"), R.id.park_user_phone, "field 'mTvParkUserPhone'");
    target.mTvParkUserAddress = finder.castView(finder.findRequiredView(source, R.id.park_user_address, "field 'mTvParkUserAddress'"), R.id.park_user_address, "field 'mTvParkUserAddress'");
    // call_park_driver gets a field as well as a listener, because the activity toggles its
    // visibility per order status.
    view = finder.findRequiredView(source, R.id.call_park_driver, "field 'mTvCallParkDriver' and method 'callParkDriver'");
    target.mTvCallParkDriver = finder.castView(view, R.id.call_park_driver, "field 'mTvCallParkDriver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callParkDriver();
      }
    });
    target.mTvGetCarTerminal = finder.castView(finder.findRequiredView(source, R.id.get_car_terminal, "field 'mTvGetCarTerminal'"), R.id.get_car_terminal, "field 'mTvGetCarTerminal'");
    target.mTvGetCarTime = finder.castView(finder.findRequiredView(source, R.id.get_car_time, "field 'mTvGetCarTime'"), R.id.get_car_time, "field 'mTvGetCarTime'");
    target.mTvGetCarCallServiceTitle = finder.castView(finder.findRequiredView(source, R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'"), R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'");
    // The handler is getCallService, not callService, although both dial the same way in the
    // activity.
    view = finder.findRequiredView(source, R.id.get_car_call_service, "field 'mPbGetCarCallService' and method 'getCallService'");
    target.mPbGetCarCallService = finder.castView(view, R.id.get_car_call_service, "field 'mPbGetCarCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCallService();
      }
    });
    target.mTvGetCarUserPhoto = finder.castView(finder.findRequiredView(source, R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'"), R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'");
    target.mTvGetCarUserName = finder.castView(finder.findRequiredView(source, R.id.get_car_user_name, "field 'mTvGetCarUserName'"), R.id.get_car_user_name, "field 'mTvGetCarUserName'");
    target.mTvGetCarUserPhone = finder.castView(finder.findRequiredView(source, R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'"), R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'");
    target.mTvGetCarUserAddress = finder.castView(finder.findRequiredView(source, R.id.get_car_user_address, "field 'mTvGetCarUserAddress'"), R.id.get_car_user_address, "field 'mTvGetCarUserAddress'");
    // The id and field are spelled call_get_diver and mTvCallGetDiver while the handler is
    // callGetDriver; renaming one side means updating the layout, the field and this binding
    // together.
    view = finder.findRequiredView(source, R.id.call_get_diver, "field 'mTvCallGetDiver' and method 'callGetDriver'");
    target.mTvCallGetDiver = finder.castView(view, R.id.call_get_diver, "field 'mTvCallGetDiver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callGetDriver();
      }
    });
    target.mTvServeStartTime = finder.castView(finder.findRequiredView(source, R.id.serve_start_time, "field 'mTvServeStartTime'"), R.id.serve_start_time, "field 'mTvServeStartTime'");
    target.mTvServeFinishTime = finder.castView(finder.findRequiredView(source, R.id.serve_finish_time, "field 'mTvServeFinishTime'"), R.id.serve_finish_time, "field 'mTvServeFinishTime'");
    target.mTvServeFinishTitle = finder.castView(finder.findRequiredView(source, R.id.serve_finish_title, "field 'mTvServeFinishTitle'"), R.id.serve_finish_title, "field 'mTvServeFinishTitle'");
    target.mTvParkTime = finder.castView(finder.findRequiredView(source, R.id.park_time, "field 'mTvParkTime'"), R.id.park_time, "field 'mTvParkTime'");
    target.mTvServeCost = finder.castView(finder.findRequiredView(source, R.id.serve_cost, "field 'mTvServeCost'"), R.id.serve_cost, "field 'mTvServeCost'");
    target.mTvUserPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'mTvUserPhone'"), R.id.user_phone, "field 'mTvUserPhone'");
    target.mTvCostCenter = finder.castView(finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'"), R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvOrderId = finder.castView(finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderStatus = finder.castView(finder.findRequiredView(source, R.id.order_status, "field 'mTvOrderStatus'"), R.id.order_status, "field 'mTvOrderStatus'");
    target.mSvParkScrollview = finder.castView(finder.findRequiredView(source, R.id.park_scrollview, "field 'mSvParkScrollview'"), R.id.park_scrollview, "field 'mSvParkScrollview'");
    // Cancel and take-car buttons get fields so status handling can hide or show them, and
    // listeners that open the cancel dialog or the pick-up screen.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPbCancelBtn' and method 'cancelBtn'");
    target.mPbCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mPbCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.take_car, "field 'mPbTakeCar' and method 'takeCar'");
    target.mPbTakeCar = finder.castView(view, R.id.take_car, "field 'mPbTakeCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takeCar();
      }
    });
    target.mRlAllotParkLayout = finder.castView(finder.findRequiredView(source, R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'"), R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'");
    target.mLayoutParkUserInfo = finder.castView(finder.findRequiredView(source, R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'"), R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'");
    target.mLayoutGetCarInfo = finder.castView(finder.findRequiredView(source, R.id.get_car_info, "field 'mLayoutGetCarInfo'"), R.id.get_car_info, "field 'mLayoutGetCarInfo'");
    target.mLayoutGetCarUser = finder.castView(finder.findRequiredView(source, R.id.get_car_user_layout, "field 'mLayoutGetCarUser'"), R.id.get_car_user_layout, "field 'mLayoutGetCarUser'");
    target.mLayoutGetCarUserInfo = finder.castView(finder.findRequiredView(source, R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'"), R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'");
    target.mLayoutServeLayout = finder.castView(finder.findRequiredView(source, R.id.serve_layout, "field 'mLayoutServeLayout'"), R.id.serve_layout, "field 'mLayoutServeLayout'");
    target.mTbToolbarLayout = finder.castView(finder.findRequiredView(source, R.id.toolbar_layout, "field 'mTbToolbarLayout'"), R.id.toolbar_layout, "field 'mTbToolbarLayout'");
    target.mLayoutParkServeLayout = finder.castView(finder.findRequiredView(source, R.id.park_serve_layout, "field 'mLayoutParkServeLayout'"), R.id.park_serve_layout, "field 'mLayoutParkServeLayout'");
    target.mLayoutPhotoLayout = finder.castView(finder.findRequiredView(source, R.id.photo_layout, "field 'mLayoutPhotoLayout'"), R.id.photo_layout, "field 'mLayoutPhotoLayout'");
    target.mLayoutParkDetailBackground = finder.castView(finder.findRequiredView(source, R.id.park_detail_background, "field 'mLayoutParkDetailBackground'"), R.id.park_detail_background, "field 'mLayoutParkDetailBackground'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The pick-car-now button dispatches to pickCarNow, which only opens a confirmation dialog.
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn' and method 'pickCarNow'");
    target.mPbPickCarNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickCarNow();
      }
    });
    target.mTvParkHint = finder.castView(finder.findRequiredView(source, R.id.park_hint, "field 'mTvParkHint'"), R.id.park_hint, "field 'mTvParkHint'");
    target.carRegionLayout = finder.castView(finder.findRequiredView(source, R.id.car_region_layout, "field 'carRegionLayout'"), R.id.car_region_layout, "field 'carRegionLayout'");
    // placeHolderView is declared as plain View, so the found view is assigned directly without
    // castView.
    target.placeHolderView = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
    target.mLayoutPayStatusLayout = finder.castView(finder.findRequiredView(source, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'"), R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
    target.mTvPayStatus = finder.castView(finder.findRequiredView(source, R.id.pay_status, "field 'mTvPayStatus'"), R.id.pay_status, "field 'mTvPayStatus'");
    target.phoneLayout = finder.castView(finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    target.detailInfoGrid = finder.castView(finder.findRequiredView(source, R.id.park_detail_grid, "field 'detailInfoGrid'"), R.id.park_detail_grid, "field 'detailInfoGrid'");
    // back_btn_layout is bound only for its click and has no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn_layout, "method 'back'");
    // Routes the toolbar back area to back(), which sets the activity result and finishes without
    // the overlay handling of onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls exactly the fields assigned in bind, in the same order. The click listeners stay on the
   * views and still capture target, so views that outlive the activity keep a path back to it.
   */
  @Override public void unbind(T target) {
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
    target.mPbCallService = null;
    target.mTvCallServiceTitle = null;
    target.mTvParkUserPhoto = null;
    target.mTvParkUserName = null;
    target.mTvParkUserPhone = null;
    target.mTvParkUserAddress = null;
    target.mTvCallParkDriver = null;
    target.mTvGetCarTerminal = null;
    target.mTvGetCarTime = null;
    target.mTvGetCarCallServiceTitle = null;
    target.mPbGetCarCallService = null;
    target.mTvGetCarUserPhoto = null;
    target.mTvGetCarUserName = null;
    target.mTvGetCarUserPhone = null;
    target.mTvGetCarUserAddress = null;
    target.mTvCallGetDiver = null;
    target.mTvServeStartTime = null;
    target.mTvServeFinishTime = null;
    target.mTvServeFinishTitle = null;
    target.mTvParkTime = null;
    target.mTvServeCost = null;
    target.mTvUserPhone = null;
    target.mTvCostCenter = null;
    target.mTvOrderId = null;
    target.mTvOrderStatus = null;
    target.mSvParkScrollview = null;
    target.mPbCancelBtn = null;
    target.mPbTakeCar = null;
    target.mRlAllotParkLayout = null;
    target.mLayoutParkUserInfo = null;
    target.mLayoutGetCarInfo = null;
    target.mLayoutGetCarUser = null;
    target.mLayoutGetCarUserInfo = null;
    target.mLayoutServeLayout = null;
    target.mTbToolbarLayout = null;
    target.mLayoutParkServeLayout = null;
    target.mLayoutPhotoLayout = null;
    target.mLayoutParkDetailBackground = null;
    target.swipeRefreshLayout = null;
    target.mPbPickCarNowBtn = null;
    target.mTvParkHint = null;
    target.carRegionLayout = null;
    // placeHolderView is cleared like the cast fields even though it was assigned without
    // castView.
    target.placeHolderView = null;
    target.mLayoutPayStatusLayout = null;
    target.mTvPayStatus = null;
    target.phoneLayout = null;
    target.detailInfoGrid = null;
  }
}
