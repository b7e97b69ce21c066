/*
 * Declares the client's account and common HTTP endpoints for Retrofit, which builds the
 * implementation from the annotations. Each method POSTs to one of the relative path constants and
 * returns an RxJava 1 Observable. The request is sent when that Observable is subscribed, and the
 * Observable emits the response body converted to the declared response type. Every method except
 * login takes an already-serialized JSON string and sends it form-encoded as the single field
 * Json. login instead sends its request object as a multipart part, which the configured converter
 * serializes.
 */
package com.solrorix.android.http;

import com.solrorix.android.business.account.ApplyCorpAccountResponse;
import com.solrorix.android.business.account.ChangePasswordResponse;
import com.solrorix.android.business.account.CheckOrderCanPayResponse;
import com.solrorix.android.business.account.CheckTokenResponse;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.CreatCorpRegInfoResponse;
import com.solrorix.android.business.account.DeleteDeliverResponse;
import com.solrorix.android.business.account.DeleteMemberPassengerResponse;
import com.solrorix.android.business.account.ForgetPasswordResponse;
import com.solrorix.android.business.account.GenForgetPayCodeResponse;
import com.solrorix.android.business.account.GetCodeByLoginMobileResponse;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.GetCorpRegCodeResponse;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.GetCorpInfoResponse;
import com.solrorix.android.business.account.GetCorpPayInfoResponse;
import com.solrorix.android.business.account.GetCorpStuffResponse;
import com.solrorix.android.business.account.GetInsuranceResponse;
import com.solrorix.android.business.account.GetMemberDeliverResponse;
import com.solrorix.android.business.account.GetPayActiveCodeResponse;
import com.solrorix.android.business.account.GetVerificationCodeResponse;
import com.solrorix.android.business.account.LogoutResponse;
import com.solrorix.android.business.account.ResertPasswordResponse;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SetCorpPayInfoResponse;
import com.solrorix.android.business.account.SetCorpPayPwdResponse;
import com.solrorix.android.business.account.ToFindPasswordResponse;
import com.solrorix.android.business.account.UpdateMobileByOldNumberResponse;
import com.solrorix.android.business.account.UpdatePersonalInformationResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.LoginRequest;
import com.solrorix.android.business.comm.LoginResponse;
import com.solrorix.android.business.comm.RegisterClientResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserService {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
     * replacing it; the version segment after each prefix differs between endpoints and must match
     * the server exactly.
     */
    String API_ACCOUNT_LOGIN = "account_1_1/login/api/";
    String API_ACCOUNT_GET_USER_LOGIN_INFO = "account_1_4/GetUserLoginInfo/api/";
    String API_ACCOUNT_CHECK_TOKEN = "account_1_1/CheckToken/api/";
    String API_ACCOUNT_LOGOUT = "account_1_1/Logout/api/";
    String API_ACCOUNT_GET_VERIFICATION_CODE = "account_1_2/GetVerificationCode/api/";
    String API_ACCOUNT_FORGET_PASSWORD = "account_1_1/ForgetPassword/api/";
    String API_ACCOUNT_TO_FIND_PASSWORD = "account_1_2/ToFindPassword/api/";
    String API_ACCOUNT_CHANGE_PASSWORD = "account_1_1/ChangePassword/api/";
    String API_ACCOUNT_GET_CODE_LOGIN_MOBILE = "account_1_2/GetCodeByLoginMobile/api/";
    String API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER = "account_1_2/UpdateMobileByOldNumber/api/";
    String API_ACCOUNT_UPDATE_PRESONAL_INFORMATION = "account_1_3/UpdatePersonalInformation/api/";
    String API_ACCOUNT_DELETE_MEMBER_PASSENGER = "account_1_1/DeleteMemberPassenger/api/";
    String API_ACCOUNT_GET_CORP_SERVER_CARD_LIST = "account_1_1/GetCorpServerCardList/api/";
    String API_ACCOUNT_GET_CONTACT = "account_1_1/GetContact/api/";
    String API_ACCOUNT_GET_CORP_COST = "account_1_1/GetCorpCost/api/";
    String API_ACCOUNT_GET_CORP_POLICY = "account_1_1/GetCorpPolicy/api/";
    String API_ACCOUNT_GETINSURANCE = "account_1_4/GetInsurance/api/";
    String API_ACCOUNT_GET_PAY_ACTIVITY_CODE = "account_1_1/GetPayActiveCode/api/";
    String API_ACCOUNT_SET_CORP_PAY_PWD = "account_1_3/SetCorpPayPwd/api/";
    String API_ACCOUNT_SET_CORP_PAY_INFO = "account_1_1/SetCorpPayInfo/api/";
    String API_ACCOUNT_GET_CORP_PAY_INFO = "account_1_1/GetCorpPayInfo/api/";
    String API_ACCOUNT_GEN_FORGET_PAY_CODE = "account_1_3/GenForgetPayCode/api/";
    String API_ACCOUNT_GET_BIZ_SUMMARY = "account_1_1/GetBizSummary_AtSolberio/api/";
    String API_ACCOUNT_GET_CORP_STAFF = "account_1_2/GetCorpStaff/api/";
    String API_ACCOUNT_RESERT_PASSWORD = "account_1_2/ResertPassword/api/";
    String API_ACCOUNT_GET_CORP_INFO = "account_1_1/GetCorpInfo/api/";
    String API_ACCOUNT_GET_MEMBER_DELIVER_LIST = "account_1_1/GetMemberDeliverList/api/";
    String API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE = "account_1_3/SearchPassengersByPage/api/";
    String API_ACCOUNT_SAVE_PASSENGER_LIST = "account_1_1/SavePassengerList/api/";
    String API_ACCOUNT_DELETE_DELIVER = "account_1_1/DeleteDeliver/api/";
    String API_ACCOUNT_UPDATE_CORP_USER_BASE_BY_CHINA_UMSUID = "account_1_1/UpdateCropUserBaseByChinaUMSUID/api/";
    String API_ACCOUNT_CHECK_ORDER_CAN_PAY = "account_1_3/NewCheckOrderForPay/api/";
    String API_ACCOUNT_APPLY_CORP = "account_1_3/ApplyCorpAccount/api/";
    String API_COMM_APP_VERSION = "common_1_1/GetAppVersion/api/";
    String API_COMM_REGISTER_CLIENT = "account_1_3/YunBaRegisterClient/api/";
    String API_ACCOUNT_GET_CORP_REG_CODE = "account_1_4/GetCorpRegCode/api/";
    String API_ACCOUNT_CREAT_CORP_REG_INFO = "account_1_4/CreatCorpRegInfo/api/";

    /**
     * The caller serializes the request to JSON itself; Retrofit URL-escapes that text and sends
     * it as the form field Json, and a null string leaves the field out.
     */
    @FormUrlEncoded
    @POST(API_COMM_REGISTER_CLIENT)
    Observable<RegisterClientResponse> registerClient(@Field("Json") String json);

    /**
     * Unlike every other method here, the request is an object, not a string. The configured
     * converter turns it into the body of a multipart part named Json, so login depends on that
     * converter supporting LoginRequest.
     */
    @Multipart
    @POST(API_ACCOUNT_LOGIN)
    Observable<LoginResponse> login(@Part("Json") LoginRequest loginRequest);

    /**
     * Yields UserInfoResponse, the type whose canUserCorpPay, fCanUseCorpPay, hCanUseCorpPay and
     * tCanUseCorpPay counters PayManager later reads back from the cache to decide whether
     * corporate payment is offered.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_USER_LOGIN_INFO)
    Observable<UserInfoResponse> getUserLoginInfo(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_CHECK_TOKEN)
    Observable<CheckTokenResponse> checkToken(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_LOGOUT)
    Observable<LogoutResponse> logout(@Field("Json") String json);

    /**
     * Verification codes come from two separate paths, GetVerificationCode here and
     * GetCodeByLoginMobile below, each with its own response type.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_VERIFICATION_CODE)
    Observable<GetVerificationCodeResponse> getVerificationCode(@Field("Json") String json);

    /**
     * ForgetPassword, ToFindPassword and ResertPassword are three independent endpoints; nothing
     * in this interface ties them into a sequence, so any order is left to callers.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_FORGET_PASSWORD)
    Observable<ForgetPasswordResponse> forgetPassword(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_TO_FIND_PASSWORD)
    Observable<ToFindPasswordResponse> toFindPassword(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_CHANGE_PASSWORD)
    Observable<ChangePasswordResponse> changePassword(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CODE_LOGIN_MOBILE)
    Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(@Field("Json") String json);

    /**
     * Posts to the UpdateMobileByOldNumber path; the old and new numbers, like all other inputs,
     * travel inside the Json string.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER)
    Observable<UpdateMobileByOldNumberResponse> updateMobile(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_UPDATE_PRESONAL_INFORMATION)
    Observable<UpdatePersonalInformationResponse> updatePersonalInfo(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_DELETE_MEMBER_PASSENGER)
    Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CONTACT)
    Observable<GetContactResponse> getContact(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_COST)
    Observable<GetCorpCostResponse> getCorpCost(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_INFO)
    Observable<GetCorpInfoResponse> getCorpInfo(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_POLICY)
    Observable<CorpPolicyResponse> getCorpPolicy(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GETINSURANCE)
    Observable<GetInsuranceResponse> getInsurance(@Field("Json") String json);

    /**
     * The method name says activity but the path and response type use GetPayActiveCode.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_PAY_ACTIVITY_CODE)
    Observable<GetPayActiveCodeResponse> getPayActivityCode(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_SET_CORP_PAY_PWD)
    Observable<SetCorpPayPwdResponse> setCorpPayPwd(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_SET_CORP_PAY_INFO)
    Observable<SetCorpPayInfoResponse> setCorpPayInfo(@Field("Json") String json);

    /**
     * PayManager.getCorpPayInfo reads hasMobile, hasPayPwd and receiveMobile from this response to
     * choose between the corporate-pay dialog and the set-password dialog.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_PAY_INFO)
    Observable<GetCorpPayInfoResponse> getCorpPayInfp(@Field("Json") String json);

    /**
     * Despite the get prefix, this posts to the GenForgetPayCode path.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GEN_FORGET_PAY_CODE)
    Observable<GenForgetPayCodeResponse> getForgetPayCode(@Field("Json") String json);

    /**
     * The response type is GetCorpStuffResponse while the path is GetCorpStaff; both spellings
     * must stay as they are to match their declarations.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_STAFF)
    Observable<GetCorpStuffResponse> getCorpStaff(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_RESERT_PASSWORD)
    Observable<ResertPasswordResponse> resertPassword(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_MEMBER_DELIVER_LIST)
    Observable<GetMemberDeliverResponse> getMemberDeliverList(@Field("Json") String json);

    /**
     * Paging values have no parameter of their own, so they must be encoded inside the Json string
     * together with the search terms.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE)
    Observable<SearchPassengersPersonResponse> searchPassengerByPage(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_SAVE_PASSENGER_LIST)
    Observable<SavePassengerListResponse> savePassengerList(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_DELETE_DELIVER)
    Observable<DeleteDeliverResponse> deleteDeliver(@Field("Json") String json);

    /**
     * Posts to the NewCheckOrderForPay path. PayManager reads isSuccess, msgErr, alipayUrl and
     * expensesType from the result to decide which payment routes to offer.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_CHECK_ORDER_CAN_PAY)
    Observable<CheckOrderCanPayResponse> checkOrderCanPay(@Field("Json") String json);

    /**
     * The name suggests a payment, but the call posts to the ApplyCorpAccount path and yields an
     * ApplyCorpAccountResponse.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_APPLY_CORP)
    Observable<ApplyCorpAccountResponse> doCorpPay(@Field("Json") String json);

    /**
     * GetCorpRegCode and CreatCorpRegInfo are separate requests; any dependency between the code
     * and the registration data is carried in the JSON the caller builds.
     */
    @FormUrlEncoded
    @POST(API_ACCOUNT_GET_CORP_REG_CODE)
    Observable<GetCorpRegCodeResponse> getCorpRegCode(@Field("Json") String json);

    @FormUrlEncoded
    @POST(API_ACCOUNT_CREAT_CORP_REG_INFO)
    Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(@Field("Json") String json);
}
