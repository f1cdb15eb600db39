/*
 * MVP base activity: onCreate inflates the subclass layout, then gets the presenter and calls its
 * bindView and then its init; onDestroy releases it. getPresenter must return a non-null
 * presenter, because both initPresenter and onDestroy dereference it.
 */
package com.cocos.vs.base.ui;

import android.os.Bundle;

import com.cocos.vs.core.utils.ToastUtil;

public abstract class _BaseMVPActivity<T extends BasePresenter> extends _BaseActivity {

    protected T presenter;

    @Override
    public float getStandardWidth() {
        return 375.0F;
    }

    protected void initPresenter() {
        this.presenter = getPresenter();
        this.presenter.bindView();
        this.presenter.init();
    }

    public void showToast(String text) {
        ToastUtil.showCenterToast(text);
    }

    protected abstract int provideContentViewId();

    protected abstract T getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.release();
    }

}
