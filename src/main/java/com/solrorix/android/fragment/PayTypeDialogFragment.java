/*
 * Builds a list dialog for choosing a payment type and reports the chosen index through a
 * listener. The caller sets canCorpPay and the listener before the dialog is created, because
 * onCreateDialog reads them to choose between two item arrays. When corporate pay is off, the
 * reported index is shifted up by one, so index 0 is never reported in that case.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.squareup.leakcanary.RefWatcher;

/**
 * 选择个人或公司支付
 *
 */
public class PayTypeDialogFragment extends DialogFragment{

    public interface OnItemSelectedListener{
        public void onItemSelected(int paytype);
    }

    /**
     * These flags and the listener are held only in memory and are not saved in the instance
     * state; a dialog recreated by the framework sees false and a null listener.
     */
    boolean canCorpPay;
    boolean canTaxiType = false;
    OnItemSelectedListener mOnItemSelectedListener;
    public void setOnItemSelectedListener(OnItemSelectedListener li) {
        mOnItemSelectedListener = li;
    }
    public void setCanCorpPay(boolean b) {
        canCorpPay = b;
    }

    public void setTaxiType(boolean b) {
        canTaxiType = b;
    }
    UserInfoResponse userInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_pay_type);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        if(!canTaxiType){
            builder.items(canCorpPay ? R.array.pay_type : R.array.pay_type1);
        }else{
            builder.items(canCorpPay ? R.array.pay_type : R.array.pay_type1);

        }
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                // With no listener, a selection does nothing here. For example, tapping the first
                // row reports 0 when canCorpPay is true and 1 when it is false.
                if(mOnItemSelectedListener!=null){
                    //不能公司支付时，下标后移一位
                    mOnItemSelectedListener.onItemSelected(canCorpPay ? i : i+1);
                }
            }
        });
        return builder.build();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
