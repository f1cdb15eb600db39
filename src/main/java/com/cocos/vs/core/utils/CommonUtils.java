package com.cocos.vs.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cocos.vs.core.unite.ConfigProperties;

import java.io.File;

public class CommonUtils {
    /**
     * GameInfo.gameType of a battle game.
     */
    private static final int GAME_TYPE_BATTLE = 1;
    /**
     * GameInfo.gameMode values.
     */
    private static final int GAME_MODE_H5 = 1;
    private static final int GAME_MODE_RUNTIME = 2;
    private static final int GAME_MODE_URL = 3;
    private static final int GAME_MODE_CLOUD = 4;
    /**
     * Clicks closer together than this, in ms, count as one.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isBattleGame(int gameType) {
        return gameType == GAME_TYPE_BATTLE;
    }

    public static boolean isH5Game(int gameMode) {
        return gameMode == GAME_MODE_H5;
    }

    public static boolean isRuntimeGame(int gameMode) {
        return gameMode == GAME_MODE_RUNTIME;
    }

    public static boolean isUrlGame(int gameMode) {
        return gameMode == GAME_MODE_URL;
    }

    public static boolean isCloudGameType(int gameMode) {
        return gameMode == GAME_MODE_CLOUD;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether this version of an H5 game has been unpacked on the device.
     */
    public static boolean checkGameExists(int gameId, String ver) {
        return !TextUtils.isEmpty(ver) && new File(Uri.parse(FileUtils.starGameIndexHtml(gameId, ver)).getPath()).exists();
    }

    /**
     * The ad platform is a setting of assets/config.properties: "use_tencent_ad".
     */
    public static boolean isUseTencentAd() {
        return Boolean.parseBoolean(ConfigProperties.getConfig("use_tencent_ad"));
    }

    /**
     * @return true when the last accepted click was less than MIN_CLICK_DELAY_TIME ago; only an
     * accepted click moves the clock on
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The window's width in pixels.
     */
    public static int getWindowWidthManager(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Hides the soft keyboard that the given input opened.
     */
    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Whether a game developer's test tool hosts the platform: the setting "test_tools" of
     * assets/config.properties.
     */
    public static boolean isTestTools() {
        return Boolean.parseBoolean(ConfigProperties.getConfig("test_tools"));
    }

    /**
     * Whether a test tool loads its game packages from their address (CorePreferencesManager
     * getSpLoadType), rather than from a path on the device.
     */
    public static boolean isUrlLoadType(int loadType) {
        return loadType == CorePreferencesManager.LOAD_TYPE_URL;
    }

    /**
     * The name of this app process ("com.cocos.sdk", "com.cocos.sdk:runtime" ...), or "".
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Whether the platform's review tool hosts it: the setting "check_tools".
     */
    public static boolean isCheckTools() {
        return Boolean.parseBoolean(ConfigProperties.getConfig("check_tools"));
    }

    /**
     * Whether a game screen runs in a window of unusual shape (split screen), where it keeps the
     * game at 9:16 with side padding.
     */
    public static boolean shouldHandleNonNormalUI(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
