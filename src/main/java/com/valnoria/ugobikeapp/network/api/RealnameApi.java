/*
 * Declares one form POST that sends the real name and ID card number with appToken and mobile, and
 * Gson parses the reply into CommonResult.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.CommonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RealnameApi {
    /**
     * 实名认证接口
     */
    @FormUrlEncoded
    @POST("realnameauth/checkIdcardRealname")
    Observable<CommonResult> verifyRealname(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("realname") String realname,
            @Field("idcard") String idcard
    );
}
