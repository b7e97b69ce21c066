/*
 * Static entry points for account-related server calls. Each method forwards a request object to a
 * freshly created AccountAPI and returns the Observable that instance gives back, with no caching,
 * shared state or transformation of its own. login differs in shape: it assembles its LoginRequest
 * from two strings instead of taking a request. Callers such as UserModifyLoginFragment subscribe
 * to the result and handle success and errors there. Threading, error types and retries therefore
 * come from AccountAPI and the Observable it builds, not from this class.
 */
package com.solrorix.android.user.helper;

import com.solrorix.android.business.account.ApplyCorpAccountRequest;
import com.solrorix.android.business.account.ApplyCorpAccountResponse;
import com.solrorix.android.business.account.ChangePasswordRequest;
import com.solrorix.android.business.account.ChangePasswordResponse;
import com.solrorix.android.business.account.CheckOrderCanPayRequest;
import com.solrorix.android.business.account.CheckOrderCanPayResponse;
import com.solrorix.android.business.account.CheckTokenRequest;
import com.solrorix.android.business.account.CheckTokenResponse;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.DeleteDeliverRequest;
import com.solrorix.android.business.account.DeleteDeliverResponse;
import com.solrorix.android.business.account.DeleteMemberPassengerRequest;
import com.solrorix.android.business.account.DeleteMemberPassengerResponse;
import com.solrorix.android.business.account.ForgetPasswordRequest;
import com.solrorix.android.business.account.ForgetPasswordResponse;
import com.solrorix.android.business.account.GenForgetPayCodeRequest;
import com.solrorix.android.business.account.GenForgetPayCodeResponse;
import com.solrorix.android.business.account.GetCodeByLoginMobileRequest;
import com.solrorix.android.business.account.GetCodeByLoginMobileResponse;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.GetCorpInfoRequest;
import com.solrorix.android.business.account.GetCorpInfoResponse;
import com.solrorix.android.business.account.GetCorpPayInfoRequest;
import com.solrorix.android.business.account.GetCorpPayInfoResponse;
import com.solrorix.android.business.account.GetCorpStuffRequest;
import com.solrorix.android.business.account.GetCorpStuffResponse;
import com.solrorix.android.business.account.GetInsuranceRequest;
import com.solrorix.android.business.account.GetInsuranceResponse;
import com.solrorix.android.business.account.GetMemberDeliverRequest;
import com.solrorix.android.business.account.GetPayActiveCodeRequest;
import com.solrorix.android.business.account.GetPayActiveCodeResponse;
import com.solrorix.android.business.account.GetVerificationCodeRequest;
import com.solrorix.android.business.account.GetVerificationCodeResponse;
import com.solrorix.android.business.account.LogoutRequest;
import com.solrorix.android.business.account.LogoutResponse;
import com.solrorix.android.business.account.ResertPasswordRequest;
import com.solrorix.android.business.account.ResertPasswordResponse;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SearchPassengersRequest;
import com.solrorix.android.business.account.SetCorpPayInfoRequest;
import com.solrorix.android.business.account.SetCorpPayInfoResponse;
import com.solrorix.android.business.account.SetCorpPayPwdRequest;
import com.solrorix.android.business.account.SetCorpPayPwdResponse;
import com.solrorix.android.business.account.ToFindPasswordRequest;
import com.solrorix.android.business.account.ToFindPasswordResponse;
import com.solrorix.android.business.account.UpdateMobileByOldNumberRequest;
import com.solrorix.android.business.account.UpdateMobileByOldNumberResponse;
import com.solrorix.android.business.account.UpdatePersonalInformationRequest;
import com.solrorix.android.business.account.UpdatePersonalInformationResponse;
import com.solrorix.android.business.account.UserInfoRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.LoginRequest;
import com.solrorix.android.business.comm.RegisterClientRequest;
import com.solrorix.android.business.comm.RegisterClientResponse;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.http.AccountAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * Has no fields and only static methods, so there is nothing to initialize, and any screen can
 * call it without holding an instance.
 */
public class UserBusinessHelper {

    /**
     * Copies userName and password unchanged into a new LoginRequest, with no trimming or empty
     * check here, so callers must validate first. The Observable emits a String rather than a
     * response object.
     */
    public static Observable<String> login(String userName, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.username = userName;
        loginRequest.password = password;
        return new AccountAPI().login(loginRequest);
    }

    /**
     * Passes the caller's LogoutRequest straight through. As in every method of this class, a new
     * AccountAPI is built per call.
     */
    public static Observable<LogoutResponse> logout(LogoutRequest logoutRequest) {
        return new AccountAPI().logout( logoutRequest );
    }
    
    public static Observable<ApplyCorpAccountResponse> doCorpPay(ApplyCorpAccountRequest applyCorpAccountRequest){
        return new AccountAPI().doCorpPay(applyCorpAccountRequest);
    }
    
    /**
     * Used by the password-change fragment, which fills loginToken, oldPassword and password
     * before calling. That fragment treats a RequestErrorThrowable from this Observable as
     * carrying a server message.
     */
    public static Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest changePasswordRequest){
        return new AccountAPI().changePassword(changePasswordRequest);
    }
    
    /**
     * Forwards the CheckTokenRequest as is. Whatever judgement is made about the token comes from
     * AccountAPI and the reply it emits, not from this class.
     */
    public static Observable<CheckTokenResponse> checkToken(CheckTokenRequest checkTokenRequest){
        return new AccountAPI().checkToken(checkTokenRequest);
    }
    
    public static Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest corpPolicyRequest){
        return new AccountAPI().getCorpPolicy(corpPolicyRequest);
    }
    
    /**
     * Deletion calls return only the server's response object. Nothing local is updated here, so
     * callers must refresh their own data.
     */
    public static Observable<DeleteDeliverResponse> deleteDeliver(DeleteDeliverRequest deleteDeliverRequest){
        return new AccountAPI().deleteDeliver(deleteDeliverRequest);
    }    
    public static Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(DeleteMemberPassengerRequest deleteMemberPassengerRequest){
        return new AccountAPI().deleteMemberPassenger(deleteMemberPassengerRequest);
    } 
    
    /**
     * Password recovery and code requests each map one-to-one onto the AccountAPI method for the
     * same request type, and the helper adds nothing to the request.
     */
    public static Observable<ForgetPasswordResponse> forgetPassword(ForgetPasswordRequest forgetPasswordRequest){
        return new AccountAPI().forgetPassword(forgetPasswordRequest);
    } 
    
    public static Observable<GenForgetPayCodeResponse> getForgetPayCode(GenForgetPayCodeRequest genForgetPayCodeRequest){
        return new AccountAPI().getForgetPayCode(genForgetPayCodeRequest);
    } 

    public static Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(GetCodeByLoginMobileRequest getCodeByLoginMobileRequest){
        return new AccountAPI().getCodeLoginMobile(getCodeByLoginMobileRequest);
    } 
    
    public static Observable<GetContactResponse> getContact(GetContactRequest getContactRequest){
        return new AccountAPI().getContact(getContactRequest);
    } 
    
    public static Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest getCorpCostRequest){
        return new AccountAPI().getCorpCost(getCorpCostRequest);
    } 
    
    public static Observable<GetCorpInfoResponse> getCorpInfo(GetCorpInfoRequest getCorpInfoRequest){
        return new AccountAPI().getCorpInfo(getCorpInfoRequest);
    } 
    
    public static Observable<GetCorpPayInfoResponse> getCorpPayInfp(GetCorpPayInfoRequest getCorpPayInfoRequest){
        return new AccountAPI().getCorpPayInfp(getCorpPayInfoRequest);
    } 
    
    /**
     * Takes a GetCorpStuffRequest, emits a GetCorpStuffResponse and calls AccountAPI.getCorpStaff.
     * The names differ, but the object passes through unchanged.
     */
    public static Observable<GetCorpStuffResponse> getCorpStaff(GetCorpStuffRequest getCorpStuffRequest){
        return new AccountAPI().getCorpStaff(getCorpStuffRequest);
    } 
    
    /**
     * Unlike most methods here, this emits a list of CommonDeliveryAddressModel directly rather
     * than a response wrapper, so callers get the addresses without unpacking anything.
     */
    public static Observable<ArrayList<CommonDeliveryAddressModel>> getMemberDeliverList(GetMemberDeliverRequest getMemberDeliverRequest){
        return new AccountAPI().getMemberDeliverList(getMemberDeliverRequest);
    } 
    
    public static Observable<GetPayActiveCodeResponse> getPayActivityCode(GetPayActiveCodeRequest getPayActiveCodeRequest){
        return new AccountAPI().getPayActivityCode(getPayActiveCodeRequest);
    } 
    
    public static Observable<GetVerificationCodeResponse> getVerificationCode(GetVerificationCodeRequest getVerificationCodeRequest){
        return new AccountAPI().getVerificationCode(getVerificationCodeRequest);
    } 
    
    public static Observable<ResertPasswordResponse> resertPassword(ResertPasswordRequest resertPasswordRequest){
        return new AccountAPI().resertPassword(resertPasswordRequest);
    } 
    
    public static Observable<ToFindPasswordResponse> toFindPassword(ToFindPasswordRequest toFindPasswordRequest){
        return new AccountAPI().toFindPassword(toFindPasswordRequest);
    } 
    
    public static Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest savePassengerListRequest){
        return new AccountAPI().savePassengerList(savePassengerListRequest);
    } 
    
    /**
     * Emits a SearchPassengersPersonResponse for a SearchPassengersRequest. Whatever the request
     * holds is passed on unchanged.
     */
    public static Observable<SearchPassengersPersonResponse> searchPassengerByPage(SearchPassengersRequest searchPassengersRequest){
        return new AccountAPI().searchPassengerByPage(searchPassengersRequest);
    } 
    
    public static Observable<SetCorpPayInfoResponse> setCorpPayInfo(SetCorpPayInfoRequest setCorpPayInfoRequest){
        return new AccountAPI().setCorpPayInfo(setCorpPayInfoRequest);
    } 
    
    public static Observable<SetCorpPayPwdResponse> setCorpPayPwd(SetCorpPayPwdRequest setCorpPayPwdRequest){
        return new AccountAPI().setCorpPayPwd(setCorpPayPwdRequest);
    } 
    
    /**
     * The method name updateMobile differs from the request type UpdateMobileByOldNumberRequest.
     * The request still goes through unchanged.
     */
    public static Observable<UpdateMobileByOldNumberResponse> updateMobile(UpdateMobileByOldNumberRequest updateMobileByOldNumberRequest){
        return new AccountAPI().updateMobile(updateMobileByOldNumberRequest);
    } 
    
    public static Observable<UpdatePersonalInformationResponse> updatePersonalInfo(UpdatePersonalInformationRequest updatePersonalInformationRequest){
        return new AccountAPI().updatePersonalInfo(updatePersonalInformationRequest);
    } 
    
    /**
     * The helper keeps no copy of the emitted result, so each call goes through a new AccountAPI
     * and a new Observable.
     */
    public static Observable<UserInfoResponse> getUserLoginInfo(UserInfoRequest userInfoRequest){
        return new AccountAPI().getUserLoginInfo(userInfoRequest);
    } 
    
    public static Observable<CheckOrderCanPayResponse> checkOrderCanPay(CheckOrderCanPayRequest checkOrderCanPayRequest){
        return new AccountAPI().checkOrderCanPay(checkOrderCanPayRequest);
    } 

    public static Observable<GetInsuranceResponse> getInsurance(GetInsuranceRequest getInsuranceRequest){
        return new AccountAPI().getInsurance(getInsuranceRequest);
    } 
    
    /**
     * The helper method is named getRegisterClient, but the AccountAPI method it calls is
     * registerClient. Callers searching AccountAPI should look for that name.
     */
    public static Observable<RegisterClientResponse> getRegisterClient(RegisterClientRequest registerClientRequest){
        return new AccountAPI().registerClient(registerClientRequest);
    }
    
}
