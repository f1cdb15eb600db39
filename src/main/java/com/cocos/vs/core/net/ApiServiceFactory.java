/*
 * Creates Retrofit service proxies that share one lazily built Retrofit instance, which parses
 * JSON with Gson and returns RxJava 2 types.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.unite.ConfigProperties;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the platform API, whose base URL is the setting
 * "api_base_url" in assets/config.properties.
 */
public class ApiServiceFactory {
    private static Retrofit retrofit;

    public static <T> T create(Class<T> service) {
        // Built only on the first call, so the base URL setting is read once and a later change to
        // it is not seen. Retrofit rejects a base URL whose path does not end in '/'.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(new OkHttpClient())
                    .baseUrl(ConfigProperties.getConfig("api_base_url"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
