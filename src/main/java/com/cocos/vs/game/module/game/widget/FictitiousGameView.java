package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.widget.GridLayout;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.ModuleClickListener;

/**
 * A module of games in a grid, four to a line; the row for every module type without its own.
 */
public class FictitiousGameView extends BaseModuleView {
    private final GridLayout gamesView;

    public FictitiousGameView(Context context) {
        super(context, R.layout.vs_game_view_module_fictitious);
        gamesView = (GridLayout) findViewById(R.id.gl_module_games);
    }

    public void setData(GameModuleBean bean, ModuleClickListener listener) {
        gamesView.removeAllViews();
        for (GameIdBean game : bind(bean, listener)) {
            addGame(gamesView, R.layout.vs_game_item_module_game_grid, game);
        }
    }
}
