/*
 * Holds the city-pair search reply: the train list, a float service fee read from the key
 * ServerFee, and a corporate service fee kept as a string.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 城市对查询
 */
public class SearchTrainResponse extends ResponseData {

	/**
	 * 车次列表
	 */
	@Expose
	@SerializedName("Trains")
	public ArrayList<TrainListModel> trains;
	
	/**
	 * 服务费
	 */
	@Expose
	@SerializedName("ServerFee")
	public float serviceFee;
	
	/**
	 * 企业服务费
	 */
	@Expose
	@SerializedName("CorpServiceFee")
	public String corpServiceFee;

	/**
	 * Left empty; the train list is not cleared.
	 */
	@Override
	public void clearData() {
	}
}
