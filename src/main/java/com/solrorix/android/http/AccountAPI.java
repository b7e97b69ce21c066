/*
 * Wraps account, corporate and passenger calls of the user service in Observables that emit
 * business success as a value and signal anything else as an error. Every method but login sends
 * its request as JSON from RxHttpHelper.convertRequestToJson and passes transport errors through
 * RxHttpHelper.convertIOEError. On result "0" flatMap emits the response, or one field of it in
 * login and getMemberDeliverList; other results become a RequestErrorThrowable with the parsed
 * errorCode, or -1 without one, and most map a null response to 2451. Chains subscribe on the io
 * scheduler, deliver on the Android main thread and share only the UserService built in the
 * constructor.
 */
package com.solrorix.android.http;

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
import com.solrorix.android.business.account.CreatCorpRegInfoRequest;
import com.solrorix.android.business.account.CreatCorpRegInfoResponse;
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
import com.solrorix.android.business.account.GetCorpRegCodeRequest;
import com.solrorix.android.business.account.GetCorpRegCodeResponse;
import com.solrorix.android.business.account.GetCorpPayInfoResponse;
import com.solrorix.android.business.account.GetCorpStuffRequest;
import com.solrorix.android.business.account.GetCorpStuffResponse;
import com.solrorix.android.business.account.GetInsuranceRequest;
import com.solrorix.android.business.account.GetInsuranceResponse;
import com.solrorix.android.business.account.GetMemberDeliverRequest;
import com.solrorix.android.business.account.GetMemberDeliverResponse;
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
import com.solrorix.android.business.comm.LoginResponse;
import com.solrorix.android.business.comm.RegisterClientRequest;
import com.solrorix.android.business.comm.RegisterClientResponse;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every method builds and returns a new Observable chain and none of them writes a field, so
 * calling one method leaves the instance unchanged for the next.
 */
public class AccountAPI {
    /**
     * Set only in the constructor and dereferenced by every method to start its request.
     */
    private UserService mUserService;

    /**
     * Obtains the service from a newly created RetrofitClient, so each AccountAPI holds its own
     * service reference rather than a shared static one.
     */
    public AccountAPI() {
        // The RetrofitClient is used only to obtain the service and is not kept afterwards.
        mUserService = new RetrofitClient().getUerService();

    }

    /**
     * 登录接口
     */
    public Observable<String> login(LoginRequest loginRequest) {
        // Passes the LoginRequest object straight to the service instead of the JSON form the
        // other methods send, and narrows the result to the token string. With no
        // onErrorResumeNext in this chain, a transport error reaches the subscriber as the service
        // raised it, not through RxHttpHelper.convertIOEError.
        return mUserService.login(loginRequest)
                .flatMap(new Func1<LoginResponse, Observable<String>>() {
                    // flatMap is used instead of map so that one function can either emit a value
                    // or end the stream with an error for the same response.
                    @Override
                    public Observable<String> call(LoginResponse loginResponse) {
                        // Only the exact string "0" counts as success; with the constant as the
                        // receiver of equals, a null result simply fails the test and drops to the
                        // error branches.
                        if ("0".equals(loginResponse.result)) {
                            // Emits only the token, so no other field of LoginResponse reaches the
                            // subscriber.
                            return Observable.just(loginResponse.token);
                        } else if (loginResponse.errorCode != null) {
                            // errorCode travels as a string and is parsed here, e.g. errorCode
                            // "1002" with errorMsg "x" yields RequestErrorThrowable(1002, "x"); it
                            // must hold a decimal int, or Integer.parseInt throws
                            // NumberFormatException in place of this error.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(loginResponse.errorCode), loginResponse.errorMsg));
                        } else {
                            // -1 stands for a failure reported without any errorCode; errorMsg is
                            // passed on as it is, even when it is null.
                            return Observable.error(new RequestErrorThrowable(-1, loginResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 安全退出接口
     */
    public Observable<LogoutResponse> logout(LogoutRequest logoutRequest) {
        // Serializes the request with RxHttpHelper.convertRequestToJson first, so the service
        // receives that converted form rather than the LogoutRequest object.
        return mUserService.logout(RxHttpHelper.convertRequestToJson(logoutRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends LogoutResponse>>() {
                    @Override
                    public Observable<? extends LogoutResponse> call(Throwable throwable) {
                        // Sitting before flatMap, this handler sees only errors raised by the
                        // service call, so the RequestErrorThrowable instances created in flatMap
                        // bypass RxHttpHelper.convertIOEError and reach the subscriber exactly as
                        // built.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<LogoutResponse, Observable<LogoutResponse>>() {
                    // Runs once for each response the service emits, after any transport error has
                    // already been converted above.
                    @Override
                    public Observable<LogoutResponse> call(LogoutResponse response) {
                        // Result "0" passes the LogoutResponse through unchanged; for example
                        // result "1" with errorCode "3" falls through to an error carrying code 3.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Reached when the result is not "0" and errorCode is null, giving
                            // code -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开通企业帐号接口
     */
    public Observable<ApplyCorpAccountResponse> doCorpPay(ApplyCorpAccountRequest applyCorpAccountRequest) {
        // Follows the same path as logout, JSON request then converted transport errors, but the
        // response check starts with a null guard.
        return mUserService.doCorpPay(RxHttpHelper.convertRequestToJson(applyCorpAccountRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyCorpAccountResponse>>() {
                    @Override
                    public Observable<? extends ApplyCorpAccountResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ApplyCorpAccountResponse, Observable<ApplyCorpAccountResponse>>() {
                    @Override
                    public Observable<ApplyCorpAccountResponse> call(ApplyCorpAccountResponse response) {
                        // Checked before any field is read, so a null response ends as
                        // RequestErrorThrowable(2451, fixed message) instead of a
                        // NullPointerException from the later reads.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            // Emits the whole ApplyCorpAccountResponse on result "0".
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. result "2" with errorCode "45" gives RequestErrorThrowable(45,
                            // errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Any non-"0" result that arrives with a null errorCode lands here
                            // with code -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     */
    public Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest changePasswordRequest) {
        // The ChangePasswordRequest is converted to JSON before the service sees it; success emits
        // the ChangePasswordResponse itself.
        return mUserService.changePassword(RxHttpHelper.convertRequestToJson(changePasswordRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePasswordResponse>>() {
                    @Override
                    public Observable<? extends ChangePasswordResponse> call(Throwable throwable) {
                        // Converts transport failures only; business failures are decided in the
                        // flatMap below.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ChangePasswordResponse, Observable<ChangePasswordResponse>>() {
                    @Override
                    public Observable<ChangePasswordResponse> call(ChangePasswordResponse changePasswordResponse) {
                        // The branches run in order: success on "0", then the server's own code,
                        // then the -1 default, so a response with result "0" and a non-null
                        // errorCode still counts as success.
                        if ("0".equals(changePasswordResponse.result)) {
                            return Observable.just(changePasswordResponse);
                        } else if (changePasswordResponse.errorCode != null) {
                            // Parses the server's errorCode, so a value such as "12" reaches the
                            // subscriber as the int 12 together with errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(changePasswordResponse.errorCode), changePasswordResponse.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, changePasswordResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查会员token是否处于登陆状态接口
     */
    public Observable<CheckTokenResponse> checkToken(CheckTokenRequest checkTokenRequest) {
        // Only result "0" is emitted, so every other server answer to the token check reaches
        // subscribers through onError, never as a CheckTokenResponse value.
        return mUserService.checkToken(RxHttpHelper.convertRequestToJson(checkTokenRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckTokenResponse>>() {
                    @Override
                    public Observable<? extends CheckTokenResponse> call(Throwable throwable) {
                        // Same conversion of transport errors as the other calls, applied before
                        // the response is examined.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CheckTokenResponse, Observable<CheckTokenResponse>>() {
                    @Override
                    public Observable<CheckTokenResponse> call(CheckTokenResponse checkTokenResponse) {
                        // A result of "0" passes the CheckTokenResponse on whole.
                        if ("0".equals(checkTokenResponse.result)) {
                            return Observable.just(checkTokenResponse);
                        } else if (checkTokenResponse.errorCode != null) {
                            // The subscriber receives the server's numeric code, so a caller can
                            // branch on the code instead of on errorMsg text.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(checkTokenResponse.errorCode), checkTokenResponse.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, checkTokenResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业出差政策接口
     */
    public Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest corpPolicyRequest) {
        // Sends the converted CorpPolicyRequest and emits the CorpPolicyResponse unchanged on
        // result "0".
        return mUserService.getCorpPolicy(RxHttpHelper.convertRequestToJson(corpPolicyRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpPolicyResponse>>() {
                    @Override
                    public Observable<? extends CorpPolicyResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CorpPolicyResponse, Observable<CorpPolicyResponse>>() {
                    @Override
                    public Observable<CorpPolicyResponse> call(CorpPolicyResponse corpPolicyResponse) {
                        // The null guard comes first so the later branches can read result and
                        // errorCode without a null test of their own.
                        if (corpPolicyResponse == null) {
                            // 2451 is the code every null-guarding method here uses for a null
                            // response.
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(corpPolicyResponse.result)) {
                            return Observable.just(corpPolicyResponse);
                        } else if (corpPolicyResponse.errorCode != null) {
                            // e.g. errorCode "9" with errorMsg "m" gives RequestErrorThrowable(9,
                            // "m").
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(corpPolicyResponse.errorCode), corpPolicyResponse.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, corpPolicyResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除配送地址接口
     */
    public Observable<DeleteDeliverResponse> deleteDeliver(DeleteDeliverRequest deleteDeliverRequest) {
        // Converts the DeleteDeliverRequest to JSON and emits the DeleteDeliverResponse only when
        // the server reports result "0".
        return mUserService.deleteDeliver(RxHttpHelper.convertRequestToJson(deleteDeliverRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteDeliverResponse>>() {
                    @Override
                    public Observable<? extends DeleteDeliverResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<DeleteDeliverResponse, Observable<DeleteDeliverResponse>>() {
                    @Override
                    public Observable<DeleteDeliverResponse> call(DeleteDeliverResponse deleteDeliverResponse) {
                        // With the null test first, the response fields can be read in the
                        // branches below.
                        if (deleteDeliverResponse == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(deleteDeliverResponse.result)) {
                            // Success is judged only by result; no other field of the response is
                            // consulted before it is emitted.
                            return Observable.just(deleteDeliverResponse);
                        } else if (deleteDeliverResponse.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(deleteDeliverResponse.errorCode), deleteDeliverResponse.errorMsg));
                        } else {
                            // -1 is used when the server failed without giving an errorCode.
                            return Observable.error(new RequestErrorThrowable(-1, deleteDeliverResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除常用乘机人
     */
    public Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(DeleteMemberPassengerRequest deleteMemberPassengerRequest) {
        // Converts the DeleteMemberPassengerRequest to JSON; network and business failures alike
        // end as errors delivered on the main thread.
        return mUserService.deleteMemberPassenger(RxHttpHelper.convertRequestToJson(deleteMemberPassengerRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteMemberPassengerResponse>>() {
                    @Override
                    public Observable<? extends DeleteMemberPassengerResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<DeleteMemberPassengerResponse, Observable<DeleteMemberPassengerResponse>>() {
                    @Override
                    public Observable<DeleteMemberPassengerResponse> call(DeleteMemberPassengerResponse response) {
                        // Null first, then result, then errorCode: a null response never reaches
                        // the field reads.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "31" yields code 31 with the server's errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 忘记密码接口
     */
    public Observable<ForgetPasswordResponse> forgetPassword(ForgetPasswordRequest forgetPasswordRequest) {
        // Converts the ForgetPasswordRequest to JSON and emits the ForgetPasswordResponse whole on
        // success.
        return mUserService.forgetPassword(RxHttpHelper.convertRequestToJson(forgetPasswordRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ForgetPasswordResponse>>() {
                    @Override
                    public Observable<? extends ForgetPasswordResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ForgetPasswordResponse, Observable<ForgetPasswordResponse>>() {
                    @Override
                    public Observable<ForgetPasswordResponse> call(ForgetPasswordResponse response) {
                        // Treats a null response like the other guarded calls, with code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Non-"0" result and null errorCode give code -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取忘记支付密码的校验码接口
     */
    public Observable<GenForgetPayCodeResponse> getForgetPayCode(GenForgetPayCodeRequest genForgetPayCodeRequest) {
        // Converts the GenForgetPayCodeRequest to JSON and emits the GenForgetPayCodeResponse
        // whole on result "0".
        return mUserService.getForgetPayCode(RxHttpHelper.convertRequestToJson(genForgetPayCodeRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GenForgetPayCodeResponse>>() {
                    @Override
                    public Observable<? extends GenForgetPayCodeResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GenForgetPayCodeResponse, Observable<GenForgetPayCodeResponse>>() {
                    @Override
                    public Observable<GenForgetPayCodeResponse> call(GenForgetPayCodeResponse response) {
                        // Result, then errorCode, decide the outcome; e.g. result "1" with a null
                        // errorCode gives code -1.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取短信验证码接口
     */
    public Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(GetCodeByLoginMobileRequest getCodeByLoginMobileRequest) {
        // Converts the GetCodeByLoginMobileRequest to JSON; success emits the response with
        // whatever fields the server filled in.
        return mUserService.getCodeLoginMobile(RxHttpHelper.convertRequestToJson(getCodeByLoginMobileRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCodeByLoginMobileResponse>>() {
                    @Override
                    public Observable<? extends GetCodeByLoginMobileResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCodeByLoginMobileResponse, Observable<GetCodeByLoginMobileResponse>>() {
                    @Override
                    public Observable<GetCodeByLoginMobileResponse> call(GetCodeByLoginMobileResponse response) {
                        // Same three-way decision as elsewhere: "0" emits, a present errorCode is
                        // parsed into the error, otherwise -1.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取客人详细信息
     */
    public Observable<GetContactResponse> getContact(GetContactRequest request){
        // Takes a GetContactRequest, converts it to JSON and emits the GetContactResponse on
        // result "0".
        return mUserService.getContact(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {
                    @Override
                    public Observable<? extends GetContactResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetContactResponse, Observable<GetContactResponse>>() {
                    @Override
                    public Observable<GetContactResponse> call(GetContactResponse response) {
                        // A null response is reported as code 2451 before any field is read.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "104" becomes the int 104 in the
                            // RequestErrorThrowable.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业出差费用接口
     */
    public Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        // JSON-converted GetCorpCostRequest goes in; the GetCorpCostResponse comes out only on
        // success.
        return mUserService.getCorpCost(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpCostResponse>>() {
                    @Override
                    public Observable<? extends GetCorpCostResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCorpCostResponse, Observable<GetCorpCostResponse>>() {
                    @Override
                    public Observable<GetCorpCostResponse> call(GetCorpCostResponse response) {
                        // Guards against a null response before reading result.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Failure without errorCode is reported as -1 with the server's
                            // errorMsg.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业信息接口
     */
    public Observable<GetCorpInfoResponse> getCorpInfo(GetCorpInfoRequest request) {
        // Converts the GetCorpInfoRequest to JSON and emits the GetCorpInfoResponse on result "0".
        return mUserService.getCorpInfo(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpInfoResponse>>() {
                    @Override
                    public Observable<? extends GetCorpInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCorpInfoResponse, Observable<GetCorpInfoResponse>>() {
                    @Override
                    public Observable<GetCorpInfoResponse> call(GetCorpInfoResponse response) {
                        // Null response maps to code 2451, ahead of the result test.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "20" gives RequestErrorThrowable(20, errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业支付信息接口
     */
    public Observable<GetCorpPayInfoResponse> getCorpPayInfp(GetCorpPayInfoRequest request) {
        // The public method and the service method are both named getCorpPayInfp; the request is
        // converted to JSON and a GetCorpPayInfoResponse is emitted on success.
        return mUserService.getCorpPayInfp(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpPayInfoResponse>>() {
                    @Override
                    public Observable<? extends GetCorpPayInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCorpPayInfoResponse, Observable<GetCorpPayInfoResponse>>() {
                    @Override
                    public Observable<GetCorpPayInfoResponse> call(GetCorpPayInfoResponse response) {
                        // Null response becomes code 2451 before any field read.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Non-"0" result without errorCode gives -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业员工接口
     */
    public Observable<GetCorpStuffResponse> getCorpStaff(GetCorpStuffRequest request) {
        // Takes a GetCorpStuffRequest and emits a GetCorpStuffResponse; only the method is named
        // getCorpStaff.
        return mUserService.getCorpStaff(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpStuffResponse>>() {
                    @Override
                    public Observable<? extends GetCorpStuffResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCorpStuffResponse, Observable<GetCorpStuffResponse>>() {

                    // Same check order as the other guarded calls: null, then result, then
                    // errorCode.
                    @Override
                    public Observable<GetCorpStuffResponse> call(GetCorpStuffResponse response) {
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "6" becomes code 6 with the server's errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取常用配送地址接口
     */
    public Observable<ArrayList<CommonDeliveryAddressModel>> getMemberDeliverList(GetMemberDeliverRequest request) {
        // Unwraps the response to its deliverys list, so subscribers receive
        // ArrayList<CommonDeliveryAddressModel> rather than GetMemberDeliverResponse.
        return mUserService.getMemberDeliverList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetMemberDeliverResponse>>() {
                    @Override
                    public Observable<? extends GetMemberDeliverResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetMemberDeliverResponse, Observable<ArrayList<CommonDeliveryAddressModel>>>() {
                    // The Func1 changes the element type, turning each GetMemberDeliverResponse
                    // into the list it carries.
                    @Override
                    public Observable<ArrayList<CommonDeliveryAddressModel>> call(GetMemberDeliverResponse response) {
                        // Returns early on a null response, so the result test below can read the
                        // response directly.
                        if (response == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Written as a separate if after the early return, with the same effect as
                        // the else-if chain used elsewhere.
                        if ("0".equals(response.result)) {
                            // RxJava 1 accepts null in Observable.just, so when deliverys is null
                            // the subscriber receives null rather than an error.
                            return Observable.just(response.deliverys);
                        } else {
                            // Folds the errorCode test into one ternary: null gives -1, e.g.
                            // errorCode "7" gives 7.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取支付激活码接口
     */
    public Observable<GetPayActiveCodeResponse> getPayActivityCode(GetPayActiveCodeRequest request) {
        // Converts the GetPayActiveCodeRequest to JSON and emits the GetPayActiveCodeResponse on
        // result "0".
        return mUserService.getPayActivityCode(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPayActiveCodeResponse>>() {
                    @Override
                    public Observable<? extends GetPayActiveCodeResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetPayActiveCodeResponse, Observable<GetPayActiveCodeResponse>>() {
                    @Override
                    public Observable<GetPayActiveCodeResponse> call(GetPayActiveCodeResponse response) {
                        // Null response ends as code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "88" yields RequestErrorThrowable(88, errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验证码接口
     */
    public Observable<GetVerificationCodeResponse> getVerificationCode(GetVerificationCodeRequest request) {
        // Converts the GetVerificationCodeRequest to JSON; the response is emitted whole when
        // result is "0".
        return mUserService.getVerificationCode(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetVerificationCodeResponse>>() {
                    @Override
                    public Observable<? extends GetVerificationCodeResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetVerificationCodeResponse, Observable<GetVerificationCodeResponse>>() {
                    @Override
                    public Observable<GetVerificationCodeResponse> call(GetVerificationCodeResponse response) {
                        // The null check shields the result and errorCode reads below.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Failure without errorCode is reported as -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置密码接口
     */
    public Observable<ResertPasswordResponse> resertPassword(ResertPasswordRequest request) {
        // Converts the ResertPasswordRequest to JSON and emits the ResertPasswordResponse on
        // success.
        return mUserService.resertPassword(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResertPasswordResponse>>() {
                    @Override
                    public Observable<? extends ResertPasswordResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ResertPasswordResponse, Observable<ResertPasswordResponse>>() {
                    @Override
                    public Observable<ResertPasswordResponse> call(ResertPasswordResponse response) {
                        // Null response gives code 2451 before the result comparison.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "15" gives code 15 alongside errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存常用乘机人接口
     */
    public Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        // Converts the SavePassengerListRequest to JSON; success emits the
        // SavePassengerListResponse unchanged.
        return mUserService.savePassengerList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SavePassengerListResponse>>() {
                    @Override
                    public Observable<? extends SavePassengerListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SavePassengerListResponse, Observable<SavePassengerListResponse>>() {
                    @Override
                    public Observable<SavePassengerListResponse> call(SavePassengerListResponse response) {
                        // Null response maps to code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Non-"0" result with null errorCode gives -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询常用乘机人列表接口
     */
    public Observable<SearchPassengersPersonResponse> searchPassengerByPage(SearchPassengersRequest request) {
        // Converts the SearchPassengersRequest to JSON and emits the whole
        // SearchPassengersPersonResponse on result "0", leaving its contents for the caller to
        // read.
        return mUserService.searchPassengerByPage(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchPassengersPersonResponse>>() {
                    @Override
                    public Observable<? extends SearchPassengersPersonResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SearchPassengersPersonResponse, Observable<SearchPassengersPersonResponse>>() {

                    @Override
                    public Observable<SearchPassengersPersonResponse> call(SearchPassengersPersonResponse response) {
                        // Guarded against null before the result test.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // One ternary covers both failure cases: errorCode null gives -1,
                            // otherwise its parsed value, e.g. "40" gives 40.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置企业支付信息接口
     */
    public Observable<SetCorpPayInfoResponse> setCorpPayInfo(SetCorpPayInfoRequest request) {
        // Converts the SetCorpPayInfoRequest to JSON and emits the SetCorpPayInfoResponse on
        // result "0".
        return mUserService.setCorpPayInfo(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayInfoResponse>>() {
                    @Override
                    public Observable<? extends SetCorpPayInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SetCorpPayInfoResponse, Observable<SetCorpPayInfoResponse>>() {
                    @Override
                    public Observable<SetCorpPayInfoResponse> call(SetCorpPayInfoResponse response) {
                        // Null response becomes code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // errorCode null gives -1; e.g. errorCode "3" gives 3.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 设置企业账户支付密码接口
     */
    public Observable<SetCorpPayPwdResponse> setCorpPayPwd(SetCorpPayPwdRequest request) {
        // Converts the SetCorpPayPwdRequest to JSON; success emits the SetCorpPayPwdResponse.
        return mUserService.setCorpPayPwd(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayPwdResponse>>() {
                    @Override
                    public Observable<? extends SetCorpPayPwdResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SetCorpPayPwdResponse, Observable<SetCorpPayPwdResponse>>() {
                    @Override
                    public Observable<SetCorpPayPwdResponse> call(SetCorpPayPwdResponse response) {
                        // Null check first, so the ternary below can read errorCode directly.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // Same outcome as the else-if form: -1 without errorCode, the parsed
                            // int with one.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 找回密码
     */
    public Observable<ToFindPasswordResponse> toFindPassword(ToFindPasswordRequest toFindPasswordRequest) {
        // Converts the ToFindPasswordRequest to JSON and emits the ToFindPasswordResponse on
        // result "0".
        return mUserService.toFindPassword(RxHttpHelper.convertRequestToJson(toFindPasswordRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ToFindPasswordResponse>>() {
                    @Override
                    public Observable<? extends ToFindPasswordResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ToFindPasswordResponse, Observable<ToFindPasswordResponse>>() {
                    @Override
                    public Observable<ToFindPasswordResponse> call(ToFindPasswordResponse response) {
                        // A null response is reported as code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // e.g. result "1" with errorCode "22" gives RequestErrorThrowable(22,
                            // errorMsg).
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过老手机号修改手机号
     */
    public Observable<UpdateMobileByOldNumberResponse> updateMobile(UpdateMobileByOldNumberRequest updateMobileByOldNumberRequest) {
        // Converts the UpdateMobileByOldNumberRequest to JSON; the response is emitted whole on
        // success.
        return mUserService.updateMobile(RxHttpHelper.convertRequestToJson(updateMobileByOldNumberRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateMobileByOldNumberResponse>>() {
                    @Override
                    public Observable<? extends UpdateMobileByOldNumberResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<UpdateMobileByOldNumberResponse, Observable<UpdateMobileByOldNumberResponse>>() {
                    @Override
                    public Observable<UpdateMobileByOldNumberResponse> call(UpdateMobileByOldNumberResponse response) {
                        // Null response maps to code 2451 before any field read.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // errorCode null gives -1, otherwise its parsed int.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改个人信息
     */
    public Observable<UpdatePersonalInformationResponse> updatePersonalInfo(UpdatePersonalInformationRequest updatePersonalInformationRequest) {
        // Converts the UpdatePersonalInformationRequest to JSON and emits the
        // UpdatePersonalInformationResponse on result "0".
        return mUserService.updatePersonalInfo(RxHttpHelper.convertRequestToJson(updatePersonalInformationRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdatePersonalInformationResponse>>() {
                    @Override
                    public Observable<? extends UpdatePersonalInformationResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<UpdatePersonalInformationResponse, Observable<UpdatePersonalInformationResponse>>() {
                    @Override
                    public Observable<UpdatePersonalInformationResponse> call(UpdatePersonalInformationResponse response) {
                        // Returns early on null, so the separate if below never sees a null
                        // response.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        // Runs only for a non-null response, with the same outcome as the else-if
                        // chains elsewhere.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            // e.g. errorCode "5" gives code 5; a null errorCode gives -1.
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取客户个人信息
     */
    public Observable<UserInfoResponse> getUserLoginInfo(UserInfoRequest userInfoRequest) {
        // Converts the UserInfoRequest to JSON and emits the UserInfoResponse whole on result "0".
        return mUserService.getUserLoginInfo(RxHttpHelper.convertRequestToJson(userInfoRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserInfoResponse>>() {
                    @Override
                    public Observable<? extends UserInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<UserInfoResponse, Observable<UserInfoResponse>>() {
                    @Override
                    public Observable<UserInfoResponse> call(UserInfoResponse response) {
                        // Null response becomes code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "11" yields RequestErrorThrowable(11, errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 判断订单是否可以支付接口
     */
    public Observable<CheckOrderCanPayResponse> checkOrderCanPay(CheckOrderCanPayRequest request) {
        // Converts the CheckOrderCanPayRequest to JSON; the CheckOrderCanPayResponse is emitted
        // only when result is "0", so any other server answer arrives through onError.
        return mUserService.checkOrderCanPay(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckOrderCanPayResponse>>() {
                    @Override
                    public Observable<? extends CheckOrderCanPayResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CheckOrderCanPayResponse, Observable<CheckOrderCanPayResponse>>() {
                    @Override
                    public Observable<CheckOrderCanPayResponse> call(CheckOrderCanPayResponse response) {
                        // Null response maps to code 2451 ahead of the result test.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Non-"0" result without errorCode gives -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取保险产品接口
     */
    public Observable<GetInsuranceResponse> getInsurance(GetInsuranceRequest request) {
        // Converts the GetInsuranceRequest to JSON and emits the GetInsuranceResponse on success.
        return mUserService.getInsurance(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceResponse>>() {
                    @Override
                    public Observable<? extends GetInsuranceResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetInsuranceResponse, Observable<GetInsuranceResponse>>() {
                    @Override
                    public Observable<GetInsuranceResponse> call(GetInsuranceResponse response) {
                        // The null guard shields the field reads that follow.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "60" becomes the int 60 in the error.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册接口
     */
    public Observable<RegisterClientResponse> registerClient(RegisterClientRequest registerClientRequest) {
        // Unlike login, this call sends the converted JSON and routes transport errors through
        // RxHttpHelper.convertIOEError, then emits the whole RegisterClientResponse.
        return mUserService.registerClient(RxHttpHelper.convertRequestToJson(registerClientRequest))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends RegisterClientResponse>>() {
                    @Override
                    public Observable<? extends RegisterClientResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<RegisterClientResponse, Observable<RegisterClientResponse>>() {
                    // The parameter named loginResponse holds the RegisterClientResponse emitted
                    // by the service.
                    @Override
                    public Observable<RegisterClientResponse> call(RegisterClientResponse loginResponse) {
                        // Only result "0" is success; the response is emitted unchanged.
                        if ("0".equals(loginResponse.result)) {
                            return Observable.just(loginResponse);
                        } else if (loginResponse.errorCode != null) {
                            // e.g. errorCode "2" gives RequestErrorThrowable(2, errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(loginResponse.errorCode), loginResponse.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, loginResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 企业注册短信验证码接口
     */
    public Observable<GetCorpRegCodeResponse> getCorpRegCode(GetCorpRegCodeRequest request) {
        // Converts the GetCorpRegCodeRequest to JSON and emits the GetCorpRegCodeResponse on
        // result "0".
        return mUserService.getCorpRegCode(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpRegCodeResponse>>() {
                    @Override
                    public Observable<? extends GetCorpRegCodeResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCorpRegCodeResponse, Observable<GetCorpRegCodeResponse>>() {
                    @Override
                    public Observable<GetCorpRegCodeResponse> call(GetCorpRegCodeResponse response) {
                        // Null response gives code 2451.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            // Failure without errorCode is reported as -1.
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 企业注册申请接口
     */
    public Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(CreatCorpRegInfoRequest request) {
        // Converts the CreatCorpRegInfoRequest to JSON; success emits the CreatCorpRegInfoResponse
        // unchanged, and every failure arrives on the main thread as an error.
        return mUserService.creatCorpRegInfo(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CreatCorpRegInfoResponse>>() {
                    @Override
                    public Observable<? extends CreatCorpRegInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CreatCorpRegInfoResponse, Observable<CreatCorpRegInfoResponse>>() {
                    @Override
                    public Observable<CreatCorpRegInfoResponse> call(CreatCorpRegInfoResponse response) {
                        // Null response maps to code 2451 before the result comparison.
                        if (response == null) {
                            //解析数据失败
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        } else if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else if (response.errorCode != null) {
                            // e.g. errorCode "77" gives RequestErrorThrowable(77, errorMsg).
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                        } else {
                            return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
