/*
 * Loads one page of match records for a given user from the mine API and hands it to a RecordView.
 * Each call builds a request from the cached login data and the stored cursor. A successful reply
 * replaces the cursor, so repeated calls walk forward through the pages. Errors go either to the
 * view or to a toast.
 */
package com.cocos.vs.mine.module.record;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.api.MineApiClient;
import com.cocos.vs.mine.bean.RecordListBean;
import com.cocos.vs.mine.bean.requestbean.RequestRecord;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecordPresenter extends BasePresenter<RecordView> {

    // Paging cursor taken from the last response
    private int cursor = 0;

    public RecordPresenter(Context context, RecordView iView) {
        super(context, iView);
    }

    public void loadRecords(int queryUserId) {
        RequestRecord requestRecord = new RequestRecord();
        requestRecord.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestRecord.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        // Sends the cursor kept from the last successful reply. It is 0 before any reply, and
        // failed calls leave it unchanged, so a retry asks for the same page again.
        requestRecord.setCursor(cursor);
        // Asks for 20 records per page.
        requestRecord.setPageCount(20);
        requestRecord.setQueryUserId(queryUserId);

        RequestBean<RequestRecord> requestBean = new RequestBean<>();
        requestBean.setService(MineApiClient.SERVICE);
        requestBean.setDataContent(requestRecord);

        // The request runs on an IO thread and results are delivered on the Android main thread,
        // so the view methods below are called there.
        MineApiClient.getMineApi()
                .matchRecordList(requestBean)
                .compose(new ResponseTransformer(RecordListBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {


                    @Override
                    public void onNext(Object data) {
                        applyRecordList((RecordListBean) data);
                    }

                    public void applyRecordList(RecordListBean data) {
                        // Stores the reply's cursor before showing the list, so the next
                        // loadRecords call continues from where this page ended.
                        cursor = data.getCursor();
                        iView.showRecordList(data);
                    }

                    @Override
                    protected void onConnectError() {
                        iView.showConnectError();
                    }

                    // Business errors only show the server's message as a centered toast; unlike
                    // connection errors, the view is not told.
                    @Override
                    protected void onBusinessError(int errorCode, String errorMsg) {
                        ToastUtil.showCenterToast(errorMsg);
                    }
                });
    }
}
