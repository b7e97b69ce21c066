/*
 * Connects the views of a parking-process layout to the fields of a ParkingProcessFragment and
 * attaches click listeners to four of those views. bind takes a Finder and a source, looks up each
 * id as a required view, casts it to the field's type and stores it on the target. unbind later
 * clears the same fields. bind must run before the target reads any of these fields, and each
 * attached listener is built with the target, so the listeners keep a reference to it.
 */
package com.solberio.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkingProcessFragment$$ViewBinder<T extends ParkingProcessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView. The quoted text passed with it names the field, and
   * for clickable views also the handler method, that the view belongs to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_text_view, "field 'mTextViewTop'");
    target.mTextViewTop = finder.castView(view, R.id.top_text_view, "field 'mTextViewTop'");
    view = finder.findRequiredView(source, R.id.driver_img, "field 'mIvDriverImg'");
    target.mIvDriverImg = finder.castView(view, R.id.driver_img, "field 'mIvDriverImg'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTextViewDriverName'");
    target.mTextViewDriverName = finder.castView(view, R.id.driver_name, "field 'mTextViewDriverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    target.mTextViewDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    view = finder.findRequiredView(source, R.id.timer_view, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.timer_view, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.park_allpaction_layout, "field 'mLayoutParkAllpaction'");
    // These two layouts are held as plain View fields, so they are assigned directly without
    // castView.
    target.mLayoutParkAllpaction = view;
    view = finder.findRequiredView(source, R.id.driver_info_layout, "field 'mLayoutDriverInfo'");
    target.mLayoutDriverInfo = view;
    // This view is both a field and a click target. The listener is built from this binder and the
    // target, and it is set right after the field is filled.
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'mPaperBtnCallPhone' and method 'callPhoneBtn'");
    target.mPaperBtnCallPhone = finder.castView(view, R.id.phone_btn, "field 'mPaperBtnCallPhone'");
    view.setOnClickListener(
      new CallPhoneClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn' and method 'cancelOrderBtn'");
    target.mPaperBtnCancelOrderBtn = finder.castView(view, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn'");
    view.setOnClickListener(
      new CancelOrderClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.parking_place, "field 'mTvParlingPlace'");
    target.mTvParlingPlace = finder.castView(view, R.id.parking_place, "field 'mTvParlingPlace'");
    view = finder.findRequiredView(source, R.id.service_phone_btn, "field 'mViewServiceBtn' and method 'servicePhoneBtn'");
    target.mViewServiceBtn = view;
    view.setOnClickListener(
      new ServicePhoneClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.roundProgressBar2, "field 'roundProgress'");
    target.roundProgress = finder.castView(view, R.id.roundProgressBar2, "field 'roundProgress'");
    // The address map layout only gets a listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.address_map_layout, "method 'addressMapBtn'");
    view.setOnClickListener(
      new AddressMapClickListener(this, target)
    );
  }


  /**
   * Nulls each field that bind filled, in the same order. The click listeners set in bind stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewTop = null;
    target.mIvDriverImg = null;
    target.mTextViewDriverName = null;
    target.mTextViewDriverPhone = null;
    target.mTextViewTime = null;
    target.mLayoutParkAllpaction = null;
    target.mLayoutDriverInfo = null;
    target.mPaperBtnCallPhone = null;
    target.mPaperBtnCancelOrderBtn = null;
    target.mTvParlingPlace = null;
    target.mViewServiceBtn = null;
    target.roundProgress = null;
  }
}
