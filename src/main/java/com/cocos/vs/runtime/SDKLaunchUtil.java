/*
 * Forwards launch steps (core version check, core download and install, game version check, game
 * download and install, request cancels, run) to a wrapped listener only while test-launch mode is
 * off, so those calls stop here during a test launch. Uninstalling the core or the game always
 * passes through, and a subpackage install passes whenever a listener is set. The test flag is
 * taken from the constructor and can be changed later through setLaunchTest.
 */
package com.cocos.vs.runtime;

import android.support.annotation.NonNull;

public class SDKLaunchUtil implements LoadingViewFactory.SDKTestLaunchListener {

    private LoadingViewFactory.SDKTestLaunchListener mListener;
    /**
     * While true, the gated handle methods return without reaching mListener.
     */
    private boolean mIsLaunchTest;

    SDKLaunchUtil(@NonNull LoadingViewFactory.SDKTestLaunchListener listener, boolean isTest) {
        this.mListener = listener;
        this.mIsLaunchTest = isTest;
        setLaunchTest(isTest);
    }

    /**
     * Shared gate: with mIsLaunchTest true it returns false, so handleRunGame does nothing.
     */
    private boolean isHandleNext() {
        return !mIsLaunchTest;
    }

    @Override
    public void setLaunchTest(boolean isTestLaunch) {
        mIsLaunchTest = isTestLaunch;
    }

    @Override
    public void handleRunGame() {
        if (isHandleNext()) {
            mListener.handleRunGame();
        }
    }

    @Override
    public void handleCheckCoreVersion() {
        if (isHandleNext()) {
            mListener.handleCheckCoreVersion();
        }
    }

    @Override
    public void handleCoreDownLoad() {
        if (isHandleNext()) {
            mListener.handleCoreDownLoad();
        }
    }

    @Override
    public void handleCancelCorePackageRequest() {
        if (isHandleNext()) {
            mListener.handleCancelCorePackageRequest();
        }
    }

    /**
     * Not gated, so this is forwarded even during a test launch.
     */
    @Override
    public void handleUninstallCore() {
        mListener.handleUninstallCore();
    }

    @Override
    public void handleInstallCore() {
        if (isHandleNext()) {
            mListener.handleInstallCore();
        }
    }

    @Override
    public void handleCheckGameVersion() {
        if (isHandleNext()) {
            mListener.handleCheckGameVersion();
        }
    }

    @Override
    public void handleGameDownLoad() {
        if (isHandleNext()) {
            mListener.handleGameDownLoad();
        }
    }

    @Override
    public void handleInstallGame() {
        if (isHandleNext()) {
            mListener.handleInstallGame();
        }
    }

    /**
     * Depends only on a listener being present, not on test mode.
     */
    @Override
    public void handleInstallSubpackage(String gamePath) {
        if (mListener != null) {
            mListener.handleInstallSubpackage(gamePath);
        }
    }

    @Override
    public void handleCancelGamePackageRequest() {
        if (isHandleNext()) {
            mListener.handleCancelGamePackageRequest();
        }
    }

    /**
     * Like handleUninstallCore, this reaches the listener during a test launch too.
     */
    @Override
    public void handleUninstallGame() {
        mListener.handleUninstallGame();
    }
}
