package com.cocos.vs.runtime;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cocos.vs.core.utils.image.ImageLoader;

/**
 * Makes the runtime game's loading view: the game's picture and name, the progress of the package
 * download and the tip of the launch step under way. In an SDK launch test it also tells whether
 * the engine's core is built in or downloaded.
 */
public class LoadingViewFactory {
    private final Context context;

    public LoadingViewFactory(Context context) {
        this.context = context;
    }

    public LoadingViewHandle build(boolean isSdkLaunchTest, String gameImageUrl, String gameName) {
        final View view = LayoutInflater.from(context).inflate(R.layout.vs_runtime_loading_view, null);
        final ImageView icon = view.findViewById(R.id.iv_runtime_loading_icon);
        final TextView name = view.findViewById(R.id.tv_runtime_loading_name);
        final ProgressBar progress = view.findViewById(R.id.pb_runtime_loading);
        final TextView percent = view.findViewById(R.id.tv_runtime_loading_percent);
        final TextView tip = view.findViewById(R.id.tv_runtime_loading_tip);
        final TextView core = view.findViewById(R.id.tv_runtime_loading_core);
        core.setVisibility(isSdkLaunchTest ? View.VISIBLE : View.GONE);
        LoadingViewHandle handle = new LoadingViewHandle() {
            @Override
            public void setTipText(String text) {
                tip.setText(text);
            }

            /**
             * The download's share in percent; an unknown total leaves the bar as it is.
             */
            @Override
            public void updateProgress(long current, long total) {
                if (total <= 0) {
                    return;
                }
                int value = (int) Math.min(100, current * 100 / total);
                progress.setProgress(value);
                percent.setText(context.getString(R.string.runtime_loading_percent, value));
            }

            @Override
            public View getView() {
                return view;
            }

            @Override
            public void setGameContentView(String imageUrl, String gameName) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.loadImg(context, icon, imageUrl);
                }
                name.setText(gameName);
            }

            @Override
            public void setCoreDynamic(boolean dynamic) {
                core.setText(dynamic ? R.string.runtime_loading_core_dynamic : R.string.runtime_loading_core_builtin);
            }
        };
        handle.setGameContentView(gameImageUrl, gameName);
        return handle;
    }

    public interface LoadingViewHandle {
        void setTipText(String text);

        void updateProgress(long current, long total);

        View getView();

        void setGameContentView(String imageUrl, String gameName);

        void setCoreDynamic(boolean dynamic);
    }

    /**
     * The launch steps of the runtime game screen, one call each (SDKLaunchUtil holds them back
     * during an SDK launch test).
     */
    public interface SDKTestLaunchListener {
        void setLaunchTest(boolean launchTest);

        void handleRunGame();

        void handleCheckCoreVersion();

        void handleCoreDownLoad();

        void handleCancelCorePackageRequest();

        void handleUninstallCore();

        void handleInstallCore();

        void handleCheckGameVersion();

        void handleGameDownLoad();

        void handleInstallGame();

        void handleInstallSubpackage(String root);

        void handleCancelGamePackageRequest();

        void handleUninstallGame();
    }
}
