package com.cocos.vs.login.host;

import android.app.Activity;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.vs.interfacecore.login.ILoginInterface;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in through the host, as the game centre asks for it: FactoryManage's login module (HostLogin,
 * chosen by VsConfig.init for this channel) over the host's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoginTest {
    private final List<String> results = new ArrayList<>();

    private void login() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ILoginInterface login = FactoryManage.getInstance().getLoginFactory();
        assertTrue(login instanceof HostLogin);
        login.setLoginResult(new ILoginResult() {
            @Override
            public void onLoginSucceeded(String openId, String token, String nickName, String headUrl) {
                results.add("ok " + openId + " " + token + " " + nickName);
            }

            @Override
            public void onLoginFailed(String message) {
                results.add("failed " + message);
            }
        }).login(screen);
    }

    @Test
    public void signsInTheAccountTheHostHandedOver() {
        HostLoginManager.setAccount("host-1", "host-token", "Ann", "");
        login();
        assertEquals("[ok host-1 host-token Ann]", results.toString());
    }

    @Test
    public void failsWhenTheHostHandedNoAccount() {
        HostLoginManager.setAccount(null, null, null, null);
        login();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("failed "));
    }
}
