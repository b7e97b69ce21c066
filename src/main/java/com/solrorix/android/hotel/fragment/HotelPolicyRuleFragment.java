/*
 * Shows the room price next to a policy name and policy price, and makes the user pick a reason
 * from a spinner before going on to booking. Callers must call setCondition, setPrice,
 * setPolicyName, setReasons and setSelectedRoom before the dialog is created. The chosen reason is
 * written into the shared condition's selectedReason. The positive button checks that a reason is
 * set, then either shows an error or hands roomModel and policie to the host activity's
 * toFillOrderPage.
 */
package com.solrorix.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.activity.HotelDetailActivity;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

/**
 * 酒店选择政策时的提示对话框
 */
public class HotelPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Spinner rows follow this list in order, after one prompt row at position 0, so row n maps to
     * index n - 1.
     */
    private ArrayList<ReasonModel> hotelReasons;
    private float roomPrice;
    private String policyName;
    private int policyPrice;
    private ReasonAdapter priceReasonAdapter;

    private HotelConditionModel condition;
    private HotelRoomModel roomModel;
    HotelsRoomPricePolicie policie;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the prompt row, so selecting it leaves any earlier reason in place. For
        // example, position 3 stores hotelReasons.get(2).
        if (position != 0) {
            condition.selectedReason = hotelReasons.get(position - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost what its setters gave it, so it closes.
        if (condition == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }
        // Clears any reason chosen in an earlier showing, because checkValue treats a non-null
        // selectedReason as answered.
        condition.selectedReason = null;
    }

    public void setCondition(HotelConditionModel condition, HotelsRoomPricePolicie policie) {
        this.condition = condition;
        this.policie = policie;
    }

    public void setPrice(float roomPrice, int policyPrice) {
        this.roomPrice = roomPrice;
        this.policyPrice = policyPrice;
    }

    public void setPolicyName(String PolicyName) {
        this.policyName = PolicyName;
    }

    public void setReasons(ArrayList<ReasonModel> hotelReasons) {
        this.hotelReasons = hotelReasons;
    }

    public void setSelectedRoom(HotelRoomModel roomModel) {
        this.roomModel = roomModel;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.hotel_policy_rule_layout, null, false);
        View emptyView1 = contentView.findViewById(R.id.day_reason);
        emptyView1.setVisibility(View.GONE);
        View emptyView2 = contentView.findViewById(R.id.discount_reason);
        emptyView2.setVisibility(View.GONE);
        TextView priceText = (TextView) contentView.findViewById(R.id.price_text);
        Spinner priceSpinner = (Spinner) contentView.findViewById(R.id.spinner_price_reason);
        // roomPrice goes in as text through String.valueOf, so 350f shows as "350.0", while
        // policyPrice is passed as an int.
        String text = String.format(getString(R.string.policy_rule_title), String.valueOf(roomPrice), policyName, policyPrice);
        priceText.setText(text);

        priceReasonAdapter = new ReasonAdapter(getActivity(), getString(R.string.select_reason));
        // hotelReasons must be set by now. Only each reasonCode is shown, and the order of these
        // adds fixes the index mapping used in onItemSelected.
        for (ReasonModel model : hotelReasons) {
            priceReasonAdapter.add(model.reasonCode);
        }
        priceSpinner.setAdapter(priceReasonAdapter);
        priceSpinner.setOnItemSelectedListener(this);
        return ViewHelper.buildDialog(getActivity(),
                R.string.select_reason1, contentView, new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        // On failure, checkValue has already shown its own error dialog, and this
                        // dialog stays open so the user can pick a reason.
                        if (checkValue()) {
                            dialog.dismiss();
                            // Only the exact string "T" allows booking; null or any other value
                            // shows can_not_booking instead. Putting the literal first keeps a
                            // null isHotelBooking from throwing.
                            if (!"T".equals(condition.isHotelBooking)) {
                                showErrorDialog(getString(R.string.can_not_booking));
                            } else {
                                // The cast must match the activity that showed this dialog:
                                // HotelDetailActivity when isForSelf is true, SelectPolicyActivity
                                // otherwise. Any other host throws ClassCastException.
                                if (condition.isForSelf) {
                                    HotelDetailActivity activity = (HotelDetailActivity) getActivity();
                                    activity.toFillOrderPage(roomModel, policie);
                                } else {
                                    SelectPolicyActivity activity = (SelectPolicyActivity) getActivity();
                                    activity.toFillOrderPage(roomModel, policie);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns true once onItemSelected has stored a reason. Otherwise it shows reason_price_title
     * in an error dialog and returns false.
     */
    private boolean checkValue() {
        if (condition.selectedReason == null) {
            String title = getString(R.string.reason_price_title);
            showErrorDialog(title);
            return false;
        }
        return true;
    }

    private void showErrorDialog(String title) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(title);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is still
        // referenced later.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
