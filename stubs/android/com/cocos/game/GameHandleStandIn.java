/*
 * Stand-in for the Cocos runtime SDK's handle of a running game (the game engine, not served),
 * made by RuntimeStandIn.runGame. The game is a plain view; the scripts the app runs in it are
 * kept in order (what the game's JavaScript would receive, e.g. the GameSDK.nativeCallback
 * answers), and command() is the game calling one of the app's custom commands, as the engine
 * hands it over: the command name under "0" and its JSON argument under "1".
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GameHandleStandIn implements CocosGameHandle {
    private final String appId;
    private final Bundle runOptions;
    private final RelativeLayout view;
    private final List<String> scripts = new ArrayList<>();
    private GameCustomCommandListener commandListener;
    private boolean destroyed;

    GameHandleStandIn(Activity activity, String appId, Bundle runOptions) {
        this.appId = appId;
        this.runOptions = runOptions;
        view = new RelativeLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        TextView name = new TextView(activity);
        name.setTextColor(Color.WHITE);
        name.setText("game " + appId);
        view.addView(name);
    }

    String appId() {
        return appId;
    }

    /**
     * The options the app ran the game with.
     */
    public Bundle runOptions() {
        return runOptions;
    }

    /**
     * The scripts the app ran in the game, oldest first.
     */
    public synchronized List<String> scripts() {
        return new ArrayList<>(scripts);
    }

    /**
     * The game calls a custom command of the app; false when the app has not registered for them.
     */
    public boolean command(String name, String json) {
        if (commandListener == null || destroyed) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("0", name);
        bundle.putString("1", json);
        commandListener.onCallCustomCommand(new GameCustomCommandHandle() {
            @Override
            public void success() {
            }
        }, bundle);
        return true;
    }

    @Override
    public View getGameView() {
        return view;
    }

    // The plain game shows no pictures, asks for no user info, settings, permissions or
    // subpackages, so it keeps no listener for them.
    @Override
    public void setPreviewImageListener(GamePreviewImageListener listener) {
    }

    @Override
    public void setGameUserInfoListener(GameUserInfoListener listener) {
    }

    @Override
    public void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener) {
    }

    @Override
    public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
    }

    @Override
    public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
    }

    @Override
    public void setCustomCommandListener(GameCustomCommandListener listener) {
        commandListener = listener;
    }

    @Override
    public void runScript(String script, GameRunScriptListener listener) {
        if (destroyed) {
            listener.onFailure(new IllegalStateException("game " + appId + " has exited"));
            return;
        }
        synchronized (this) {
            scripts.add(script);
        }
        listener.onSuccess(null, new Bundle());
    }

    // The plain view has nothing to pause, stop or hand permission and activity results to.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
