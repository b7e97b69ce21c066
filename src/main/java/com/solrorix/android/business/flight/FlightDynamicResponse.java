/*
 * Reply to the flight-status lookup. The result arrives as a single JSON string, and clearData has
 * an empty body, so it resets nothing.
 */
package com.solrorix.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 类描述：航班动态查询响应；FltVarFlightResult 是航班动态的 JSON 文本（一个对象或一个数组），由调用方解析
 */
public class FlightDynamicResponse extends ResponseData {

    @Expose
    @SerializedName("FltVarFlightResult")
    public String FltVarFlightResult;

    @Override
    public void clearData() {

    }
}
