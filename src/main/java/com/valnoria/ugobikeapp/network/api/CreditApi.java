/*
 * Declares a paged form POST for the user's credit score list, with page number and page size sent
 * as strings, and Gson parses the reply into CreditResult.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.CreditResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CreditApi {

    /**
     * 获取用户信用积分记录
     */
    @FormUrlEncoded
    @POST("user/getCreditScoreList")
    Observable<CreditResult> getCreditScoreList(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("nowpage") String nowpage,
            @Field("recordsNum") String recordsNum
    );
}
