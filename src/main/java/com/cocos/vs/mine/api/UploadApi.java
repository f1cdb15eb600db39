/*
 * Multipart upload endpoint for a head photo: a text part named uploadType plus one file part,
 * answered with an UploadImageBean through a plain Retrofit Call.
 */
package com.cocos.vs.mine.api;

import com.cocos.vs.mine.bean.UploadImageBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {
    @Multipart
    @POST("uploadHeadPhoto")
    Call<UploadImageBean> uploadHeadPhoto(@Part("uploadType") RequestBody description,
                                       @Part MultipartBody.Part file);
}
