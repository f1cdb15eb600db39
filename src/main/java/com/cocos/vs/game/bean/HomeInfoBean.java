package com.cocos.vs.game.bean;

import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.NoticeBean;
import com.cocos.vs.core.bean.ResponseAdInfo;
import com.cocos.vs.core.bean.ReturnCommonBean;

import java.util.List;

/**
 * 首页配置
 */

public class HomeInfoBean extends ReturnCommonBean {

    /**
     * Every field may be null when the server omits it. The getters return the stored list itself,
     * so callers that add to a list returned here, as GameFragment.showBanners does with
     * bannerList, change this bean's contents.
     */
    private List<Banner> bannerList;//banner配置
    private GameModuleBean playedGamesModule;//玩过的游戏配置
    private List<GameModuleBean> configGameModuleList;//游戏列表配置
    private List<String> battleUrlList; //对战url列表
    private List<NoticeBean> noticeList;//公告
    private String searchTips;//搜索提示
    private int newGameMaxId;//最新游戏id
    private ResponseAdInfo nativeAd;//首页信息流广告位

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public GameModuleBean getPlayedGamesModule() {
        return playedGamesModule;
    }

    public void setPlayedGamesModule(GameModuleBean playedGamesModule) {
        this.playedGamesModule = playedGamesModule;
    }

    public List<GameModuleBean> getConfigGameModuleList() {
        return configGameModuleList;
    }

    public void setConfigGameModuleList(List<GameModuleBean> configGameModuleList) {
        this.configGameModuleList = configGameModuleList;
    }

    public List<String> getBattleUrlList() {
        return battleUrlList;
    }

    public void setBattleUrlList(List<String> battleUrlList) {
        this.battleUrlList = battleUrlList;
    }

    public List<NoticeBean> getNoticeList() {
        return noticeList;
    }

    public String getSearchTips() {
        return searchTips;
    }

    public int getNewGameMaxId() {
        return newGameMaxId;
    }

    public ResponseAdInfo getNativeAd() {
        return nativeAd;
    }

    @Override
    public String toString() {
        return "HomeInfoBean{" +
                "bannerList=" + bannerList +
                ", playedGamesModule=" + playedGamesModule +
                ", configGameModuleList=" + configGameModuleList +
                ", battleUrlList=" + battleUrlList +
                '}';
    }
}
