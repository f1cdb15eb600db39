package com.cocos.vs.core.widget.giftview.moregame;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.RecommendGameListBean;

/**
 * The more-games tab as MoreGamePresenter sees it.
 */
public interface IMoreGameView extends IBaseView {
    void setRecommendGameListBean(RecommendGameListBean recommendGameListBean);

    void setNullContentMessage(String message);
}
