/*
 * Holds launcher-wide settings. Static helpers build option bundles and compose download URLs from
 * a rotating list of base addresses, and an instance wraps one private SharedPreferences file
 * holding the user ID, debug flags and a serialized core selection. Every URL builder goes through
 * getServiceURL, so the base chosen there is shared by all requests until setServiceURL replaces
 * it. Instance access goes through getInstance, which needs a GameEnv to have been constructed and
 * still be reachable. Boolean settings are stored as true or removed, so an absent key reads as
 * false.
 */
package com.cocos.vs.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.zip.CRC32;

class GameEnv {
    static final String TAG = GameEnv.class.getSimpleName();
    public static final int SCREEN_MODE_FULLSCREEN = 0;
    public static final int SCREEN_MODE_SHOW_STATUS_BAR = 1;
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final String SP_KEY_SKIPPED_FRAME_WARNING_LIMIT = "skipped-frame-warning-limit";
    public static final String SP_KEY_USER_ID = "user-id";
    public static final String SP_KEY_ENABLE_DEBUGGER = "enable-debugger";
    public static final String SP_KEY_ENABLE_DEBUGGER_WAITING = "debugger_waiting";
    public static final String SP_CORE_SELECTED_OBJECT = "core-selected-object";
    public static final String SP_SDK_LAUNCH_TEST = "sdk_launch_test";
    private static final String SP_KEY_GO_TO_APP_GAME = "go-to-app-game";
    public static final String KEY_SERVICE_URL = "dev-service-url";
    static final String KEY_PVP_SERVER_PARAMETER = "pvp_server_parameter";
    public static final String SP_KEY_SHOW_FPS = "show-fps";
    public static final String SP_KEY_SHOW_LOADING_TIME_LOG = "show-loading-time-log";

    private static final int CPK_DATA_VERSION = 12;
    private static final int CPK_VERSION = 12;
    private static final int CORE_DATA_VERSION = 2;

    /**
     * Base addresses handed out in order by getServiceURL, wrapping back to the first after the
     * last.
     */
    private static final String[] URL_ARRAY = new String[]{
            "http://203.0.113.10",
            "http://packages.example"
    };
    private static final String REQUEST_PATH = "cocos-runtime-demo";
    /**
     * Index of the next entry getServiceURL will take, not of the one currently in use.
     */
    private static int sURLIndex = 0;
    /**
     * Cached base address shared by every builder; null means the next getServiceURL call picks a
     * fresh entry from URL_ARRAY.
     */
    private static String sServiceURL;

    /**
     * Held weakly, so this field alone does not keep the instance alive; once it is collected,
     * getInstance throws.
     */
    private static WeakReference<GameEnv> sSingleton;

    /**
     * Returns the most recently constructed instance, or throws IllegalStateException if none was
     * built or it has been garbage collected.
     */
    public static GameEnv getInstance() {
        if (sSingleton != null) {
            final GameEnv singleton = sSingleton.get();
            if (singleton != null)
                return singleton;
        }
        throw new IllegalStateException("GameEnv hasn't been inited");
    }

    /**
     * Because sURLIndex points one past the entry in use, this turns true once the last entry has
     * been handed out: with two entries, after the second pick the index is 2 and this returns
     * true.
     */
    public static boolean isLastServiceURL() {
        return sURLIndex >= URL_ARRAY.length;
    }
    /**
     * Passing null clears the cache, so the next getServiceURL advances to the following list
     * entry.
     */
    public static void setServiceURL(String serviceURL) {
        Log.d(TAG, "GameEnv.setServiceURL:" + serviceURL);
        sServiceURL = serviceURL;
    }

    public static String getServiceURL() {
        if (sServiceURL == null) {
            // Wraps before indexing: after both entries are used the index is 2, 2 % 2 = 0, so the
            // first entry is reused and the index becomes 1.
            sURLIndex %= URL_ARRAY.length;
            sServiceURL = URL_ARRAY[sURLIndex];
            sURLIndex++;
        }
        return sServiceURL;
    }

    /**
     * The app, core and user paths are subdirectories of the files directory, while the cache path
     * is the cache directory itself.
     */
    public static Bundle buildRuntimeOptions(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_storage_path_app", new File(context.getFilesDir(), "app").getAbsolutePath());
        bundle.putString("rt_storage_path_cache", context.getCacheDir().getAbsolutePath());
        bundle.putString("rt_storage_path_core", new File(context.getFilesDir(), "core").getAbsolutePath());
        bundle.putString("rt_storage_path_user", new File(context.getFilesDir(), "user").getAbsolutePath());
        return bundle;
    }

    public static Bundle buildAppOptions(String appID, String version, String url, String hash) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_game_package_app_id", appID);
        bundle.putString("rt_game_package_version", version);
        bundle.putString("rt_game_package_url", url);
        bundle.putString("rt_game_package_hash", hash);
        return bundle;
    }

    public static String buildGameListRequest() {
        // The data version is a path segment, giving for example base +
        // "/cocos-runtime-demo/cpk-data/12/app_list.json".
        return String.format(Locale.US, "%s/%s/cpk-data/%d/app_list.json", getServiceURL(), REQUEST_PATH, CPK_DATA_VERSION);
    }

    /**
     * Full-size icons sit under an extra "rt" folder; buildSmallIconURL uses the icon folder
     * directly.
     */
    public static String buildIconURL(String appID) {
        return String.format(Locale.US, "%s/%s/icon/rt/%s.png", getServiceURL(), REQUEST_PATH, appID);
    }
    public static String buildSmallIconURL(String appID) {
        return String.format(Locale.US, "%s/%s/icon/%s.png", getServiceURL(), REQUEST_PATH, appID);
    }

    public static String buildGamePackageRequest(String appID, String version) {
        // For appID "a" and version "1.0" this yields base +
        // "/cocos-runtime-demo/cpk/12/a.1.0.cpk".
        return String.format(Locale.US, "%s/%s/cpk/%d/%s.%s.cpk", getServiceURL(), REQUEST_PATH, CPK_VERSION, appID, version);
    }

    public static String buildPVPGameListRequest() {
        return String.format(Locale.US, "%s/%s/cpk-data/%d/pvp_list.json", getServiceURL(), REQUEST_PATH, CPK_DATA_VERSION);
    }

    public static String buildPVPGamePackageRequest(String appID, String version) {
        // PVP packages live under a fixed "pvp" folder instead of the CPK_VERSION number.
        return String.format(Locale.US, "%s/%s/cpk/pvp/%s.%s.cpk", getServiceURL(), REQUEST_PATH, appID, version);
    }

    public static String buildGameSubPackageRequest(String appID, String version, String subPkgName) {
        // sub-package file name uses CRC32(subPkgName)
        CRC32 crc32 = new CRC32();
        // subPkgName must be non-null. getValue returns the checksum as a non-negative long, which
        // %s prints in decimal, so the file name is appID.version.<decimal CRC>.cpk.
        crc32.update(subPkgName.getBytes());
        return String.format(Locale.US, "%s/%s/cpk/%d/%s.%s.%s.cpk", getServiceURL(), REQUEST_PATH, CPK_VERSION, appID, version, crc32.getValue());
    }

    public static String buildCoreListRequest() {
        return String.format(Locale.US, "%s/%s/core-data/%d/core_list.json", getServiceURL(), REQUEST_PATH, CORE_DATA_VERSION);
    }

    public static String buildCorePackageRequest(String version) {
        // Here the version is a caller-supplied path segment, not CORE_DATA_VERSION.
        return String.format(Locale.US, "%s/%s/core/%s/detail.json", getServiceURL(), REQUEST_PATH, version);
    }



    ///////////////////////////////////////////////
    ///////////////Instance////////////////////////
    ///////////////////////////////////////////////

    private SharedPreferences mSPAccount;

    /**
     * Each construction replaces the singleton. The preferences file name comes from a string
     * resource and is opened in private mode.
     */
    GameEnv(Context context) {
        sSingleton = new WeakReference<>(this);
        mSPAccount = context.getSharedPreferences(context.getString(R.string.sp_file_account), Context.MODE_PRIVATE);
    }

    /**
     * The listener hears changes to any key in this file, including launch options, which
     * setLaunchOptions writes to the same file through a separately opened handle.
     */
    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            mSPAccount.registerOnSharedPreferenceChangeListener(listener);
    }

    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSPAccount.unregisterOnSharedPreferenceChangeListener(listener);
    }


    String getUserID() {
        return mSPAccount.getString(SP_KEY_USER_ID, null);
    }

    /**
     * A null ID removes the key, so getUserID then returns null again.
     */
    void setUserID(String userID) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (userID == null) {
            editor.remove(SP_KEY_USER_ID);
        } else {
            editor.putString(SP_KEY_USER_ID, userID);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value.
        editor.apply();
    }

    boolean isShowFPS() {
        return mSPAccount.getBoolean(SP_KEY_SHOW_FPS, false);
    }

    void showFPS(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (flag) {
            editor.putBoolean(SP_KEY_SHOW_FPS, true);
        } else {
            editor.remove(SP_KEY_SHOW_FPS);
        }
        editor.apply();
    }

    /**
     * Returns 0 when no limit has ever been stored.
     */
    int getSkippedFrameWarning() {
        return mSPAccount.getInt(SP_KEY_SKIPPED_FRAME_WARNING_LIMIT, 0);
    }

    /**
     * Unlike the boolean setters, this always stores the value, even 0.
     */
    void setSkippedFrameWarning(int limit) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        editor.putInt(SP_KEY_SKIPPED_FRAME_WARNING_LIMIT, limit);
        editor.apply();
    }

    boolean isDebuggerEnabled() {
        return mSPAccount.getBoolean(SP_KEY_ENABLE_DEBUGGER, false);
    }

    void enableDebugger(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (flag) {
            editor.putBoolean(SP_KEY_ENABLE_DEBUGGER, true);
        } else {
            editor.remove(SP_KEY_ENABLE_DEBUGGER);
        }
        editor.apply();
    }

    boolean isDebuggerWaitingEnabled() {
        return mSPAccount.getBoolean(SP_KEY_ENABLE_DEBUGGER_WAITING, false);
    }

    void enableDebuggerWaiting(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (flag) {
            editor.putBoolean(SP_KEY_ENABLE_DEBUGGER_WAITING, true);
        } else {
            editor.remove(SP_KEY_ENABLE_DEBUGGER_WAITING);
        }
        editor.apply();
    }

    /**
     * Flag stored under a private key, reachable only through this getter and setter pair.
     */
    boolean getGoToAppGameFlag() {
        return mSPAccount.getBoolean(SP_KEY_GO_TO_APP_GAME, false);
    }

    void setGoToAppGameFlag(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (flag) {
            editor.putBoolean(SP_KEY_GO_TO_APP_GAME, true);
        } else {
            editor.remove(SP_KEY_GO_TO_APP_GAME);
        }
        editor.apply();
    }

    /**
     * Static so callers can read it without an instance; it opens the same file as mSPAccount by
     * its resource name and returns null when unset.
     */
    public static String getLaunchOptions(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_file_account), Context.MODE_PRIVATE);
        return sharedPreferences.getString("rt_run_opt_app_launch_options", null);
    }

    void setLaunchOptions(Context context, String launchOptions) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_file_account), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value removes the key, so getLaunchOptions returns null afterwards.
        if (launchOptions == null) {
            editor.remove("rt_run_opt_app_launch_options");
        } else {
            editor.putString("rt_run_opt_app_launch_options", launchOptions);
        }
        editor.apply();
    }

    /**
     * Reverses setCoreObject: Base64 text to Java-serialization bytes to a CoreDetail. Returns
     * null when the key is absent or empty and also on IOException or ClassNotFoundException, so a
     * null result does not tell unset apart from unreadable.
     */
    CoreDetail getCoreObject() {
        String base64Object = mSPAccount.getString(SP_CORE_SELECTED_OBJECT, null);
        CoreDetail coreDetail;
        if (TextUtils.isEmpty(base64Object)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64Object.getBytes(), Base64.NO_PADDING);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(byteArrayInputStream);
            coreDetail = (CoreDetail)inputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing here runs on both the success and the failure path; an error while closing
            // is only printed and does not change the returned value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return coreDetail;
    }

    /**
     * Null clears the stored selection. Otherwise the object goes through Java serialization, so a
     * CoreDetail that cannot be serialized fails inside writeObject with an IOException.
     */
    void setCoreObject(CoreDetail coreDetail) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (coreDetail == null) {
            editor.remove(SP_CORE_SELECTED_OBJECT);
            editor.apply();
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(byteArrayOutputStream);
            outputStream.writeObject(coreDetail);
            // SharedPreferences holds only strings and primitives, so the serialized bytes are
            // stored as Base64 text.
            String coreSelectedObject = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            editor.putString(SP_CORE_SELECTED_OBJECT, coreSelectedObject);
            editor.apply();
        } catch (IOException e) {
            // On failure apply is never reached, so the previously stored selection stays in
            // place.
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    boolean isSdkLaunchTest() {
        return mSPAccount.getBoolean(SP_SDK_LAUNCH_TEST, false);
    }

    /**
     * Same convention as the other flags: true is stored and false removes the key, which reads
     * back as false.
     */
    void setSdkLaunchTest(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (!flag) {
            editor.remove(SP_SDK_LAUNCH_TEST);
        } else {
            editor.putBoolean(SP_SDK_LAUNCH_TEST, true);
        }
        editor.apply();
    }

    boolean isShowGameLoadingTimeLog() {
        return mSPAccount.getBoolean(SP_KEY_SHOW_LOADING_TIME_LOG, false);
    }

    /**
     * Same store-true or remove pattern, so isShowGameLoadingTimeLog defaults to false.
     */
    void setGameLoadingTimeLog(boolean flag) {
        SharedPreferences.Editor editor = mSPAccount.edit();
        if (!flag) {
            editor.remove(SP_KEY_SHOW_LOADING_TIME_LOG);
        } else {
            editor.putBoolean(SP_KEY_SHOW_LOADING_TIME_LOG, true);
        }
        editor.apply();
    }

}
