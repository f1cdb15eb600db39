/*
 * Tests CocosPay, taken from FactoryManage's pay factory, from a game screen's pay call to the
 * outcome reported through IPayResult. pay starts PayActivity for a result from a plain Activity,
 * and the test builds the cashier from that intent and clicks through it. The provider page is
 * played by building PayWebViewActivity and passing its result back to the cashier. A local
 * PayServer, started once for the class, records orders and reports them paid only while
 * providerPaid is set. Each outcome is stored in results as "succeeded " plus message or as code
 * plus message.
 */
package com.cocos.vs.pay.cocos;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cocos.sdk.Waits;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cyledor.cksdk.base.account.AccountStore;
import com.cyledor.cksdk.base.session.Session;
import com.cyledor.cksdk.base.storage.PrefStore;
import com.cyledor.cksdk.pay.R;
import com.cyledor.cksdk.pay.ui.PayActivity;
import com.cyledor.cksdk.pay.ui.PayWebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.pay.PayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-game payment as the game screens ask for it: FactoryManage's pay module (CocosPay) opens the
 * pay SDK's cashier, which submits the order to the billing stand-in and reports the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosPayTest {
    private static PayServer billing;
    /** The tests' paid switch: while set, the billing stand-in's provider reports orders paid. */
    private static volatile boolean providerPaid;
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startBilling() throws Exception {
        // isPaid is overridden so each order's paid state follows providerPaid.
        billing = new PayServer() {
            @Override
            protected boolean isPaid(Order order) {
                return providerPaid;
            }
        }.start();
    }

    @AfterClass
    public static void stopBilling() {
        billing.stop();
    }

    @After
    public void reset() {
        // Resets the paid switch and the SDK user id so neither carries into the next test.
        providerPaid = false;
        Session.userId = 0;
    }

    private final IPayResult result = new IPayResult() {
        @Override
        public void onPaySucceeded(String message) {
            results.add("succeeded " + message);
        }

        @Override
        public void onPayFailed(int code, String message) {
            results.add(code + " " + message);
        }
    };

    private void pay(Activity game, String orderId) {
        // Arguments, in order: app id, game name, order id, amount 600 (shown as "6.0 元", so in
        // hundredths of the shown unit), goods name, description, an empty JSON extra and the
        // shared callback.
        FactoryManage.getInstance().getPayFactory().pay(game, "1002", "Star Run", orderId, 600, "Gems", "60 gems", "{}", result);
    }

    private PayActivity openCashier(String orderId) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        pay(game, orderId);
        // CocosPay starts the cashier for a result from the game activity, which is where the
        // intent is taken from.
        Intent cashier = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent payPageOpened(PayActivity cashier) throws Exception {
        final ShadowActivity shadow = shadowOf(cashier);
        final ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it found; the page opens only
        // after the server creates the order, so the test polls.
        Waits.until(() -> (page[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(PayWebViewActivity.class.getName(), page[0].intent.getComponent().getClassName());
        return page[0].intent;
    }

    /** The user leaves the provider's page with back, as one who did not pay. */
    private static void leavePayPage(PayActivity cashier, Intent page) {
        PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
        // The back key sets the page's result. receiveResult then passes that code and intent to
        // the cashier's onActivityResult, as a return from the page would.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(cashier).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private static Dialog dialogShown() throws Exception {
        // Dialogs appear after asynchronous checks, so the test polls until the latest one is
        // showing.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Linear search over the recorded orders; returns null when the server has no order with that
     * number, as when the cashier closed before paying.
     */
    private static PayServer.Order order(String tradeNo) {
        for (PayServer.Order order : billing.orders()) {
            if (order.tradeNo.equals(tradeNo)) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void payOpensTheCashierWithTheGoodsAndPrice() {
        PayActivity cashier = openCashier("P100");

        assertEquals("游戏：Star Run", text(cashier, R.id.tv_game_name));
        assertEquals("商品：Gems", text(cashier, R.id.tv_goods_name));
        assertEquals("6.0 元", text(cashier, R.id.tv_goods_price));
        // Opening the cashier reports no outcome.
        assertTrue(results.isEmpty());
    }

    @Test
    public void payingCreatesTheOrderAndReportsItUnpaid() throws Exception {
        PayActivity cashier = openCashier("P101");
        // Picks ck_npc_wechat_pay_fl before paying; anOrderThatTheProviderReportsPaidSucceeds
        // skips this and gets the default option.
        cashier.findViewById(R.id.ck_npc_wechat_pay_fl).performClick();
        cashier.findViewById(R.id.btn_pay).performClick();

        Intent page = payPageOpened(cashier);
        PayServer.Order order = order("P101");
        assertEquals("wxpay", order.payType);
        assertEquals("wxpay", page.getStringExtra("payChannel"));
        // The page URL ends with the channel number the server issued for this order.
        assertTrue(page.getStringExtra("loadUrl").endsWith("sdk/cashier?ch_no=" + order.channelNo));

        leavePayPage(cashier, page);
        Dialog dialog = dialogShown();
        assertEquals("支付失败", ((TextView) dialog.findViewById(R.id.ck_npc_pay_dialog_title)).getText().toString());
        // The failure dialog alone reports nothing; only its positive button delivers -3002.
        assertTrue(results.isEmpty());
        dialog.findViewById(R.id.ck_npc_pay_dialog_positive).performClick();
        assertEquals("[-3002 支付失败]", results.toString());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void anOrderThatTheProviderReportsPaidSucceeds() throws Exception {
        providerPaid = true;
        PayActivity cashier = openCashier("P102");
        cashier.findViewById(R.id.btn_pay).performClick();

        Intent page = payPageOpened(cashier);
        assertEquals("alipay", order("P102").payType);
        // With the default option, the order's payType and the page's payChannel are different
        // strings.
        assertEquals("heepay", page.getStringExtra("payChannel"));
        leavePayPage(cashier, page);

        // The paid check after leaving the page is asynchronous and shows no dialog, so the test
        // waits for the result itself.
        Waits.until(() -> !results.isEmpty());
        assertEquals("[succeeded 支付成功]", results.toString());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void anOrderWhoseStateCannotBeAskedIsReportedAsProcessing() throws Exception {
        PayActivity cashier = openCashier("P106");
        cashier.findViewById(R.id.btn_pay).performClick();
        Intent page = payPageOpened(cashier);

        // With billing stopped, the status query fails and the outcome is unknown, which is
        // reported as processing, -3003.
        billing.stop();
        try {
            leavePayPage(cashier, page);
            Dialog dialog = dialogShown();
            assertEquals("支付处理中", ((TextView) dialog.findViewById(R.id.ck_npc_pay_dialog_title)).getText().toString());
            dialog.findViewById(R.id.ck_npc_pay_dialog_positive).performClick();
            assertEquals("[-3003 支付处理中]", results.toString());
        } finally {
            // Restarts through the same method, which gives billing a new PayServer.
            startBilling();
        }
    }

    @Test
    public void closingTheCashierCancels() throws Exception {
        PayActivity cashier = openCashier("P103");
        cashier.findViewById(R.id.ck_npc_sdk_pay_close).performClick();

        Dialog quit = dialogShown();
        quit.findViewById(R.id.ck_npc_pay_dialog_positive).performClick();
        assertEquals("[-3001 已取消支付]", results.toString());
        assertTrue(cashier.isFinishing());
        // Closing before paying creates no order on the server.
        assertNull(order("P103"));
    }

    @Test
    public void anOrderTheBillingServerRefusesFails() throws Exception {
        // An empty order id is refused by the server, so no provider page opens.
        PayActivity cashier = openCashier("");
        cashier.findViewById(R.id.btn_pay).performClick();

        Dialog dialog = dialogShown();
        assertNull(shadowOf(cashier).getNextStartedActivityForResult());
        dialog.findViewById(R.id.ck_npc_pay_dialog_positive).performClick();
        assertEquals("[-3002 支付失败]", results.toString());
    }

    @Test
    public void theSdkUsersTokenAndIdGoWithTheOrderAndTheTokenIsNotStoredPlain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token saved through AccountStore and the id set on Session are the values the order
        // request must carry.
        AccountStore.saveApiToken(app, "token-7");
        Session.userId = 77;
        PayActivity cashier = openCashier("P104");
        cashier.findViewById(R.id.btn_pay).performClick();
        payPageOpened(cashier);

        PayServer.Order order = order("P104");
        assertEquals("token-7", order.request.get("api_token"));
        assertEquals("77", order.request.get("user_id"));
        assertEquals(CocosPay.MERCHANT_ID, order.request.get("p_id"));
        assertFalse(order.request.get("device_id").isEmpty());
        // The preference under this key must be non-empty and differ from the token that was
        // saved.
        String stored = PrefStore.getInstance(app).getString("cyledor_api_token", "");
        assertFalse(stored.isEmpty());
        assertNotEquals("token-7", stored);
    }
}
