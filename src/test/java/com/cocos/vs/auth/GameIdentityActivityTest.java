/*
 * Drives GameIdentityActivity as a user would. Before each test a player signs in at the platform
 * server, the login is cached, and the screen is built from the intent that
 * Router.toIdentityActivity starts. The tests then fill in the name, the ID number and the privacy
 * box and tap confirm or cancel. They check that a malformed ID number never reaches the server,
 * that an unticked box raises the privacy dialog, that a passed check is stored in GameAuthImpl
 * and reported to a waiting callback, and that the two links carry the configured URLs.
 */
package com.cocos.vs.auth;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.sdk.Waits;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.unite.ConfigProperties;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.interfacecore.examine.IGameAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen real-name check, started as Router.toIdentityActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameIdentityActivityTest {
    /**
     * Started once for the whole class, so its received list grows across tests; a test compares
     * against a count taken beforehand, not an absolute size.
     */
    private static PlatformServer server;
    /**
     * Records which AuthCallback method ran, so a test can check for exactly one success.
     */
    private final List<String> outcome = new ArrayList<>();
    private GameIdentityActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openScreen() {
        RequestLogin login = new RequestLogin();
        login.setChannelOpenId("identity-player");
        login.setChannelAuthToken("host-token");
        RequestBean<RequestLogin> request = new RequestBean<>();
        request.setService(CoreNetWork.LOGIN);
        request.setDataContent(login);
        // The login goes to the server synchronously through blockingFirst, and its answer is
        // saved as the current user, so the screen has a signed-in player before it opens.
        CorePreferencesManager.setUserLoginInfo(CoreNetWork.getCoreApi().login(request)
                .compose(new ResponseTransformer<>(LoginBean.class)).blockingFirst());
        UserInfoCache.getInstance().initCache();
        // Cleared so that a callback left by an earlier test cannot hear this screen's result; the
        // profile and cancel tests expect no game to be waiting.
        GameAuthImpl.currentBack = null;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.toIdentityActivity(caller);
        // The screen is built from the very intent the caller started, so it gets the extras the
        // router put in.
        screen = Robolectric.buildActivity(GameIdentityActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets both fields and the box before tapping confirm; every form test goes through here.
     */
    private void submit(String name, String idNumber, boolean agreed) {
        ((EditText) screen.findViewById(R.id.et_add_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_add_people_code)).setText(idNumber);
        ((CheckBox) screen.findViewById(R.id.cb_privacy_protocol)).setChecked(agreed);
        screen.findViewById(R.id.btn_add_people_y).performClick();
    }

    @Test
    public void anIdNumberNotOf18CharactersIsRefusedWithItsMessage() {
        int sent = server.received().size();
        // This number has 17 characters, one short of 18, so the screen refuses it with a toast
        // and the server's count stays at the value taken before.
        submit("张三", "11010519491231002", true);

        assertEquals("请正确填写姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received().size());
    }

    @Test
    public void anUntickedPrivacyBoxShowsItsDialog() {
        // A well-formed 18-character number, but the box is unticked.
        submit("张三", "11010519491231002X", false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.vs_privacy_prompt),
                ((TextView) dialog.findViewById(ResourceIds.id.vs_dialog_message)).getText().toString());
    }

    @Test
    public void aWaitingGameHearsOfTheVerificationAndTheScreenCloses() throws Exception {
        // Set before submitting, so the screen has a game to report to; outcome must then hold a
        // single success.
        GameAuthImpl.currentBack = new IGameAuth.AuthCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFailed(String message) {
                outcome.add("failed");
            }
        };
        submit("张三", "11010519491231002X", true);
        // The verify request answers asynchronously, so the test polls until the screen finishes
        // before checking anything.
        Waits.until(screen::isFinishing);

        assertEquals("[success]", outcome.toString());
        // A fresh GameAuthImpl still reads as verified, so the result is kept outside any one
        // instance.
        assertTrue(new GameAuthImpl().isVerify());
        assertFalse(new GameAuthImpl().isNeedVerify(IGameAuth.AuthType.LOGIN_VERIFY));
    }

    @Test
    public void fromTheProfileAVerificationIsStoredAndTheScreenCloses() throws Exception {
        // With no callback set, the screen still stores the verification and closes.
        submit("张三", "11010519491231002X", true);
        Waits.until(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(new GameAuthImpl().isVerify());
    }

    @Test
    public void cancelWithNoGameWaitingJustCloses() {
        // With currentBack null, cancel has no one to tell and only finishes the screen.
        screen.findViewById(R.id.btn_add_people_n).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLinksOpenTheConfiguredPages() {
        screen.findViewById(R.id.tv_user_agreement).performClick();
        // Each link starts an activity whose "web_url" extra is the configured address;
        // getNextStartedActivity consumes that intent, so the second click is read on its own.
        assertEquals(ConfigProperties.getConfig("user_agreement_url"), shadowOf(screen).getNextStartedActivity().getStringExtra("web_url"));
        screen.findViewById(R.id.tv_privacy_protocol).performClick();
        assertEquals(ConfigProperties.getConfig("privacy_policy_url"), shadowOf(screen).getNextStartedActivity().getStringExtra("web_url"));
    }
}
