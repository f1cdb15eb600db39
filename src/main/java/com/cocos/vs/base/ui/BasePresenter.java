/*
 * Holds the context and the view for a presenter. bindView and init forward to the view, and
 * release does nothing unless a subclass overrides it.
 */
package com.cocos.vs.base.ui;

import android.content.Context;

public abstract class BasePresenter<T extends IBaseView> {
    protected Context context;
    protected T iView;

    public BasePresenter(Context context, T iView) {
        this.context = context;
        this.iView = iView;
    }

    public void bindView() {
        iView.bindView();
    }

    public void init() {
        iView.init();
    }

    public void release() {
    }
}
