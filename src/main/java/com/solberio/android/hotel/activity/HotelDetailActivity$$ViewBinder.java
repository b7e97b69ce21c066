/*
 * Wires the hotel detail layout to HotelDetailActivity. bind looks up each required view by id,
 * casts it to the field's type and stores it on the activity, then attaches click listeners that
 * forward taps to the activity's handler methods. unbind clears the stored view fields again. bind
 * therefore has to run before any of those fields are read, and unbind releases them afterwards.
 */
package com.solberio.android.hotel.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.AutoScrollViewPager;

/**
 * The type parameter lets one binder assign the package-visible fields, and call the handlers, of
 * HotelDetailActivity or any subclass of it.
 */
public class HotelDetailActivity$$ViewBinder<T extends HotelDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id here must exist in the layout the activity sets. castView adds a check
    // against the field's declared type.
    target.statusBarMaskView = (View) finder.findRequiredView(source, R.id.status_bar_mask_view, "field 'statusBarMaskView'");
    target.decoDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deco_date, "field 'decoDate'"), R.id.deco_date, "field 'decoDate'");
    target.imgCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.img_count, "field 'imgCount'"), R.id.img_count, "field 'imgCount'");
    target.remarkText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remark, "field 'remarkText'"), R.id.remark, "field 'remarkText'");
    target.mapText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.map_text, "field 'mapText'"), R.id.map_text, "field 'mapText'");
    target.arriveAtDateTX = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.arriveAt_date, "field 'arriveAtDateTX'"), R.id.arriveAt_date, "field 'arriveAtDateTX'");
    View view;
    // introduction_layout and hotel_phone_layout are both stored fields and click targets, so one
    // lookup in the shared view variable feeds both the cast and the listener.
    view = finder.findRequiredView(source, R.id.introduction_layout, "field 'introductionLayout' and method 'submit2'");
    target.introductionLayout = finder.castView(view, R.id.introduction_layout, "field 'introductionLayout'");
    // DebouncingOnClickListener collapses rapid repeated taps. Each anonymous listener captures
    // the final target, so a click calls straight into the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit2();
      }
    });
    target.roomLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.room_layout, "field 'roomLinearLayout'"), R.id.room_layout, "field 'roomLinearLayout'");
    target.policyDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.polic_data_layout, "field 'policyDataLayout'"), R.id.polic_data_layout, "field 'policyDataLayout'");
    target.hotelIntroductionLayout = (View) finder.findRequiredView(source, R.id.hotel_introduction_layout, "field 'hotelIntroductionLayout'");
    target.imageViewPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pic_pager, "field 'imageViewPager'"), R.id.pic_pager, "field 'imageViewPager'");
    target.mPhoneNumberText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'"), R.id.phone_number_view, "field 'mPhoneNumberText'");
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'submit4'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit4();
      }
    });
    target.mAppBar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'"), R.id.appbar, "field 'mAppBar'");
    target.mCTLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing, "field 'mCTLayout'"), R.id.collapsing, "field 'mCTLayout'");
    // map_layout, hotelDate_edit and hotel_round are looked up only to attach listeners. No field
    // keeps them, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.map_layout, "method 'submit1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.hotelDate_edit, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit3();
      }
    });
    view = finder.findRequiredView(source, R.id.hotel_round, "method 'toAround'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAround();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled here. The click listeners set in bind stay on their views and still
    // hold the target.
    target.statusBarMaskView = null;
    target.decoDate = null;
    target.imgCount = null;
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
    target.mAppBar = null;
    target.mCTLayout = null;
  }
}
