package com.cocos.vs.mine.api;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.f_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each endpoint posts a RequestBean body and returns a CommonBean stream.
 */
public interface MineApi {

    @POST("api/matchRecordList")
    f_2<CommonBean> matchRecordList(@Body RequestBean bean);

    @POST("api/modifyUserInfo")
    f_2<CommonBean> modifyUserInfo(@Body RequestBean bean);
}
