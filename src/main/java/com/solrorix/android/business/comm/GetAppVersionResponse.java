/*
 * Receives the version answer: an int versionCode that stays 0 when missing, the appVersion text
 * in versionName, an apkUrl and updateNotes.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

/**
 * 说明: 获取app version */
public class GetAppVersionResponse extends ResponseData {

	/*
	 * app版本号
	 */
	@Expose
	@SerializedName("versionCode")
	public int versionCode;

	/*
	 * app版本名称
	 */
	@Expose
	@SerializedName("appVersion")
	public String versionName;

	/*
	 * app升级地址
	 */
	@Expose
	@SerializedName("apkUrl")
	public String apkUrl;
	/*
	 * 更新说明
	 */
	@Expose
	@SerializedName("updateNotes")
	public String updateNotes;

	/**
	 * Empty body; the decoded fields stay as they are.
	 */
	@Override
	public void clearData() {
		
	}
}
