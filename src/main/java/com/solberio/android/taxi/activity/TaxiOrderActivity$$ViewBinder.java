/*
 * Looks up each bound view of a TaxiOrderActivity by resource id through the ButterKnife Finder
 * and stores it in the activity's package-visible fields, then attaches click listeners to the
 * again and cancel buttons; unbind later nulls those same fields.
 */
package com.solberio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class TaxiOrderActivity$$ViewBinder<T extends TaxiOrderActivity> implements ButterKnife
        .ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string names the target field or method, and findRequiredView and
        // castView receive it with the id for their failure messages.
        view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
        target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
        view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLocView'");
        target.mTvStartLocView = finder.castView(view, R.id.start_loc, "field 'mTvStartLocView'");
        view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLocView'");
        target.mTvDestLocView = finder.castView(view, R.id.dest_loc, "field 'mTvDestLocView'");
        view = finder.findRequiredView(source, R.id.scale_view, "field 'mIvScalView'");
        target.mIvScalView = finder.castView(view, R.id.scale_view, "field 'mIvScalView'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        view = finder.findRequiredView(source, R.id.again_btn, "field 'mViewAgainBtn' and method "
                + "'againBtn'");
        // The again button is kept as a plain View, so it needs no cast, and the same view also
        // receives the click listener on the next line.
        target.mViewAgainBtn = view;
        view.setOnClickListener(new AgainButtonClickListener(this, target));
        // The cancel button gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.cancel_order_btn, "method 'cancelOrderBtn'");
        view.setOnClickListener(new CancelOrderButtonClickListener(this, target));
    }

    /**
     * Only the field references are nulled; the click listeners set in bind stay attached to the
     * views.
     */
    @Override public void unbind(T target) {
        target.mTvTaxiType = null;
        target.mTvStartLocView = null;
        target.mTvDestLocView = null;
        target.mIvScalView = null;
        target.phoneLayout = null;
        target.mViewAgainBtn = null;
    }
}
