/*
 * MVP base activity: onCreate inflates the subclass layout, then gets the presenter and calls its
 * bindView and then its init; onDestroy releases it. getPresenter must return a non-null
 * presenter, because both initPresenter and onDestroy dereference it.
 */
package com.cocos.vs.base.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.utils.ToastUtil;

import java.util.List;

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

    private View netErrorView;

    /**
     * The network error cover, laid over the screen's content the first time it is needed; its
     * retry button calls reTryLoad.
     */
    private View netErrorView() {
        if (netErrorView == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            netErrorView = getLayoutInflater().inflate(ResourceIds.layout.vs_net_error_view, content, false);
            netErrorView.setVisibility(View.GONE);
            netErrorView.findViewById(ResourceIds.id.vs_net_error_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reTryLoad();
                }
            });
            content.addView(netErrorView);
        }
        return netErrorView;
    }

    public void setNetErrorText(int resId) {
        ((TextView) netErrorView().findViewById(ResourceIds.id.vs_net_error_text)).setText(resId);
    }

    public void showNetError(boolean show) {
        netErrorView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The retry button of the network error cover; a screen that can load again overrides it.
     */
    protected void reTryLoad() {
    }

    /**
     * Sets the text of the screen's loading cover, the view vs_loading_text of its layout.
     */
    public void setLoadingText(int resId) {
        View text = findViewById(ResourceIds.id.vs_loading_text);
        if (text instanceof TextView) {
            ((TextView) text).setText(resId);
        }
    }

    /**
     * Asks for the storage permission a game screen keeps its game's files and pictures with; the
     * screen goes on whatever the answer.
     */
    public void PermissionRequest() {
        requestRuntimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    /**
     * A screen's answer to a permission it asked for.
     */
    public interface OnGrantedListener {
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
