/*
 * Feeds GameModuleAdapter lists of GameModuleBean and checks which row view each module type gets
 * and what a row shows. Game names come from GameInfoCache, which is loaded with two games, and
 * each test module gives every game an online count of 120. Taps reach the listener's
 * single-argument onGameClick, which records the game id in opened.
 */
package com.cocos.vs.game.module.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.widget.CPView;
import com.cocos.vs.game.module.game.widget.FictitiousGameView;
import com.cocos.vs.game.module.game.widget.FifthKindsGameView;
import com.cocos.vs.game.module.game.widget.ImportantGameView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home module list: a row per module type, taps on games.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModuleAdapterTest {
    private Context context;
    private ViewGroup parent;
    private final List<Integer> opened = new ArrayList<>();
    private GameModuleAdapter adapter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(context);
        CorePreferencesManager.setGameList(new Gson().fromJson("{\"gameList\":["
                + "{\"gameId\":1001,\"gameName\":\"Star Blocks\"},{\"gameId\":1002,\"gameName\":\"Cube Run\"}]}", GameListBean.class));
        GameInfoCache.getInstance().initCache();
        adapter = new GameModuleAdapter(context, new ModuleClickListener() {
            @Override
            public void onGameClick(int gameId) {
                opened.add(gameId);
            }

            @Override
            public void onBannerClick(int type, String content) {
            }

            @Override
            public void onGameClick(int gameId, ModuleClickAction action) {
            }
        });
    }

    /**
     * Builds a module of the given type and title with one GameIdBean per id, in argument order;
     * the ids need not be cached.
     */
    private static GameModuleBean module(int type, String title, int... gameIds) {
        GameModuleBean module = new GameModuleBean();
        module.setType(type);
        module.setTitle(title);
        List<GameIdBean> games = new ArrayList<>();
        for (int id : gameIds) {
            GameIdBean game = new GameIdBean();
            game.setGameId(id);
            game.setOnlineCount(120);
            games.add(game);
        }
        module.setGameList(games);
        return module;
    }

    /**
     * Does what a RecyclerView would: creates a holder for the position's view type and binds it,
     * returning a new row view on each call.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_module_title)).getText().toString();
    }

    @Test
    public void eachModuleTypeGetsItsRow() {
        // Types 1 and 10 both map to CPView, 2 to ImportantGameView, 5 to FifthKindsGameView and 7
        // to FictitiousGameView; the type 2 module has no games at all.
        adapter.setData(Arrays.asList(module(1, "a", 1001), module(10, "b", 1001), module(2, "c"), module(5, "d"), module(7, "e")));

        Class<?>[] rows = {CPView.class, CPView.class, ImportantGameView.class, FifthKindsGameView.class, FictitiousGameView.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(i).getClass());
        }
        // Type 10 is the CP row that also shows how many play each game.
        assertEquals(View.GONE, ((ViewGroup) row(0).findViewById(R.id.ll_module_games)).getChildAt(0).findViewById(R.id.tv_game_online).getVisibility());
        // The type 1 row hides its first game's online count, while the type 10 row shows it as
        // text containing the 120 set in module.
        TextView online = (TextView) ((ViewGroup) row(1).findViewById(R.id.ll_module_games)).getChildAt(0).findViewById(R.id.tv_game_online);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals("120人在玩", online.getText().toString());
    }

    @Test
    public void rowsShowTheKnownGamesAndReportTaps() {
        // 9999 is not cached, so the row is expected to hold two games, 1002 then 1001, in module
        // order.
        adapter.setData(Arrays.asList(module(5, "list", 1002, 9999, 1001)));
        ViewGroup games = (ViewGroup) row(0).findViewById(R.id.ll_module_games);

        assertEquals(2, games.getChildCount());
        assertEquals("Cube Run", ((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        // The second child reports 1001, the id at that position once 9999 is skipped.
        games.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1001), opened);
    }
}
