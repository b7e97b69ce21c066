package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Estimates keyed by car level code, for example "EA" or "MT". is_default "Y" marks the
 * preselected level.
 */
public class GetDiEstimatePriceResponse extends ResponseData implements Serializable {


    /**
     * "data": {
     * "EA": {
     * "name": "经济型",
     * "car_level": "EA",
     * "is_default": "",
     * "price": 53.1,
     * "start_price": 0,
     * "normal_unit_price": 0
     * },
     * "MT": {
     * "name": "商务型",
     * "car_level": "MT",
     * "is_default": "Y",
     * "price": 63.7,
     * "start_price": 0,
     * "normal_unit_price": 0
     * }
     * },
     * "errmsg": "",
     * "errno": 0
     */
    @Expose
    @SerializedName(value = "data")
    public HashMap<String, CityCarLevel> data;

    @Expose
    @SerializedName(value = "errmsg")
    public String errmsg;

    @Override
    public void clearData() {

    }

}
