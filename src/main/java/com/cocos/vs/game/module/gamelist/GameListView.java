/*
 * The view side of the game list screen: a loading switch, and a tap on a game together with its
 * position.
 */
package com.cocos.vs.game.module.gamelist;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.GameListBean;

public interface GameListView extends IBaseView {
    void showLoading(boolean show);

    void onGameItemClick(GameListBean.GameInfo gameInfo, int position);
}
