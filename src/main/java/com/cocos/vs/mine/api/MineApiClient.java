package com.cocos.vs.mine.api;

import com.cocos.vs.core.net.ApiServiceFactory;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.mine.bean.UploadImageBean;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.a.a.h;
import retrofit2.n;

public class MineApiClient extends CoreNetWork {
    /**
     * Service names are JK_SERVICE_NAME plus a suffix. Callers put them into
     * RequestBean.setService.
     */
    public final static  String MATCH_RECORD_LIST_SERVICE = MineApiClient.JK_SERVICE_NAME + "api.querymatchrecordlist";
    public final static  String MODIFY_USER_INFO_SERVICE = MineApiClient.JK_SERVICE_NAME + "api.modifyuserinfo";
    private static  MineApi mineApi;
    private static n retrofit;

    /**
     * Built on the first call, then the same instance is returned every time.
     */
    public static MineApi getMineApi() {
        if (mineApi == null) {
            mineApi = ApiServiceFactory.create(MineApi.class);
        }
        return mineApi;
    }

    private static  n getRetrofit() {
        if (retrofit == null) {
            // 自定义OKhttpClient
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Uploads use their own client with a 30-second connect timeout and the thirdApi base
            // URL. It is kept apart from the ApiServiceFactory instance.
            httpClient.connectTimeout(30, TimeUnit.SECONDS);

            n.a_2 retrofitBuilder =
                    new n.a_2()
                            .a(httpClient.build())
                            .a("https://www.game-host.example/api/thirdApi/");
            retrofitBuilder.a(retrofit2.b.a.a_2.a());
            retrofitBuilder.a(h.a());

            retrofit = retrofitBuilder.a();
        }
        return retrofit;
    }
    private static  UploadApi getUploadApi() {
        return getRetrofit().a(UploadApi.class);
    }
    public static retrofit2.b_2<UploadImageBean> uploadImage(RequestBody requestBody, MultipartBody.Part body)  {
        return getUploadApi().uploadHeadPhoto(requestBody,body);
    }
}
