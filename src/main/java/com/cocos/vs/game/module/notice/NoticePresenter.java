/*
 * Requests the notice list for the current user and tells NoticeView what to show. A non-empty
 * list is displayed, while an empty list, a connection failure and a server-side error all lead to
 * the empty state. Every view call is guarded by a null check on iView.
 */
package com.cocos.vs.game.module.notice;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.NoticeResponse;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.game.bean.requestbean.RequestNotice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoticePresenter extends BasePresenter<NoticeView > {

    public NoticePresenter(Context context, NoticeView iView) {
        super(context, iView);
    }

    public void loadNotices(){
        RequestBean<RequestNotice> request = new RequestBean<>();
        RequestNotice requestNotice = new RequestNotice();
        // User info is read from the cache without checking isHaveUserInfo, so this method expects
        // a logged-in user to be cached before it is called.
        requestNotice.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestNotice.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        request.setDataContent(requestNotice);
        request.setService(CoreNetWork.NOTICE_LIST);
        CoreNetWork.getCoreApi().getNoticeList(request)
                .compose(new ResponseTransformer<NoticeResponse>(NoticeResponse.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<NoticeResponse>() {
                    @Override
                    public void onNext(NoticeResponse noticeResponse) {
                        handleResponse(noticeResponse);
                    }

                    public void handleResponse(NoticeResponse noticeResponse) {
                        // A null response or a null notice list produces no view call, leaving the
                        // screen as it was. This differs from an empty list, which is handled
                        // below.
                        if (iView != null && noticeResponse != null && noticeResponse.getNoticeList() != null) {
                            // For example, three notices go to showNotices, while zero notices
                            // switch the screen to its empty text.
                            if(noticeResponse.getNoticeList().size()>0){
                                iView.showNotices(noticeResponse.getNoticeList());
                            }else {
                                iView.showEmpty();
                            }
                        }
                    }

                    @Override
                    protected void onConnectError() {
                        // Failures show the empty state without a toast, unlike
                        // NewGameListPresenter, which shows the server message for business
                        // errors.
                        if (iView != null ) {
                            iView.showEmpty();
                        }
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        if (iView != null) {
                            iView.showEmpty();
                        }
                    }
                });
    }
}
