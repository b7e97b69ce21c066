/*
 * Wraps the single rule object of the change rule response, read under the rule key. clearData
 * does nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 类描述：获得改签规则接口响应
 */
public class GetAPIChangeRuleResponse extends ResponseData {

    @Expose
    @SerializedName("rule")
    public GetAPIChangeRule rule;

    @Override
    public void clearData() {

    }
}
