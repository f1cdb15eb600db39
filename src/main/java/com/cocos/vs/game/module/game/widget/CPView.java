/*
 * A module row whose known games sit in one LinearLayout, each drawn with the item layout that
 * also has an online-count field.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.ModuleClickListener;

/**
 * A module of games in one row that scrolls sideways.
 */
public class CPView extends BaseModuleView {
    private final LinearLayout gamesView;

    public CPView(Context context) {
        super(context, R.layout.vs_game_view_module_cp);
        gamesView = (LinearLayout) findViewById(R.id.ll_module_games);
    }

    /**
     * @param showOnline also show under each game how many play it
     */
    public void setData(GameModuleBean bean, ModuleClickListener listener, boolean showOnline) {
        // Old game views are cleared before binding, so calling setData again on the same view
        // replaces the games instead of stacking them.
        gamesView.removeAllViews();
        for (GameIdBean game : bind(bean, listener)) {
            TextView online = (TextView) addGame(gamesView, R.layout.vs_game_item_module_game, game).findViewById(R.id.tv_game_online);
            // The count text is always filled, and only its visibility follows showOnline, so
            // changing showOnline takes another setData call.
            online.setText(getResources().getString(R.string.vs_game_online_count, game.getOnlineCount()));
            online.setVisibility(showOnline ? View.VISIBLE : View.GONE);
        }
    }
}
