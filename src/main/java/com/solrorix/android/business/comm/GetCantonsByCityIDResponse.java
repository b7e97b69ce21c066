/*
 * Receives the counties of one city as GetCantonsByCityIDCantons under the Cantons key; the list
 * is null if the key is absent.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 
 * 说明: 根据城市id获取县区信息</br>
 * 
 */
public class GetCantonsByCityIDResponse extends ResponseData {

	@Expose
    @SerializedName("Cantons")
	public ArrayList<GetCantonsByCityIDCantons> cantons;

	/**
	 * Empty body; the list is not cleared.
	 */
	@Override
	public void clearData() {
		
	}
}
