/*
 * Opens MineConciseActivity as the game centre does: it signs the host account in, clicks the mine
 * button on MainActivity and builds the profile from the intent that click started. Tests then
 * check the user display, identity verification, sign-out and feedback against one local
 * PlatformServer shared by the class. The game centre's controller stays in a field so the
 * sign-out test can resume it and see the logout handled. LogoutEventManager is released before
 * each test and the host account is cleared after each.
 */
package com.cocos.vs.mine.module.concisemine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.Waits;
import com.cocos.vs.auth.GameIdentityActivity;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.manager.logout.LogoutEventManager;
import com.cocos.vs.core.utils.CoreConstant;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.main.module.main.MainActivity;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.module.feedback.FeedBackActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile as the game centre's "mine" button opens it: the signed-in user, the real-name
 * check it leads to, feedback and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineConciseActivityTest {
    private static PlatformServer server;
    /**
     * Set by openProfile; the game centre stays paused behind the profile, and the sign-out test
     * resumes it.
     */
    private ActivityController<MainActivity> centre;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetOtherTestsScreens() {
        // Releases LogoutEventManager's state from earlier tests' activities before this test's
        // screens use it.
        LogoutEventManager.getInstance().release();
    }

    @After
    public void signOutAtHost() {
        HostLoginManager.setAccount(null, null, null, null);
    }

    /**
     * Signs the host account in from the game centre's "mine" button and opens the profile it
     * starts; the game centre is paused behind it. (Taps closer than 500 ms apart count as one.)
     */
    private ActivityController<MineConciseActivity> openProfile(String openId) throws Exception {
        // The nickname is left empty, so the name shown comes from the platform;
        // showsTheSignedInUserAndBadges expects it to start with "player".
        HostLoginManager.setAccount(openId, "token-" + openId, "", "");
        centre = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity screen = centre.get();
        Thread.sleep(500);
        screen.findViewById(com.cocos.vs.game.R.id.rl_mine).performClick();
        // The mine click signs in asynchronously before starting the profile, so the test waits
        // for the intent.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineConciseActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the centre as it would be while covered, so a later resume replays the return to
        // it.
        centre.pause();
        // Builds the profile from the captured intent so any extras the centre added reach it.
        return Robolectric.buildActivity(MineConciseActivity.class, intent).setup();
    }

    private static String text(MineConciseActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndBadges() throws Exception {
        MineConciseActivity profile = openProfile("host-guest").get();

        LoginBean user = UserInfoCache.getInstance().getUserInfo();
        assertEquals("host-guest", user.getChannelOpenId());
        assertTrue(user.getNickName().startsWith("player"));
        assertEquals(user.getNickName(), text(profile, R.id.tv_title));
        assertEquals("ID:" + user.getUserId(), text(profile, R.id.tv_id));
        // For this account the visitor badge shows;
        // verifyingOnTheIdentityScreenTurnsTheBadgeVerified's account has none. Before
        // verification tv_verified is hidden and im_verified shown, and the verify test checks the
        // reverse.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_visitor).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_verified).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.im_verified).getVisibility());
    }

    @Test
    public void verifyingOnTheIdentityScreenTurnsTheBadgeVerified() throws Exception {
        ActivityController<MineConciseActivity> controller = openProfile("host-verify");
        MineConciseActivity profile = controller.get();
        assertEquals(View.GONE, profile.findViewById(R.id.tv_visitor).getVisibility());

        profile.findViewById(R.id.rl_renzheng).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(GameIdentityActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the profile while the identity screen is in front, so the resume below replays
        // the return to it.
        controller.pause();
        final GameIdentityActivity identity = Robolectric.buildActivity(GameIdentityActivity.class, intent).setup().get();
        ((EditText) identity.findViewById(com.cocos.vs.auth.R.id.et_add_name)).setText("吴一");
        ((EditText) identity.findViewById(com.cocos.vs.auth.R.id.et_add_people_code)).setText("11010519491231002X");
        ((CheckBox) identity.findViewById(com.cocos.vs.auth.R.id.cb_privacy_protocol)).setChecked(true);
        identity.findViewById(com.cocos.vs.auth.R.id.btn_add_people_y).performClick();
        // Verification completes asynchronously; the examine factory's isVerify turns true once
        // the platform accepts the details.
        Waits.until(() -> FactoryManage.getInstance().getExamineFactory().isVerify());

        // Resuming makes the profile read the verification state again, so the badges below
        // reflect the new result.
        controller.resume();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_verified).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.im_verified).getVisibility());
    }

    @Test
    public void signingOutClearsTheUserAndTellsTheGameCentre() throws Exception {
        MineConciseActivity profile = openProfile("host-out").get();

        profile.findViewById(R.id.tv_sign_out).performClick();

        // The sign-out click finishes the profile synchronously, with no wait.
        assertTrue(profile.isFinishing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoCache.getInstance().isHaveUserInfo());
        // The token is cleared in stored preferences as well as in the cache.
        assertNull(CorePreferencesManager.getUserInfoBean().getAuthToken());
        // The logout flag stays set until the paused game centre resumes and handles it, after
        // which it reads false.
        assertTrue(CoreConstant.shouldHandleLogout());
        centre.resume();
        assertFalse(CoreConstant.shouldHandleLogout());
    }

    @Test
    public void feedbackIsSentToThePlatform() throws Exception {
        MineConciseActivity profile = openProfile("host-feedback").get();

        profile.findViewById(R.id.rl_yijian).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("游戏很好玩");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // The feedback screen finishes only after submitting, so this waits for the request.
        Waits.until(feedback::isFinishing);

        // The feedback call must be the last one the server received.
        PlatformServer.Received sent = server.received().get(server.received().size() - 1);
        assertEquals("feedback", sent.path);
        assertEquals("游戏很好玩", sent.payload.get("content").getAsString());
        assertEquals(UserInfoCache.getInstance().getUserInfo().getUserId(), sent.payload.get("userId").getAsInt());
    }
}
