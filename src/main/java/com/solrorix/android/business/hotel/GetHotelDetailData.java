package com.solrorix.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取酒店详情数据
 */
public class GetHotelDetailData implements Serializable {

    /**
     * 酒店名称
     */
    @Expose
    @SerializedName("hotelName")
    public String hotelName;

    /**
     * 城市名称
     */
    @Expose
    @SerializedName("cityName")
    public String cityName;

    /**
     * 街道
     */
    @Expose
    @SerializedName("street")
    public String street;

    /**
     * 商圈
     */
    @Expose
    @SerializedName("sectionName")
    public String sectionName;

    /**
     * 街道地址
     */
    @Expose
    @SerializedName("streetAddr")
    public String streetAddr;

    /**
     * 开业日期
     */
    @Expose
    @SerializedName("openingDate")
    public String openingDate;

    /**
     * 装修日期
     */
    @Expose
    @SerializedName("decoDate")
    public String decoDate;


    /**
     * 说明
     */
    @Expose
    @SerializedName("intro")
    public String intro;

    /**
     * 设施
     */
    @Expose
    @SerializedName("facility")
    public String facility;




    /**
     * 附加服务
     */
    @Expose
    @SerializedName("additionalService")
    public String additionalService;


    /**
     * 娱乐
     */
    @Expose
    @SerializedName("recreation")
    public String recreation;

    /**
     * 餐饮
     */
    @Expose
    @SerializedName("catering")
    public String tocateringken;


    /**
     * 周边
     */
    @Expose
    @SerializedName("nearby")
    public String nearby;


    /**
     * 备注
     */
    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * 服务
     */
    @Expose
    @SerializedName("service")
    public String service;

    /**
     * 信用卡
     */
    @Expose
    @SerializedName("creditCard")
    public String creditCard;

    /**
     * 纬度
     */
    @Expose
    @SerializedName("latitude")
    public double latitude;

    /**
     * 经度
     */
    @Expose
    @SerializedName("longitude")
    public double longitude;

    /**
     * 最低价格
     */
    @Expose
    @SerializedName("lowestPrice")
    public float lowestPrice;

    /**
     * 全部点评总数
     */
    @Expose
    @SerializedName("commentTotal")
    public int commentTotal;

    /**
     * 点评分数
     */
    @Expose
    @SerializedName("commentGood")
    public int commentGood;

}
