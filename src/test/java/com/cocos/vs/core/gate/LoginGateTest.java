/*
 * Checks that LoginGate.check picks the startGame callback, not userLogin, once a user's login
 * info has been saved and loaded into UserInfoCache.
 */
package com.cocos.vs.core.gate;

import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    /**
     * Runs LoginGate.check for game 1002 and returns the name of the callback that fired. The
     * one-element array lets the anonymous callback write a result, and the value read back stays
     * null if neither callback ran before check returned.
     */
    private String check() {
        final String[] asked = new String[1];
        LoginGate.check(RuntimeEnvironment.getApplication(), 1002, new LoginGate.LoginGateCallback() {
            @Override
            public void startGame() {
                asked[0] = "startGame";
            }

            @Override
            public void userLogin() {
                asked[0] = "userLogin";
            }
        });
        return asked[0];
    }

    @Test
    public void signedInUserStartsTheGame() {
        CorePreferencesManager.setUserLoginInfo(new Gson().fromJson("{\"userId\":5,\"authToken\":\"t\"}", LoginBean.class));
        UserInfoCache.getInstance().initCache();
        assertEquals("startGame", check());
    }
}
