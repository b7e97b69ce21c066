/*
 * Looks up each view the guarantee activity needs in its inflated layout by resource ID, casts it
 * to the field's type and stores it on the target. It then attaches click listeners to the
 * validity row and the submit button. bind has to run before the activity touches any of these
 * fields; ButterKnife.bind(this) in onCreate does that. unbind nulls the same seventeen view
 * fields so the target no longer holds the views, while the two click listeners stay attached to
 * their views.
 */
package com.solberio.android.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.ObserveScrollView;

// Generated code from Butter Knife. Do not modify!
public class HotelGuaranteeActivity$$ViewBinder<T extends com.solberio.android.hotel.activity.HotelGuaranteeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing ID makes findRequiredView fail with the quoted description,
   * which names the field or method. castView infers the target field's type from the assignment,
   * so a layout view of another class fails there with the same description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the casts into target fields outlive this method.
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.guarantee_hotel_image, "field 'hotelImageView'");
    target.hotelImageView = finder.castView(view, R.id.guarantee_hotel_image, "field 'hotelImageView'");
    view = finder.findRequiredView(source, R.id.guarantee_hotel_name, "field 'hotelName'");
    target.hotelName = finder.castView(view, R.id.guarantee_hotel_name, "field 'hotelName'");
    view = finder.findRequiredView(source, R.id.guarantee_room_type, "field 'roomType'");
    target.roomType = finder.castView(view, R.id.guarantee_room_type, "field 'roomType'");
    view = finder.findRequiredView(source, R.id.per_room_fee, "field 'perRoomFee'");
    target.perRoomFee = finder.castView(view, R.id.per_room_fee, "field 'perRoomFee'");
    view = finder.findRequiredView(source, R.id.room_count, "field 'roomConut'");
    target.roomConut = finder.castView(view, R.id.room_count, "field 'roomConut'");
    view = finder.findRequiredView(source, R.id.guarantee_order_id, "field 'orderID'");
    target.orderID = finder.castView(view, R.id.guarantee_order_id, "field 'orderID'");
    view = finder.findRequiredView(source, R.id.guarantee_order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.guarantee_order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.stay_date, "field 'stayDate'");
    target.stayDate = finder.castView(view, R.id.stay_date, "field 'stayDate'");
    view = finder.findRequiredView(source, R.id.stay_night, "field 'stayNight'");
    target.stayNight = finder.castView(view, R.id.stay_night, "field 'stayNight'");
    view = finder.findRequiredView(source, R.id.cedir_card_num, "field 'mEtCardNum'");
    target.mEtCardNum = finder.castView(view, R.id.cedir_card_num, "field 'mEtCardNum'");
    view = finder.findRequiredView(source, R.id.cvv_text, "field 'mEtCVV'");
    target.mEtCVV = finder.castView(view, R.id.cvv_text, "field 'mEtCVV'");
    view = finder.findRequiredView(source, R.id.id_card_num, "field 'mEtIdCard'");
    target.mEtIdCard = finder.castView(view, R.id.id_card_num, "field 'mEtIdCard'");
    view = finder.findRequiredView(source, R.id.card_holder_name, "field 'mEtHolderName'");
    target.mEtHolderName = finder.castView(view, R.id.card_holder_name, "field 'mEtHolderName'");
    view = finder.findRequiredView(source, R.id.card_holder_mobile, "field 'mEtHolderMobile'");
    target.mEtHolderMobile = finder.castView(view, R.id.card_holder_mobile, "field 'mEtHolderMobile'");
    view = finder.findRequiredView(source, R.id.bank_spinner, "field 'mSpinnerBank'");
    target.mSpinnerBank = finder.castView(view, R.id.bank_spinner, "field 'mSpinnerBank'");
    view = finder.findRequiredView(source, R.id.card_validity_date, "field 'mValidityDate'");
    target.mValidityDate = finder.castView(view, R.id.card_validity_date, "field 'mValidityDate'");
    // The validity row is looked up only to attach its listener and is not stored on the target,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.validity_layout, "method 'showDate'");
    // The debouncing listener keeps a rapid double tap from running showDate twice, which would
    // otherwise open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showDate();
      }
    });
    // The submit button is also listener-only; the clicked view is passed through because
    // submitOrder uses it to post its delayed validation.
    view = finder.findRequiredView(source, R.id.guarantee_submit_btn, "method 'submitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the submit button itself, the view the listener was set on.
        target.submitOrder(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order, so any use of them after this
   * reads null.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.hotelImageView = null;
    target.hotelName = null;
    target.roomType = null;
    target.perRoomFee = null;
    target.roomConut = null;
    target.orderID = null;
    target.orderAmount = null;
    target.stayDate = null;
    target.stayNight = null;
    target.mEtCardNum = null;
    target.mEtCVV = null;
    target.mEtIdCard = null;
    target.mEtHolderName = null;
    target.mEtHolderMobile = null;
    target.mSpinnerBank = null;
    target.mValidityDate = null;
  }
}
