/*
 * Tests RealNameDialog on its own over a plain activity. Before each test a player signs in at the
 * platform server, the login is cached, a recording AuthCallback is set as
 * GameAuthImpl.currentBack, and the dialog is built and shown. One test submits an ID number that
 * the server refuses and checks that the dialog stays open, no callback runs and the user stays
 * unverified. The other follows the privacy and agreement links and checks the URL, the title and
 * the mixed-content setting of the page that opens.
 */
package com.cocos.vs.auth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.cocos.vs.interfacecore.examine.IGameAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-name dialog: its verify request to the platform and its agreement and privacy links.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    /**
     * One server for the class; its received list keeps every request in order, with the newest
     * last.
     */
    private static PlatformServer server;
    private final List<String> outcome = new ArrayList<>();
    private Activity activity;
    private RealNameDialog dialog;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Signs verify-player in synchronously through the core API and returns the parsed LoginBean.
     */
    private static LoginBean login() {
        RequestLogin login = new RequestLogin();
        login.setChannelOpenId("verify-player");
        login.setChannelAuthToken("host-token");
        RequestBean<RequestLogin> request = new RequestBean<>();
        request.setService(CoreNetWork.LOGIN);
        request.setDataContent(login);
        return CoreNetWork.getCoreApi().login(request).compose(new ResponseTransformer<>(LoginBean.class)).blockingFirst();
    }

    @Before
    public void showDialog() {
        // Saved and cached before the dialog exists, so the dialog has a signed-in user when it
        // sends.
        CorePreferencesManager.setUserLoginInfo(login());
        UserInfoCache.getInstance().initCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each callback, so a refused check can be shown to call neither method.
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
        // Built through the Builder over the plain activity and shown at once; each test starts
        // from a visible dialog.
        dialog = new RealNameDialog.Builder(activity).create();
        dialog.show();
    }

    private void submit(String name, String idNumber) {
        ((EditText) dialog.findViewById(R.id.et_add_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_add_people_code)).setText(idNumber);
        ((CheckBox) dialog.findViewById(R.id.cb_privacy_protocol)).setChecked(true);
        dialog.findViewById(R.id.btn_add_people_y).performClick();
    }

    @Test
    public void aRefusedVerificationKeepsTheDialogOpenAndTheUserUnverified() throws Exception {
        // The number is 18 characters long, yet the server refuses it.
        submit("张三", "110105194912310021");
        // The answer comes back asynchronously, so the test polls until a toast appears.
        Waits.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(outcome.isEmpty());
        assertTrue(dialog.isShowing());
        assertFalse(new GameAuthImpl().isVerify());
        // The newest request the server got is identityVerification, so the refusal came from the
        // server and not from a local check.
        assertEquals("identityVerification", server.received().get(server.received().size() - 1).path);
    }

    @Test
    public void theLinksOpenTheConfiguredPages() {
        dialog.findViewById(R.id.tv_privacy_protocol).performClick();
        // The privacy link hands its configured URL to the started activity as "web_url".
        assertEquals(ConfigProperties.getConfig("privacy_policy_url"), shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));

        dialog.findViewById(R.id.tv_user_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The agreement link opens PrivacyContentActivity, and building that page from the same
        // intent shows what the page does with it.
        assertEquals(PrivacyContentActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyContentActivity page = Robolectric.buildActivity(PrivacyContentActivity.class, intent).setup().get();
        // The page's WebView has loaded the configured agreement URL.
        assertEquals(ConfigProperties.getConfig("user_agreement_url"), shadowOf((WebView) page.findViewById(ResourceIds.id.wb_privacy_content)).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(ResourceIds.id.title)).getText().toString());
        // The WebView is set never to mix insecure content into the page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(ResourceIds.id.wb_privacy_content)).getSettings().getMixedContentMode());
    }
}
