/*
 * Dialog that asks how a booking is made: on business for oneself, on business for others, or
 * privately for others. The choice is reported through OnConfirmedListener as PUBLIC_MY_SELF,
 * PUBLIC_FOR_OTHERS or PRIVATE_OTHERS. Call setSelfPolicyDesc before the dialog is created,
 * because onCreateDialog reads policyDesc and businessType to fill the policy text and to check
 * booking rights. Options the user has no right to use are disabled before the MaterialDialog is
 * built around the custom view.
 */
package com.solrorix.android.common.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.helper.BusinessHelper;
import com.squareup.leakcanary.RefWatcher;

public class SelectTravelTypeFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "SelectTravelTypeFragment";
    OnConfirmedListener mOnConfirmedListener;
    String versionName;
    HotelRoomModel model;
    String policyDesc;

    public static final int PUBLIC_MY_SELF = 11;
    public static final int PUBLIC_FOR_OTHERS = 22;
    public static final int PRIVATE_OTHERS = 33;
    /**
     * Product code used for the access check: 0 flight, 1 hotel, 2 train, as the labels chosen in
     * onCreateDialog show.
     */
    int businessType;

    public SelectTravelTypeFragment() {

    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * Each option only reports its constant, and nothing happens when no listener is set; this
     * method does not dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_myself:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PUBLIC_MY_SELF);
                }
                break;
            case R.id.public_for_others:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PUBLIC_FOR_OTHERS);
                }
                break;
            case R.id.private_others:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PRIVATE_OTHERS);
                }
                break;
        }
    }

    @NonNull
    @Override
    public MaterialDialog onCreateDialog(Bundle savedInstanceState) {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.select_travel_type_layout, null);
        View publicMySelf = convertView.findViewById(R.id.public_myself);
        View publicForOthers = convertView.findViewById(R.id.public_for_others);
        View privateOthers = convertView.findViewById(R.id.private_others);
        TextView bookingSelf = (TextView) convertView.findViewById(R.id.booking_self);
        TextView bookingOthers = (TextView) convertView.findViewById(R.id.booking_others);
        TextView forOthersTips = (TextView) convertView.findViewById(R.id.public_for_others_tips);
        publicMySelf.setOnClickListener(this);
        publicForOthers.setOnClickListener(this);
        privateOthers.setOnClickListener(this);

        TextView policy = (TextView) convertView.findViewById(R.id.policy_desc);
        policy.setText(policyDesc);

        String tip = "";
        // Without booking rights for the product, the policy text is replaced by a red tip naming
        // the product, and both business options are greyed and disabled. The private option stays
        // usable.
        if (!BusinessHelper.hasBookingAccess(getActivity(), businessType)) {
            if (businessType == 2) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.train_label));
            }
            if (businessType == 0) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.flight_ticket));
            }
            if (businessType == 1) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.hotel_domestic_hotel));
            }
            policy.setText(tip);
            policy.setTextColor(getResources().getColor(R.color.red));
            bookingSelf.setTextColor(getResources().getColor(R.color.gray_6));
            publicMySelf.setEnabled(false);
            bookingOthers.setTextColor(getResources().getColor(R.color.gray_6));
            publicForOthers.setEnabled(false);
        }

        // This is a separate check that disables only the business-for-others option, so it can
        // apply even when booking for oneself is allowed.
        if(!BusinessHelper.canBookingForOthers(getActivity())){
            publicForOthers.setEnabled(false);
            forOthersTips.setText("您没有为他人预订的权限");
            publicForOthers.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.select_booking_type));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(convertView, false);

        return builder.build();
    }

    /**
     * Sets the self policy text and product code that onCreateDialog reads; call it before the
     * dialog is shown.
     */
    public void setSelfPolicyDesc(String policyDesc, int businessType) {
        this.policyDesc = policyDesc;
        this.businessType = businessType;
    }

    public void setData(HotelRoomModel model){
        this.model = model;

    }

    public interface OnConfirmedListener {
        void onConfirmed(int result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks LeakCanary to report if this destroyed dialog is not garbage collected.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
