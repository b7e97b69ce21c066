/*
 * Describes one SMS record: its number, text, order link, business type, priority, scheduling and
 * delivery times, retry count and status. No field has @SerializedName, so each capitalised field
 * name is its own JSON key. Caching is off, and both the business type and the interface name
 * overrides return null.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SaveSMSRequest extends RequestData {


    /**
     * Fields with a capital first letter, such as SMSID, appear in the JSON with exactly that
     * spelling.
     */
    @Expose
    public int SMSID;

    @Expose
    public String Mobile;

    @Expose
    public String SmsContent;

    @Expose
    public String OrderID;

    @Expose
    public int BusinessType;        // 短信业务类型

    @Expose
    public int Priority;            // 发送优先级

    /**
     * The times are floats rather than date strings, so callers must agree with the receiver on
     * how a time becomes a number.
     */
    @Expose
    public float ScheduleTime;      // 短信计划发送时间

    @Expose
    public float Deadline;          // 发送有效时间    //System.DateTime

    @Expose
    public int Retry;               // 重试次数

    @Expose
    public float CreateTime;        // 创建时间        //System.DateTime

    /**
     * It is sent under the key spelled exactly Satatus, so renaming the field would change the
     * JSON key.
     */
    @Expose
    public String Satatus;//SmsStatus     // 短信状态

    @Expose
    public float SendTime;          // 被发送时间      //System.DateTime

    @Expose
    public String ErrorCode;        // 发送错误返回代码

    @Expose
    public String AddCode;          // 扩展号码

    @Expose
    public String Creater;          // 创建者

    @Expose
    public float OperateTime;       // 提交服务器时间

    @Expose
    public int TotalCount;

    @Expose
    public String Channel;          // 指定通道


    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    /**
     * This returns null, just as getInterfaceName below does.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
    }
}
