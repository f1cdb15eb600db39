package com.cocos.vs.core.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.vs.base.ui.BaseFragment;
import com.cocos.vs.base.ui.BasePresenter;

/**
 * MVP base fragment: inflates the subclass layout into view, then gets the presenter and calls its
 * bindView and then its init, as _BaseMVPActivity does; onDestroy releases it.
 */
public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment {
    protected T presenter;
    protected View view;

    protected abstract int provideViewLayoutId();

    protected abstract T getPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(provideViewLayoutId(), container, false);
        presenter = getPresenter();
        presenter.bindView();
        presenter.init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
