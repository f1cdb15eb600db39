/*
 * Used with compose on a platform call. The map step checks the envelope's result code, then
 * parses its data JSON into clazz with the application's Gson.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.net.exception.ApiBusinessException;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Turns the platform's CommonBean into the caller's bean. A result other than 0 becomes an
 * ApiBusinessException, which ApiObserver hands to onBusinessError.
 */
public class ResponseTransformer<T> implements ObservableTransformer<CommonBean, T> {
    private final Class<T> clazz;

    public ResponseTransformer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ObservableSource<T> apply(Observable<CommonBean> upstream) {
        return upstream.map(new Function<CommonBean, T>() {
            @Override
            public T apply(CommonBean bean) {
                // Throwing inside map ends the stream with an error instead of an item, so a
                // failed call never reaches the caller's onNext.
                if (bean.getResult() != 0) {
                    throw new ApiBusinessException(bean.getResult(), bean.getDesc());
                }
                // A missing data member is parsed as an empty object, so the caller gets a bean
                // with default fields rather than null.
                T data = BaseApplication.getGson().fromJson(bean.getData() == null ? new JsonObject() : bean.getData(), clazz);
                // Beans that extend ReturnCommonBean also get the envelope's desc and result, and
                // that result is 0 here because any other value has already thrown.
                if (data instanceof ReturnCommonBean) {
                    ((ReturnCommonBean) data).setResult(bean.getResult());
                    ((ReturnCommonBean) data).setDesc(bean.getDesc());
                }
                return data;
            }
        });
    }
}
