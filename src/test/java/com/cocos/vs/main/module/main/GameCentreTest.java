/*
 * Drives MainActivity under Robolectric against one local PlatformServer that all tests in the
 * class share. The tests check the home tab's text, banner and selection, a game launch after host
 * sign-in, a refused sign-in, the recently played strip, the notice marquee, socket pushes and the
 * back button. Tests find widgets by walking the view tree for TextView text (texts, find), and
 * tap clicks the nearest clickable ancestor of the match. open waits for a known game title, so
 * every test starts from loaded home data. The host account is cleared after each test so a
 * sign-in never carries into the next.
 */
package com.cocos.vs.main.module.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.SignedIn;
import com.cocos.sdk.Waits;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.game.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;
import stubs.socket.SocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game centre's home tab, from the platform stand-in's data to a launched game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    /**
     * Started before the first test and stopped after the last, so any test that replaces its data
     * must put the data back itself, as homeDataWithMissingPartsStillShows does in its finally
     * block.
     */
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOutAtHost() {
        // Nulls in all four fields leave the host signed out, which
        // failedHostSignInShowsWhyAndOpensNothing depends on when it runs after a signed-in test.
        HostLoginManager.setAccount(null, null, null, null);
    }

    private static MainActivity open() throws Exception {
        // setup() takes the activity through create, start and resume, so the home request is
        // already under way when get() returns.
        final MainActivity centre = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title appears only once the module list is bound from the server's home data, so
        // waiting for it keeps later assertions from racing the load.
        Waits.until(() -> texts(centre.findViewById(R.id.rv_game_module)).contains("Duel Tanks"));
        return centre;
    }

    /**
     * Collects text depth-first, in child index order; isShown is false if any ancestor is hidden,
     * so text in hidden containers is skipped. A group holding TextViews "A" then "B" yields [A,
     * B].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void tap(View root, String text) throws InterruptedException {
        // A tap within 500 ms of the last one (another test's) is taken as a double click.
        Thread.sleep(600);
        // find also matches hidden views, so a title can be found even when the row holding it is
        // not on screen.
        View view = find(root, text);
        // Climbs from the matched TextView to its first clickable ancestor, such as the list row
        // around a game's title; the loop relies on some ancestor being clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Returns the first view, depth-first, whose text equals the given string exactly, or null
     * when none does; contentEquals compares with the CharSequence without converting it to a
     * String.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsThePlatformsBannersModulesAndNotices() throws Exception {
        MainActivity centre = open();

        // Reads the whole window, not just the module list, so the marquee's notice text is
        // included too.
        List<String> shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown.contains("热门游戏"));
        assertTrue(shown.contains("Star Blocks"));
        assertTrue(shown.contains("新游戏 Cube Run 上线"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.banner_view).getVisibility());
        // sl_game being selected marks the home tab as the active one.
        assertTrue(centre.findViewById(R.id.sl_game).isSelected());
    }

    @Test
    public void tappingAGameSignsInThroughTheHostThenOpensIt() throws Exception {
        // Signed in at the host before opening, so tapping a game can sign in through
        // HostLoginManager.
        HostLoginManager.setAccount("host-9", "token-9", "Lin", "");
        final MainActivity centre = open();

        tap(centre.findViewById(R.id.rv_game_module), "Page Puzzle");
        // The launch follows an asynchronous sign-in, so the test polls with peek, which leaves
        // the intent queued for the next line to take.
        Waits.until(() -> shadowOf(centre).peekNextStartedActivity() != null);

        Intent game = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.cocos.vs.h5.module.singlegame.SingleGameWebActivity", game.getComponent().getClassName());
        assertEquals(1003, game.getIntExtra("gameId", 0));
        // The cached user carries the host account's open id, which shows the sign-in used the
        // host's account.
        assertEquals("host-9", UserInfoCache.getInstance().getUserInfo().getChannelOpenId());
    }

    @Test
    public void failedHostSignInShowsWhyAndOpensNothing() throws Exception {
        // No account is set here, and the @After of earlier tests cleared any account, so the host
        // sign-in fails.
        MainActivity centre = open();

        tap(centre.findViewById(R.id.rv_game_module), "Star Blocks");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("宿主未登录", ShadowToast.getTextOfLatestToast());
        // Null here means the refused sign-in started nothing.
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertFalse(UserInfoCache.getInstance().isHaveUserInfo());
    }

    @Test
    public void aPlayedGameJoinsTheRecentlyPlayedStrip() throws Exception {
        HostLoginManager.setAccount("host-10", "token-10", "Ma", "");
        final MainActivity centre = open();
        final View strip = centre.findViewById(R.id.often_game_view);
        // Checked before playing, so the final assertion shows the title was added after this tap
        // and did not come from the server's data.
        assertFalse(texts(strip).contains("Cube Run"));

        tap(centre.findViewById(R.id.rv_game_module), "Cube Run");
        Waits.until(() -> shadowOf(centre).peekNextStartedActivity() != null);
        // The game centre is told of the played game 4 s after the platform recorded it.
        Waits.until(() -> {
            // Moves the main looper's clock on by one second on each poll, so the update scheduled
            // 4 s ahead runs after about four polls without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return texts(strip).contains("Cube Run");
        });

        assertTrue(texts(strip).contains("Cube Run"));
    }

    @Test
    public void homeDataWithMissingPartsStillShows() throws Exception {
        // Home data with a single module list (type 2, a title, one game with only an id) and no
        // banners or notices.
        server.replaceData("home.json", "{\"configGameModuleList\":[{\"type\":2,\"title\":\"只有这一栏\",\"gameList\":[{\"gameId\":1004}]}]}");
        try {
            MainActivity centre = open();

            assertTrue(texts(centre.getWindow().getDecorView()).contains("只有这一栏"));
            // With no banners in the data, the default banner image is shown instead.
            assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_default_banner).getVisibility());
        } finally {
            // Reloads the original file, with a path relative to the working directory, so later
            // tests see the full data again even if an assertion above failed.
            server.replaceData("home.json", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/home.json")), "UTF-8"));
        }
    }

    @Test
    public void aNoticeOfTheMarqueeOpensItsPage() throws Exception {
        MainActivity centre = open();

        // The notice text sits inside the marquee, and tap climbs to its clickable view.
        tap(centre.findViewById(R.id.notice_mv), "新游戏 Cube Run 上线");

        // The page starts synchronously on the click, so no wait is needed before reading the
        // intent.
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.cocos.vs.game.module.webview.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/static/pages/notice_1.html", page.getStringExtra("extra_url"));
    }

    @Test
    public void theSocketsPushesShowTheNewestNoticeAndOpenTheGameTheUsersDataNames() throws Exception {
        // This socket server runs only for this test; the notice and the game to open reach the
        // app as its pushes.
        SocketServer battle = new SocketServer().start();
        try {
            SignedIn.as("host-invited");
            // The push is no tap: an earlier test's tap at the same clock time must not count as its first click.
            Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // The field is static, so setLong takes a null target; 0 puts the last click far in
            // the past.
            lastClick.setLong(null, 0);
            final MainActivity centre = open();
            final TextView notice = centre.findViewById(R.id.tv_notice);
            // The notice and the game launch come from separate pushes, and polling for both
            // covers either order of arrival.
            Waits.until(() -> notice.isShown() && shadowOf(centre).peekNextStartedActivity() != null);

            assertEquals("周末对战活动", notice.getText().toString());
            Intent game = shadowOf(centre).getNextStartedActivity();
            assertEquals("com.cocos.vs.runtime.GameActivity", game.getComponent().getClassName());
            // This launch carries the game id as a String app_id extra, unlike the int gameId
            // extra of a launch from the home tab.
            assertEquals("1002", game.getStringExtra("app_id"));
        } finally {
            // Destroys the socket manager singleton so its connection does not outlive the server
            // stopped on the next line and reach later tests.
            SocketManager.getInstance().destroy();
            battle.stop();
        }
    }

    @Test
    public void backLeavesTheGameCentre() throws Exception {
        MainActivity centre = open();

        centre.findViewById(R.id.rl_back).performClick();

        assertTrue(centre.isFinishing());
    }
}
