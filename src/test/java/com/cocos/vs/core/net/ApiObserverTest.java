/*
 * Runs ApiObserver subclasses against PlatformServer and against Observable.error, and checks
 * which of the three overridden callbacks each outcome reaches. One test sends a
 * record-played-game request with a stale token and expects business error 10007, along with the
 * stored token and the cached user being cleared. The other feeds exceptions straight to the
 * observer. The server is started once for the class and stopped after all tests.
 */
package com.cocos.vs.core.net;

import com.cocos.sdk.Waits;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * How platform answers and failures reach a screen's observer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records which callback ran, with what. */
    static class Recorder extends ApiObserver<ReturnCommonBean> {
        /**
         * Holds only the latest callback's text, so each assertion reads the outcome of the
         * subscription just before it; the first three subscriptions need no reset because each
         * one overwrites it.
         */
        String outcome;

        @Override
        public void onNext(ReturnCommonBean bean) {
            outcome = "next " + bean.getResult();
        }

        @Override
        protected void onConnectError() {
            outcome = "connect";
        }

        @Override
        protected void onBusinessError(int errorCode, String message) {
            outcome = errorCode + " " + message;
        }
    }

    @Test
    public void invalidTokenLogsTheUserOut() throws Exception {
        CorePreferencesManager.setUserLoginInfo(new Gson().fromJson("{\"userId\":42,\"authToken\":\"stale\"}", LoginBean.class));
        UserInfoCache.getInstance().initCache();
        RequestRecordPlayedGame played = new RequestRecordPlayedGame();
        played.setUserId(42);
        played.setAuthToken("stale");
        RequestBean<RequestRecordPlayedGame> request = new RequestBean<>();
        request.setService(CoreNetWork.RECORD_PLAYED_GAME);
        request.setDataContent(played);
        final Recorder recorder = new Recorder();

        // The response goes through ResponseTransformer, the call runs on an io thread and the
        // result is delivered on the main looper, so the test polls with Waits.until instead of
        // reading outcome at once.
        CoreNetWork.getCoreApi().recordPlayedGame(request).compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(recorder);
        Waits.until(() -> recorder.outcome != null);

        assertEquals("10007 " + RuntimeEnvironment.getApplication().getString(com.cocos.vs.core.R.string.vs_token_invalid), recorder.outcome);
        // Besides the callback, a 10007 answer is expected to leave the saved login without an
        // auth token and the cache without a user.
        assertNull(CorePreferencesManager.getUserInfoBean().getAuthToken());
        assertFalse(UserInfoCache.getInstance().isHaveUserInfo());
    }

    @Test
    public void failuresMapToConnectOrBusinessErrors() {
        Recorder recorder = new Recorder();
        Observable.<ReturnCommonBean>error(new ConnectException()).subscribe(recorder);
        assertEquals("connect", recorder.outcome);

        // An exception that is neither a connect failure nor an ApiBusinessException is expected
        // to map to code -1 with the vs_network_error3 text.
        Observable.<ReturnCommonBean>error(new IllegalStateException("bad json")).subscribe(recorder);
        assertEquals("-1 " + RuntimeEnvironment.getApplication().getString(com.cocos.vs.core.R.string.vs_network_error3), recorder.outcome);

        Observable.<ReturnCommonBean>error(new com.cocos.vs.core.net.exception.ApiBusinessException(1001, "host account missing")).subscribe(recorder);
        assertEquals("1001 host account missing", recorder.outcome);

        // Cleared so that a callback that never runs shows up as null rather than the previous
        // outcome; a plain IOException is then expected to count as a connect error, like
        // ConnectException.
        recorder.outcome = null;
        Observable.<ReturnCommonBean>error(new IOException("reset")).subscribe(recorder);
        assertEquals("connect", recorder.outcome);
    }
}
