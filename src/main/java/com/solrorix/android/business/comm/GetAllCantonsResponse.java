/*
 * Receives the GetAllCantons answer, whose list Gson fills from the lowercase key cantons.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 获取所有县区名称、编码信息</br>
 * 
 */
public class GetAllCantonsResponse extends ResponseData {

	/**
	 * Null when the key is absent.
	 */
	@Expose
	@SerializedName("cantons")
	public ArrayList<GetAllCantons> cantons;
}
