package com.cocos.vs.h5.module.singlegame;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cocos.sdk.Waits;
import com.cocos.vs.ad.AdRecorder;
import com.cocos.vs.ad.tencent.TencentAd;
import com.cocos.vs.h5.R;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacefactory.SdkTypes;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game's reward video in the H5 game screen, with the Tencent ad module, for a new user the host
 * starts the game for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameAdsTest.GameScripts.class)
public class GameAdsTest {
    private static PlatformServer server;
    /**
     * Holds the module returned by loadModule, which is put back by restoreModule.
     */
    private IAdInterface before;

    /** The game's side: the scripts the screen runs in its WebView. */
    @Implements(WebView.class)
    public static class GameScripts extends ShadowWebView {
        /**
         * Every script the screen evaluates, in order. Nothing in this class clears it, so the
         * tests look only at its last entries.
         */
        static final List<String> run = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // This only records the script: nothing is run, and the callback is never called.
            run.add(script);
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
    public void chooseTencent() throws Exception {
        before = AdRecorder.loadModule(SdkTypes.AdType.AD_TENCENT);
        // TencentAd takes a second video close within 2 s (of any earlier test's) as a double tap.
        Field lastClick = TencentAd.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting the static field to 0 makes the earlier close look long ago, so the close in
        // this test is not taken as a second tap.
        lastClick.setLong(null, 0);
    }

    @After
    public void restoreModule() throws Exception {
        AdRecorder.setModule(before);
    }

    /**
     * Builds the prompt that the game's script would send: the command name as it is and the JSON
     * param URL-encoded. The listener of the JsPromptResult does nothing.
     */
    private static void call(WebView game, String cmd, String param) throws Exception {
        shadowOf(game).getWebChromeClient().onJsPrompt(game, "file:///index.html",
                "js://callNative?cmd=" + cmd + "&param=" + URLEncoder.encode(param, "UTF-8"), "", new JsPromptResult(r -> {
                }));
    }

    private static String last() {
        // Returns an empty string when no script has run yet, so the contains checks inside
        // Waits.until return false instead of throwing.
        return GameScripts.run.isEmpty() ? "" : GameScripts.run.get(GameScripts.run.size() - 1);
    }

    @Test
    public void rewardVideoLoadsMutesTheGamePlaysIsRecordedAndUnmutesOnClose() throws Exception {
        Intent intent = new Intent().putExtra("gameId", 1003).putExtra("gameUrl", "http://127.0.0.1:18080/static/games/1003/index.html")
                .putExtra("openId", "ad-player").putExtra("token", "host-token").putExtra("userName", "Bo");
        final SingleGameWebActivity screen = Robolectric.buildActivity(SingleGameWebActivity.class, intent).setup().get();
        final ViewGroup page = screen.findViewById(R.id.web_parent);
        // The WebView is added to web_parent after setup, so the test waits until it exists and
        // has loaded a URL before sending commands.
        Waits.until(() -> page.getChildCount() > 0 && shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl() != null);
        WebView game = (WebView) page.getChildAt(0);

        call(game, "ad_rewardedVideo_create", "{\"videoAdId\":\"adunit-video-1\",\"adId\":\"v1\",\"screenOrientation\":0}");
        Waits.until(() -> last().contains("ad_rewardedVideo_onLoad"));
        assertEquals("GameSDK.nativeCallback('ad_rewardedVideo_onLoad','{\"adId\":\"v1\"}')", last());
        call(game, "ad_rewardedVideo_show", "{\"adId\":\"v1\"}");
        // This is read right after the show call, before waiting for ad_onShow. The assertions
        // below expect it to be the onAudio script that mutes the game.
        String muted = last();
        Waits.until(() -> last().contains("ad_onShow"));
        Waits.until(() -> server.received().stream().anyMatch(r -> r.path.equals("recordShowSuccessAd")));

        AdRecorder.closeShownAd(screen);
        Waits.until(() -> last().contains("ad_rewardedVideo_onClose"));

        assertTrue(muted.contains("onAudio"));
        // The script just before the close callback must also be onAudio, and it must differ from
        // the muting one, which makes it the unmute.
        assertTrue(GameScripts.run.get(GameScripts.run.size() - 2).contains("onAudio"));
        assertTrue(!muted.equals(GameScripts.run.get(GameScripts.run.size() - 2)));
        // Uses the first show record the server received; its payload must carry the unit id, the
        // position id and the game id.
        PlatformServer.Received shown = server.received().stream().filter(r -> r.path.equals("recordShowSuccessAd")).findFirst().get();
        assertEquals("adunit-video-1", shown.payload.get("cocoUnitId").getAsString());
        assertEquals("6041201003", shown.payload.get("positionId").getAsString());
        assertEquals(1003, shown.payload.get("gameId").getAsInt());
    }
}
