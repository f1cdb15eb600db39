/*
 * Checks that MineConciseCloudActivity shows the user stored in preferences and hides sign-out. It
 * also checks that a clarity choice is kept in CorePreferencesManager, so a newly opened screen
 * selects it again. The user is written directly into preferences and the cache, with no server,
 * and each open builds a new activity that reads the stored choice.
 */
package com.cocos.vs.mine.module.concisemine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.mine.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud variant of the profile, started by its intent: the stored user and the cloud-game
 * clarity choice.
 */
@RunWith(RobolectricTestRunner.class)
public class MineConciseCloudActivityTest {

    /**
     * Builds a new activity on each call, so what it shows comes from stored preferences and not
     * from an earlier instance.
     */
    private static MineConciseCloudActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineConciseCloudActivity.class);
        return Robolectric.buildActivity(MineConciseCloudActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUserAndKeepsTheChosenClarity() {
        // A minimal stored login (id, token, nickname) that initCache loads into the cache.
        CorePreferencesManager.setUserLoginInfo(new Gson().fromJson("{\"userId\":20031,\"authToken\":\"t\",\"nickName\":\"Lu\"}", LoginBean.class));
        UserInfoCache.getInstance().initCache();
        MineConciseCloudActivity profile = open();

        assertEquals("Lu", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("ID:20031", ((TextView) profile.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_sign_out).getVisibility());
        // With no clarity chosen yet, the high option starts selected.
        assertTrue(profile.findViewById(R.id.tv_high_limpid).isSelected());

        profile.findViewById(R.id.tv_supeer_limpid).performClick();
        // Choosing the super option stores the fixed value "161113".
        assertEquals("161113", CorePreferencesManager.getCloudLimpid());
        MineConciseCloudActivity again = open();
        assertTrue(again.findViewById(R.id.tv_supeer_limpid).isSelected());
        assertFalse(again.findViewById(R.id.tv_high_limpid).isSelected());

        again.findViewById(R.id.tv_high_limpid).performClick();
        // Choosing the high option stores the host's channel id, so a stored value equal to that
        // id is read back as high.
        assertEquals(HostInfoCache.getInstance().getChannelId(), CorePreferencesManager.getCloudLimpid());
        assertTrue(open().findViewById(R.id.tv_high_limpid).isSelected());
    }
}
