/*
 * Declares refund and payment requests that send only mobile and paymoney, with no appToken, and
 * return the raw response body as a String through the scalars converter for the caller to read.
 */
package com.valnoria.ugobikeapp.network.api;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * 申请退款
     */
    @FormUrlEncoded
    @POST("apprefund")
    Observable<String> requestRefund(
            @Field("mobile") String mobile
    );

    /**
     * 支付宝支付请求
     */
    @FormUrlEncoded
    @POST("alipay")
    Observable<String> payByAlipay(
            @Field("mobile") String mobile,
            @Field("paymoney") String paymoney
    );

    /**
     * 微信支付请求
     */
    @FormUrlEncoded
    @POST("wechatpay")
    Observable<String> payByWechat(
            @Field("mobile") String mobile,
            @Field("paymoney") String paymoney
    );
}
