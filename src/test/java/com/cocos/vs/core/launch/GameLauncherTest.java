package com.cocos.vs.core.launch;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cocos.vs.auth.GameAuthImpl;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.AntiIndulgenceBean;
import com.cocos.vs.core.bean.IdentityVerificaBean;
import com.cocos.vs.core.interf.GameLaunchCallback;
import com.cocos.vs.interfacecore.examine.IGameAuth;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The real-name and anti-addiction gate in front of a game's start, with what the login answer
 * saved through FactoryManage's examine module.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    private final List<String> outcome = new ArrayList<>();

    private void launch(Activity screen) {
        GameLauncher.launch(screen, new GameLaunchCallback() {
            @Override
            public void onSucceeded() {
                outcome.add("succeeded");
            }

            @Override
            public void onCloseDialog() {
                outcome.add("closed");
            }
        }, IGameAuth.AuthType.LOGIN_VERIFY);
    }

    @Test
    public void nothingAskedLetsTheGameStart() {
        launch(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("[succeeded]", outcome.toString());
    }

    @Test
    public void antiAddictionNoticeStopsTheGame() {
        FactoryManage.getInstance().getExamineFactory().saveAntiAddictionInfo(new Gson().fromJson(
                "{\"status\":true,\"message\":\"今日游戏时间已用完\"}", AntiIndulgenceBean.class),
                IGameAuth.AuthType.LOGIN_ANTI_ADDICTION);

        launch(Robolectric.buildActivity(Activity.class).setup().get());

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("今日游戏时间已用完", ((TextView) notice.findViewById(ResourceIds.id.vs_dialog_message)).getText().toString());
        assertTrue(outcome.isEmpty());
        notice.findViewById(ResourceIds.id.vs_dialog_exit).performClick();
        assertEquals("[closed]", outcome.toString());
        assertTrue(!notice.isShowing());
    }

    @Test
    public void verificationAskedThenTheGameStarts() {
        FactoryManage.getInstance().getExamineFactory().saveVerifyInfo(new Gson().fromJson(
                "{\"status\":false,\"verification\":\"login\"}", IdentityVerificaBean.class));

        launch(Robolectric.buildActivity(Activity.class).setup().get());

        assertTrue(outcome.isEmpty());
        GameAuthImpl.currentBack.onSuccess();
        assertEquals("[succeeded]", outcome.toString());
    }
}
