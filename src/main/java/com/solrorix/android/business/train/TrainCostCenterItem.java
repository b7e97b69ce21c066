package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 成本中心项
 */
public class TrainCostCenterItem {

	/**
	 * 成本中心id
	 */
	@Expose
	@SerializedName("CcID")
	public int ccId;
	
	/**
	 * 成本中心序号
	 */
	@Expose
	@SerializedName("CcIndex")
	public int ccIndex;
	
	/**
	 * 成本中心值
	 */
	@Expose
	@SerializedName("CcValue")
	public String ccValue;
}
