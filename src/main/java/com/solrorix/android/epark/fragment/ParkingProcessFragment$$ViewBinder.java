/*
 * Wires the fragment's layout views into its fields and attaches click listeners, then drops those
 * field references again. bind has to run against an inflated park_process_layout view before the
 * fragment reads its view fields, and unbind nulls the twelve view fields once the views are no
 * longer in use.
 */
package com.solrorix.android.epark.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RoundProgressBar;

public class ParkingProcessFragment$$ViewBinder<T extends ParkingProcessFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView, which fails with the quoted description when
        // the id is absent, and castView, which fails the same way when the view has another type.
        // Renaming or retyping any of these ids in the layout breaks binding at once.
        target.mTextViewTop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.top_text_view, "field 'mTextViewTop'"), R.id.top_text_view, "field 'mTextViewTop'");
        target.mIvDriverImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.driver_img, "field 'mIvDriverImg'"), R.id.driver_img, "field 'mIvDriverImg'");
        target.mTextViewDriverName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.driver_name, "field 'mTextViewDriverName'"), R.id.driver_name, "field 'mTextViewDriverName'");
        target.mTextViewDriverPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.driver_phone, "field 'mTextViewDriverPhone'"), R.id.driver_phone, "field 'mTextViewDriverPhone'");
        target.mTextViewTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.timer_view, "field 'mTextViewTime'"), R.id.timer_view, "field 'mTextViewTime'");
        target.mLayoutParkAllpaction = (View) finder.findRequiredView(source, R.id.park_allpaction_layout, "field 'mLayoutParkAllpaction'");
        target.mLayoutDriverInfo = (View) finder.findRequiredView(source, R.id.driver_info_layout, "field 'mLayoutDriverInfo'");
        // The phone button is looked up once, and the same View both fills the field and receives
        // the listener. The description string names the field and the callPhoneBtn method
        // together, so a failure message covers both uses.
        View view = (View) finder.findRequiredView(source, R.id.phone_btn, "field 'mPaperBtnCallPhone' and method 'callPhoneBtn'");
        target.mPaperBtnCallPhone = (PaperButton) finder.castView(view, R.id.phone_btn, "field 'mPaperBtnCallPhone'");
        view.setOnClickListener(new CallPhoneListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn' and method 'cancelOrderBtn'");
        target.mPaperBtnCancelOrderBtn = (PaperButton) finder.castView(view, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn'");
        view.setOnClickListener(new CancelClickListener(this, target));
        target.mTvParlingPlace = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.parking_place, "field 'mTvParlingPlace'"), R.id.parking_place, "field 'mTvParlingPlace'");
        // The service button is kept as a plain View, so no cast is needed and any view type under
        // that id is accepted.
        target.mViewServiceBtn = (View) finder.findRequiredView(source, R.id.service_phone_btn, "field 'mViewServiceBtn' and method 'servicePhoneBtn'");
        target.mViewServiceBtn.setOnClickListener(new ServiceClickListener(this, target));
        // The progress bar's layout id is roundProgressBar2, which does not match the field name.
        target.roundProgress = (RoundProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.roundProgressBar2, "field 'roundProgress'"), R.id.roundProgressBar2, "field 'roundProgress'");
        ((View) finder.findRequiredView(source, R.id.address_map_layout, "method 'addressMapBtn'")).setOnClickListener(new MapClickListener(this, target));
    }

    /**
     * Only the fields are cleared. The four click listeners set in bind stay on their views, and
     * the map layout, bound only for its listener, has no field to clear.
     */
    @Override
    public void unbind(T target) {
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
