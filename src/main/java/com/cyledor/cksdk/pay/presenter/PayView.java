package com.cyledor.cksdk.pay.presenter;

import android.app.Activity;

/**
 * The cashier screen as PayPresenter drives it.
 */
public interface PayView {
    void showLoading(String tip);

    void clearView();

    Activity getActivity();

    void closeActivity();

    void showToast(String msg);

    /** "zfb" (Alipay) or "wx" (WeChat) chosen. */
    void updatePayStatus(String type);

    void showQuitDialog();

    /** -3002: not paid; any other code: still being processed. */
    void showResultDialog(int retCode);

    long getEventId();
}
