/*
 * Runs one cashier visit as a chain of steps. A click submits the order once, and the server's
 * answer opens the provider's pay page. When the page returns, the order is queried, and the
 * outcome either ends the cashier through finishWithResult or shows the result dialog. Answers
 * that arrive while the activity is paused are parked in waiting by whenInFront and run on the
 * next onResume, and only the latest parked step is kept.
 */
package com.cyledor.cksdk.pay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyledor.cksdk.base.account.ResponseParser;
import com.cyledor.cksdk.base.callback.CallbackManager;
import com.cyledor.cksdk.base.callback.SdkCallback;
import com.cyledor.cksdk.base.network.ApiRequests;
import com.cyledor.cksdk.base.network.request.Request;
import com.cyledor.cksdk.base.network.request.ResultCallback;
import com.cyledor.cksdk.base.util.EventReporter;
import com.cyledor.cksdk.pay.PaySdk;
import com.cyledor.cksdk.pay.R;
import com.cyledor.cksdk.pay.ui.PayWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's steps: the user picks Alipay or WeChat and pays; the order is submitted to the
 * billing server (sdk/order/pay), whose answer names the provider's pay page, opened in
 * PayWebViewActivity; when the page returns, the order is queried (sdk/order/query) and the
 * result goes to the SDK's caller: paid ends the cashier at once, not paid or unknown first shows
 * the result dialog. Closing the cashier (close button or back, confirmed) cancels. Answers that
 * come while the cashier is not in front wait until it is.
 */
public class PayPresenter {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -3001;
    public static final int PAY_FAIL = -3002;
    public static final int PAY_DEALING = -3003;
    /**
     * Ties the pay page's result back to this presenter; other request codes are ignored.
     */
    private static final int REQUEST_PAY_PAGE = 3100;

    private final PayView view;
    private final boolean isRuntimeGame;
    private final int totalPrice;
    private final String goodsName;
    private final String productDesc;
    /** The layout shows Alipay chosen. */
    private String payType = "zfb";
    /**
     * Set from the submit answer's ch_no and sent with the order query.
     */
    private String channelNo;
    /**
     * Set from the submit answer's pay_channel; "wxpay" selects the WeChat status parser.
     */
    private String payChannel;
    /**
     * The query's full reply, handed to the caller's onSuccess.
     */
    private String paidAnswer;
    /**
     * Never reset, so one presenter submits at most once however often pay is clicked.
     */
    private boolean submitted;
    private boolean inFront;
    /**
     * Holds only one step; a second answer while paused replaces the first.
     */
    private Runnable waiting;

    public PayPresenter(PayView view, boolean isRuntimeGame, int totalPrice, String goodsName, String productDesc) {
        this.view = view;
        this.isRuntimeGame = isRuntimeGame;
        this.totalPrice = totalPrice;
        this.goodsName = goodsName;
        this.productDesc = productDesc;
    }

    public View.OnClickListener getPayClickListener(final String gameOrderId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(gameOrderId);
            }
        };
    }

    public View.OnClickListener getCloseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showQuitDialog();
            }
        };
    }

    public View.OnClickListener getAliPayClickListener() {
        return choose("zfb");
    }

    public View.OnClickListener getWechatPayClickListener() {
        return choose("wx");
    }

    private View.OnClickListener choose(final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = type;
                view.updatePayStatus(type);
            }
        };
    }

    public void onResume() {
        inFront = true;
        if (waiting != null) {
            Runnable step = waiting;
            // Cleared before running, so the step can park a new one without it being dropped or
            // run twice.
            waiting = null;
            step.run();
        }
    }

    public void onPause() {
        inFront = false;
    }

    public void onBackPressed() {
        view.showQuitDialog();
    }

    /** Reports the code to the SDK's caller (once) and closes the cashier. */
    public void finishWithResult(int code) {
        Activity activity = view.getActivity();
        EventReporter.report(activity, EventReporter.EVENT_PAY_RESULT, view.getEventId() + " " + code);
        // Removing the callback is what limits reporting to once: a second call finds none and
        // only closes.
        SdkCallback callback = CallbackManager.getInstance().removeCallback(PaySdk.CALLBACK_KEY);
        if (callback != null) {
            if (code == PAY_SUCCESS) {
                callback.onSuccess(paidAnswer);
            } else {
                // -3001 gives the cancel text, -3002 the failure text, and any other code the
                // still-processing text.
                callback.onFailed(code, activity.getString(code == PAY_CANCEL ? R.string.ck_npc_pay_cancel
                        : code == PAY_FAIL ? R.string.ck_npc_pay_fail_1 : R.string.ck_npc_pay_dealing));
            }
        }
        view.closeActivity();
    }

    /**
     * The pay page's own verdict (retCode 0 paid, -1 failed with errmsg, -11 left, -12 back from a
     * pay app) is not trusted: the billing server is asked how the order stands.
     */
    public void onActivityResult(String gameOrderId, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAY_PAGE) {
            return;
        }
        // getIntExtra defaults to 0, so the toast shows only for an explicit -1 that carries an
        // errmsg.
        if (data != null && data.getIntExtra("retCode", 0) == -1 && data.getStringExtra("errmsg") != null) {
            view.showToast(data.getStringExtra("errmsg"));
        }
        // Whatever the page reported, the result comes from the query.
        queryOrder(gameOrderId);
    }

    private void submit(String gameOrderId) {
        if (submitted) {
            return;
        }
        submitted = true;
        Activity activity = view.getActivity();
        view.showLoading(activity.getString(R.string.ck_npc_pay_submitting));
        EventReporter.report(activity, EventReporter.EVENT_PAY_SUBMIT, view.getEventId() + " " + payType + " "
                + goodsName + " " + totalPrice + (isRuntimeGame ? " runtime " : " h5 ") + productDesc);
        // "wx" is sent as "wxpay"; every other choice goes as "alipay".
        Request request = ApiRequests.submitPayment(activity, "wx".equals(payType) ? "wxpay" : "alipay", gameOrderId,
                new ResultCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        whenInFront(new Runnable() {
                            @Override
                            public void run() {
                                openPayPage(response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showResult(PAY_FAIL);
                    }
                });
        // A null request is taken as not sent and ends as not paid.
        if (request == null) {
            showResult(PAY_FAIL);
        }
    }

    private void openPayPage(String response) {
        try {
            // The answer must hold data with ch_no, pay_channel and pay_url; any missing field
            // throws and ends as not paid.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            channelNo = data.getString("ch_no");
            payChannel = data.getString("pay_channel");
            Activity activity = view.getActivity();
            Intent intent = new Intent(activity, PayWebViewActivity.class);
            intent.putExtra("loadUrl", data.getString("pay_url"));
            intent.putExtra("payChannel", payChannel);
            intent.putExtra("resultCode", REQUEST_PAY_PAGE);
            activity.startActivityForResult(intent, REQUEST_PAY_PAGE);
        } catch (JSONException e) {
            showResult(PAY_FAIL);
        }
    }

    private void queryOrder(String gameOrderId) {
        Activity activity = view.getActivity();
        view.showLoading(activity.getString(R.string.ck_npc_pay_querying));
        Request request = ApiRequests.queryOrder(activity, channelNo, gameOrderId, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                int status = "wxpay".equals(payChannel) ? ResponseParser.parseWxPayStatus(response)
                        : ResponseParser.getPayStatus(response);
                // Only status 1 counts as paid; every other status shows the not-paid result.
                if (status == 1) {
                    paidAnswer = response;
                    whenInFront(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(PAY_SUCCESS);
                        }
                    });
                } else {
                    showResult(PAY_FAIL);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The order may still be paid: its state is unknown.
                showResult(PAY_DEALING);
            }
        });
        if (request == null) {
            // If the query could not be sent, the order's state is unknown, so it ends as still
            // processing.
            showResult(PAY_DEALING);
        }
    }

    private void showResult(final int code) {
        whenInFront(new Runnable() {
            @Override
            public void run() {
                view.clearView();
                // The dialog shows the outcome; the caller is not told here.
                view.showResultDialog(code);
            }
        });
    }

    private void whenInFront(Runnable step) {
        // In front, the step runs now; otherwise it waits for onResume.
        if (inFront) {
            step.run();
        } else {
            waiting = step;
        }
    }
}
