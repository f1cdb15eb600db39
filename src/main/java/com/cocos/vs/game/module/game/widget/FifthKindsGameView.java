/*
 * A module row whose known games are stacked in a LinearLayout, each drawn with the row item
 * layout, whose description field BaseModuleView fills.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.ModuleClickListener;

/**
 * A module that lists its games one under another, each with its description.
 */
public class FifthKindsGameView extends BaseModuleView {
    private final LinearLayout gamesView;

    public FifthKindsGameView(Context context) {
        super(context, R.layout.vs_game_view_module_fifth);
        gamesView = (LinearLayout) findViewById(R.id.ll_module_games);
    }

    public void setData(GameModuleBean bean, ModuleClickListener listener) {
        // Clearing first lets the same view be bound again without keeping games from the previous
        // data.
        gamesView.removeAllViews();
        for (GameIdBean game : bind(bean, listener)) {
            addGame(gamesView, R.layout.vs_game_item_module_game_row, game);
        }
    }
}
