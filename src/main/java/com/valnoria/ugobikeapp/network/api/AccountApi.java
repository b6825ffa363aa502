/*
 * Declares the Retrofit account endpoints, each a form-encoded POST whose path resolves against
 * the base URL passed to RetrofitClient.create. Every method sends appToken and mobile, plus its
 * own fields such as SMS code, passwords or paging values. With the RxJava adapter, a request
 * starts only when the returned Observable is subscribed.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.bean.ConsumptionRecordsResult;
import com.valnoria.ugobikeapp.bean.LoginResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * sendSms returns Observable<String>, so the scalars converter hands over the raw body text; the
 * other methods are parsed by Gson into LoginResult, CommonResult or ConsumptionRecordsResult.
 */
public interface AccountApi {

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("sendsms")
    Observable<String> sendSms(@Field("appToken") String appToken
            , @Field("mobile") String mobile);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("login_pwd")
    Observable<LoginResult> loginWithPassword(@Field("appToken") String appToken
            , @Field("mobile") String mobile, @Field("password") String password);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("register")
    Observable<CommonResult> register(@Field("appToken") String appToken
            , @Field("mobile") String mobile, @Field("smscode") String smsCode
            , @Field("password") String password);

    /**
     * 获取消费记录
     */
    @FormUrlEncoded
    @POST("getConsumptionRecords")
    Observable<ConsumptionRecordsResult> getConsumptionRecords(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("nowpage") String nowpage,
            @Field("recordsNum") String recordsNum,
            @Field("reqtype") String reqtype
    );

    /**
     * 获取用户账户信息
     */
    @FormUrlEncoded
    @POST("useraccount")
    Observable<LoginResult> getUserAccount(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile
    );

    /**
     * 密码重置接口
     */
    @FormUrlEncoded
    @POST("forgetPassword")
    Observable<CommonResult> resetPassword(@Field("appToken") String appToken
            , @Field("mobile") String mobile, @Field("smscode") String smsCode
            , @Field("password") String password);

    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("login_sms")
    Observable<LoginResult> loginWithSms(@Field("appToken") String appToken
            , @Field("mobile") String mobile, @Field("smscode") String smsCode);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("changemobile")
    Observable<CommonResult> changeMobile(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("realname") String realname,
            @Field("idcard") String idcard,
            @Field("smscode") String smsCode
    );

    /**
     * 提交修改昵称接口
     */
    @FormUrlEncoded
    @POST("changenickname")
    Observable<CommonResult> changeNickname(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("nickname") String nickname
    );

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("changepassword")
    Observable<CommonResult> changePassword(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword
    );

    /**
     * 提交意见
     */
    @FormUrlEncoded
    @POST("submitSuggestCont")
    Observable<CommonResult> submitSuggestion(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("content") String content
    );


}
