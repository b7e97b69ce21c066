/*
 * Looks up the booking screen's views from a Finder source, stores them in the activity's fields,
 * and attaches debounced click listeners that pass taps to activity methods. bind must run once
 * the layout is in place. Each lookup is required and fails at once if an id is absent or the view
 * has the wrong type. unbind then clears the same 26 fields so the activity stops holding those
 * views, but it leaves the listeners set in bind on the views.
 */
package com.solrorix.android.taxi.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;
import com.wunderlist.slidinglayer.SlidingLayer;

public class TaxiBookingActivity$$ViewBinder<T extends TaxiBookingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through one id at a time and reuses the local view for each lookup, so a field and a
   * listener on the same id share that one lookup. The quoted description names the field or
   * method and appears in the error ButterKnife raises when a lookup or cast fails. Such a failure
   * stops bind at that point, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    // castView converts the view to the field's declared type, so a layout view of another class
    // fails here rather than later in the activity.
    target.mTvCostCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costLayout'");
    // Stored without castView, so this field takes a plain View; the same view also gets the
    // costLayout click handler below.
    target.mLayoutCostCenter = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread runs its re-enable
    // step. That flag is shared by every such listener, so in that window a tap on any other bound
    // view is dropped too, and a fast double tap cannot run costLayout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.costLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
    target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
    view = finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'");
    target.mTvBookingName = finder.castView(view, R.id.booking_name, "field 'mTvBookingName'");
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    // cityView takes no argument, so the tapped view is not passed on; the action and
    // bookingOnClick handlers below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityView();
      }
    });
    view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    // A tap on the from-address text runs submit, not a method named after this field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAddressView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitTaxiType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.cost_switch, "field 'mCostSwitch'");
    target.mCostSwitch = finder.castView(view, R.id.cost_switch, "field 'mCostSwitch'");
    view = finder.findRequiredView(source, R.id.pay_select, "field 'mTvPaySelect'");
    target.mTvPaySelect = finder.castView(view, R.id.pay_select, "field 'mTvPaySelect'");
    view = finder.findRequiredView(source, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    target.mTvTaxiDidiPrice = finder.castView(view, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    view = finder.findRequiredView(source, R.id.switch_view, "field 'switchView'");
    target.switchView = finder.castView(view, R.id.switch_view, "field 'switchView'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'");
    target.mImageViewCenter = finder.castView(view, R.id.centerMarkerImg, "field 'mImageViewCenter'");
    view = finder.findRequiredView(source, R.id.est_layout, "field 'mLayoutEst'");
    target.mLayoutEst = finder.castView(view, R.id.est_layout, "field 'mLayoutEst'");
    view = finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'action'");
    // Like mLayoutCostCenter, locationBtn is assigned the raw View with no cast before its click
    // handler is attached.
    target.locationBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action();
      }
    });
    view = finder.findRequiredView(source, R.id.slidingLayer1, "field 'slidingLayer'");
    target.slidingLayer = finder.castView(view, R.id.slidingLayer1, "field 'slidingLayer'");
    view = finder.findRequiredView(source, R.id.taxi_airport, "field 'taxiAirport' and method 'taxiAirport'");
    target.taxiAirport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.taxiAirport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttom_layout, "field 'mButtomLayout'");
    target.mButtomLayout = finder.castView(view, R.id.buttom_layout, "field 'mButtomLayout'");
    // From here on the ids only get click handlers. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOtherLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_tips, "method 'payTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payTips(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. The listeners stay on the views,
   * so a tap that arrives afterwards still calls the target's methods while these fields are null.
   */
  @Override public void unbind(T target) {
    target.mTvCostCenterInfo = null;
    target.mLayoutCostCenter = null;
    target.mTvBookingTime = null;
    target.mTvTaxiType = null;
    target.mTvBookingName = null;
    target.mTvCityView = null;
    target.mTvFromAddress = null;
    target.mEditLayout = null;
    target.mLine = null;
    target.mTvToAddress = null;
    target.mTvSubmitTaxiType = null;
    target.mIvSearchMarker = null;
    target.mCostSwitch = null;
    target.mTvPaySelect = null;
    target.mTvTaxiDidiPrice = null;
    target.switchView = null;
    target.mLayoutSearchList = null;
    target.searchRecyclerView = null;
    target.mEditSearchView = null;
    target.mMapView = null;
    target.mImageViewCenter = null;
    target.mLayoutEst = null;
    target.locationBtn = null;
    target.slidingLayer = null;
    target.taxiAirport = null;
    target.mButtomLayout = null;
  }
}
