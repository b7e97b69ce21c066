/*
 * Reads the driver and vehicle assigned to a taxi order: the driver's photo, name, phone and staff
 * number, the car's plate, model, brand, series and color, and the driver's star rating.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * Every field except driverStar is a String and stays null when its key is absent. driverStar is
 * an int and stays 0, outside the 1 to 5 range.
 */
public class GetDriverByOrderIdResponse extends ResponseData {

    /**
     * 司机照片
     */
    @Expose
    @SerializedName(value = "driver_photo")
    public String driverPhoto;


    /**
     * 司机姓名
     */
    @Expose
    @SerializedName(value = "driver_name")
    public String driverName;

    /**
     * 司机电话
     */
    @Expose
    @SerializedName(value = "driver_phone")
    public String driverPhone;

    /**
     * 司机编号（工号）
     */
    @Expose
    @SerializedName(value = "driver_num")
    public String driverNum;

    /**
     * 车牌
     */
    @Expose
    @SerializedName(value = "car_plate_id")
    public String carPlateId;


    /**
     * 车型
     */
    @Expose
    @SerializedName(value = "car_model")
    public String carModel;


    /**
     * 车品牌
     */
    @Expose
    @SerializedName(value = "car_labaring")
    public String carLabaring;


    /**
     * 车系
     */
    @Expose
    @SerializedName(value = "car_lessor")
    public String carLessor;

    /**
     * 车身颜色
     */
    @Expose
    @SerializedName(value = "car_color")
    public String carColor;


    /**
     * 司机星级：1~5级
     */
    @Expose
    @SerializedName(value = "driver_star")
    public int driverStar;


    /**
     * Empty override; nothing is reset.
     */
    @Override
    public void clearData() {

    }
}
