/*
 * Covers WeChat sign-in from the moment the WeChat app answers. Each test builds that answer,
 * sends it through the open SDK's MMessageActV2 from a context reporting WeChat's package name,
 * and runs the resulting WXEntryActivity. Results are read from the SdkCallback registered under
 * WeixinConfig.callbackKey. A PayServer started for the class answers the account requests:
 * wechatAuthorize issues a code for a given user, and received() lists the requests it got. The
 * checks are the user JSON and stored ids on success, failures that leave no stored user, and a
 * denied or cancelled auth that closes the screen without a request.
 */
package com.cocos.sdk.wxapi;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.sdk.Waits;
import com.cyledor.cksdk.base.account.AccountStore;
import com.cyledor.cksdk.base.callback.CallbackManager;
import com.cyledor.cksdk.base.callback.SdkCallback;
import com.cyledor.cksdk.base.crypto.KeyProvider;
import com.cyledor.cksdk.base.session.Session;
import com.cyledor.cksdk.login.social.config.WeixinConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.pay.PayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat sign-in: WeChat hands its answer to the app's WXEntryActivity, whose handler
 * exchanges the auth code at the account server (stand-in) for the user, stores the user and
 * answers the callback that waits under WeixinConfig.callbackKey.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static PayServer accounts;
    /**
     * Each result is kept as one string: the message itself on success, or "code message" on
     * failure.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startAccounts() throws Exception {
        accounts = new PayServer().start();
    }

    @AfterClass
    public static void stopAccounts() {
        accounts.stop();
    }

    @Before
    public void waitForWechat() {
        app = RuntimeEnvironment.getApplication();
        // The stand-in made a new key when it started.
        KeyProvider.refresh();
        // Registered before every test, since the handler answers whatever callback waits under
        // this key. One test removes it to cover the case with no callback.
        CallbackManager.getInstance().addCallback(WeixinConfig.callbackKey, new SdkCallback() {
            @Override
            public void onSuccess(String message) {
                results.add(message);
            }

            @Override
            public void onFailed(int ret, String msg) {
                results.add(ret + " " + msg);
            }
        });
    }

    @After
    public void signOut() {
        // Session.userId lives for the whole process, so it is reset to 0 to keep one test's
        // sign-in out of the next.
        Session.userId = 0;
    }

    /** The WeChat app, once the user answered the app's auth request, sends its answer to the app. */
    private Intent wechatAnswers(SendAuth.Resp resp) {
        // A wrapper of the app context that reports WeChat's package name, so MMessageActV2 sends
        // from WeChat's side.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        MMessageActV2.send(wechat, args);
        // The send starts an activity in the target package. Robolectric records that intent
        // instead of running it, and the assertion checks that it names WXEntryActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the auth response from the error code and code, routes it through wechatAnswers, and
     * takes WXEntryActivity through create, start and resume before returning it.
     */
    private WXEntryActivity deliver(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers(resp)).setup().get();
    }

    @Test
    public void aGoodCodeSignsInAndStoresTheUser() throws Exception {
        // The server issues a code bound to an open id, a union id, a name and an icon URL.
        String code = accounts.wechatAuthorize("o-ann", "u-ann", "Ann", "http://img.test/ann.png");
        WXEntryActivity screen = deliver(BaseResp.ErrCode.ERR_OK, code);

        // The screen is already finishing while the exchange with the server completes later,
        // hence the wait for a result.
        assertTrue(screen.isFinishing());
        Waits.until(() -> !results.isEmpty());
        JSONObject user = new JSONObject(results.get(0));
        assertEquals("Ann", user.getString("userName"));
        assertEquals("http://img.test/ann.png", user.getString("userIcon"));
        assertEquals("weixin", user.getString("loginType"));
        assertFalse(user.getString("token").isEmpty());
        // The JSON carries userId as a string, and the same number must be in both AccountStore
        // and Session.
        long userId = Long.parseLong(user.getString("userId"));
        assertEquals(userId, AccountStore.getUserId(app));
        assertEquals(userId, Session.userId);
    }

    @Test
    public void aCodeTheAccountServerRefusesFails() throws Exception {
        deliver(BaseResp.ErrCode.ERR_OK, "bad-code");

        Waits.until(() -> !results.isEmpty());
        // The server's refusal reaches onFailed as 40029 with its message, and AccountStore
        // reports -1, meaning no stored user.
        assertEquals("[40029 invalid code]", results.toString());
        assertEquals(-1L, AccountStore.getUserId(app));
    }

    @Test
    public void aDeniedAuthReportsTheFailureWithoutAsking() {
        // The request count taken before delivery shows that a denied auth sends nothing to the
        // server.
        int before = accounts.received().size();
        WXEntryActivity screen = deliver(BaseResp.ErrCode.ERR_AUTH_DENIED, null);

        // No wait is needed here, because the failure is reported during setup itself.
        assertEquals("[-4001 微信认证失败]", results.toString());
        assertTrue(screen.isFinishing());
        assertEquals(before, accounts.received().size());
    }

    @Test
    public void aCancelWithNoCallbackWaitingOnlyClosesTheScreen() {
        // With no callback under the key, a cancel must still close the screen and record nothing.
        CallbackManager.getInstance().removeCallback(WeixinConfig.callbackKey);
        WXEntryActivity screen = deliver(BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertTrue(screen.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aUserWithoutUnionIdFailsAndTheEarlierUserIsCleared() throws Exception {
        // A user id saved beforehand, so the test can show that a failed sign-in resets it to -1.
        AccountStore.saveUserId(app, 42);
        // This user is issued with a null union id.
        deliver(BaseResp.ErrCode.ERR_OK, accounts.wechatAuthorize("o-bob", null, "Bob", ""));

        Waits.until(() -> !results.isEmpty());
        assertEquals("[-1002 登录失败,请重新登录]", results.toString());
        assertEquals(-1L, AccountStore.getUserId(app));
    }
}
