/*
 * Starts MainActivity against PlatformServer with the ad module that AdRecorder loads for
 * AD_TENCENT, then watches the home module list. One test expects a feed ad among the modules and
 * a show-success analytics event, and expects the ad's row to go once its close mark is tapped.
 * The other swaps in an ads.json with no positions and expects no feed ad plus a show-fail event
 * carrying the native position id. The previous ad module and both AdConstant ids are restored
 * after each test.
 */
package com.cocos.vs.game.module.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cocos.analytics.CACustomEvent;
import com.cocos.sdk.Waits;
import com.cocos.vs.ad.AdRecorder;
import com.cocos.vs.game.R;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacefactory.SdkTypes;
import com.cocos.vs.main.module.main.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Feed ads of the game centre's home tab, with the Tencent ad module (the one that has them).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedAdsTest {
    private static PlatformServer server;
    private IAdInterface before;
    /**
     * AdConstant.APPID and POS_NATIVEAD_ID are static and can be changed by a test or a home
     * answer, so their values when the test instance is built are kept for restore.
     */
    private final String[] nativeIds = {AdConstant.APPID, AdConstant.POS_NATIVEAD_ID};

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
        // The value loadModule returns is kept and handed back to setModule in restore.
        before = AdRecorder.loadModule(SdkTypes.AdType.AD_TENCENT);
    }

    @After
    public void restore() throws Exception {
        AdRecorder.setModule(before);
        AdConstant.APPID = nativeIds[0];
        AdConstant.POS_NATIVEAD_ID = nativeIds[1];
    }

    private static RecyclerView openModules() throws Exception {
        MainActivity centre = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView modules = centre.findViewById(R.id.rv_game_module);
        // Waiting for the game named Duel Tanks ensures the home modules have arrived before a
        // test looks for ads.
        Waits.until(() -> AdRecorder.find(modules, "Duel Tanks") != null);
        return modules;
    }

    @Test
    public void feedAdsJoinTheModulesAndAClosedOneLeaves() throws Exception {
        CACustomEvent.events.clear();
        final RecyclerView modules = openModules();
        Waits.until(() -> AdRecorder.find(modules, "feed ad 1") != null);
        // Item count with the ad present; closing it is expected to drop exactly one item.
        int withAd = modules.getAdapter().getItemCount();
        assertNotNull(AdRecorder.find(modules, "Duel Tanks"));
        Waits.until(() -> CACustomEvent.events.toString().contains("cocos_ad_show_success"));

        // The ✕ mark is searched for within the ad text's parent, so the tap lands on this ad's
        // own close control.
        View ad = (View) AdRecorder.find(modules, "feed ad 1").getParent();
        AdRecorder.find(ad, "✕").performClick();
        Waits.until(() -> modules.getAdapter().getItemCount() < withAd);
        Waits.until(() -> AdRecorder.find(modules, "feed ad 1") == null);

        assertEquals(withAd - 1, modules.getAdapter().getItemCount());
        assertNull(AdRecorder.find(modules, "feed ad 1"));
    }

    @Test
    public void withoutAFeedPositionFromThePlatformNoFeedAdShowsAndTheFailureIsCounted() throws Exception {
        CACustomEvent.events.clear();
        // As a new start has them (an earlier test's home answer may have set them).
        AdConstant.APPID = "YOUR_APP_ID";
        AdConstant.POS_NATIVEAD_ID = "YOUR_NATIVEAD_POS_ID";
        server.replaceData("ads.json", "{\"publisherId\":\"1110653421\",\"positions\":[]}");
        try {
            final RecyclerView modules = openModules();
            Waits.until(() -> CACustomEvent.events.toString().contains("cocos_ad_show_fail"));

            assertNull(AdRecorder.find(modules, "feed ad 1"));
            assertTrue(CACustomEvent.events.toString().contains("\"cp_ad_id\":\"YOUR_NATIVEAD_POS_ID\""));
        } finally {
            // The file is reread from disk and put back in finally, so later tests see the usual
            // ad positions even if an assertion failed.
            server.replaceData("ads.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/ads.json")), "UTF-8"));
        }
    }
}
