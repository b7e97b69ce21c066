/*
 * Gathers the endpoint names that several request classes of this package return from
 * getInterfaceName. Each is a leading segment such as _1_1 and a method name, joined by a slash.
 */
package com.solrorix.android.business.comm;

/**
 * Holds no state, since every member is a public static final string fixed at compile time.
 * Changing a value changes the endpoint for each request that returns it. The client registration
 * name starts with _1_3, while the rest start with _1_1.
 */
public class CommInterface {
	
	// 获取公告
	public static final String API_COMM_SHOW_ANNOUNCEMENT = "_1_1/ShowAnnouncement";
	
	// 推送注册用户
	public static final String API_COMM_REGISTER_CLIENT = "_1_3/YunBaRegisterClient";
	
	// 获取app version
	public static final String API_COMM_APP_VERSION = "_1_1/GetAppVersion";

	// 发送动态码
	public static final String API_COMM_SEND_SMS = "_1_1/SendSMS";
	
	// 登录接口
	public static final String API_COMM_LOGIN = "_1_1/Login";

	// 根据cid获取城市的所有区县信息
	public static final String API_COMM_DISTRICTS = "_1_1/GetDistricts";

	// 获取所有省份
	public static final String API_COMM_ALL_PROVINCE = "_1_1/GerAllProvince";
	
	// 获取全部城市
	public static final String API_COMM_ALL_CITY = "_1_1/GetAllCity";

	// 获取全部县区
	public static final String API_COMM_ALL_CANTONS = "_1_1/GetAllCantons";

	// 根据id获取地区
	public static final String API_COMM_CANTON_ID = "_1_1/GetCantonById";

	// 根据名字获得商圈与区县
	public static final String API_COMM_BUSINESS_DISTINCT_NAME = "_1_1/GetBusinessAndDistinctByName";

	// 根据id获取区县商圈
	public static final String API_COMM_SECTIONS_CITY_ID = "_1_1/GetSectionsByCityId";
	
	// 根据省份id获取城市信息（GetCitysByProvinceID）
	public static final String API_COMM_CITY_PROVINCE_ID = "_1_1/GetCitysByProvinceID";
	
	// 根据城市id获取城市信息（GetCity）
	public static final String API_COMM_CITY = "_1_1/GetCity";

	// 根据城市名字获取城市信息（GetCityByName）
	public static final String API_COMM_CITY_NAME = "_1_1/GetCityByName";

	// 根据城市id获取县区信息**
	public static final String API_COMM_CANTONS_CITY_ID = "_1_1/GetCantonsByCityID";

	// 根据县区名字获取县区信息**
	public static final String API_COMM_CANTON_NAME = "_1_1/GetCantonByName";

}
