/*
 * Builds Retrofit service proxies that all share one OkHttpClient, created when the class loads.
 * Each create call makes a new Retrofit for the given base URL, with scalar and Gson converters
 * and an RxJava call adapter. The client keeps a disk HTTP cache, and a network interceptor picks
 * the cache policy from the current connection state, forcing the network when online and the
 * cache when offline.
 */
package com.valnoria.ugobikeapp.network;

import com.valnoria.ugobikeapp.TataApplication;
import com.valnoria.ugobikeapp.network.api.BikeApi;
import com.valnoria.ugobikeapp.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitClient {

    /**
     * One client for every service, so connection pool and disk cache are shared across all API
     * interfaces.
     */
    private static OkHttpClient client;

    static {
        // Runs on class load and reads the cache directory through TataApplication.getInstance(),
        // so the application instance must exist before this class is first used.
        initClient();
    }

    public static BikeApi createBikeApi(String baseUrl) {
        return create(BikeApi.class, baseUrl);
    }

    /**
     * Retrofit tries converters in the order added: the scalars converter takes String bodies,
     * such as Observable<String> endpoints, as raw text, and other types fall through to Gson.
     */
    public static <T> T create(final Class<T> service, String baseUrl) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                //设置转换工厂
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                //设置支持RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static void initClient() {
        //Log信息拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //设置日志级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        if (client == null) {
            synchronized (RetrofitClient.class) {
                if (client == null) {
                    // 指定缓存路径,缓存大小10Mb
                    Cache cache = new Cache(
                            new File(TataApplication.getInstance().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);
                    // Cache size is 1024 * 1024 * 10 = 10,485,760 bytes; connect, read and write
                    // timeouts are each five minutes.
                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(loggingInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES)
                            .writeTimeout(5, TimeUnit.MINUTES)
                            .build();
                }
            }
        }
    }

    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // 根据网络状态选择缓存策略
            if (NetworkUtils.isNetworkAvailable(TataApplication.getInstance())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response response = chain.proceed(request);

            // Connectivity is checked again after the call returns, so the header rule follows the
            // state at that moment, not the earlier one.
            if (NetworkUtils.isNetworkAvailable(TataApplication.getInstance())) {
                // 60 * 60 = 3600 seconds of freshness while online.
                int maxAge = 60 * 60; // read from cache for 1 hour
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 = 86400 seconds of staleness allowed while offline.
                int maxStale = 60 * 60 * 24; // tolerate 1 day stale
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }
}
