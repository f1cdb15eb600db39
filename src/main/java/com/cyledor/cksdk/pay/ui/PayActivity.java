/*
 * Shows a payment page for a game order and acts as the PayView that a PayPresenter drives.
 * onCreate reads the order parameters from the launching Intent, builds the presenter from them,
 * reports a pay-page event, then inflates the pay view into root_layout. The presenter calls back
 * through the PayView methods to do several things: swap the content for a loading view, clear it,
 * toggle the pay-method status marks, show toasts and dialogs, and finish. Lifecycle callbacks,
 * the back key and activity results are passed on to the presenter. rootLayout holds one child at
 * a time, because each show method removes all views first.
 */
package com.cyledor.cksdk.pay.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.cksdk.base.util.EventReporter;
import com.cyledor.cksdk.pay.R;
import com.cyledor.cksdk.pay.presenter.PayPresenter;
import com.cyledor.cksdk.pay.presenter.PayView;
import com.qihoo360.replugin.loader.a.PluginActivity;

public class PayActivity extends PluginActivity implements PayView {
    private PayPresenter payPresenter;
    /**
     * Same object as this, set in onCreate. It is the Context for inflation, resources, toasts and
     * dialogs, and getActivity returns it.
     */
    private Activity activity;
    private ViewGroup rootLayout;
    /**
     * These are looked up only in showPayView and stay null until it runs, so updatePayStatus
     * relies on the pay view having been built.
     */
    private View wechatPayLayout, aliPayLayout,wechatStatusView,alipayStatusView;
    /**
     * Kept as a field because both the pay button listener and onActivityResult hand it to the
     * presenter.
     */
    private String gameOrderId;
    /**
     * Read from the extras and handed out by getEventId. If the Intent has no extras, it keeps the
     * field default 0.
     */
    private long eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.ck_pay_npc_layout_main);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);

        // 从intent中取出游戏参数
        Intent intent = getIntent();
        // These defaults apply only when the Intent carries no extras. If extras exist but a key
        // is missing, Bundle returns null for strings and 0 for numbers instead.
        int totalPrice = 0;
        String goodsName = "", productDesc = "", gameName = "";
        boolean isRuntimeGames = false;
        gameOrderId = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            eventId = bundle.getLong("eventId");
            gameOrderId = bundle.getString("gameOrderId");
            goodsName = bundle.getString("goodsName");
            totalPrice = bundle.getInt("totalPrice");
            gameName = bundle.getString("gameName");
            productDesc = bundle.getString("productDesc");
            isRuntimeGames = bundle.getBoolean("isRuntimeGame",false);
        }
        // The presenter must exist before showPayView, which asks it for every click listener on
        // the page.
        payPresenter = new PayPresenter(this, isRuntimeGames,totalPrice, goodsName, productDesc);

        // 接着需要去展示SDK的UI界面

        EventReporter.report(activity, EventReporter.EVENT_PAY_PAGE, "");

        showPayView(gameName, goodsName, totalPrice);
    }


    /**
     * Replaces the root content with a freshly inflated pay view and fills in the game name, goods
     * name and price. It then takes the listeners for pay, close and the two pay-method rows from
     * the presenter. The status views are re-fetched each call, so they always point at the latest
     * inflated view.
     */
    public View showPayView(String gameName, String goodsName, int price) {
        rootLayout.removeAllViews();
        // Inflated with rootLayout as parent so its layout params apply, but not attached; the
        // next line adds it.
        View payView = LayoutInflater.from(activity).inflate(R.layout.ck_pay_npc_sdk_layout,
                rootLayout, false);
        rootLayout.addView(payView);
        TextView tvGoodsName = (TextView) payView.findViewById(R.id.tv_goods_name);
        TextView tvGoodsPrice = (TextView) payView.findViewById(R.id.tv_goods_price);
        TextView tvGameName = (TextView) payView.findViewById(R.id.tv_game_name);
        wechatPayLayout =  payView.findViewById(R.id.ck_npc_wechat_pay_fl);
        aliPayLayout =  payView.findViewById(R.id.ck_npc_ali_pay_fl);
        alipayStatusView = payView.findViewById(R.id.iv_alipay_status);
        wechatStatusView = payView.findViewById(R.id.iv_wechat_status);
        // 游戏名
        if(!TextUtils.isEmpty(gameName)) {
            String strGameName = String.format(
                    activity.getResources().getString(R.string.ck_npc_pay_game_name),
                    gameName);
            tvGameName.setText(strGameName);
        }

        // 商品
        String strName = String.format(
                activity.getResources().getString(R.string.ck_npc_pay_goods_name),
                goodsName);
        tvGoodsName.setText(strName);
        // 商品总价
        Double price1 = price/100.0;
        tvGoodsPrice.setText(price1.toString()+" 元");
        // The listener is bound to the order id read in onCreate; a later change to gameOrderId
        // does not reach it.
        payView.findViewById(R.id.btn_pay).setOnClickListener(
                payPresenter.getPayClickListener(gameOrderId));
        payView.findViewById(R.id.ck_npc_sdk_pay_close).
                setOnClickListener(payPresenter.getCloseClickListener());
        aliPayLayout.setOnClickListener(payPresenter.getAliPayClickListener());
        wechatPayLayout.setOnClickListener(payPresenter.getWechatPayClickListener());
        return payView;
    }


    @Override
    public void showLoading(String tip) {
        // Removes the pay view, including its status views, which stay referenced by the fields
        // while detached.
        rootLayout.removeAllViews();
        View loadView = LayoutInflater.from(activity).inflate(R.layout.ck_pay_npc_layout_loading,
                rootLayout, false);
        TextView textView = (TextView) loadView.findViewById(R.id.tv_tip);
        textView.setText(tip);
        rootLayout.addView(loadView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        payPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        payPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void clearView(){
        rootLayout.removeAllViews();
    }

    @Override
    public Activity getActivity(){
        return activity;
    }


    @Override public void closeActivity() {
        this.finish();
    }

    @Override public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * "zfb" shows only alipayStatusView and "wx" shows only wechatStatusView. Any other value
     * leaves both as they are.
     */
    @Override
    public void updatePayStatus(String type) {
        if(type.equals("zfb")){
            alipayStatusView.setVisibility(View.VISIBLE);
            wechatStatusView.setVisibility(View.GONE);
        }else if(type.equals("wx")){
            alipayStatusView.setVisibility(View.GONE);
            wechatStatusView.setVisibility(View.VISIBLE);
        }
    }




    /**
     * 显示退出确认对话框
     */
    @Override
    public void showQuitDialog() {
        // Only the right-hand button has a listener. It asks the presenter to finish with
        // PAY_CANCEL.
        new PayDialog.Builder(activity)
                .setMessage(activity
                    .getString(R.string.ck_npc_pay_quit_dialog_message))
                .setNegativeButton(activity
                        .getString(R.string.ck_npc_pay_quit_dialog_left), null)
                .setPositiveButton(activity.getString(R.string.ck_npc_pay_quit_dialog_right),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                payPresenter.finishWithResult(PayPresenter.PAY_CANCEL);
                            }
                        }).create().show();
    }

    /**
     * 显示支付失败信息
     *
     * @param title   标题
     * @param msg     信息
     * @param onClick 按钮点击事件
     */
    private void showFailDialog(String title, String msg,
                               DialogInterface.OnClickListener onClick) {
        // Single-button result dialog used by showResultDialog; onClick runs when the confirm
        // button is pressed.
        new  PayDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(null, null)
                .setPositiveButton(activity.getString(R.string.ck_npc_pay_fail_btn),
                        onClick).create().show();
    }

    @Override
    public void showResultDialog(final int retCode) {
        String content;
        String title;
        // Only PAY_FAIL gets the failure texts; every other code gets the "dealing" texts. In both
        // cases the button passes retCode unchanged to finishWithResult.
        if (retCode == PayPresenter.PAY_FAIL) {
            content = getString(R.string.ck_npc_pay_fail_body_tip);
            title = this.activity.getResources().getString(R.string.ck_npc_pay_fail_1);
        } else {
            content = getString(R.string.ck_npc_pay_dealing_body_tip);
            title = getResources().getString(R.string.ck_npc_pay_dealing);
        }

        showFailDialog(title, content,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payPresenter.finishWithResult(retCode);
                    }
                });
    }

    @Override
    public long getEventId() {
        return eventId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and left to the presenter. Other keys return false without reaching
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            payPresenter.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter receives gameOrderId with the result, so it can match the result to this
        // order.
        payPresenter.onActivityResult(gameOrderId,requestCode, resultCode, data);
    }

}
