/*
 * Drives GameActivity under Robolectric, mostly by opening it through Router from a plain Activity
 * the way the game centre does. It then polls the main looper until the engine has added its game
 * view, sends commands through the newest game handle and compares the scripts that handle
 * records. One PlatformServer runs for the whole class. Before each test the player is signed in,
 * the click timer is zeroed and GameSocketService's binder is registered so the screen can bind
 * it. Helpers such as game() always act on the most recently created game.
 */
package com.cocos.vs.runtime;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cocos.game.CocosGame;
import com.cocos.game.GameHandleStandIn;
import com.cocos.sdk.SignedIn;
import com.cocos.vs.ad.AdRecorder;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.unite.ConfigProperties;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacefactory.SdkTypes;
import com.cyledor.cksdk.pay.ui.PayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import stubs.ads.AdNetwork;
import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime game screen over the game engine stand-in, against the platform stand-in; the
 * engine's recorded scripts are what the game's JavaScript receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Shared by every test in the class, so received() keeps requests from earlier tests too;
     * checks filter by path and match on values or take the latest.
     */
    private static PlatformServer server;
    /**
     * The Robolectric application, refreshed in signIn before each test.
     */
    private Application app;
    /**
     * Created fresh for each test; the screen binds to this instance's binder, not to a new
     * service.
     */
    private GameSocketService relay;

    /**
     * Runs once before any test, so every screen talks to the same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    /**
     * Runs once after the last test in the class.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Every test starts signed in as runtime-player with downloads working and the relay bindable.
     */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static flag, so a failing-download test would otherwise leak into the next test.
        CocosGame.failDownload = false;
        // Zeroes CommonUtils' static lastClickTime by reflection so a click time from an earlier
        // test does not carry over into this one.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        SignedIn.as("runtime-player");
        // The system starts the relay service the screen binds.
        relay = Robolectric.buildService(GameSocketService.class).create().get();
        // Any bindService for GameSocketService now connects to the binder this relay returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class), relay.onBind(null));
    }

    /**
     * Resets the download flag again in case a test failed before it could do so itself.
     */
    @After
    public void downloadsWork() {
        CocosGame.failDownload = false;
    }

    /** Runs the main looper on its clock while the network and the engine answer. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each advancing the looper clock 100 ms and sleeping 10 ms of real
        // time so background threads can answer; that is up to 40 s of looper time and at least 4
        // s of wall time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks one last time, so the test fails if the condition never became true within the
        // 400 rounds.
        assertTrue(condition.call());
    }

    /** Opens a game from the game centre as the app does and returns the screen started. */
    private static Intent openFromGameCentre(int gameId) {
        // A bare Activity that acts only as the caller Router starts from.
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        // The id must already be in GameInfoCache, or getGameMode is called on null.
        GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(gameId);
        Router.toGameActivity(centre, gameId, info.getGameMode(), info.getGameType());
        // Takes, and removes, the intent Router started.
        return shadowOf(centre).getNextStartedActivity();
    }

    /** Starts the screen and waits until the engine runs the game in it. */
    private static ActivityController<GameActivity> run(Intent intent) throws Exception {
        // setup runs create, start and resume before the wait begins.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        ViewGroup frame = controller.get().findViewById(R.id.fl_game);
        // Child 0 is the loading view and child 1 is the game view, so a count of 2 means the
        // engine has attached the game.
        until(() -> frame.getChildCount() == 2);
        return controller;
    }

    private static GameHandleStandIn game() {
        // Each launched screen replaces this handle, so after a second run() it refers to the
        // newer game.
        return CocosGame.lastHandle();
    }

    private static String answer(String method, String data) {
        // For example, answer("onPause", "{}") gives GameSDK.nativeCallback('onPause','{}'), the
        // exact script the screen evaluates.
        return "GameSDK.nativeCallback('" + method + "','" + data + "')";
    }

    private static String lastScript() {
        List<String> scripts = game().scripts();
        // Throws if the game has not been answered yet.
        return scripts.get(scripts.size() - 1);
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRuntimeGameFromTheGameCentreRunsInTheEngineUnderItsLoadingView() throws Exception {
        // Game 1002 is the cached game used by every test here, named Cube Run.
        Intent intent = openFromGameCentre(1002);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // Built by hand instead of through run() so the loading name can be read before the game
        // view appears.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity screen = controller.get();
        assertEquals("Cube Run", text(screen, R.id.tv_runtime_loading_name));

        ViewGroup frame = screen.findViewById(R.id.fl_game);
        until(() -> frame.getChildCount() == 2);

        // After the game view is added, the bar reads 100 and the run tip shows. The loading view
        // stays visible until the game answers init.
        assertSame(game().getGameView(), frame.getChildAt(1));
        assertEquals("2.1.0", game().runOptions().getString("rt_run_opt_version"));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pb_runtime_loading)).getProgress());
        assertEquals(screen.getString(R.string.runtime_tip_run_game), text(screen, R.id.tv_runtime_loading_tip));
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
    }

    @Test
    public void initIsAnsweredWithTheUserThenPauseAndResumeReachTheGame() throws Exception {
        ActivityController<GameActivity> controller = run(openFromGameCentre(1002));

        // init is answered with the signed-in user's id and nickname and an empty sex, then
        // onResume and audio at volume 100. Answering it hides the loading view.
        assertTrue(game().command("init", "{\"gameId\":1002}"));

        LoginBean user = UserInfoCache.getInstance().getUserInfo();
        assertEquals(Arrays.asList(
                answer("onInit", "{\"userId\":" + user.getUserId() + ",\"error\":0,\"nickName\":\"Ann\",\"sex\":\"\"}"),
                answer("onResume", "{}"),
                answer("onAudio", "{\"enable\":1,\"volume\":100}")), game().scripts());
        assertEquals(View.GONE, ((ViewGroup) controller.get().findViewById(R.id.fl_game)).getChildAt(0).getVisibility());

        // Pausing adds onPause and audio off, and resuming adds onResume and audio on. subList(3,
        // 7) skips the three scripts that init produced.
        controller.pause();
        controller.resume();

        assertEquals(Arrays.asList(answer("onPause", "{}"), answer("onAudio", "{\"enable\":0,\"volume\":0}"),
                answer("onResume", "{}"), answer("onAudio", "{\"enable\":1,\"volume\":100}")), game().scripts().subList(3, 7));
    }

    @Test
    public void orientationAndTheGamesLoadCoverFollowItsCommands() throws Exception {
        GameActivity screen = run(openFromGameCentre(1002)).get();

        // Orientation 0 requests landscape and 1 requests portrait.
        game().command("setOrientation", "{\"orientation\":0}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        game().command("setOrientation", "{\"orientation\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // A progress of 100 swaps the cover text to the opponent-loading message.
        game().command("setLoadProgress", "{\"progress\":100}");
        assertEquals(screen.getString(R.string.vs_battle_opponent_loading_text), text(screen, ResourceIds.id.vs_loading_text));
        // After hideLoadProgress the cover is gone and, even seven seconds later, the text has not
        // switched to the slow message.
        game().command("hideLoadProgress", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_game_loading).getVisibility());
        assertEquals(screen.getString(R.string.vs_battle_opponent_loading_text), text(screen, ResourceIds.id.vs_loading_text));

        // Without hideLoadProgress, seven seconds after progress 100 the text becomes the slow
        // message.
        game().command("setLoadProgress", "{\"progress\":100}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(screen.getString(R.string.vs_battle_opponent_loading_slow_text), text(screen, ResourceIds.id.vs_loading_text));
    }

    @Test
    public void payTakesThePlatformsOrderToThePayModuleAndItsAnswerToTheGame() throws Exception {
        GameActivity screen = run(openFromGameCentre(1002)).get();
        // orderAmount 600 appears in the cashier as 6.0, so the amount is in hundredths.
        game().command("pay", "{\"orderId\":\"cp-9\",\"goodsName\":\"Gems\",\"goodsDesc\":\"A bag of gems\",\"orderAmount\":600}");
        // The screen asked the system for permissions first; the cashier, when it opens, is the newest start.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null && shadowOf(screen).peekNextStartedActivity().getComponent() != null);
        // Takes the cashier's intent off the queue; the until loop only peeked at it.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        // The cashier is told that the order comes from a runtime game.
        assertTrue(pay.getBooleanExtra("isRuntimeGame", false));
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("游戏：Cube Run", text(cashier, com.cyledor.cksdk.pay.R.id.tv_game_name));
        assertEquals("6.0 元", text(cashier, com.cyledor.cksdk.pay.R.id.tv_goods_price));

        // Closing the cashier and confirming its dialog cancels the payment; the game then
        // receives onPay with result -3001.
        cashier.findViewById(com.cyledor.cksdk.pay.R.id.ck_npc_sdk_pay_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cyledor.cksdk.pay.R.id.ck_npc_pay_dialog_positive).performClick();

        // reduce((a, b) -> b) keeps the last trade request, because the server also holds requests
        // from other tests.
        PlatformServer.Received trade = server.received().stream().filter(r -> r.path.equals("trade")).reduce((a, b) -> b).get();
        assertEquals("cp-9", trade.payload.get("cpOrderId").getAsString());
        assertEquals("1002", trade.payload.get("gameId").getAsString());
        assertEquals(answer("onPay", "{\"result\":-3001,\"message\":\"已取消支付\"}"), lastScript());
    }

    @Test
    public void withTheTencentModuleTheInterstitialIsTheFullScreenVideoThePlatformGives() throws Exception {
        // Sets use_tencent_ad directly in ConfigProperties' static Properties by reflection; the
        // finally block sets it back to false.
        Field field = ConfigProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties config = (Properties) field.get(null);
        config.setProperty("use_tencent_ad", "true");
        // loadModule returns the module that was active before, which the finally block restores.
        IAdInterface before = AdRecorder.loadModule(SdkTypes.AdType.AD_TENCENT);
        try {
            GameActivity screen = run(openFromGameCentre(1002)).get();
            game().command("ad_interstitial_create", "{\"interstitialAdId\":\"adunit-interstitial-1\",\"adId\":\"i1\",\"style\":0}");
            // The create command only answers once the ad network has loaded the unit, hence the
            // wait for onLoad with adId i1.
            until(() -> game().scripts().contains(answer("ad_interstitial_onLoad", "{\"adId\":\"i1\"}")));
            // The request must be the full-screen kind, with the app and position ids given by the
            // platform.
            assertTrue(AdNetwork.requests.contains("gdt interstitial app=1110653421 position=6041201007 fullscreen"));

            game().command("ad_interstitial_show", "{\"adId\":\"i1\"}");

            // The shown interstitial is found in the decor view by its description.
            until(() -> AdRecorder.find(screen.getWindow().getDecorView(), "video interstitial ad") != null);
        } finally {
            // Restoring both settings keeps later tests on the default ad module.
            config.setProperty("use_tencent_ad", "false");
            AdRecorder.setModule(before);
        }
    }

    @Test
    public void backAndTheCloseButtonLeaveTheGame() throws Exception {
        GameActivity screen = run(openFromGameCentre(1002)).get();
        // The back key is consumed and finishes the screen.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());

        // Zeroed again, as in signIn, so the close click on the second screen is not measured
        // against a time set while the first screen ran.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // A second screen; game() now refers to its handle.
        GameActivity other = run(openFromGameCentre(1002)).get();
        other.findViewById(R.id.iv_close_game2).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aHostStartSignsTheAccountInRunsTheGameAndRecordsItAsPlayed() throws Exception {
        // Clears the stored login, cached user, stored game list and game cache, so the screen
        // must sign in and fetch game 1002 itself from the host's extras.
        CorePreferencesManager.setUserLoginInfo(new LoginBean());
        UserInfoCache.getInstance().clearUserInfo();
        CorePreferencesManager.setGameList(new GameListBean());
        GameInfoCache.getInstance().initCache();
        // A host start carries the game id as a string along with openId, token and userName.
        Intent intent = new Intent(app, GameActivity.class).putExtra("cocosgame_game_id", "1002")
                .putExtra("openId", "runtime-host-player").putExtra("token", "host-token").putExtra("userName", "Cy");

        run(intent);

        LoginBean user = UserInfoCache.getInstance().getUserInfo();
        // The new account's nickname comes from the userName extra.
        assertEquals("Cy", user.getNickName());
        assertEquals("2.1.0", game().runOptions().getString("rt_run_opt_version"));
        // The played-game record must name the newly signed-in user and game 1002.
        until(() -> server.received().stream().anyMatch(r -> r.path.equals("recordPlayedGame")
                && r.payload.get("userId").getAsInt() == user.getUserId() && r.payload.get("gameId").getAsInt() == 1002));
    }

    @Test
    public void aFailedDownloadOffersRetryAndRetryRunsTheLaunchAgain() throws Exception {
        // Makes the engine's package download fail, so the screen shows the reload-or-exit dialog.
        CocosGame.failDownload = true;
        GameActivity screen = Robolectric.buildActivity(GameActivity.class, openFromGameCentre(1002)).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.vs_download_reload_exit), ((TextView) dialog.findViewById(ResourceIds.id.vs_dialog_message)).getText().toString());
        // Compares only the part of the format string before its first %s, because the rest
        // depends on the error.
        assertTrue(text(screen, R.id.tv_runtime_loading_tip).startsWith(screen.getString(R.string.runtime_error_on_download_package).split("%s")[0]));

        // Cleared before the click so the second launch downloads successfully.
        CocosGame.failDownload = false;
        // The negative button is the retry: it dismisses the dialog and launches the game again.
        dialog.findViewById(ResourceIds.id.vs_dialog_negative).performClick();

        assertFalse(dialog.isShowing());
        ViewGroup frame = screen.findViewById(R.id.fl_game);
        until(() -> frame.getChildCount() == 2);
        assertSame(game().getGameView(), frame.getChildAt(1));
    }

    @Test
    public void launchOptionsAreTheBattleParameterElseTheStoredOnes() throws Exception {
        // The battle parameter extra becomes the launch options as it is.
        run(openFromGameCentre(1002).putExtra("pvp_server_parameter", "{\"room\":5}"));
        assertEquals("{\"room\":5}", game().runOptions().getString("rt_run_opt_app_launch_options"));

        // With no battle parameter, the launch options are read from the account preferences under
        // the same key. commit writes synchronously before the next launch reads them.
        app.getSharedPreferences(app.getString(R.string.sp_file_account), Context.MODE_PRIVATE).edit()
                .putString("rt_run_opt_app_launch_options", "{\"level\":3}").commit();
        run(openFromGameCentre(1002));
        assertEquals("{\"level\":3}", game().runOptions().getString("rt_run_opt_app_launch_options"));
    }

    @Test
    public void aCommandWithBadJsonIsDroppedAndNothingIsHandledOnceTheGameQuits() throws Exception {
        GameActivity screen = run(openFromGameCentre(1002)).get();

        // Truncated JSON is still accepted by command but produces no answer and does not end the
        // screen.
        assertTrue(game().command("init", "{\"gameId\":"));
        assertTrue(game().scripts().isEmpty());
        assertFalse(screen.isFinishing());
        game().command("init", "{\"gameId\":1002}");
        assertTrue(game().scripts().get(0).startsWith("GameSDK.nativeCallback('onInit'"));

        // quit finishes the screen; a later init adds no script.
        game().command("quit", "");
        assertTrue(screen.isFinishing());
        int answered = game().scripts().size();
        game().command("init", "{\"gameId\":1002}");
        assertEquals(answered, game().scripts().size());
    }
}
