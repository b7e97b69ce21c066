/*
 * Reads the re-create result: errno and errmsg report the outcome, and data holds the order
 * details.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.io.Serializable;

/**
 * data is declared as Object, so Gson parses it into generic maps, lists, strings, numbers and
 * booleans rather than a typed model. Callers must cast or convert; with Gson's default settings a
 * number such as 1000 arrives as the Double 1000.0.
 */
public class DiReCreateOrderIdResponse extends ResponseData implements Serializable {

    /**
     * "current_status": 1000,
     * "start_time": "2015-10-29 16:59:23",
     * "plan_time": "2015-10-29 17:00:01",
     * "order_id": "",
     * "order_status": 1000,
     * "car_level": "EA",
     * "car_no": "",
     * "end_time": "",
     * "start_wait_minute": 0,
     * "end_wait_minute": 6,
     * "err_msg": "",
     * "cost_distance": 6600,
     * "order_fee": 8,
     * "order_price": 20.0,
     * "estimated_price": 16.1,
     * "refuse_msg": "",
     * "cost_duration": 1622,
     * "free_duration": 0
     */
    @Expose
    @SerializedName(value = "data")
    public Object data;

    @Expose
    @SerializedName(value = "errno")
    public int errno;

    @Expose
    @SerializedName(value = "errmsg")
    public String errmsg;

    @Override
    public void clearData() {

    }

}
