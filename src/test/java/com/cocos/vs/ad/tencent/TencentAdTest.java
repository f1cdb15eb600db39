/*
 * Tests TencentAd, loaded through FactoryManage as a game screen gets it, with a bare activity
 * holding a FrameLayout and an AdRecorder that turns each callback into a line. When an ad is
 * shown, this module reports onADExposure with the unit, publisher and position ids. An
 * interstitial reports showAdSuccess only after it is closed. After each test the earlier module
 * and the four AdConstant video ids are put back, so other tests in the process start unchanged.
 */
package com.cocos.vs.ad.tencent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.sdk.Waits;
import com.cocos.vs.ad.AdRecorder;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.interfacefactory.SdkTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Tencent ad module as the game screens use it: through FactoryManage, into the screen's frame.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentAdTest {
    private static final String PUBLISHER = "1110653421";
    private IAdInterface before;
    /** TencentAd keeps the video's ids in AdConstant, for the whole process. */
    private final String[] videoIds = {AdConstant.COCO_UNIT_ID, AdConstant.APPID, AdConstant.POS_REWARDVIDEO_ID, AdConstant.AD_ID};
    private Activity activity;
    private FrameLayout frame;
    private IAdInterface ads;
    private final AdRecorder game = new AdRecorder();

    @Before
    public void chooseTencent() throws Exception {
        // Loads the Tencent module whatever the shipped setting is, keeping the previous module so
        // it can be restored.
        before = AdRecorder.loadModule(SdkTypes.AdType.AD_TENCENT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        ads = FactoryManage.getInstance().getAdFactory();
        ads.init(activity);
        ads.setLoadAdResult(game);
    }

    @After
    public void restoreModule() throws Exception {
        AdRecorder.setModule(before);
        // These values were captured when the test instance was built, before TencentAd could
        // change them.
        AdConstant.COCO_UNIT_ID = videoIds[0];
        AdConstant.APPID = videoIds[1];
        AdConstant.POS_REWARDVIDEO_ID = videoIds[2];
        AdConstant.AD_ID = videoIds[3];
    }

    @Test
    public void bannerLoadsIntoTheFrameAndIsExposedWhenShown() throws Exception {
        assertTrue(ads instanceof TencentAd);
        ads.createBannerAd("adunit-banner-1", PUBLISHER, "6041201001", "b1", 2, frame);
        Waits.until(() -> game.events.contains("onLoad 1 b1"));
        View banner = frame.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());

        ads.showAd(1, "b1");
        // The event after the load is the exposure, carrying the unit id, publisher and position.
        Waits.until(() -> game.events.size() > 1);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("onADExposure adunit-banner-1 " + PUBLISHER + " 6041201001", game.events.get(1));
        // destroy removes the banner view from the frame at once.
        ads.destroy(1, "b1");
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void interstitialShowsOverTheScreenAndItsCloseCountsAsShown() throws Exception {
        ads.createInterstitialAd("adunit-interstitial-1", PUBLISHER, "6041201002", "i1", 0);
        Waits.until(() -> game.events.contains("onLoad 2 i1"));
        ads.showAd(2, "i1");
        Waits.until(() -> game.events.size() > 1);
        assertEquals("onADExposure adunit-interstitial-1 " + PUBLISHER + " 6041201002", game.events.get(1));

        AdRecorder.closeShownAd(activity);
        Waits.until(() -> game.events.size() > 2);

        // showAdSuccess arrives only after the close, as the third event, and by then no view with
        // the interstitial's text is left in the window.
        assertEquals("showAdSuccess 2 i1", game.events.get(2));
        assertEquals(null, AdRecorder.find(activity.getWindow().getDecorView(), "interstitial ad"));
    }

    @Test
    public void rewardVideoPlaysRewardsClosesAndAShowAfterTheCloseLoadsAnotherOne() throws Exception {
        ads.createVideoAd("adunit-video-1", PUBLISHER, "6041201003", "v1", 0);
        Waits.until(() -> game.events.contains("onLoad 3 v1"));
        ads.showAd(3, "v1");
        Waits.until(() -> game.events.contains("showAdSuccess 3 v1"));
        // Play start comes first, then the exposure, then showAdSuccess.
        assertEquals("videoStartPlay", game.events.get(1));
        assertEquals("onADExposure adunit-video-1 " + PUBLISHER + " 6041201003", game.events.get(2));

        AdRecorder.closeShownAd(activity);
        Waits.until(() -> game.events.contains("closeVideoAd 3 v1"));
        // After the close the list is cleared, so a second show must start with a fresh load.
        game.events.clear();
        ads.showAd(3, "v1");
        Waits.until(() -> game.events.contains("videoStartPlay"));

        assertEquals("onLoad 3 v1", game.events.get(0));
    }

    @Test
    public void aVideoShownWhileStillLoadingPlaysOnceLoaded() throws Exception {
        ads.createVideoAd("adunit-video-1", PUBLISHER, "6041201003", "v3", 0);
        // Show is called before the load has finished. The module still plays once loaded, and
        // onLoad remains the first event.
        ads.showAd(3, "v3");
        Waits.until(() -> game.events.contains("videoStartPlay"));

        assertTrue(game.events.contains("videoStartPlay"));
        assertEquals("onLoad 3 v3", game.events.get(0));
    }

    @Test
    public void aPositionTheAdNetworkNeverIssuedGivesAnErrorAndLeavesNoBanner() throws Exception {
        ads.createBannerAd("adunit-banner-1", PUBLISHER, "YOUR_BANNER_POS_ID", "b9", 1, frame);
        Waits.until(() -> !game.events.isEmpty());

        // The banner error carries "1" as its message, and no view is left in the frame.
        assertEquals("onError 1 b9 1", game.events.get(0));
        assertEquals(0, frame.getChildCount());
    }
}
