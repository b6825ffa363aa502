/*
 * Declares one POST that sends a request body the caller has already built, unchanged, and parses
 * the reply into AvatorBean.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.AvatorBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AvatarUploadApi {
    @POST("uploadimg/apiupimg")
    Observable<AvatorBean> uploadAvatar(@Body RequestBody file);
}
