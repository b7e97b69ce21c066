/*
 * Formats one approval record for a detail screen. The date methods take the digits between the
 * first "(" and ")" of a date string, read them as epoch milliseconds, and format them through
 * DateUtils with the stored Context. approvalSurplusTime compares the effective time with the
 * current clock. The other two methods build labels from a cost center and from a status code.
 */
package com.solrorix.android.user.viewModel;

import android.content.Context;

import com.solrorix.android.business.account.ApprovalCustomer;
import com.solrorix.android.business.account.ApprovalDTO;
import com.solrorix.android.utils.DateUtils;

public class HotelApprovalDetailViewModel {

    private ApprovalDTO data;
    private Context context;
       public HotelApprovalDetailViewModel(Context context,ApprovalDTO data)
       {
       	this.data = data;
       	this.context = context;
       }
    public String applyDate()
    {
        // For example, an approvalDate of "/Date(1500)/" yields the substring "1500", which
        // parseLong reads as 1500 ms.
        String createDateString = data.approvalDate.substring(
                data.approvalDate.indexOf("(")+1,data.approvalDate.indexOf(")"));
        long createTime = Long.parseLong(createDateString);
        return DateUtils.getDateFromLongYMDHM(createTime,context);
    }
    public String approvalFinishDate()
    {
        // Uses the same parsing as applyDate, applied to effectiveTimeSpan.
        String comeDateString = data.effectiveTimeSpan.substring(
                data.effectiveTimeSpan.indexOf("(")+1,data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        return DateUtils.getDateFromLongYMDHM(comeTime,context);
    }
    public String approvalSurplusTime()
    {
        String comeDateString = data.effectiveTimeSpan.substring(
                data.effectiveTimeSpan.indexOf("(")+1,data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long nowTime = System.currentTimeMillis();
        // ii is the number of milliseconds left. A time already in the past gives a negative
        // value, which returns "finish" instead of a formatted duration.
        long ii = comeTime-nowTime;
        if(ii<0){return "finish";}
        return DateUtils.formatRemainingTime(ii);
    }
    public String policyPerson(ApprovalCustomer approvalCustomerModel)
    {
        return "成本中心："+approvalCustomerModel.costCenter;
    }
    public String getApprovalStatus(int approvalStatus)
    {
		/**
		 * 审批状态
		 * Approving:0,待审批
		 * Approved:1,审批通过
         * Rejected:2,审批驳回
         * Reverse:3,转审
         * Cancel:4取消审批
		 */
        String re = "";
        // Any code outside 0–4 falls to the default and yields an empty string.
        switch (approvalStatus)
        {
            case 0:
                re = "待审批";
                break;
            case 1:
                re = "审批通过";
                break;
            case 2:
                re = "审批驳回";
                break;
            case 3:
                re = "转审";
                break;
            case 4:
                re = "取消审批";
                break;
            default:
                re = "";
                break;

        }
        return re;
    }

}
