package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * The payment methods allowed: withholding from the company's pre-deposit or credit, or a
 * third-party payment (Alipay, UnionPay) by the traveller.
 */
public class GetPaymentMethodResponse extends ResponseData {
    /**
     * Gson leaves a missing flag false, so a flag the server leaves out hides that payment method.
     */
    @Expose
    @SerializedName("IsSupportPreDepositWithhold")
    public boolean isSupportPreDepositWithhold;

    @Expose
    @SerializedName("IsSupportCreditConsumeWithhold")
    public boolean isSupportCreditConsumeWithhold;

    @Expose
    @SerializedName("IsSupportThirdParty")
    public boolean isSupportThirdParty;
}
