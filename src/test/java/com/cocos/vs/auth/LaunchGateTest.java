/*
 * Runs the launch gate end to end. A host account is set, the game centre MainActivity is opened,
 * and "Page Puzzle" is tapped; what follows depends on that account's login answer. One account
 * gets an anti-addiction notice whose exit closes it and starts nothing. The other must pass the
 * real-name dialog before the game with id 1003 is started. The host account is cleared after each
 * test, so the next sign-in starts fresh.
 */
package com.cocos.vs.auth;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.Waits;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.main.module.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game tapped in the game centre by an account whose login answer carries an anti-addiction
 * notice or asks for the real-name check before playing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    /**
     * One platform server for the class, started before the first test and stopped after the last.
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
        HostLoginManager.setAccount(null, null, null, null);
    }

    /**
     * Signs the host account in by tapping "Page Puzzle" in the game centre. (Taps closer than
     * 500 ms apart count as one.)
     */
    private static MainActivity tapGameAs(String openId) throws Exception {
        // Each test signs in under its own open id, with a token built from it, such as
        // "token-host-minor".
        HostLoginManager.setAccount(openId, "token-" + openId, "", "");
        final MainActivity centre = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Searches the whole window, because the game list fills in only after loading.
        Waits.until(() -> find(centre.getWindow().getDecorView(), "Page Puzzle") != null);
        Thread.sleep(500);
        View game = find(centre.getWindow().getDecorView(), "Page Puzzle");
        // The title is a TextView inside the item, so the loop climbs to the first clickable
        // ancestor, which takes the tap.
        while (!game.isClickable()) {
            game = (View) game.getParent();
        }
        game.performClick();
        // Returns as soon as either outcome shows, a dialog or a started activity; peek leaves the
        // intent in place for the test to consume.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null || shadowOf(centre).peekNextStartedActivity() != null);
        return centre;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when the tree has none.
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
    public void theAntiAddictionNoticeOfTheLoginStopsTheGame() throws Exception {
        MainActivity centre = tapGameAs("host-minor");

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("根据防沉迷规定，未成年用户今日的游戏时间已用完",
                ((TextView) notice.findViewById(ResourceIds.id.vs_dialog_message)).getText().toString());
        // Exit closes the notice, and no activity is started, so the game never opens.
        notice.findViewById(ResourceIds.id.vs_dialog_exit).performClick();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void aRealNameCheckAskedAtLoginComesFirstThenTheGameOpens() throws Exception {
        final MainActivity centre = tapGameAs("host-unverified");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameDialog);
        // Nothing has been started while the dialog is up, so the check comes before the game.
        assertNull(shadowOf(centre).peekNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.et_add_name)).setText("李四");
        ((EditText) dialog.findViewById(R.id.et_add_people_code)).setText("11010519491231002X");
        ((CheckBox) dialog.findViewById(R.id.cb_privacy_protocol)).setChecked(true);
        dialog.findViewById(R.id.btn_add_people_y).performClick();
        // The game is started only after the submitted check passes, so the test polls for it.
        Waits.until(() -> shadowOf(centre).peekNextStartedActivity() != null);

        Intent game = shadowOf(centre).getNextStartedActivity();
        // The started intent carries the tapped game's id, 1003.
        assertEquals(1003, game.getIntExtra("gameId", 0));
        assertFalse(dialog.isShowing());
    }
}
