/*
 * The home tab's view side. After a good answer, HomePresenter calls onHomeDataLoaded and then the
 * show and set methods with each part of it; it calls showNetError when the game list or the home
 * request fails.
 */
package com.cocos.vs.game.module.game;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.NoticeBean;
import com.cocos.vs.game.bean.Banner;

import java.util.List;

/**
 * What HomePresenter shows on the home tab.
 */
public interface HomeViewContract extends IBaseView {
    void onHomeDataLoaded();

    void showBanners(List<Banner> bannerList);

    void showPlayedGames(GameModuleBean gameModuleBean);

    /**
     * fromServer is true when the modules come from the platform's fresh answer.
     */
    void showGameModules(List<GameModuleBean> moduleBeanList, boolean fromServer);

    void showNotices(List<NoticeBean> noticeBeanList);

    void updateBattleUrls(List<String> battleUrlList);

    void showNetError();

    void showLoading(boolean show);

    void setSearchTips(String miniTips);

    void setNewGameMaxId(int newGameMaxId);
}
