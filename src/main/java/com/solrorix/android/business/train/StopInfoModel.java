package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 班次经停站信息
 */
public class StopInfoModel implements Serializable{

	/**
	 * 车次
	 */
	@Expose
	@SerializedName("Train_number")
	public String train_number;
	
	/**
	 * 动车组子车次
	 */
	@Expose
	@SerializedName("Sub_train_number")
	public String sub_train_number;
	
	/**
	 * 到达时间
	 */
	@Expose
	@SerializedName("To_time")
	public String  to_time;
	
	/**
	 * 出发时间
	 */
	@Expose
	@SerializedName("From_time")
	public String  from_time;
	
	/**
	 * 站序
	 */
	@Expose
	@SerializedName("Station_num")
	public int    station_time;
	
	/**
	 * 出发或到达站名
	 */
	@Expose
	@SerializedName("To_station_name")
	public String to_stations_name;
	
	/**
	 * 到达站拼音
	 */
	@Expose
	@SerializedName("To_station_pinyin")
	public String to_station_pinyin;
	
	/**
	 * 公里
	 */
	@Expose
	@SerializedName("Km")
	public int    km;
	
	/**
	 * 第几天
	 */
    @Expose
    @SerializedName("Day")
    public int    day;
}
