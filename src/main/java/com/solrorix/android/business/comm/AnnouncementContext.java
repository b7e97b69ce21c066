/*
 * Holds one announcement decoded by Gson from the keys Content, LastUpdateTime and Title, all kept
 * as strings.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 1、Content:
 * String 公告的详细内容
 * 2、LastUpdateTime:
 * DateTime 公告最后更新时间
 * 3、Title:
 * String 公告名称 
 * */
public class AnnouncementContext implements Serializable {

	@Expose
	@SerializedName("Content")
	public String content;

	/**
	 * Stored as received; no date parsing happens here.
	 */
	@Expose
	@SerializedName("LastUpdateTime")
	public String lastUpdateTime;

	@Expose
	@SerializedName("Title")
	public String title;

}
