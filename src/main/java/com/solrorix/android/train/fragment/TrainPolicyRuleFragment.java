/*
 * Shows a dialog asking for a reason when a train booking falls under a travel policy rule, and
 * calls back when the user confirms. The caller supplies the condition holding the policy name,
 * the reason list and the booking flag, and may set a confirmation listener; the spinner writes
 * the chosen reason code into that condition. Confirming checks that a reason was chosen, then
 * either notifies the listener or shows an error when booking is not allowed, while a missing
 * reason keeps the dialog open.
 */
package com.solrorix.android.train.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;

public class TrainPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    TrainConditionModel condition;
    OnConfirmedListener mOnConfirmedListener;

    public void setCondition(TrainConditionModel conditionModel) {
        this.condition = conditionModel;
    }

    public TrainPolicyRuleFragment() {
    }

    /**
     * Position 0 is taken as no choice and leaves the code as it was; position n maps to
     * trainReason entry n-1, so position 2 selects the second reason. This relies on the adapter
     * listing the codes in trainReason order after its first entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            ReasonModel reasonModel = condition.trainReason.get(position - 1);
            condition.selectedReasonCode = reasonModel.reasonCode;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost what setCondition gave it, so it closes.
        if (condition == null) {
            // With showsDialog false the platform does not call onCreateDialog, which would
            // otherwise read the null condition.
            setShowsDialog(false);
            dismiss();
            return;
        }
        condition.selectedReasonCode = null;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Clears any earlier choice each time the dialog is built, so checkValue fails until the
        // user picks a reason.
        condition.selectedReasonCode = "";
        View view = getActivity().getLayoutInflater().inflate(R.layout.train_policy_rule_layout, null, false);
        TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
        // The colon is appended to the resource text before it is formatted with the policy name.
        ruleText.setText(String.format(getString(R.string.train_rule_tip) + ":", condition.policyName));
        Spinner reasonSpinner = (Spinner) view.findViewById(R.id.spinner_reason);
        ReasonAdapter adapter = new ReasonAdapter(getActivity(),getString(R.string.select_reason));
        for (ReasonModel reason : condition.trainReason) {
            adapter.add(reason.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_reason1);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, true);
        // With auto-dismiss off, the buttons close the dialog only through the explicit dismiss
        // calls, so a missing reason keeps it open.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (checkValue()) {
                    dialog.dismiss();
                    // Null-safe comparison: any value other than T, including null, shows the
                    // cannot-book error instead of confirming.
                    if ("T".equals(condition.isTrainBooking)) {
                        if (mOnConfirmedListener != null)
                            mOnConfirmedListener.onConfirmed();
                    } else {
                        showErrorDialog(getString(R.string.can_not_booking));
                    }
                }
            }
        });
        return builder.build();
    }

    private boolean checkValue() {
        boolean result = true;
        // On failure the error dialog reuses the spinner's prompt text.
        if (StringUtils.isEmpty(condition.selectedReasonCode)) {
            showErrorDialog(getString(R.string.select_reason));
            result = false;
        }
        return result;
    }

    private void showErrorDialog(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
        Bus.getDefault().unregister(this);
    }
}
