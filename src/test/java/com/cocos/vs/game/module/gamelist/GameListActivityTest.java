/*
 * Runs the game list screen in Robolectric against a local platform server, shared by the class.
 * The test loads game info, sets a host account and starts the list with two game ids through
 * GameListActivity.start. It then taps the first row and checks three things: the game screen is
 * started for that game, the host account is now the cached user, and an analytics event was
 * logged.
 */
package com.cocos.vs.game.module.gamelist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cocos.analytics.CACustomEvent;
import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.Waits;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.game.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aRowSignsInFirstThenOpensTheGame() throws Exception {
        // A one-element array lets the lambda set a flag: the loader's callback flips it, and
        // Waits.until polls it.
        final boolean[] loaded = new boolean[1];
        GameDataLoader.loadGameInfo(RuntimeEnvironment.getApplication(), () -> loaded[0] = true);
        Waits.until(() -> loaded[0]);
        // This must be set before the tap, because the test later expects this open id,
        // "host-list", in the user cache.
        HostLoginManager.setAccount("host-list", "token-list", "Zoe", "");
        List<GameIdBean> games = new ArrayList<>();
        // The order matters: row 0 must be game 1003, which is the id asserted on the started
        // intent.
        for (int id : new int[]{1003, 1001}) {
            GameIdBean game = new GameIdBean();
            game.setGameId(id);
            games.add(game);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an intent on the caller, so the intent is read back and used to build
        // the real list activity.
        GameListActivity.start(caller, games, "", "");
        Intent start = shadowOf(caller).getNextStartedActivity();
        final GameListActivity list = Robolectric.buildActivity(GameListActivity.class, start).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_game);
        // There is one row for each game id passed in.
        assertEquals(2, rows.getAdapter().getCount());

        // A tap within 500 ms of the last one (another test's) is taken as a double click.
        Thread.sleep(600);
        shadowOf(rows).performItemClick(0);
        // The game screen starts after the sign-in finishes, so the test polls instead of reading
        // the intent at once.
        Waits.until(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals("com.cocos.vs.h5.module.singlegame.SingleGameWebActivity", game.getComponent().getClassName());
        assertEquals(1003, game.getIntExtra("gameId", 0));
        assertEquals("host-list", UserInfoCache.getInstance().getUserInfo().getChannelOpenId());
        assertTrue(CACustomEvent.events.toString().contains("recently_play_click"));
    }
}
