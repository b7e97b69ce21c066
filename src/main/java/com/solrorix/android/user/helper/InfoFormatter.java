package com.solrorix.android.user.helper;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.account.ApprovalCustomer;
import com.solrorix.android.business.account.ApprovalDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of an approval's detail screen: when it was applied for, its deadline and the time left
 * (or "finish" once the deadline has passed), and who is responsible for a passenger's policy.
 * The server's dates come as "/Date(milliseconds)/".
 */
public class InfoFormatter {
    ApprovalDTO approval;
    Context context;

    public InfoFormatter(ApprovalDTO approval, Context context) {
        this.approval = approval;
        this.context = context;
    }

    public String getApplyTime() {
        return formatDate(approval.approvalDate);
    }

    public String getFinishDate() {
        return formatDate(approval.effectiveTimeSpan);
    }

    /**
     * Hours and minutes until the deadline, e.g. "2小时5分钟"; "finish" when it has passed.
     */
    public String getRemainingTime() {
        long millis = getMillis(approval.effectiveTimeSpan);
        long remaining = millis - System.currentTimeMillis();
        if (millis < 0 || remaining <= 0) {
            return "finish";
        }
        long minutes = remaining / 60000;
        return context.getString(R.string.approval_remaining_time, (int) (minutes / 60), (int) (minutes % 60));
    }

    public String getPolicyPerson(ApprovalCustomer customer) {
        String leader = customer.costCenterLeader;
        if (leader == null || leader.equals("")) {
            leader = context.getString(R.string.none);
        }
        return context.getString(R.string.policy_rule_responsible) + ":  " + leader;
    }

    private String formatDate(String value) {
        long millis = getMillis(value);
        if (millis < 0) {
            return value == null ? "" : value;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The milliseconds between "(" and ")", or -1 when the value has none.
     */
    private long getMillis(String value) {
        if (value == null || value.indexOf("(") < 0 || value.indexOf(")") < value.indexOf("(")) {
            return -1;
        }
        try {
            return Long.parseLong(value.substring(value.indexOf("(") + 1, value.indexOf(")")));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
