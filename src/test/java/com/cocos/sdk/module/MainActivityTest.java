/*
 * Drives the launcher activity with different start intents while a PlatformServer runs for the
 * whole class, then checks which activity it starts next and what sign-in state it leaves. Host
 * account extras plus a game id lead to sign-in and the game activity, which carries the game id
 * and nickname. A start with no account and no game, or with no extras at all, leads to the game
 * centre. In each of these cases the launcher finishes itself. An is_login_state of "0" clears a
 * login stored beforehand.
 */
package com.cocos.sdk.module;

import android.app.Application;
import android.content.Intent;

import com.cocos.sdk.Waits;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume, so the launcher's start-up
        // work has begun when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The next activity starts only after the app's network calls come back, so this polls through
     * Waits. The one-element array lets the lambda pass the intent out.
     */
    private static Intent nextStarted() throws Exception {
        final ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        // Each poll takes the next started intent off the shadow's queue. If none arrives within
        // the wait, null is returned.
        Waits.until(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void hostAccountAndGameSignInThenOpenTheGame() throws Exception {
        // Host account (openId, token, userName) together with game 1002 on channel 7.
        Intent intent = new Intent().putExtra("openId", "host-open-1").putExtra("token", "host-token")
                .putExtra("userName", "Ann").putExtra("cocosgame_game_id", "1002").putExtra("cocosgame_channel_id", "7");
        ActivityController<MainActivity> launcher = launch(intent);

        Intent game = nextStarted();
        assertNotNull(game);
        assertEquals("com.cocos.vs.runtime.GameActivity", game.getComponent().getClassName());
        assertEquals("1002", game.getStringExtra("app_id"));
        assertEquals("Ann", game.getStringExtra("me_nick_name"));
        LoginBean stored = CorePreferencesManager.getUserInfoBean();
        assertEquals("host-open-1", stored.getChannelOpenId());
        // The user cache must hold the same user id as the stored login.
        assertEquals(stored.getUserId(), UserInfoCache.getInstance().getUserInfo().getUserId());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void noAccountAndNoGameOpensTheGameCentre() throws Exception {
        // A channel id alone carries neither an account nor a game.
        ActivityController<MainActivity> launcher = launch(new Intent().putExtra("cocosgame_channel_id", "7"));

        Intent next = nextStarted();
        assertEquals("com.cocos.vs.main.module.main.MainActivity", next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void aStartWithNoExtrasOpensTheGameCentre() throws Exception {
        ActivityController<MainActivity> launcher = launch(new Intent());

        assertEquals("com.cocos.vs.main.module.main.MainActivity", nextStarted().getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void loggedOutStateClearsTheStoredLogin() throws Exception {
        // Stores a login with a user id and a token, and fills the cache from it, so the clearing
        // below can be observed.
        CorePreferencesManager.setUserLoginInfo(new Gson().fromJson("{\"userId\":5,\"authToken\":\"t\"}", LoginBean.class));
        UserInfoCache.getInstance().initCache();

        launch(new Intent().putExtra("is_login_state", "0"));

        // The stored bean is still returned, but its token is gone, and the cache reports no user.
        assertEquals(null, CorePreferencesManager.getUserInfoBean().getAuthToken());
        assertEquals(false, UserInfoCache.getInstance().isHaveUserInfo());
    }
}
