/*
 * Declares the update check, a form POST whose fields include "chanel", and a file download. For
 * downloadFile, the @Url value replaces the base URL, and @Streaming lets the body be read as a
 * stream instead of being loaded into memory at once.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.VersionUpdata;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The caller that subscribes to downloadFile must read and close the ResponseBody, or the
 * connection stays held.
 */
public interface UpdateApi {
    /**
     * 获取升级信息
     */
    @FormUrlEncoded
    @POST("appupdate/checkAppUpdate")
    Observable<VersionUpdata> checkAppUpdate(
            @Field("appToken") String appToken,
            @Field("appId") String appId,
            @Field("did") String did,
            @Field("encryptDid") String encryptDid,
            @Field("appVersion") String appVersion,
            @Field("chanel") String channel
    );

    /**
     * 下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(
            @Url String url
    );
}
