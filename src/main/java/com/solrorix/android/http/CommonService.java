/*
 * Retrofit interface for the common endpoints, holding their relative paths as constants. Only
 * three paths are bound to methods here. Each posts a form-encoded body whose single field "Json"
 * carries the request already serialized by the caller, and returns an RxJava Observable of the
 * typed response. Retrofit resolves each path against the base URL of the client that creates the
 * service.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 公共基础的接口服务
 */
public interface CommonService {
    //获取最新的APP版本信息
    String API_COMM_APP_VERSION = "common_1_1/GetAppVersion/api/";
    //短信验证码
    String API_COMM_SEND_SMS = "common_1_1/SendSMS/api/";
    //public 获取所有省份信息
    String API_COMM_ALL_PROVINCE = "common_1_1/GerAllProvince/api";
    //public 获取所有城市信息
    String API_COMM_ALL_CITY = "common_1_1/GetAllCity/api";
    //public 根据省份id获取城市信息
    String API_COMM_CITY_PROVINCE_ID="common_1_1/GetCitysByProvinceID/api/";

    //public 获取热门城市信息
    String API_COMM_CITY = "common_1_1/GetCity/api/";

    //public 根据城市名称/名称简拼模糊搜索城市信息
    String API_COMM_CITY_NAME = "common_1_1/GetCityByName/api/";

    //public 获取所有行政区县信息
    String API_COMM_DISTRICTS = "common_1_1/GetDistricts/api/";

    //public 根据城市id获取所有行政区县信息
    String API_COMM_CANTONS_CITY_ID="common_1_1/GetCantonsByCityID/api/";

    //public 获取所有商圈信息
    String API_COMM_ALL_CANTONS = "common_1_1/GetAllCantons/api/";

    //public 根据行政区县id获取商圈信息
    String API_COMM_CANTON_ID = "common_1_1/GetCantonById/api/";

    //public 根据商圈名称/名称简拼模糊搜索商圈信息
    String API_COMM_CANTON_NAME = "common_1_1/GetCantonByName/api/";

    //public 根据城市id获取所有地理分区信息
    String API_COMM_SECTIONS_CITY_ID = "common_1_1/GetSectionsByCityId/api/";

    //Public/BusinessAndDistinctByName 业务商圈拉取和模糊搜索
    String API_COMM_BUSINESS_DISTINCT_NAME = "common_1_1/GetBusinessAndDistinctByName/api/";

    //服务端公告拉取
    String API_COMM_SHOW_ANNOUNCEMENT = "common_1_1/ShowAnnouncement/api/";

    /**
     * 获取最新的APP版本信息
     */
    @FormUrlEncoded
    @POST(API_COMM_APP_VERSION)
    Observable<GetAppVersionResponse> getAppVersion(@Field("Json") String json);

    /**
     * Posts to the business and district endpoint that CommonAPI.getBussDisName calls. This
     * interface method is spelled getBussDIsName, unlike the wrapper, so searches for callers need
     * both spellings.
     */
    @FormUrlEncoded
    @POST(API_COMM_BUSINESS_DISTINCT_NAME)
    Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName(@Field("Json") String json);

    /**
     * 服务端公告拉取
     */
    @FormUrlEncoded
    @POST(API_COMM_SHOW_ANNOUNCEMENT)
    Observable<ShowAnnouncementResponse> showAnnouncement(@Field("Json") String json);
}
