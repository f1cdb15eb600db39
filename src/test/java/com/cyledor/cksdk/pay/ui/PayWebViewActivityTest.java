/*
 * Starts PayWebViewActivity with a URL to load, a pay channel and a result code, then calls its
 * WebView client and its onSuccess and onFailed callbacks directly. Each test checks the result
 * the activity sets and whether it finishes. The result code always comes back as the extra passed
 * in. retCode carries the outcome: -1 on failure, 0 on success and -12 when the wxpay page is
 * returned to from the external app.
 */
package com.cyledor.cksdk.pay.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.cyledor.cksdk.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The provider's pay page, started as the cashier starts it; it answers with the cashier's result
 * code and its verdict in retCode.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {
    /**
     * The page's own site; later pages decide whether onSuccess counts by comparing against it.
     */
    private static final String URL = "http://127.0.0.1:18090/sdk/cashier?ch_no=CH1";

    private static ActivityController<PayWebViewActivity> open(String payChannel) {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("loadUrl", URL).putExtra("payChannel", payChannel).putExtra("resultCode", 3100);
        return Robolectric.buildActivity(PayWebViewActivity.class, page).setup();
    }

    @Test
    public void thePageLoadsAndItsFailureGoesBackWithTheMessage() {
        PayWebViewActivity web = open("heepay").get();
        // The WebView loads exactly the loadUrl extra.
        assertEquals(URL, shadowOf((WebView) web.findViewById(R.id.ck_npc_webview)).getLastLoadedUrl());

        // The errmsg in the failure JSON is copied into the result intent with retCode -1.
        web.onFailed("{\"errmsg\":\"unpaid\"}");

        assertEquals(3100, shadowOf(web).getResultCode());
        assertEquals(-1, shadowOf(web).getResultIntent().getIntExtra("retCode", 0));
        assertEquals("unpaid", shadowOf(web).getResultIntent().getStringExtra("errmsg"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPayAppLinkOpensThatAppAndComingBackFromItEndsTheWechatPage() {
        ActivityController<PayWebViewActivity> controller = open("wxpay");
        PayWebViewActivity web = controller.get();
        WebView view = (WebView) web.findViewById(R.id.ck_npc_webview);

        // Returning true keeps the WebView from loading the link; the link is started as an
        // ACTION_VIEW intent instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        Intent app = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", app.getDataString());

        // Pausing and resuming stands for leaving for the payment app and coming back, which ends
        // the wxpay page with retCode -12.
        controller.pause().resume();
        assertEquals(-12, shadowOf(web).getResultIntent().getIntExtra("retCode", 0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlyAPageOfThePayPagesSiteEndsItThroughTheBridge() {
        PayWebViewActivity web = open("heepay").get();
        WebView view = (WebView) web.findViewById(R.id.ck_npc_webview);

        // onSuccess from a page on another site is ignored: no result is set and the page stays
        // open.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://pages.example/pay/done", null);
        web.onSuccess("{}");
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getResultIntent());

        // A page under the loaded URL's site makes onSuccess finish with retCode 0.
        shadowOf(view).getWebViewClient().onPageStarted(view, URL + "&step=2", null);
        web.onSuccess("{}");
        assertEquals(0, shadowOf(web).getResultIntent().getIntExtra("retCode", -1));
        assertTrue(web.isFinishing());
    }
}
