/*
 * Stand-in for the Cocos runtime SDK's handle of a running game (the game engine, not served):
 * the members, permission kinds and listeners the runtime game screen uses. GameHandleStandIn
 * answers them.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public interface CocosGameHandle {

    View getGameView();

    void setPreviewImageListener(GamePreviewImageListener listener);

    void setGameUserInfoListener(GameUserInfoListener listener);

    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener);

    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener);

    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener);

    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    void setCustomCommandListener(GameCustomCommandListener listener);

    void runScript(String script, GameRunScriptListener listener);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    enum Permission {
        USER_INFO, LOCATION, RECORD, WRITE_PHOTOS_ALBUM, CAMERA
    }

    interface GameChooseImageListenerV2 {
        void onChooseImage(GameChooseImageHandle handle, int maxChooseNum);

        void onChooseImage(GameChooseImageHandle handle, Bundle options);
    }

    interface GameChooseImageHandle {
        void failure();
    }

    interface GamePreviewImageListener {
        void onPreviewImage(GamePreviewImageHandle handle, int current, ArrayList<String> urls);
    }

    interface GamePreviewImageHandle {
        void success();

        void failure();
    }

    interface GameUserInfoListener {
        void queryUserInfo(GameUserInfoHandle handle);
    }

    interface GameUserInfoHandle {
        void setUserInfo(Bundle userInfo);

        void success();

        void failure();
    }

    interface GameOpenSettingDialogListener {
        void onPermissionChanged(Permission permission, boolean authorized);

        void onSettingDialogOpen(GameAuthoritySettingHandle handle, Map<Permission, Boolean> authMap);
    }

    interface GameAuthoritySettingHandle {
        void finish();

        void changePermission(Permission permission, boolean authorized);
    }

    interface GameLoadSubpackageListener {
        void onLoadSubpackage(GameLoadSubpackageHandle handle, String root);
    }

    interface GameLoadSubpackageHandle {
        void success();

        void failure(String message);

        void progress(long currentSize, long totalSize);
    }

    interface GameQueryPermissionDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    interface GameOpenSysPermTipDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    interface GameAuthDialogHandle {
        void handleGamePermission(Permission permission, boolean authorized);

        void handleSystemPermission(Permission permission, boolean authorized);
    }

    interface GameCustomCommandListener {
        void onCallCustomCommand(GameCustomCommandHandle handle, Bundle bundle);
    }

    interface GameCustomCommandHandle {
        void success();
    }

    interface GameRunScriptListener {
        void onSuccess(String result, Bundle bundle);

        void onFailure(Throwable throwable);
    }
}
