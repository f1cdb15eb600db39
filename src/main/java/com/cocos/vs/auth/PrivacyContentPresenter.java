package com.cocos.vs.auth;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui.PrivacyContentView;

/**
 * Presenter of PrivacyContentActivity: the page only shows the URL it was opened with, so it has
 * nothing to add to BasePresenter's bindView and init.
 */
public class PrivacyContentPresenter extends BasePresenter<PrivacyContentView> {

    public PrivacyContentPresenter(Context context, PrivacyContentView iView) {
        super(context, iView);
    }
}
