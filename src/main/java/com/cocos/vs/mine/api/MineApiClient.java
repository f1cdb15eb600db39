/*
 * Supplies the two network handles the mine module uses. One is the shared MineApi built by
 * ApiServiceFactory. The other is an upload client on its own Retrofit instance, aimed at the
 * configured upload base URL. Both are built lazily on first use and then kept in static fields.
 */
package com.cocos.vs.mine.api;

import com.cocos.vs.core.net.ApiServiceFactory;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.unite.ConfigProperties;
import com.cocos.vs.mine.bean.UploadImageBean;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MineApiClient extends CoreNetWork {
    /**
     * Each service name is the inherited JK_SERVICE_NAME prefix plus a fixed suffix, and callers
     * pass it to RequestBean.setService.
     */
    public final static  String MATCH_RECORD_LIST_SERVICE = MineApiClient.JK_SERVICE_NAME + "api.querymatchrecordlist";
    public final static  String MODIFY_USER_INFO_SERVICE = MineApiClient.JK_SERVICE_NAME + "api.modifyuserinfo";
    private static  MineApi mineApi;
    private static Retrofit retrofit;

    public static MineApi getMineApi() {
        if (mineApi == null) {
            mineApi = ApiServiceFactory.create(MineApi.class);
        }
        return mineApi;
    }

    /**
     * Only the connect timeout is set, to 30 seconds, so the other OkHttp timeouts keep their
     * library defaults.
     */
    private static  Retrofit getRetrofit() {
        if (retrofit == null) {
            // 自定义OKhttpClient
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(30, TimeUnit.SECONDS);

            Retrofit.Builder retrofitBuilder =
                    new Retrofit.Builder()
                            .client(httpClient.build())
                            .baseUrl(ConfigProperties.getConfig("upload_base_url"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
    private static  UploadApi getUploadApi() {
        return getRetrofit().create(UploadApi.class);
    }
    /**
     * Returns an unexecuted Call, so nothing is sent until the caller runs execute or enqueue on
     * it.
     */
    public static Call<UploadImageBean> uploadImage(RequestBody requestBody, MultipartBody.Part body)  {
        return getUploadApi().uploadHeadPhoto(requestBody,body);
    }
}
