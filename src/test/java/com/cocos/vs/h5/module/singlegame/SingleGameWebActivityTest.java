package com.cocos.vs.h5.module.singlegame;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cocos.sdk.SignedIn;
import com.cocos.sdk.Waits;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.widget.oftengame.OftenGameView;
import com.cocos.vs.h5.R;
import com.cocos.vs.manager.module.gameloading.GameLoadingActivity;
import com.cyledor.cksdk.pay.ui.PayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 game screen, its loading screen and the in-game game centre, against the platform
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SingleGameWebActivityTest.RecordingWebView.class)
public class SingleGameWebActivityTest {
    /**
     * One server serves every test; it is started before the first test and stopped after the
     * last.
     */
    private static PlatformServer server;
    private Application app;

    /** Keeps every script the app runs in its WebViews, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * This list is cleared in signIn before each test, so each test sees only its own scripts.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Unlike the recorder in the ads test, this also passes the script on to the base
            // shadow.
            super.evaluateJavascript(script, callback);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RecordingWebView.scripts.clear();
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting CommonUtils' static click time to 0 stops a click in this test from being
        // dropped as too soon after a click in an earlier test.
        lastClick.setLong(null, 0);
        SignedIn.as("h5-player");
    }

    /** Opens a game from the game centre as the app does and returns the screen started. */
    private Intent openFromGameCentre(int gameId) {
        // A plain activity plays the game centre. Router only queues an intent on it, and that
        // intent is returned for the test to build.
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        // The game mode and type come from GameInfoCache, so the game must be in that cache; 1099
        // is added to it explicitly for this reason.
        GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(gameId);
        Router.toGameActivity(centre, gameId, info.getGameMode(), info.getGameType());
        return shadowOf(centre).getNextStartedActivity();
    }

    private ActivityController<SingleGameWebActivity> start(Intent intent) throws Exception {
        ActivityController<SingleGameWebActivity> controller = Robolectric.buildActivity(SingleGameWebActivity.class, intent).setup();
        // The screen creates its WebView and loads the URL after setup, so the test waits for
        // both.
        Waits.until(() -> webView(controller.get()) != null && shadowOf(webView(controller.get())).getLastLoadedUrl() != null);
        return controller;
    }

    private static WebView webView(SingleGameWebActivity screen) {
        ViewGroup parent = (ViewGroup) screen.findViewById(R.id.web_parent);
        // Returns null while the screen has not yet added its WebView.
        return parent.getChildCount() == 0 ? null : (WebView) parent.getChildAt(0);
    }

    /** The game calls the platform as its script does: prompt("js://callNative?cmd=...&param=..."). */
    private static boolean call(SingleGameWebActivity screen, String cmd, String param) throws Exception {
        WebView webView = webView(screen);
        // The param is URL-encoded so the quotes and braces of the JSON survive in the query.
        String message = "js://callNative?cmd=" + cmd + "&param=" + URLEncoder.encode(param, "UTF-8");
        // Returns what onJsPrompt returns; the tests expect true for a callNative prompt, even
        // when its JSON is broken.
        return shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///index.html", message, "", new JsPromptResult(r -> {
        }));
    }

    private static String answer(String method, String data) {
        // For example, answer("onResume", "{}") gives GameSDK.nativeCallback('onResume','{}').
        return "GameSDK.nativeCallback('" + method + "','" + data + "')";
    }

    private Intent h5Game() throws Exception {
        // For 1001, the intent goes through the loading screen while the package is not yet
        // unpacked, and comes straight from the centre once it is.
        Intent loading = openFromGameCentre(1001);
        if (loading.getComponent().getClassName().equals(GameLoadingActivity.class.getName())) {
            GameLoadingActivity screen = Robolectric.buildActivity(GameLoadingActivity.class, loading).setup().get();
            // The loading screen finishes itself after it starts the game, so isFinishing shows
            // that the next intent is ready.
            Waits.until(screen::isFinishing);
            return shadowOf(screen).getNextStartedActivity();
        }
        return loading;
    }

    @Test
    public void aGameNotOnTheDeviceIsFetchedAndUnpackedThenItsIndexOpens() throws Exception {
        Intent loading = openFromGameCentre(1001);
        assertEquals(GameLoadingActivity.class.getName(), loading.getComponent().getClassName());
        GameLoadingActivity loader = Robolectric.buildActivity(GameLoadingActivity.class, loading).setup().get();
        Waits.until(loader::isFinishing);

        Intent game = shadowOf(loader).getNextStartedActivity();
        // The package is unpacked under the files dir in a folder named by game id and version,
        // here cocos_game/h5/1001/1.0.0.
        File index = new File(app.getFilesDir(), "cocos_game/h5/1001/1.0.0/index.html");
        assertEquals(SingleGameWebActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("file://" + index.getAbsolutePath(), game.getStringExtra("gameUrl"));
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("<script src=\"game.js\">"));
        assertTrue(new File(index.getParentFile(), "game.js").isFile());
        SingleGameWebActivity screen = start(game).get();
        assertEquals(game.getStringExtra("gameUrl"), shadowOf(webView(screen)).getLastLoadedUrl());

        // A second open skips the loading screen because the package is now on the device.
        assertEquals(SingleGameWebActivity.class.getName(), openFromGameCentre(1001).getComponent().getClassName());
    }

    @Test
    public void theGamePageReadsOnlyFilesOfItsOwnFolder() throws Exception {
        WebView webView = webView(start(h5Game()).get());
        File saved = new File(app.getFilesDir(), "saved.txt");
        Files.write(saved.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Both settings are off, so scripts in file pages cannot read other files; file reads are
        // left to shouldInterceptRequest.
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // A file in the same folder as index.html gets a response.
        assertNotNull(client.shouldInterceptRequest(webView, shadowOf(webView).getLastLoadedUrl().replace("index.html", "game.js")));
        // A file elsewhere in the files dir gets null, so the client serves nothing for it.
        assertNull(client.shouldInterceptRequest(webView, "file://" + saved.getAbsolutePath()));
    }

    @Test
    public void aPackageThatCannotBeFetchedShowsTheFailureAndRetryFetchesAgain() throws Exception {
        // Puts game 1099 in the stored game list, and initCache reloads the cache from it. The
        // test expects the download of this game to fail.
        CorePreferencesManager.setGameList(new com.google.gson.Gson().fromJson(
                "{\"gameList\":[{\"gameId\":1099,\"gameName\":\"Gone\",\"gameMode\":1,\"gameVer\":\"1.0\"}]}", GameListBean.class));
        GameInfoCache.getInstance().initCache();
        GameLoadingActivity loader = Robolectric.buildActivity(GameLoadingActivity.class, openFromGameCentre(1099)).setup().get();
        View retry = loader.findViewById(ResourceIds.id.tv_game_loading_retry);
        Waits.until(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, loader.findViewById(ResourceIds.id.tv_game_loading_error).getVisibility());
        assertFalse(loader.isFinishing());
        // Nothing is unpacked for version 1.0 after the failure.
        assertFalse(new File(app.getFilesDir(), "cocos_game/h5/1099/1.0").exists());
        retry.performClick();
        // Retry hides itself at once and shows again when the new fetch fails too.
        assertEquals(View.GONE, retry.getVisibility());
        Waits.until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // No game screen was started after either failure.
        assertNull(shadowOf(loader).getNextStartedActivity());
    }

    @Test
    public void aUrlGameOpensItsLinkAfterSigningTheHostAccountIn() throws Exception {
        CorePreferencesManager.setUserLoginInfo(new LoginBean());
        // The stored login and the cached user are cleared, so the sign-in must use the intent's
        // openId, token and userName.
        UserInfoCache.getInstance().clearUserInfo();
        Intent game = openFromGameCentre(1003).putExtra("openId", "h5-url-player").putExtra("token", "t").putExtra("userName", "Bo");

        SingleGameWebActivity screen = start(game).get();

        assertEquals(GameInfoCache.getInstance().getGameInfo(1003).getGameLinkUrl(), shadowOf(webView(screen)).getLastLoadedUrl());
        // The name passed in the intent, "Bo", becomes the cached user's nick name.
        assertEquals("Bo", UserInfoCache.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void initIsAnsweredWithTheUserThenTheGameResumesWithSound() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();
        // The loading overlay stays until the game sends init.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_game_loading).getVisibility());

        assertTrue(call(screen, "init", "{\"gameId\":1001}"));

        LoginBean user = UserInfoCache.getInstance().getUserInfo();
        // Exactly three scripts, in this order: onInit with the user id and nick name, then
        // onResume, then onAudio enabled at volume 100.
        assertEquals(Arrays.asList(
                answer("onInit", "{\"userId\":" + user.getUserId() + ",\"error\":0,\"nickName\":\"Ann\",\"sex\":\"\"}"),
                answer("onResume", "{}"),
                answer("onAudio", "{\"enable\":1,\"volume\":100}")), RecordingWebView.scripts);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_game_loading).getVisibility());
    }

    @Test
    public void pauseAndResumeTellTheGameAndSystemSoundsAreMutedWhilePlaying() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The system volume is 5 before the screen starts. The screen sets it to 0 while the game
        // plays and restores 5 after stop.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        ActivityController<SingleGameWebActivity> controller = start(h5Game());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        call(controller.get(), "init", "{}");
        // Cleared after init, so only the scripts from pause and resume are left.
        RecordingWebView.scripts.clear();

        controller.pause();
        controller.resume();

        // Pause sends onPause and then mutes; resume sends onResume and then unmutes.
        assertEquals(Arrays.asList(answer("onPause", "{}"), answer("onAudio", "{\"enable\":0,\"volume\":0}"),
                answer("onResume", "{}"), answer("onAudio", "{\"enable\":1,\"volume\":100}")), RecordingWebView.scripts);
        controller.pause().stop();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void commandsAreReadFromThePromptAndOtherPromptsAreLeftToTheWebView() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();

        // The orientation may be a word or a number; the number 1 gives portrait here.
        call(screen, "setOrientation", "{\"orientation\":\"landscape\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        call(screen, "setOrientation", "{\"orientation\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // A progress of 100 shows the finish text in the loading label.
        call(screen, "setLoadProgress", "{\"progress\":100}");
        assertEquals(screen.getString(R.string.vs_h5_loading_finish),
                ((TextView) screen.findViewById(R.id.vs_loading_text)).getText().toString());
        call(screen, "hideLoadProgress", "");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_game_loading).getVisibility());

        WebView webView = webView(screen);
        // A prompt that is not a callNative URL returns false, so the WebView handles it itself.
        assertFalse(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///index.html", "What is your name?", "", new JsPromptResult(r -> {
        })));
    }

    @Test
    public void aCommandWithBadJsonIsIgnored() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();

        // With truncated JSON, the prompt still counts as handled, no answer is sent and the
        // screen stays open. A valid init afterwards is still answered.
        assertTrue(call(screen, "init", "{\"gameId\":"));
        assertTrue(RecordingWebView.scripts.isEmpty());
        assertFalse(screen.isFinishing());

        call(screen, "init", "{\"gameId\":1001}");
        assertTrue(RecordingWebView.scripts.get(0).startsWith("GameSDK.nativeCallback('onInit'"));
    }

    @Test
    public void payTakesThePlatformsOrderToThePayModuleAndItsAnswerToTheGame() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();
        // orderAmount 100 must appear as the price text "1.0" on the cashier.
        call(screen, "pay", "{\"orderId\":\"cp-7\",\"goodsName\":\"5 lives\",\"goodsDesc\":\"Five more lives\",\"orderAmount\":100}");
        // The pay module is started only after the platform creates the order, so the test polls
        // for it.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("游戏：Star Blocks", ((TextView) cashier.findViewById(com.cyledor.cksdk.pay.R.id.tv_game_name)).getText().toString());
        assertEquals("1.0 元", ((TextView) cashier.findViewById(com.cyledor.cksdk.pay.R.id.tv_goods_price)).getText().toString());

        cashier.findViewById(com.cyledor.cksdk.pay.R.id.ck_npc_sdk_pay_close).performClick();
        // Closing the cashier opens a confirm dialog, and its positive button cancels the payment.
        ShadowDialog.getLatestDialog().findViewById(com.cyledor.cksdk.pay.R.id.ck_npc_pay_dialog_positive).performClick();

        // The reduce keeps the last trade request, which skips trades from earlier tests.
        PlatformServer.Received trade = server.received().stream().filter(r -> r.path.equals("trade")).reduce((a, b) -> b).get();
        assertEquals("cp-7", trade.payload.get("cpOrderId").getAsString());
        // The game must get onPay with this result code as the last script.
        assertEquals(answer("onPay", "{\"result\":-3001,\"message\":\"已取消支付\"}"),
                RecordingWebView.scripts.get(RecordingWebView.scripts.size() - 1));
    }

    @Test
    public void theFloatButtonOpensTheGameCentreWhereOpenSwitchesTheGame() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();
        View centre = screen.findViewById(R.id.v_game_core_view);
        assertEquals(View.GONE, centre.getVisibility());

        // The float button shows the game centre view.
        screen.findViewById(R.id.fsv_back).performClick();
        assertEquals(View.VISIBLE, centre.getVisibility());
        RecyclerView list = (RecyclerView) centre.findViewById(ResourceIds.id.recyclerview);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 1 is created and bound by hand, since the RecyclerView has had no layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Page Puzzle", ((TextView) row.itemView.findViewById(ResourceIds.id.tv_name)).getText().toString());
        row.itemView.findViewById(ResourceIds.id.tv_open).performClick();

        // The next game is started from the application context, so its intent is read from the
        // app's shadow, not the screen's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleGameWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("gameId", 0));
        // Opening another game finishes the current screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMoreGamesPageTheSystemRebuildsListsThisGamesPicksAndItsOpenIsSafe() throws Exception {
        ActivityController<SingleGameWebActivity> controller = start(h5Game());
        // Earlier recommendGameList requests are counted, so skip(asked) below finds the request
        // made by the rebuilt screen.
        int asked = (int) server.received().stream().filter(r -> r.path.equals("recommendGameList")).count();
        // recreate tears the activity down and builds it again, and the fragment manager restores
        // the more-games fragment.
        controller.recreate();
        View rebuilt = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = (RecyclerView) rebuilt.findViewById(ResourceIds.id.recyclerview);
        Waits.until(() -> list.getAdapter() != null);

        PlatformServer.Received request = server.received().stream().filter(r -> r.path.equals("recommendGameList")).skip(asked).findFirst().get();
        // The rebuilt fragment asks for the picks of the running game, 1001.
        assertEquals(1001, request.payload.get("gameId").getAsInt());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(ResourceIds.id.tv_open).performClick();
        // The test expects open on the restored page to leave the screen open.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void theServiceTabShowsTheContactAndCopiesIt() throws Exception {
        SingleGameWebActivity screen = start(h5Game()).get();
        screen.findViewById(R.id.fsv_back).performClick();
        // Opens the game centre, then switches it to the service tab.
        screen.findViewById(ResourceIds.id.vs_core_tab_service).performClick();
        TextView qq = (TextView) screen.findViewById(ResourceIds.id.tv_service_qq);
        // The contact text is filled only after the server answers.
        Waits.until(() -> qq.getText().length() > 0);
        assertEquals("客服QQ：800012345", qq.getText().toString());
        assertTrue(((View) qq.getParent()).isShown());

        screen.findViewById(ResourceIds.id.tv_service_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the number is copied, without the label in front of it.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingRecordsTheGameAndTheRecentlyPlayedStripMovesItToTheFront() throws Exception {
        // The strip gets its own host activity and starts with the order 1002, 1001, 1003.
        OftenGameView strip = new OftenGameView(Robolectric.buildActivity(Activity.class).setup().get());
        GameModuleBean module = new GameModuleBean();
        List<GameIdBean> recent = new ArrayList<>();
        for (int id : new int[]{1002, 1001, 1003}) {
            GameIdBean game = new GameIdBean();
            game.setGameId(id);
            recent.add(game);
        }
        module.setGameList(recent);
        strip.setData(module, null, null);
        ActivityController<SingleGameWebActivity> controller = start(openFromGameCentre(1003));
        // The test waits until the server has recorded a play of 1003 before closing.
        Waits.until(() -> server.received().stream().anyMatch(r -> r.path.equals("recordPlayedGame")
                && r.payload.get("gameId").getAsInt() == 1003));

        controller.get().findViewById(R.id.iv_close_game2).performClick();
        assertTrue(controller.get().isFinishing());
        // The full lifecycle down to destroy must run before the strip's order is read.
        controller.pause().stop().destroy();

        // 1003 moves to the front and the others keep their order, giving 1003, 1002, 1001.
        assertEquals(Arrays.asList("Page Puzzle", "Cube Run", "Star Blocks"), names(strip));
    }

    /**
     * Reads each row by creating and binding a holder for every position with view type 0, since
     * the strip has had no layout.
     */
    private static List<String> names(OftenGameView strip) {
        RecyclerView list = (RecyclerView) strip.findViewById(ResourceIds.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.getView(ResourceIds.id.tv_name)).getText().toString());
        }
        return names;
    }
}
