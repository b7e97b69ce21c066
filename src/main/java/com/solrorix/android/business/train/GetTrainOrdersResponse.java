/*
 * Carries one page of order query results: total pages, total record count and the order items for
 * that page.
 */
package com.solrorix.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.List;

/**
 * 订单查询
 */
public class GetTrainOrdersResponse extends ResponseData {

	/** 总页数 */
	@Expose
	@SerializedName("Pages")
	public int pages;

	/** 总记录数 */
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	/** 订单列表 */
	@Expose
	@SerializedName("Items")
	public List<TrainOrderItemModel> items;

	/**
	 * Left empty; the items list is not cleared.
	 */
	@Override
	public void clearData() {
	}
}
