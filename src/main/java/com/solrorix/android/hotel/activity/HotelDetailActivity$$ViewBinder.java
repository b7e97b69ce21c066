/*
 * Binds the views of HotelDetailActivity's layout to its fields and sends four click targets to
 * its submit methods. bind looks up each view by id in source and casts it when the field has a
 * specific widget type. It attaches debounced click listeners where a method is bound. unbind
 * nulls the same twelve fields, so the activity stops holding those views.
 */
package com.solrorix.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class HotelDetailActivity$$ViewBinder<T extends com.solrorix.android.hotel.activity.HotelDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how views are found in source. The single local view is reused for every id, so
   * each click listener must be attached before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // remarkLine, loadingImg and hotelIntroductionLayout are plain View fields, so they are
    // assigned directly without castView.
    view = finder.findRequiredView(source, R.id.remark_line, "field 'remarkLine'");
    target.remarkLine = view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loadingImg'");
    target.loadingImg = view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.remark, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.map_text, "field 'mapText'");
    target.mapText = finder.castView(view, R.id.map_text, "field 'mapText'");
    view = finder.findRequiredView(source, R.id.arriveAt_date, "field 'arriveAtDateTX'");
    target.arriveAtDateTX = finder.castView(view, R.id.arriveAt_date, "field 'arriveAtDateTX'");
    // One lookup serves both the field and the click method, so the description names both and an
    // error for a missing view mentions each.
    view = finder.findRequiredView(source, R.id.introduction_layout, "field 'introductionLayout' and method 'submit2'");
    target.introductionLayout = finder.castView(view, R.id.introduction_layout, "field 'introductionLayout'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not open
    // introduction twice; target is final so the listener can call back into it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit2();
        }
      });
    view = finder.findRequiredView(source, R.id.room_layout, "field 'roomLinearLayout'");
    target.roomLinearLayout = finder.castView(view, R.id.room_layout, "field 'roomLinearLayout'");
    view = finder.findRequiredView(source, R.id.polic_data_layout, "field 'policyDataLayout'");
    target.policyDataLayout = finder.castView(view, R.id.polic_data_layout, "field 'policyDataLayout'");
    view = finder.findRequiredView(source, R.id.hotel_introduction_layout, "field 'hotelIntroductionLayout'");
    target.hotelIntroductionLayout = view;
    view = finder.findRequiredView(source, R.id.pic_pager, "field 'imageViewPager'");
    target.imageViewPager = finder.castView(view, R.id.pic_pager, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
    target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'submit4'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit4();
        }
      });
    // map_layout and hotelDate_edit have no field, only a listener, so nothing for them is cleared
    // in unbind.
    view = finder.findRequiredView(source, R.id.map_layout, "method 'submit1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit1();
        }
      });
    view = finder.findRequiredView(source, R.id.hotelDate_edit, "method 'submit3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit3();
        }
      });
  }

  /**
   * Only field references are cleared; the listeners stay on the views and still hold target.
   */
  @Override public void unbind(T target) {
    target.remarkLine = null;
    target.loadingImg = null;
    target.remarkText = null;
    target.mapText = null;
    target.arriveAtDateTX = null;
    target.introductionLayout = null;
    target.roomLinearLayout = null;
    target.policyDataLayout = null;
    target.hotelIntroductionLayout = null;
    target.imageViewPager = null;
    target.mPhoneNumberText = null;
    target.mHotelPhoneLayout = null;
  }
}
