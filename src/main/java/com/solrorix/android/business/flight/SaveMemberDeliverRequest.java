/*
 * Request that saves a member's delivery address through the flight business's
 * _1_1/SaveMemberDeliver interface, without caching. Its fields carry no @SerializedName, so Gson
 * uses each field name, capitals included, as the JSON key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import hirondelle.date4j.DateTime;

public class SaveMemberDeliverRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveMemberDeliver";
    }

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

    @Expose
    public int AddID;//编号
    @Expose
    public String UID = null;
    @Expose
    public String RecipientName;//收件人
    /**
     * This placeholder landline is sent unless it is overwritten before the request goes out.
     */
    @Expose
    public String Tel = "0000000";//座机
    @Expose
    public String Mobile;//手机
    @Expose
    public String Address;//地址
    @Expose
    public String ZipCode;//邮编
    @Expose
    public boolean IsDefault = false;//是否是默认
    @Expose
    public DateTime LastUseDate = null;//最后使用时间
    /**
     * The district, province and city objects start out non-null, so they serialize as objects
     * even when left empty.
     */
    @Expose
    public CantonMode CantonMode = new CantonMode();//区县
    @Expose
    public ProvinceMode ProvinceMode = new ProvinceMode();//省
    @Expose
    public CityMode CityMode = new CityMode();//市
    /**
     * Numeric district, province and city IDs, which are set independently of the nested objects
     * above.
     */
    @Expose
    public int Canton;//区县
    @Expose
    public int Province;//省
    @Expose
    public int City;//市


}
