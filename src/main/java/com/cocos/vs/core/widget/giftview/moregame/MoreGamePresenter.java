/*
 * Loads the recommendation list for one game and passes the outcome to an IMoreGameView.
 * loadGameList builds a request from the cached user's auth token and user id plus the game id,
 * and wraps it with the recommend-list service name. The call runs on the io scheduler and
 * delivers results on the Android main thread. Success passes the bean to the view. A connection
 * failure shows the network-error text both in the view and as a toast. A business error leaves
 * the view's default empty text.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.content.Context;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecommendGameList;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 更多游戏
 */
public class MoreGamePresenter extends BasePresenter<IMoreGameView>{
  public MoreGamePresenter(Context context, IMoreGameView iView) {
    super(context, iView);
  }

  /**
   * 根据游戏id 获取游戏推荐列表
   */
  public void loadGameList(int gameId) {
    RequestRecommendGameList requestBean = new RequestRecommendGameList();
    requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
    requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
    requestBean.setGameId(gameId);
    // The outer RequestBean carries the service name, and the specific request travels as its data
    // content.
    RequestBean<RequestRecommendGameList> request = new RequestBean<>();
    request.setService(CoreNetWork.RECOMMEND_GAME_LIST);
    request.setDataContent(requestBean);

    CoreNetWork.getCoreApi().getRecommendGameList(request)
        .compose(new ResponseTransformer<>(RecommendGameListBean.class))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<RecommendGameListBean>() {
          @Override
          public void onNext(RecommendGameListBean resultBean) {
            iView.setRecommendGameListBean(resultBean);
          }

          @Override
          protected void onConnectError() {
            String message = ResourceUtil.getString(ResourceIds.string.vs_network_error);
            iView.setNullContentMessage(message);
            ToastUtil.showCenterToast(message);
          }

          @Override
          protected void onBusinessError(int errorCode, String errorMessage) {
            // The server's error message is dropped; passing null makes the view keep its existing
            // empty text.
            iView.setNullContentMessage(null);
          }
        });
  }
}
