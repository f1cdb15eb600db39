/*
 * A module row with two containers: the first game the cache knows goes into the large slot with
 * the row layout, and each later one goes into the LinearLayout with the small item layout.
 */
package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.ModuleClickListener;

import java.util.List;

/**
 * A module that shows its first game large, with its description, and the others in a row below.
 */
public class ImportantGameView extends BaseModuleView {
    private final ViewGroup importantView;
    private final LinearLayout gamesView;

    public ImportantGameView(Context context) {
        super(context, R.layout.vs_game_view_module_important);
        importantView = (ViewGroup) findViewById(R.id.fl_important_game);
        gamesView = (LinearLayout) findViewById(R.id.ll_module_games);
    }

    public void setData(GameModuleBean bean, ModuleClickListener listener) {
        // Both containers are cleared, so a rebind also replaces the featured game.
        importantView.removeAllViews();
        gamesView.removeAllViews();
        List<GameIdBean> games = bind(bean, listener);
        for (int i = 0; i < games.size(); i++) {
            // The index counts only games that bind kept. If the module's first listed game is
            // unknown to the cache, the next known game becomes the featured one; with no known
            // games, both containers stay empty.
            if (i == 0) {
                addGame(importantView, R.layout.vs_game_item_module_game_row, games.get(i));
            } else {
                addGame(gamesView, R.layout.vs_game_item_module_game, games.get(i));
            }
        }
    }
}
