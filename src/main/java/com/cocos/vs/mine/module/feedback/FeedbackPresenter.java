/*
 * Sends a user's feedback text to the feedback service through the core API, tagged with the
 * cached auth token and user id. The response is parsed as a ReturnCommonBean on the io scheduler
 * and handled on the main thread. There, toasts report the outcome, and the view is called only
 * while iView is non-null.
 */
package com.cocos.vs.mine.module.feedback;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.MineResources;
import com.cocos.vs.mine.bean.requestbean.RequestFeedBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public FeedbackPresenter(Context context, FeedbackView iView) {
        super(context, iView);
    }


    /**
     * 提交反馈
     *
     * @param content 内容
     */
    public void submitFeedback(String content) {

        final RequestBean bean = new RequestBean();
        RequestFeedBack requestFeedBack = new RequestFeedBack();
        requestFeedBack.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestFeedBack.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        // Content is sent as given, with no empty or length check here.
        requestFeedBack.setContent(content);
        bean.setDataContent(requestFeedBack);
        bean.setService(CoreNetWork.FEED_BACK);
        // feedback is called on the core API rather than MineApi, using the CoreNetWork.FEED_BACK
        // service name set just above.
        CoreNetWork.getCoreApi().feedback(bean)
                .compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((ReturnCommonBean) o);
                    }

                    public void onResult(ReturnCommonBean commonBean) {
                        if (iView != null) {
                            // Result 0 shows a fixed success toast and calls onFeedbackSubmitted.
                            // Any other result shows the vs_network_error1 toast and makes no view
                            // callback.
                            if (commonBean.getResult() == 0) {
                                ToastUtil.showCenterToast("提交成功。");
                                iView.onFeedbackSubmitted();
                            } else {
                                ToastUtil.showCenterToast(ResourceUtil.getString(MineResources.string.vs_network_error1));
                            }
                        }
                    }


                    // The connection error toast is shown even when iView is null; only the view
                    // callback is guarded.
                    @Override
                    protected void onConnectError() {
                        ToastUtil.showCenterToast(ResourceUtil.getString(MineResources.string.vs_network_error));
                        if (iView != null) {
                            iView.onFeedbackError();
                        }
                    }

                    // Business errors ignore the server's desc and show the same generic
                    // vs_network_error1 text as a nonzero result.
                    @Override
                    protected void onBusinessError(int result, String desc) {
                        ToastUtil.showCenterToast(ResourceUtil.getString(MineResources.string.vs_network_error1));
                        if (iView != null) {
                            iView.onFeedbackError();
                        }
                    }
                });

    }
}
