/*
 * Connects the fragment to its inflated layout: bind looks up each view by resource id under
 * source through the finder, casts it to the type of the matching target field, assigns it, and
 * attaches click listeners that call the fragment's handler methods. Some views get both a field
 * and a listener, others only one of the two. unbind reverses only the field assignments, setting
 * each bound field back to null, and is meant to follow bind on the same target.
 */
package com.solberio.android.taxi.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.SlideSwitcher;

public class TaxiSeeOffAirportFragment$$ViewBinder<T extends TaxiSeeOffAirportFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found View to the declared field type, here a TextView, and
        // reports the id and field description if the cast cannot be made.
        target.taxiTypeText = finder.castView((View) finder.findRequiredView(source, R.id.taxi_type, "field 'taxiTypeText'"), R.id.taxi_type, "field 'taxiTypeText'");
        // Reused holder for views that need both a field and a listener, so one lookup feeds both
        // steps.
        View view;
        view = finder.findRequiredView(source, R.id.depart, "field 'departView' and method 'departClick'");
        target.departView = finder.castView(view, R.id.depart, "field 'departView'");
        // The listener captures the final target, so each click calls straight into the fragment
        // instance passed to bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.departClick();
            }
        });
        view = finder.findRequiredView(source, R.id.select_airport, "field 'selectAirportView' and method 'selectAirport'");
        target.selectAirportView = finder.castView(view, R.id.select_airport, "field 'selectAirportView'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectAirport();
            }
        });
        view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'costCenterlayout' and method 'costCenterInfoLayout'");
        // The field is declared as a plain View, so a plain cast is enough and castView is not
        // needed.
        target.costCenterlayout = (View) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.costCenterInfoLayout();
            }
        });
        target.bookingName = finder.castView((View) finder.findRequiredView(source, R.id.booking_name, "field 'bookingName'"), R.id.booking_name, "field 'bookingName'");
        target.bookingTime = finder.castView((View) finder.findRequiredView(source, R.id.booking_time, "field 'bookingTime'"), R.id.booking_time, "field 'bookingTime'");
        // costLine also stays a plain View; the fragment only shows or hides it.
        target.costLine = (View) finder.findRequiredView(source, R.id.see_cost_line, "field 'costLine'");
        target.seePayText = finder.castView((View) finder.findRequiredView(source, R.id.see_pay_type_name, "field 'seePayText'"), R.id.see_pay_type_name, "field 'seePayText'");
        // The switch is cast to SlideSwitcher, the type the fragment later tags and listens to
        // through bus events.
        target.seeOffCostSwitch = finder.castView((View) finder.findRequiredView(source, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'"), R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
        target.costCenterInfo = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_info, "field 'costCenterInfo'"), R.id.cost_center_info, "field 'costCenterInfo'");
        view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'submitTaxiType' and method 'submitTaxiType'");
        target.submitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'submitTaxiType'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.submitTaxiType();
            }
        });
        // The three remark fields are AppCompatEditText, which the fragment reads, validates and
        // gives hints.
        target.remarkOneText = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'"),R.id.remarkOne, "field 'remarkOneText'");
        target.remarkTwoText = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'"),R.id.remarkTwo, "field 'remarkTwoText'");
        target.remarkThreeText = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'"),R.id.remarkThree, "field 'remarkThreeText'");
        ((View) finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingTimeLayout'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // booking_time_layout, booking_other_layout, select_type and see_pay_tips get
                // listeners but no field, so unbind has nothing of theirs to clear.
                target.bookingTimeLayout();
            }
        });
        ((View) finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.bookingOtherLayout();
            }
        });
        ((View) finder.findRequiredView(source, R.id.select_type, "method 'selectType'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectType();
            }
        });
        ((View) finder.findRequiredView(source, R.id.see_pay_tips, "method 'seePayTips'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.seePayTips();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; the click listeners set in bind stay on their views.
        target.taxiTypeText = null;
        target.departView = null;
        target.selectAirportView = null;
        target.costCenterlayout = null;
        target.bookingName = null;
        target.bookingTime = null;
        target.costLine = null;
        target.seePayText = null;
        target.seeOffCostSwitch = null;
        target.costCenterInfo = null;
        target.submitTaxiType = null;
        target.remarkOneText = null;
        target.remarkTwoText = null;
        target.remarkThreeText = null;


    }

}
