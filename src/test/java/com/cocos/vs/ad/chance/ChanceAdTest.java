/*
 * Tests the ad module that AppConfig.getAdMode selects, reached through FactoryManage as a game
 * screen reaches it, with a PlatformServer running for the class. Before each test the module is
 * reloaded as in a new process, and a bare activity gets a FrameLayout as its content. An
 * AdRecorder is attached, so every callback becomes one line of game.events, and the earlier
 * module is put back afterwards. Events name the ad type as a number: 1 banner, 2 interstitial, 3
 * video. The tests follow each type through load, show and hide or close, cover positions the ad
 * network rejects, and check that the host's ad density reaches the ad requests.
 */
package com.cocos.vs.ad.chance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.cocos.sdk.Waits;
import com.cocos.sdk.module.MainActivity;
import com.cocos.vs.ad.AdRecorder;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.sdk.config.AppConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.ads.AdNetwork;
import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Chance ad module, the one the shipped setting (use_tencent_ad=false) picks, as the game
 * screens use it: through FactoryManage, into the screen's frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanceAdTest {
    private static final String PUBLISHER = "1110653421";
    private static PlatformServer server;
    private IAdInterface before;
    private Activity activity;
    private FrameLayout frame;
    private IAdInterface ads;
    private final AdRecorder game = new AdRecorder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void chooseAsConfigured() throws Exception {
        // Clears FactoryManage's kept module and loads the configured one. The module loaded
        // before is kept so restoreModule can put it back.
        before = AdRecorder.loadModule(AppConfig.getAdMode());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // Every test creates ads only after init and setLoadAdResult, so each callback lands in
        // game.events.
        ads = FactoryManage.getInstance().getAdFactory();
        ads.init(activity);
        ads.setLoadAdResult(game);
    }

    @After
    public void restoreModule() throws Exception {
        // FactoryManage keeps its module for the life of the process, so leaving this test's
        // module in place would change what later tests get.
        AdRecorder.setModule(before);
    }

    @Test
    public void bannerLoadsIntoTheFrameAndReportsItsShowAndHide() throws Exception {
        // The shipped configuration must resolve to ChanceAd.
        assertTrue(ads instanceof ChanceAd);
        ads.createBannerAd("adunit-banner-1", PUBLISHER, "6041201001", "b1", 1, frame);
        // Loading is asynchronous. The banner view is added to the frame but stays GONE until
        // showAd.
        Waits.until(() -> game.events.contains("onLoad 1 b1"));
        View banner = frame.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());

        ads.showAd(1, "b1");
        // Events keep their arrival order: the load is at index 0, the show at 1 and the hide at
        // 2.
        Waits.until(() -> game.events.size() > 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("showAdSuccess 1 b1", game.events.get(1));

        // Hiding takes effect and is reported without any wait.
        ads.hideAd(1, "b1");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("hideAdSuccess 1 b1", game.events.get(2));
    }

    @Test
    public void interstitialShowsOverTheScreenUntilClosed() throws Exception {
        ads.createInterstitialAd("adunit-interstitial-1", PUBLISHER, "6041201002", "i1", 0);
        Waits.until(() -> game.events.contains("onLoad 2 i1"));
        ads.showAd(2, "i1");
        Waits.until(() -> game.events.contains("showAdSuccess 2 i1"));

        // Taps the ✕ inside the topmost child of the decor view, which is where the interstitial
        // is shown.
        AdRecorder.closeShownAd(activity);
        Waits.until(() -> game.events.contains("hideAdSuccess 2 i1"));

        assertEquals(Arrays.asList("onLoad 2 i1", "showAdSuccess 2 i1", "hideAdSuccess 2 i1"), game.events);
    }

    @Test
    public void rewardVideoPlaysClosesAndAShowAfterTheCloseLoadsAnotherOne() throws Exception {
        ads.createVideoAd("adunit-video-1", PUBLISHER, "6041201003", "v1", 0);
        Waits.until(() -> game.events.contains("onLoad 3 v1"));
        ads.showAd(3, "v1");
        Waits.until(() -> game.events.contains("showAdSuccess 3 v1"));
        // Play start comes right after the load event and before showAdSuccess.
        assertEquals("videoStartPlay", game.events.get(1));

        AdRecorder.closeShownAd(activity);
        Waits.until(() -> game.events.contains("closeVideoAd 3 v1"));
        // After the close the list is cleared, so a second show must trigger a fresh load, making
        // onLoad the first new event rather than the play.
        game.events.clear();
        ads.showAd(3, "v1");
        Waits.until(() -> game.events.contains("videoStartPlay"));

        assertEquals("onLoad 3 v1", game.events.get(0));
    }

    @Test
    public void aPositionTheAdNetworkNeverIssuedGivesAnError() throws Exception {
        // A position id the ad network does not know, so the request fails with an onError event.
        ads.createInterstitialAd("adunit-interstitial-1", PUBLISHER, "YOUR_INTERSTITIAL_POS_ID", "i9", 0);
        Waits.until(() -> !game.events.isEmpty());

        assertEquals("onError 2 i9 在请求广告失败后回调", game.events.get(0));
    }

    @Test
    public void aFailedBannerLeavesTheFrameAndTheNextOneIsTheOnlyOne() throws Exception {
        ads.createBannerAd("adunit-banner-1", PUBLISHER, "YOUR_BANNER_POS_ID", "b9", 1, frame);
        Waits.until(() -> game.events.contains("onError 1 b9 " + AdNetwork.INVALID_REQUEST_MESSAGE));
        // The failed banner's view is removed. The next banner then adds exactly one child, and it
        // does so synchronously.
        assertEquals(0, frame.getChildCount());

        ads.createBannerAd("adunit-banner-1", PUBLISHER, "6041201001", "b1", 1, frame);
        assertEquals(1, frame.getChildCount());
    }

    /** ChanceAd2, the module that keeps one banner per adId and requests it when shown. */
    @Test
    public void aBannerOfTheSecondModuleThatFailsLeavesTheFrame() throws Exception {
        // A second module built directly rather than through FactoryManage, sharing the same
        // activity, frame and recorder.
        ChanceAd2 second = new ChanceAd2();
        second.init(activity);
        second.setLoadAdResult(game);
        second.createBannerAd("adunit-banner-1", PUBLISHER, "YOUR_BANNER_POS_ID", "b9", 1, frame);
        second.showAd(1, "b9");
        // This module requests its banner when it is shown, so the error comes after showAd.
        Waits.until(() -> game.events.contains("onError 1 b9 在请求广告失败后回调"));

        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void theHostsAdDensityReachesTheAdRequests() throws Exception {
        // Starting the launcher with an ad_density extra sets the density that later ad requests
        // in this process use.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ad_density", 2.5f)).setup();

        ads.createVideoAd("adunit-video-1", PUBLISHER, "6041201003", "v2", 0);

        // The last request recorded by AdNetwork must end with the placement, "landscape" and the
        // host's density of 2.5.
        assertTrue(AdNetwork.requests.get(AdNetwork.requests.size() - 1).endsWith("placement=6041201003 landscape density=2.5"));
    }
}
