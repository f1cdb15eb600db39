/*
 * Fetches the customer-service contact for one game and passes the result to an IServiceView.
 * loadServiceContent fills a request with the cached user's auth token and user id and the game
 * id, and tags it with the contact service name. The call runs on the io scheduler and returns on
 * the Android main thread. Success hands the bean to the view. A connection failure shows the
 * network-error text. A business error shows the server's message.
 */
package com.cocos.vs.core.widget.giftview.service;

import android.content.Context;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.CustomerServiceContactBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestServiceContact;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.net.ResponseTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 客服
 */
public class ServicePresenter extends BasePresenter<IServiceView>{

  public ServicePresenter(Context context, IServiceView iView) {
    super(context, iView);
  }

  public void loadServiceContent(int gameId) {
    RequestServiceContact requestBean  = new RequestServiceContact();
    requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
    requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
    requestBean.setGameId(gameId);

    RequestBean<RequestServiceContact> request = new RequestBean<>();
    request.setService(CoreNetWork.CUSTOMER_SERVICE_CONTACT);
    request.setDataContent(requestBean);

    // The transformer turns the response into a CustomerServiceContactBean, and callbacks arrive
    // on the main thread so the view can change its widgets.
    CoreNetWork.getCoreApi().getCustomerServiceContact(request)
        .compose(new ResponseTransformer<>(CustomerServiceContactBean.class))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<CustomerServiceContactBean>() {

          @Override
          public void onNext(CustomerServiceContactBean customerServiceContactBean) {
            iView.setServiceContent(customerServiceContactBean);
          }

          @Override
          protected void onConnectError() {
            // A connection failure has no server text, so the network-error string resource is
            // shown instead.
            iView.showError(ResourceUtil.getString(ResourceIds.string.vs_network_error));
          }

          @Override
          protected void onBusinessError(int errorCode, String errorMessage) {
            // Unlike the more-games presenter, this passes the server's message straight to the
            // view, which sets it as-is.
            iView.showError(errorMessage);
          }
        });
  }
}
