package com.cocos.vs.game.module.notice;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.core.bean.NoticeListBean;

import java.util.List;

public interface NoticeView extends BaseView {

    void showNotices(List<NoticeListBean> notices);

    /**
     * Called both for an empty list and for every request failure.
     */
    void showEmpty();

}
