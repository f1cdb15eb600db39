/*
 * Caches four games with different gameMode values and checks which activity Router.toGameActivity
 * starts for each, read as the shadow activity's next started intent. Mode 3 opens the web screen
 * with gameLinkUrl passed as the gameUrl extra. Mode 2 with gameType 1 opens the battle screen,
 * and mode 4 opens the cloud screen. An id missing from the cache opens nothing.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which screen Router.toGameActivity opens for each kind of game.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Application app;
    private Activity screen;

    @Before
    public void cacheGames() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        CorePreferencesManager.setGameList(new Gson().fromJson("{\"gameList\":["
                + "{\"gameId\":1,\"gameMode\":1,\"gameVer\":\"1.0\"},"
                + "{\"gameId\":3,\"gameMode\":3,\"gameLinkUrl\":\"http://127.0.0.1/g3\"},"
                + "{\"gameId\":4,\"gameMode\":2,\"gameType\":1},"
                + "{\"gameId\":5,\"gameMode\":4}]}", GameListBean.class));
        GameInfoCache.getInstance().initCache();
    }

    /**
     * The cached info is dereferenced, so only ids set in cacheGames are passed here; the
     * unknown-game test calls Router directly with its own mode and type.
     */
    private Intent open(int gameId) {
        GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(gameId);
        Router.toGameActivity(screen, gameId, info.getGameMode(), info.getGameType());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void urlBattleAndCloudGamesOpenTheirScreens() {
        Intent url = open(3);
        assertEquals("com.cocos.vs.h5.module.singlegame.SingleGameWebActivity", url.getComponent().getClassName());
        assertEquals("http://127.0.0.1/g3", url.getStringExtra("gameUrl"));
        assertEquals("com.cocos.vs.battle.module.gamecp.GameCpActivity", open(4).getComponent().getClassName());
        assertEquals("com.cocos.vs.cloud.ColudGameActivity", open(5).getComponent().getClassName());
    }

    @Test
    public void unknownGameOpensNothing() {
        // Id 99 is not cached, and even with mode 2 and type 0 supplied, no activity is expected
        // to start.
        Router.toGameActivity(screen, 99, 2, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
