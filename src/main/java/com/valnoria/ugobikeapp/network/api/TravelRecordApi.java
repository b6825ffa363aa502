/*
 * Declares a paged form POST for ride history, with nowpage and recordsNum sent as strings, and
 * Gson parses the reply into RecordResult.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.RecordResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TravelRecordApi {

    /**
     * 查询骑行记录
     */
    @FormUrlEncoded
    @POST("getUserTravel")
    Observable<RecordResult> getTravelRecords(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("nowpage") String nowpage,
            @Field("recordsNum") String recordsNum
    );
}
