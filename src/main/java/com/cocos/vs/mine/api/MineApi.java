/*
 * Retrofit interface for two JSON POST endpoints. Each takes a RequestBean body and emits a
 * CommonBean through an RxJava Observable.
 */
package com.cocos.vs.mine.api;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MineApi {

    @POST("api/matchRecordList")
    Observable<CommonBean> matchRecordList(@Body RequestBean bean);

    @POST("api/modifyUserInfo")
    Observable<CommonBean> modifyUserInfo(@Body RequestBean bean);
}
