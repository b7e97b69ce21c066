/*
 * Connects a FlightChangeInfoActivity to its layout. bind looks up each view by resource id in
 * source, casts it to the type of the matching target field, and stores it there; it also hooks
 * the pay button's clicks to target.doPay. unbind undoes the field part by setting each of those
 * same fields back to null. Every lookup is required, so bind must run only after the views exist
 * in source, and the fields are usable only between bind and unbind.
 */
package com.solberio.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.PaperButton;

public class FlightChangeInfoActivity$$ViewBinder<T extends FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from source, and castView throws when
   * the view is not of the field's type; the quoted text names the field in that error. So one
   * missing or mistyped view stops binding part way, and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.flightChangePassenger = finder.castView((View) finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'"), R.id.flight_change_passenger, "field 'flightChangePassenger'");
    target.hopeDate = finder.castView((View) finder.findRequiredView(source, R.id.hope_date, "field 'hopeDate'"), R.id.hope_date, "field 'hopeDate'");
    target.hopeTime = finder.castView((View) finder.findRequiredView(source, R.id.hope_time, "field 'hopeTime'"), R.id.hope_time, "field 'hopeTime'");
    target.hopeAirline = finder.castView((View) finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirline'"), R.id.hope_airline, "field 'hopeAirline'");
    target.hopeClass = finder.castView((View) finder.findRequiredView(source, R.id.hope_class, "field 'hopeClass'"), R.id.hope_class, "field 'hopeClass'");
    target.remark = finder.castView((View) finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    target.depDate = finder.castView((View) finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'"), R.id.flight_dep_date, "field 'depDate'");
    target.classNumber = finder.castView((View) finder.findRequiredView(source, R.id.flight_number, "field 'classNumber'"), R.id.flight_number, "field 'classNumber'");
    target.depTime = finder.castView((View) finder.findRequiredView(source, R.id.take_off_time, "field 'depTime'"), R.id.take_off_time, "field 'depTime'");
    target.depAirport = finder.castView((View) finder.findRequiredView(source, R.id.take_off_airport, "field 'depAirport'"), R.id.take_off_airport, "field 'depAirport'");
    target.arrTime = finder.castView((View) finder.findRequiredView(source, R.id.arrive_time, "field 'arrTime'"), R.id.arrive_time, "field 'arrTime'");
    target.arrAirport = finder.castView((View) finder.findRequiredView(source, R.id.arrive_airport, "field 'arrAirport'"), R.id.arrive_airport, "field 'arrAirport'");
    target.className = finder.castView((View) finder.findRequiredView(source, R.id.class_name, "field 'className'"), R.id.class_name, "field 'className'");
    target.price = finder.castView((View) finder.findRequiredView(source, R.id.price_view, "field 'price'"), R.id.price_view, "field 'price'");
    target.changeRuleRefund = finder.castView((View) finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'"), R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleChangeTicket = finder.castView((View) finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'"), R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleSign = finder.castView((View) finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'"), R.id.change_rule_3, "field 'changeRuleSign'");
    // The pay button view is kept in a local because it is needed twice: once cast into payBtn and
    // once to receive the click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap reaches doPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doPay();
      }
    });
    target.hopeLayout = finder.castView((View) finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'"), R.id.hope_layout, "field 'hopeLayout'");
  }

  /**
   * Clears the same fields bind set, in the same order, so the target stops holding the views; the
   * listener set on the pay button lives on the view and is not removed here.
   */
  @Override public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.classNumber = null;
    target.depTime = null;
    target.depAirport = null;
    target.arrTime = null;
    target.arrAirport = null;
    target.className = null;
    target.price = null;
    target.changeRuleRefund = null;
    target.changeRuleChangeTicket = null;
    target.changeRuleSign = null;
    target.payBtn = null;
    target.hopeLayout = null;
  }
}
