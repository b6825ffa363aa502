package com.valnoria.ugobikeapp.network.api;

import c.d_2;

import com.valnoria.ugobikeapp.bean.RecordResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Travel records are paged the same way as credit and consumption records, using the nowpage and
 * recordsNum fields, both as strings.
 */
public interface TravelRecordApi {

    /**
     * 查询骑行记录
     */
    @FormUrlEncoded
    @POST("getUserTravel")
    d_2<RecordResult> getTravelRecords(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("nowpage") String nowpage,
            @Field("recordsNum") String recordsNum
    );
}
