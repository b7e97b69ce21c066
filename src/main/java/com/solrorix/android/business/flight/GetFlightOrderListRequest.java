/*
 * Carries the paged flight order list query: the UID and CorpID, a status filter with the
 * NotTravel switch, page number and size, and a descending sort list that the constructor seeds.
 * The overrides file it under the flight business type with caching off, a zero cache period and a
 * null request key.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

/**
 * @ClassName GetFlightOrderListRequest
 */

public class GetFlightOrderListRequest extends RequestData {


    /**
     * UID
     */
    @Expose
    @SerializedName("UID")
    public String uId;

    /**
     * CorpID
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public String status;

    /**
     * 是否全部状态订单(true 不需要外部传入订单状态传入 false 需要根据订单状态筛选list)
     */
    @Expose
    @SerializedName("NotTravel")
    public boolean isNotTravel = false;

    /**
     * 分页参数，第几页
     */
    @Expose
    @SerializedName("PageNumber")
    public int pageIndex;
    /**
     * 分页参数，每页显示几条数据
     */
    @Expose
    @SerializedName("PageSize")
    public int pageCount;

    /**
     * 订单创建时间
     */
    @Expose
    @SerializedName("CreateTime")
    public String createTime = "";

    /**
     * Order by CreateTime Desc
     */
    @Expose
    @SerializedName("OrderByDesc")
    public ArrayList<String> OrderByDesc = new ArrayList<>();

    /**
     * Field initializers run after super() and before this body, so OrderByDesc already holds an
     * empty list here; each new request therefore starts with exactly one entry, "CreateTime", and
     * adding the same name again would send it twice.
     */
    public GetFlightOrderListRequest() {
        super();
        OrderByDesc.add("CreateTime");
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetOrderList1_2";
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


}
