/*
 * Defines the screen contract driven by NoticePresenter: showNotices receives a non-empty list,
 * and showEmpty covers no notices or a failed request.
 */
package com.cocos.vs.game.module.notice;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.NoticeListBean;

import java.util.List;

public interface NoticeView extends IBaseView {

    void showNotices(List<NoticeListBean> notices);

    void showEmpty();

}
