package com.valnoria.ugobikeapp.network.api;

import c.d_2;

import com.valnoria.ugobikeapp.bean.AvatorBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AvatarUploadApi {
    /**
     * The body is sent as given, with no form encoding. The caller builds the whole RequestBody,
     * including its content type.
     */
    @POST("uploadimg/apiupimg")
    d_2<AvatorBean> uploadAvatar(@Body RequestBody file);
}
