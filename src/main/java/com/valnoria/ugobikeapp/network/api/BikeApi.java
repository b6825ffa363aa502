package com.valnoria.ugobikeapp.network.api;

import c.d_2;

import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.bean.LocationAround;
import com.valnoria.ugobikeapp.bean.LoginResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All bike endpoints are form-encoded POSTs. Numbers and coordinates are sent as strings, exactly
 * as the caller formats them.
 */
public interface BikeApi {

    /**
     * 根据经纬度查询附近车辆
     */
    @FormUrlEncoded
    @POST("gemar/checkDatasearchAround")
    d_2<LocationAround> checkNearbyBikes(
            @Field("appToken") String appToken,
            @Field("long") String longitude,
            @Field("lat") String latitude,
            @Field("distance") String distance
    );

    /**
     * 打开车辆远程开关锁
     */
    @FormUrlEncoded
    @POST("gemar/openRemoteDeviceLock")
    d_2<CommonResult> openRemoteLock(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("carNumber") String carNumber,
            @Field("location") String location,
            @Field("type") String type
    );

    /**
     * 获取蓝牙开锁结果
     */
    @FormUrlEncoded
    @POST("gemar/getBlueToothResult")
    d_2<CommonResult> getBluetoothResult(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile,
            @Field("carNumber") String carNumber,
            @Field("flag") boolean flag
    );

    /**
     * 判断用户是否在骑车中
     */
    @FormUrlEncoded
    @POST("gemar/isusing")
    d_2<CommonResult> isUsing(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile
    );

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("user/memberinfo")
    d_2<LoginResult> getMemberInfo(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile
    );

}
