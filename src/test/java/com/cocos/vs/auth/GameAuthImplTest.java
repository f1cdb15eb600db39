/*
 * Checks that GameAuthImpl keeps the last answer it was given. saveVerifyInfo decides which auth
 * types ask for the real-name check and whether the user counts as verified, and
 * saveAntiAddictionInfo decides per auth type whether play is restricted. Each test parses JSON
 * into the beans with Gson, saves it, then reads the flags back, and a second save shows a later
 * answer replacing the earlier one.
 */
package com.cocos.vs.auth;

import com.cocos.vs.core.bean.AntiIndulgenceBean;
import com.cocos.vs.core.bean.IdentityVerificaBean;
import com.cocos.vs.interfacecore.examine.IGameAuth.AuthType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameAuthImplTest {
    private final GameAuthImpl auth = new GameAuthImpl();

    @Test
    public void verificationIsAskedOnlyWhereTheAnswerNamesIt() {
        // A false status naming "login" asks for the check at login only, so pay stays unasked and
        // the user is not yet verified.
        auth.saveVerifyInfo(new Gson().fromJson("{\"status\":false,\"verification\":\"login\"}", IdentityVerificaBean.class));
        assertTrue(auth.isNeedVerify(AuthType.LOGIN_VERIFY));
        assertFalse(auth.isNeedVerify(AuthType.PAY_VERIFY));
        assertFalse(auth.isVerify());

        // A true status with no verification field clears the login request and marks the user
        // verified.
        auth.saveVerifyInfo(new Gson().fromJson("{\"status\":true}", IdentityVerificaBean.class));
        assertFalse(auth.isNeedVerify(AuthType.LOGIN_VERIFY));
        assertTrue(auth.isVerify());
    }

    @Test
    public void antiAddictionHoldsOnlyWhileTheAnswerRestricts() {
        // The restriction is stored under the auth type passed in, so PAY holds it and LOGIN stays
        // free.
        auth.saveAntiAddictionInfo(new Gson().fromJson("{\"status\":true,\"message\":\"m\"}", AntiIndulgenceBean.class), AuthType.PAY_ANTI_ADDICTION);
        assertTrue(auth.isNeedAddiction(AuthType.PAY_ANTI_ADDICTION));
        assertFalse(auth.isNeedAddiction(AuthType.LOGIN_ANTI_ADDICTION));

        auth.saveAntiAddictionInfo(new Gson().fromJson("{\"status\":false,\"message\":\"m\"}", AntiIndulgenceBean.class), AuthType.PAY_ANTI_ADDICTION);
        assertFalse(auth.isNeedAddiction(AuthType.PAY_ANTI_ADDICTION));
    }
}
