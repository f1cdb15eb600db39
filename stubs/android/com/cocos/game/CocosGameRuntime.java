/*
 * Stand-in for the Cocos runtime SDK's runtime interface (the game engine, not served): the
 * members and listeners the runtime game screen calls. RuntimeStandIn answers them.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

public interface CocosGameRuntime {

    boolean isCoreDynamic();

    void checkCoreVersion(Bundle options, PackageCheckVersionListener listener);

    void installCorePackage(Bundle options, PackageInstallListener listener);

    void downloadCorePackage(Bundle options, PackageDownloadListener listener);

    void cancelCorePackageRequest();

    void removeCoreList(String[] versions, CoreRemoveListener listener);

    void checkGameVersion(Bundle options, PackageCheckVersionListener listener);

    void downloadGamePackage(Bundle options, PackageDownloadListener listener);

    void installGamePackage(Bundle options, PackageInstallListener listener);

    void cancelGamePackageRequest();

    void removeGameList(String[] appIds, GameRemoveListener listener);

    void runGame(Activity activity, String appId, Bundle options, GameRunListener listener);

    void exitGame(String appId, GameExitListener listener);

    void setGameQueryExitListener(GameQueryExitListener listener);

    interface RuntimeInitializeListener {
        void onSuccess(CocosGameRuntime runtime);

        void onFailure(Throwable throwable);
    }

    interface PackageCheckVersionListener {
        void onCheckVersionStart(Bundle options);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface PackageDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long currentSize, long totalSize);

        void onDownloadRetry(int retryInterval);

        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }

    interface PackageInstallListener {
        void onInstallStart();

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface CoreRemoveListener {
        void onRemoveStart(String version);

        void onRemoveFinish(String version);

        void onSuccess(String[] versions);

        void onFailure(Throwable throwable);
    }

    interface GameRemoveListener {
        void onRemoveStart(String appId, String packageVersion);

        void onRemoveFinish(String appId, String packageVersion);

        void onSuccess(String[] appIds);

        void onFailure(Throwable throwable);
    }

    interface GameRunListener {
        void onGameHandleCreated(CocosGameHandle gameHandle);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameExitListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameQueryExitListener {
        void onQueryExit(String bundleName, String extData);
    }
}
