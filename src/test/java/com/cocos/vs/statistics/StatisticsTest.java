/*
 * Gets the statistics implementation from FactoryManage and drives it through init, login, one
 * custom event and one payment. The test then reads the static event lists on CAAgent, CAAccount,
 * CACustomEvent and CAPayment, where each call is recorded as one string.
 */
package com.cocos.vs.statistics;

import com.cocos.analytics.CAAccount;
import com.cocos.analytics.CAAgent;
import com.cocos.analytics.CACustomEvent;
import com.cocos.analytics.CAPayment;
import com.cocos.vs.interfacecore.statistics.IStatisticsInterface;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacefactory.FactoryManage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Statistics through FactoryManage's factories, which VsConfig.init (MyApplication) loads by class
 * name for this channel.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * These lists are static and outlive a test, so they are emptied before each one.
     */
    @Before
    public void clearEvents() {
        CAAgent.events.clear();
        CAAccount.events.clear();
        CACustomEvent.events.clear();
        CAPayment.events.clear();
    }

    @Test
    public void platformEventsReachTheCocosAnalytics() throws Exception {
        IStatisticsInterface statistics = FactoryManage.getInstance().getStatisticsFactory();
        statistics.platformInit(RuntimeEnvironment.getApplication());
        statistics.platformLogin("42");
        statistics.onCustom("game_center_open", new JSONObject().put("source", "home"));
        statistics.onPay(PayState.PAY_SUCCESS, 6, "o-1", "", "gems", "");

        // platformInit records exactly one init event.
        assertEquals(1, CAAgent.events.size());
        assertTrue(CAAgent.events.get(0).startsWith("init gamebox.cocos.com "));
        assertTrue(CAAccount.events.contains("loginSuccess 42"));
        // The custom event keeps its name and serializes its JSON parameters.
        assertEquals("[game_center_open {\"source\":\"home\"}]", CACustomEvent.events.toString());
        // Amount 6 and order o-1 pass through unchanged. The two empty arguments come out in their
        // places as 未知渠道 and RMB.
        assertEquals("[paySuccess 6 o-1 未知渠道 gems RMB]", CAPayment.events.toString());
    }
}
