/*
 * Declares the bike endpoints under the gemar/ and user/ paths: finding nearby bikes, remote
 * unlocking, Bluetooth unlock results, ride status and member info. RetrofitClient.createBikeApi
 * builds this interface against a given base URL, and every call sends appToken and mobile as form
 * fields, except checkNearbyBikes, which sends coordinates instead.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.bean.LocationAround;
import com.valnoria.ugobikeapp.bean.LoginResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Coordinates and distance go as strings under keys such as "long" and "lat"; getBluetoothResult's
 * boolean flag is written as the form value true or false.
 */
public interface BikeApi {

    /**
     * 根据经纬度查询附近车辆
     */
    @FormUrlEncoded
    @POST("gemar/checkDatasearchAround")
    Observable<LocationAround> checkNearbyBikes(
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
    Observable<CommonResult> openRemoteLock(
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
    Observable<CommonResult> getBluetoothResult(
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
    Observable<CommonResult> isUsing(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile
    );

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("user/memberinfo")
    Observable<LoginResult> getMemberInfo(
            @Field("appToken") String appToken,
            @Field("mobile") String mobile
    );

}
