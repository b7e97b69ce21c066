/*
 * Derives display strings from an ApprovalDTO whose time fields hold a number between parentheses.
 * Each time method cuts out the text between the first '(' and the first ')' and parses it as a
 * long. surplusTime compares that value with System.currentTimeMillis, so there it is treated as
 * epoch milliseconds.
 */
package com.solrorix.android.user.viewModel;

import android.content.Context;

import com.solrorix.android.business.account.ApprovalCustomer;
import com.solrorix.android.business.account.ApprovalDTO;
import com.solrorix.android.utils.DateUtils;

/**
 * 航班审批详情ViewModel
 */
public class FlightApprovalDetailViewModel {
    ApprovalDTO data;
    ApprovalDTO approvalData;
    Context context;

    public FlightApprovalDetailViewModel(ApprovalDTO data, Context context) {
        this.data = data;
        this.context = context;
    }

    public String approvalFinishDate() {
        String comeDateString = data.effectiveTimeSpan.substring(data.effectiveTimeSpan.indexOf("(") + 1,
                data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        String approvalTime = DateUtils.getDateFromLongYMDHM(comeTime, context);
        return approvalTime;
    }

    public String surplusTime() {
        String comeDateString = data.effectiveTimeSpan.substring(data.effectiveTimeSpan.indexOf("(") + 1,
                data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long nowTime = System.currentTimeMillis();
        // A deadline 90000 ms after now gives 90000, which is formatted by DateUtils; zero or a
        // past deadline returns the literal finish.
        long ii = comeTime - nowTime;
        if (ii <= 0) {
            return "finish";
        } else {
            return DateUtils.formatRemainingTime(ii);
        }
    }

    public String applyTime() {
        String approvalDate = data.approvalDate.substring(data.approvalDate.indexOf("(") + 1,
                data.approvalDate.indexOf(")"));
        long approval = Long.parseLong(approvalDate);
        // Keeps only the first 17 characters of the formatted date.
        return DateUtils.getDateFromLongYMDHM(approval, context).substring(0, 17);
    }

    public String policyPerson(ApprovalCustomer customerModel){
        // Prefixes the cost centre label to customerModel.costCenter.
        return "成本中心：" + customerModel.costCenter;
    }
}
