/*
 * Runs a downloadable game inside an Android activity. It reads the launch extras, makes sure game
 * and user info are cached (fetching or logging in when they are not), then walks a chain of
 * runtime callbacks: initialize the runtime, check or download and install the core, check or
 * download and install the game package, and run it. Each listener's success hands off to the next
 * step through mSDKLaucher, which is built around mSdkRunListener, whose methods perform the
 * steps. Once the game view exists, script commands are dispatched in interpretingData, and
 * socket, ad, payment and lifecycle events go back to the script through CallJSMethod. The fields
 * lifecycleStatus, mGameOver and endNotice decide when the script is paused or resumed and when
 * the activity leaves for settlement.
 */
package com.cocos.vs.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cocos.game.CocosGame;
import com.cocos.game.CocosGameHandle;
import com.cocos.game.CocosGameRuntime;
import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.core.OnGameBattleListener;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.PositionIdInfo;
import com.cocos.vs.core.bean.SingleGameInitInfo;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.cpgame.FinishInfo;
import com.cocos.vs.core.bean.cpgame.InitInfo;
import com.cocos.vs.core.bean.cpgame.MessageInfo;
import com.cocos.vs.core.bean.cpgame.PayReq;
import com.cocos.vs.core.bean.cpgame.ReadyInfo;
import com.cocos.vs.core.bean.cpgame.RoomInfo;
import com.cocos.vs.core.battle.settlement.SettlementManager;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.protoc.ClientProtoManager;
import com.cocos.vs.core.socket.ConnectionState;
import com.cocos.vs.ad.chance.ADSPUtils;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ScreenUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.widget.FloatButton;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.core.widget.giftview.GameCoreView;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.interfacecore.ad.IAdResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the activity with ARouter under this path, so other modules open it by route string
 * rather than by class reference.
 */
@Route(path = "/module_runtime/GameActivity")
public class GameActivity extends _BaseMVPActivity<GamePresenter> implements IAdResult, IGameView {

    private static final String TAG = "GameActivity";
    /**
     * The `what` value that myHandler reacts to by switching the loading tip to the slow-loading
     * text; dismissLoading removes pending messages with this value.
     */
    private static final int DELAYED_UPDATE_LOADING_TEXT = 6;
    /**
     * The delay in milliseconds between the game reporting 100% load progress and the slow-loading
     * text replacing the opponent-loading text, so the slow text appears about 6 seconds after the
     * first one.
     */
    private static final int DELAYED_TIME = 6000;
    private CustomDialog customDialog;
    /**
     * Set only when the player concedes from the back-key dialog; once true, onBattleGameEndNotice
     * returns early, so the server's end notice cannot open a second settlement.
     */
    private boolean gameEnd = false;
    /**
     * While true, dispatchKeyEvent does not intercept the back key and hands it to the default
     * handling instead. It is set when a rewarded video is shown or starts playing, and cleared by
     * video show success, error and close callbacks.
     */
    private boolean videoAdisShow = false;
    private RelativeLayout gameLoading;
    private Bundle extras;
    private OnGameBattleListener onGameBattleListenerInterface;
    private SocketManager socketManager;
    private CocosGameHandle.GameCustomCommandListener gameCustomCommandListener;
    private String opName;
    private String opHeadUrl;
    private String opSex;
    private String meName;
    private String meHeadUrl;
    private String meSex;
    private String meAddress;
    private int opUserId;
    /**
     * Read from the cached game info in runRuntimeContent. The value 1 selects the battle
     * behaviour: the back key opens the concede dialog, and the init command echoes the game's own
     * payload and sends a game-begin message for the room.
     */
    private int gameType;
    private FloatButton floatScanView;
    private GameCoreView.IUpdateGiftState iUpdateGiftState;
    private MoreGameItem.IStartGame iMoreStartGame;
    private String mGameMD5;
    private GameCoreView vGameCoreView;
    /**
     * Sent as the opponent's user type in getRoomInfo and passed to the settlement activity, taken
     * from the launch extras.
     */
    private int userType;
    /**
     * Only the value 1 sends settlement through SettlementManager; any other value opens the
     * settlement activity through Router.
     */
    private int requestCode = -1;
    private String mAppID;
    private String mExtend;
    private int mScreenMode;
    private int mOrientation;
    private boolean mIsExit;
    private boolean mShowFPS;
    private int mSkippedFrameWarningLimit;
    private boolean mEnableDebugger;
    private boolean mIsSdkLaunchTest;
    private boolean mShowGameLoadingLog;
    private String mUserID;
    private String mCorePath;
    private String mGamePackagePath;
    private int mRoomKey;
    private int mRoomId;
    /**
     * Bundle built by GameEnv.buildAppOptions in runRuntimeContent. The check, install, run,
     * subpackage and exit steps all read the app id, version and hash from it, so none of them may
     * run before it is built.
     */
    private Bundle mPackageInfo;
    private CocosGameHandle mGameHandle;
    private FrameLayout mFrameLayout;
    /**
     * Deserialized from the "core-selected-object" extra. It supplies the core version,
     * description, sign and key for the core check, download, install and run options, and must be
     * non-null whenever the core is dynamic.
     */
    private CoreDetail mCoreDetail;
    private CocosGameRuntime mRuntime;
    private SDKLaunchUtil mSDKLaucher;
    private LoadingViewFactory.LoadingViewHandle mLoadingView;
    private SurfaceView mViewForAvoidingBlink;
    /**
     * Replaced each time the game requests a subpackage. handleInstallSubpackage reads this field,
     * so the install step uses whichever listener was assigned last.
     */
    private CocosGameRuntime.PackageInstallListener mGameSubpackageInstallListener;
    /**
     * Set at the start of gameFinish. From then on interpretingData drops every script command, so
     * nothing the game sends after the end can reach the socket.
     */
    private boolean endNotice = false;
    /**
     * Registered on the runtime once it initializes. Empty extra data exits at once. A JSON object
     * with a "win" key shows the result dialog, so {"win":1} shows a win. Any other object exits.
     * Data that cannot be parsed is only logged, and the activity stays open.
     */
    CocosGameRuntime.GameQueryExitListener mGameQueryExitListener = new CocosGameRuntime.GameQueryExitListener() {
        @Override
        public void onQueryExit(String bundleName, String extDataStr) {
            if (TextUtils.isEmpty(extDataStr)) {
                _exit();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(extDataStr);
                // opt returns null only when the key is absent, so {"win":0} still reaches the
                // dialog and is shown as a draw.
                if (jsonObject.opt("win") != null) {
                    showGameResultDialog(jsonObject.optInt("win"));
                } else {
                    _exit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Script lifecycle state: 0 before the game's init command, 1 while the script has been told
     * it is resumed, 2 after onPause told it to pause. The init command moves 0 to 1, onPause
     * moves 1 to 2, and onResume moves 2 back to 1.
     */
    private int lifecycleStatus = 0;
    /**
     * Set by the first "finish" script command, or by gameFinish when the script is not in state
     * 1. onResume checks it so that a deferred finish completes once the activity is visible
     * again.
     */
    private boolean mGameOver = false;
    /**
     * Result passed to gameFinish from onResume and onBattleEnterAck. It starts as 1 and is
     * replaced by the result of the game's "finish" command.
     */
    private int status = 1;
    private boolean isShowTestAd;
    /**
     * True when the activity was started with "cocosgame_game_id" instead of "app_id";
     * closeAndJump reads it when deciding whether to open the main activity.
     */
    private boolean isFormHost = false;
    /**
     * Core version check, used only for a dynamic core. Success moves on to the game version
     * check. On failure a dynamic core is downloaded, and any other core shows the error dialog.
     */
    private final CocosGameRuntime.PackageCheckVersionListener mPackageCheckVersionListener = new CocosGameRuntime.PackageCheckVersionListener() {

        @Override
        public void onCheckVersionStart(Bundle bundle) {
            Log.d(TAG, "mPackageCheckVersionListener.onCheckVersionStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_check_core_version_code_start));
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mPackageCheckVersionListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.runtime_tip_check_core_version_code_finish));
            mSDKLaucher.handleCheckGameVersion();
        }

        @Override
        public void onFailure(Throwable throwable) {
            // The runtime is needed to ask whether the core is dynamic, so a callback arriving
            // without one is dropped.
            if (mRuntime == null) {
                return;
            }
            if (mRuntime.isCoreDynamic()) {
                mLoadingView.setTipText(getString(R.string.runtime_tip_check_core_result_is_not_exist));
                mSDKLaucher.handleCoreDownLoad();
            } else {
                Log.e(TAG, "mPackageCheckVersionListener.onFailure", throwable);
                String errorMessage = String.format(Locale.US, getString(R.string.runtime_error_check_core_version_code), throwable);
                _prepareGameError(errorMessage);
            }
        }
    };
    /**
     * Core download. Success stores the unpacked core directory in mCorePath and moves on to the
     * core install step, which reads detail.json from that directory.
     */
    private final CocosGameRuntime.PackageDownloadListener mCorePackageDownloadListener = new CocosGameRuntime.PackageDownloadListener() {

        @Override
        public void onDownloadStart() {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_core_package_download_start));
        }

        @Override
        public void onDownloadProgress(long currentSize, long totalSize) {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadProgress");
            mLoadingView.updateProgress(currentSize, totalSize);
        }

        @Override
        public void onDownloadRetry(int retryInterval) {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadRetry: " + retryInterval);
            mLoadingView.setTipText(getString(R.string.runtime_tip_core_package_download_retry));
        }

        @Override
        public void onSuccess(String corePath) {
            Log.d(TAG, "mCorePackageDownloadListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.runtime_tip_core_package_download_finish));
            mCorePath = corePath;
            mSDKLaucher.handleInstallCore();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mCorePackageDownloadListener.onFailure:", throwable);
            String errorMessage = String.format(Locale.US, getString(R.string.runtime_error_on_download_core_package), throwable);
            _prepareGameError(errorMessage);
        }
    };
    /**
     * Core install, reached after a download or straight from _checkCoreVersion for a non-dynamic
     * core. Success moves on to the game version check. Failure only puts the message in the
     * loading tip and opens no retry dialog.
     */
    private final CocosGameRuntime.PackageInstallListener mCoreInstallListener = new CocosGameRuntime.PackageInstallListener() {

        @Override
        public void onInstallStart() {
            Log.d(TAG, "mCoreListener.onInstallStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_engine_install_start));
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mCoreListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.runtime_tip_engine_install_success));
            mSDKLaucher.handleCheckGameVersion();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.d(TAG, "mCoreListener.onFailure:", throwable);
            String tip = getString(R.string.runtime_tip_engine_install_fail);
            tip = String.format(Locale.US, tip, throwable.getMessage());
            mLoadingView.setTipText(tip);
        }
    };
    /**
     * Game package version check. Success means the installed package can run, so it goes straight
     * to run. Failure either installs from a local path or starts a download.
     */
    private final CocosGameRuntime.PackageCheckVersionListener mGamePackageCheckListener = new CocosGameRuntime.PackageCheckVersionListener() {

        @Override
        public void onCheckVersionStart(Bundle bundle) {
            Log.d(TAG, "mGamePackageCheckListener.onCheckVersionStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_check_version_start));
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageCheckListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_check_version_finish));
            mSDKLaucher.handleRunGame();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageCheckListener.onFailure:"+(getPackageName().equals("com.cocos.tools")), throwable);

            // In the test tool with a non-URL load type, the value stored under
            // "rt_game_package_url" is used directly as the package path and installed without
            // downloading.
            if (CommonUtils.isTestTools() && !CommonUtils.isUrlLoadType(CorePreferencesManager.getSpLoadType())) {
                mLoadingView.setTipText(getString(R.string.runtime_tip_package_download_finish));
                String url = mPackageInfo.getString("rt_game_package_url", "");
                Log.e(TAG, "自测工具 游戏包位置  " + url);
                mGamePackagePath = url;
                mSDKLaucher.handleInstallGame();
            } else {
                String tip = getString(R.string.runtime_tip_package_check_version_fail);
                mLoadingView.setTipText(String.format(tip, throwable.getMessage()));
                mSDKLaucher.handleGameDownLoad();
            }
        }
    };
    /**
     * Game package download. Success records the downloaded path for handleInstallGame and moves
     * to install. Failure shows the retry/exit dialog.
     */
    private final CocosGameRuntime.PackageDownloadListener mGamePackageDownloadListener = new CocosGameRuntime.PackageDownloadListener() {

        @Override
        public void onDownloadStart() {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_download_start));
        }

        @Override
        public void onDownloadProgress(long currentSize, long totalSize) {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadProgress");
            mLoadingView.updateProgress(currentSize, totalSize);
        }

        @Override
        public void onDownloadRetry(int retryInterval) {
            // Retries are only logged here, unlike the core download, which updates the loading
            // tip.
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadRetry: " + retryInterval);
        }

        @Override
        public void onSuccess(String gamePackagePath) {
            Log.d(TAG, "mGamePackageDownloadListener.onSuccess" + gamePackagePath);
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_download_finish));
            mGamePackagePath = gamePackagePath;
            mSDKLaucher.handleInstallGame();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageDownloadListener.onFailure:", throwable);
            String errorMessage = String.format(Locale.US, getString(R.string.runtime_error_on_download_package), throwable);
            _prepareGameError(errorMessage);
        }
    };
    /**
     * Game package install; success moves on to the run step.
     */
    private final CocosGameRuntime.PackageInstallListener mGamePackageInstallListener = new CocosGameRuntime.PackageInstallListener() {

        @Override
        public void onInstallStart() {
            Log.d(TAG, "mGamePackageInstallListener.onInstallStart");
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_install_start));
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageInstallListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.runtime_tip_package_install_finish));
            mSDKLaucher.handleRunGame();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageInstallListener.onFailure:", throwable);
            String errorMessage = String.format(Locale.US, getString(R.string.runtime_error_on_install_package), throwable);
            _prepareGameError(errorMessage);
        }
    };

    /**
     * Set first in init. Callbacks check it for null so they can fail or return instead of
     * touching an activity that is gone.
     */
    private WeakReference<GameActivity> mActivity;
    private AuthSettingDialog mDialog;
    private _BaseMVPActivity.OnGrantedListener onGrantedListener;
    /**
     * Fails the choose-image request when the activity reference has been cleared.
     */
    private final CocosGameHandle.GameChooseImageListenerV2 mChooseImageListenerV2 = new CocosGameHandle.GameChooseImageListenerV2() {
        @Override
        public void onChooseImage(final CocosGameHandle.GameChooseImageHandle handle, int maxChooseNum) {
            if (null == mActivity.get()) {
                handle.failure();
                return;
            }
        }

        @Override
        public void onChooseImage(CocosGameHandle.GameChooseImageHandle handle, @NonNull Bundle bundle){}
    };

    /**
     * Reads a static field by name through reflection. Every failure is logged and yields null.
     * The cast is unchecked, so a field of the wrong type only fails where the caller uses the
     * value.
     */
    private <T> T getConstantValue(Class clazz, String constant) {
        T result = null;
        try {
            Field field = clazz.getDeclaredField(constant);
            result = (T) field.get(null);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "can not find " + constant + " in " + clazz.getName());
        } catch (IllegalAccessException e) {
            Log.e(TAG, constant + " is not accessable");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments error when get " + constant);
        } catch (Exception e) {
            Log.e(TAG, "can not get constant" + constant);
        }
        return result;
    }

    /**
     * Calls a public method by name through reflection. getMethod also finds inherited public
     * methods. The result is null for a void method or after any of the listed failures, each of
     * which is only logged.
     */
    private <T> T invokeInstanceMethod(Object object, String method, Class[] parametersType, Object[] parametersValue) {
        Class<?> clazz = object.getClass();
        T result = null;
        try {
            Method methodInstance = clazz.getMethod(method, parametersType);
            result = (T) methodInstance.invoke(object, parametersValue);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "can not find " + method + " in " + clazz.getName());
        } catch (IllegalAccessException e) {
            Log.e(TAG, method + " is not accessible");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments are error when invoking " + method);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "an exception was thrown by the invoked method when invoking " + method);
        }
        return result;

    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideVirtualButton(boolean immersiveSticky) {
        // Returns before building any flags below KitKat or once the activity reference is
        // cleared.
        Activity activity = mActivity.get();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || activity == null) {
            return;
        }
        List<Integer> constants = new ArrayList<>();
        // Hide-navigation and immersive-sticky are always requested. The layout and fullscreen
        // flags are added only when immersiveSticky is true.
        constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION"));
        constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY"));

        if (immersiveSticky) {
            constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION"));
            constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN"));
            constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE"));
            constants.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN"));
        }

        // Missing constants come back as null and are skipped, so the flag word is the OR of
        // whatever constants were found; with none found it stays 0.
        int flags = 0;
        for (Integer i : constants) {
            if (i != null) {
                flags |= i;
            }
        }

        // Applied to the decor view through reflection, so the method name is resolved at run
        // time.
        invokeInstanceMethod(activity.getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{int.class}, new Object[]{flags});
    }

    /**
     * Entry point for setting up the activity. It reads the extras, applies screen settings,
     * builds the loading view, then takes one of two launch paths: "app_id" for an in-app launch,
     * or "cocosgame_game_id" for a launch from a host. Either path ends in initRuntimeContent,
     * directly or after an asynchronous load.
     */
    @Override
    public void init() {
        mActivity = new WeakReference<>(this);
        extras = getIntent().getExtras();
        // Without extras the method returns before setEnterView, so the loading view and launcher
        // are never created.
        if (extras == null) {
            Log.e(TAG, "GameActivity onCreate extras == null");
            return;
        }
        // Missing extras default to full screen and portrait. setScreenProperties throws
        // UnsupportedOperationException for any other unknown value, and that exception propagates
        // out of init.
        mScreenMode = extras.getInt("screen_mode", GameEnv.SCREEN_MODE_FULLSCREEN);
        mOrientation = extras.getInt("orientation", GameEnv.ORIENTATION_PORTRAIT);
        isShowTestAd = extras.getBoolean("open_test_ad");//广告开关
        // A battle's room and opponent, as Router.toBattleRuntimeGameActivity puts them.
        opUserId = extras.getInt(Router.RuntimeGameActivityField.KEY_OP_USER_ID);
        opName = extras.getString(Router.RuntimeGameActivityField.KEY_OP_NICK_NAME);
        opHeadUrl = extras.getString(Router.RuntimeGameActivityField.KEY_OP_HEAD_URL);
        opSex = extras.getString(Router.RuntimeGameActivityField.KEY_OP_SEX);
        mRoomId = extras.getInt(Router.RuntimeGameActivityField.KEY_ROOM_ID);
        mRoomKey = extras.getInt(Router.RuntimeGameActivityField.KEY_ROOM_KEY);
        userType = extras.getInt(Router.RuntimeGameActivityField.KEY_USER_TYPE);
        setScreenProperties(mScreenMode, mOrientation);
        // Must run before initRuntimeContent, because updateLoadingView fills in the loading view
        // built here. At this point the image URL and game name are still null and are set later.
        setEnterView();

        String gameId = extras.getString("app_id", "");
        // The in-app path skips the host setup and uses whatever game info is already cached.
        if (!TextUtils.isEmpty(gameId)) {
            mAppID = extras.getString("app_id", "");
            UserInfoCache.getInstance().initCache();
            initRuntimeContent();
        } else {
            isFormHost = true;
            mAppID = extras.getString("cocosgame_game_id");
            if (TextUtils.isEmpty(mAppID)) {
                Toast.makeText(this, "未获取到游戏id，请重试", Toast.LENGTH_SHORT).show();
                closeAndJump();
                return;
            }
            String channelId = extras.getString("channel_id");
            String sourceType = extras.getString("pay_source_type");
            // A missing "ad_density" extra reads as 0 and is stored as such by saveDensity.
            Float density = extras.getFloat("ad_density");
            String loginState = extras.getString("is_login_state");
            // Only the exact value "0" clears the stored login and the cached user, before the
            // cache is initialized again below.
            if (!TextUtils.isEmpty(loginState) && TextUtils.equals(loginState, "0")) {
                CorePreferencesManager.setUserLoginInfo(new LoginBean());
                UserInfoCache.getInstance().clearUserInfo();
            }
            saveDensity(density);
            if (!TextUtils.isEmpty(sourceType)) {
                HostInfoCache.getInstance().setPaySourceType(sourceType);
            }
            if (!TextUtils.isEmpty(channelId)) {
                HostInfoCache.getInstance().setChannelId(channelId);
            }
            UserInfoCache.getInstance().initCache();
            //判断本地缓存是否有数据，如果有数据就直接读，如果没数据请求服务器读取数据
            if (GameInfoCache.getInstance().isHaveGameInfo(Integer.valueOf(mAppID))) {
                initRuntimeContent();
            } else {
                //获取游戏信息并缓存
                GameDataLoader.loadGameInfo(this, new GameDataLoader.GameInfoCallback() {
                    @Override
                    public void gameInfoSuccessCallBack() {
                        initRuntimeContent();
                    }
                });
            }
            // Runs right after the branch above, so the host game is recorded even while the
            // game-info request is still pending.
            GameDataLoader.recordHostGame(Integer.valueOf(mAppID).intValue());
        }
    }

    /**
     * Stores the ad density under "cocos_density" through ADSPUtils and logs it first.
     */
    private void saveDensity(float density) {
        Log.i("AD_DENSITY", String.valueOf(density));
        ADSPUtils.putFloat(this, "cocos_density", density);
    }

    /**
     * Finds the views this activity uses. Both click listeners below route the close button to
     * closeAndJump.
     */
    @Override
    public void bindView() {
        mFrameLayout = findViewById(R.id.fl_game);
        gameLoading = findViewById(R.id.rl_game_loading);
        floatScanView = findViewById(R.id.fsv_back);
        vGameCoreView = findViewById(R.id.v_game_core_view);
        llCloseGame = findViewById(R.id.iv_close_game2);
        ivGameBack = findViewById(R.id.iv_game_back);

        // Both comparisons here use fixed literals that differ, so this branch is never taken. The
        // next condition compares equal literals and is always taken: the close button shows and
        // the floating button is hidden.
        if (TextUtils.equals("haofang", "tencent") || TextUtils.equals("haofang", "fullnewstn")) {
            llCloseGame.setVisibility(View.VISIBLE);
            llCloseGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeAndJump();
                }
            });
        } else if (TextUtils.equals("haofang", "haofang")) {
            llCloseGame.setVisibility(View.VISIBLE);
            floatScanView.setVisibility(View.INVISIBLE);
            llCloseGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeAndJump();
                }
            });
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_runtime_activity_game_runtime;
    }

    @Override
    protected GamePresenter getPresenter() {
        return new GamePresenter(this, this);
    }

    /**
     * Needs both the runtime and a game handle, otherwise it returns. On a successful asynchronous
     * exit it clears the handle and finishes the activity. On failure it only logs, and the
     * activity stays open.
     */
    private void _exit() {
        if (mRuntime == null || mGameHandle == null) {
            return;
        }
        // 安全退出游戏
        mRuntime.exitGame(mPackageInfo.getString("rt_game_package_app_id", ""), new CocosGameRuntime.GameExitListener() {
            @Override
            public void onSuccess() {
                mGameHandle = null;
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e(TAG, "exitGame onFailure:", throwable);
            }
        });
    }

    /**
     * A dynamic core is checked against the version, description and sign from mCoreDetail. A
     * built-in core skips the check and installs version "1.0.0" directly; that install's success
     * leads to the game version check as usual.
     */
    private void _checkCoreVersion() {
        if (mRuntime == null) {
            return;
        }
        Bundle options = new Bundle();
        if (mRuntime.isCoreDynamic()) {
            options.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
            options.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
            options.putString("rt_core_package_hash", mCoreDetail.getSign());
            Log.d(TAG, "_checkCoreVersion = " + mCoreDetail.getCoreKey());
            mRuntime.checkCoreVersion(options, mPackageCheckVersionListener);
        } else {
            Log.d(TAG, "_checkCoreVersion = 无版本");
            options.putString("rt_core_package_version", "1.0.0");
            mRuntime.installCorePackage(options, mCoreInstallListener);
        }

    }

    /**
     * The download URL is built from mCoreDetail before the runtime check, so mCoreDetail must
     * already be set even when the method then returns early.
     */
    private void _downloadCorePackage() {
        Log.d(TAG, "downloadPackage_zhunbei");
        String url = GameEnv.buildCorePackageRequest(mCoreDetail.getCoreKey());
        if (mRuntime == null || !mRuntime.isCoreDynamic()) {
            return;
        }
        Log.d(TAG, "downloadPackage_kaishi");
        Bundle options = new Bundle();
        options.putString("rt_core_package_url", url);
        options.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
        options.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
        mRuntime.downloadCorePackage(options, mCorePackageDownloadListener);
    }

    /**
     * Shows the retry/exit dialog and writes the message into the loading tip. It does nothing
     * once the activity reference is cleared.
     */
    private void _prepareGameError(String errorMessage) {
        Activity activity = mActivity.get();
        if (null == activity) {
            return;
        }
        showDownErrorDialog();
        mLoadingView.setTipText(errorMessage);
    }

    //游戏运行所需的证书
    private static final String _CERT_FILE_DEFAULT = "cert/cacert.pem";

    /**
     * Copies the bundled certificate asset to dirPath/cert/cacert.pem on first use, in 1 KB
     * chunks. Later calls find the file and copy nothing. Returns the absolute path, or null if
     * the directory could not be created or the file still does not exist after copying.
     */
    private String checkCopyCertPath(Context context, String dirPath) {
        File file = new File(dirPath, _CERT_FILE_DEFAULT);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.mkdirs()) {
                return null;
            }

            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(_CERT_FILE_DEFAULT);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
                // The stream is closed here on success and again in the finally block. Closing it
                // a second time raises no error.
                inputStream.close();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Copy errors are only printed, so the return value depends on the file existing after the
        // attempt.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Builds the run options from the launch extras, debug flags, screen mode, core details and
     * certificate path, then asks the runtime to start the package named in mPackageInfo. The game
     * handle arrives in onGameHandleCreated, before onSuccess.
     */
    private void runGame() {
        Bundle options = new Bundle();
        Bundle intent = getIntent().getExtras();
        // A non-empty "pvp_server_parameter" extra is passed to the game unchanged; otherwise
        // GameEnv supplies the launch options.
        String launchOptionsStr = intent == null ? null : intent.getString("pvp_server_parameter");
        if (!TextUtils.isEmpty(launchOptionsStr)) {
            options.putString("rt_run_opt_app_launch_options", launchOptionsStr);
        } else {
            options.putString("rt_run_opt_app_launch_options", GameEnv.getLaunchOptions(this));
        }
        options.putString("rt_run_opt_version", mPackageInfo.getString("rt_game_package_version"));
        options.putString("rt_run_opt_extend", mExtend);
        options.putBoolean("rt_run_debug_show_debug_view", mShowFPS);
        options.putInt("rt_run_debug_skipped_frame_warning_limit", mSkippedFrameWarningLimit);
        options.putBoolean("rt_run_debug_enable_debugger", mEnableDebugger);
        options.putBoolean("rt_run_debug_show_game_loading_time_log", mShowGameLoadingLog);
        options.putInt("rt_run_opt_screen_mode", mScreenMode);
        if (CommonUtils.isTestTools()) {
            options.putBoolean("rt_run_debug_enable_vconsole", true);
        }
        // A dynamic core must run with the version, description and secret key it was checked
        // against. A built-in core uses version "1.0.0" and an empty description, matching
        // _checkCoreVersion.
        if (mRuntime.isCoreDynamic()) {
            options.putString("rt_run_opt_core_version", mCoreDetail.getCoreVersion());
            options.putString("rt_run_opt_core_version_desc", mCoreDetail.getCoreVersionDesc());
            options.putString("rt_run_opt_core_secret_key", mCoreDetail.getKey());
        } else {
            options.putString("rt_run_opt_core_version", "1.0.0");
            options.putString("rt_run_opt_core_version_desc", "");
        }
        // May be null when the certificate could not be copied, in which case null is what gets
        // passed to the runtime.
        String path = checkCopyCertPath(this, getFilesDir().getAbsolutePath());
        options.putString("rt_run_opt_default_cert_path", path);
        Log.i("gamedata", "  runGame   " + mPackageInfo.getString("rt_game_package_app_id", ""));
        mRuntime.runGame(this, mPackageInfo.getString("rt_game_package_app_id", ""), options, new CocosGameRuntime.GameRunListener() {

            @Override
            public void onGameHandleCreated(CocosGameHandle gameHandle) {
                mLoadingView.setTipText(getString(R.string.runtime_tip_run_game));
                GameActivity.this.mGameHandle = gameHandle;
                RelativeLayout gameView = (RelativeLayout) mGameHandle.getGameView();
                // Inserted at child index 1 rather than appended, so any children after that index
                // keep drawing above the game view.
                mFrameLayout.addView(gameView, 1);
                // Registers the command listener, and so needs mGameHandle to be assigned first.
                onMyJsPrompt();
            }

            @Override
            public void onSuccess() {
                // Marks when the game started. onDestroy sends the play duration only when this is
                // non-zero, so a game that never started reports none.
                gameStartTime = System.currentTimeMillis();
                mGameHandle.setPreviewImageListener(mPreviewImageListener);
                mGameHandle.setGameUserInfoListener(mGameUserInfoListener);
                mGameHandle.setGameOpenSettingDialogListener(mGameOpenSettingDialogListener);
                mGameHandle.setGameQueryPermissionDialogListener(mFirstAuthDlgListener);
                mGameHandle.setGameOpenSysPermTipDialogListener(mSettingHadDeniedListener);
                mGameHandle.setGameLoadSubpackageListener(mGameLoadSubpackageListener);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e(TAG, "runGame onFailure:", throwable);
                String errorMessage = String.format(getString(R.string.runtime_tip_run_game_fail), throwable.getMessage());
                mLoadingView.setTipText(errorMessage);
            }

        });

        // The empty listener makes the loading overlay clickable, so touches on it are consumed
        // instead of passing to views beneath.
        gameLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
    }

    // 获取授权提示的文字
    private String getPermissionHint(@NonNull CocosGameHandle.Permission permission) {
        // Unlisted permissions leave the builder empty, so the content string is formatted with an
        // empty name.
        StringBuilder sb = new StringBuilder();
        switch (permission) {
            case USER_INFO:
                sb.append(getString(R.string.permission_userinfo));
                break;
            case LOCATION:
                sb.append(getString(R.string.permission_location));
                break;
            case RECORD:
                sb.append(getString(R.string.permission_record));
                break;
            case WRITE_PHOTOS_ALBUM:
                sb.append(getString(R.string.permission_write_photos_album));
                break;
            case CAMERA:
                sb.append(getString(R.string.permission_camera));
                break;
        }
        return String.format(getString(R.string.game_dlg_auth_content), sb.toString());
    }

    /**
     * Reports success to the game while the activity is alive and failure once it is gone.
     */
    private final CocosGameHandle.GamePreviewImageListener mPreviewImageListener = new CocosGameHandle.GamePreviewImageListener() {
        @Override
        public void onPreviewImage(CocosGameHandle.GamePreviewImageHandle previewImageHandle, int current, ArrayList<String> urls) {
            if (null == mActivity.get()) {
                previewImageHandle.failure();
                return;
            }
            previewImageHandle.success();
        }
    };

    /**
     * Answers the game's user-info query with mUserID and fixed profile fields. Any exception
     * while filling the bundle fails the handle instead of leaving the query open.
     */
    CocosGameHandle.GameUserInfoListener mGameUserInfoListener = new CocosGameHandle.GameUserInfoListener() {

        @Override
        public void queryUserInfo(CocosGameHandle.GameUserInfoHandle userInfoHandle) {
            try {
                Bundle userInfo = new Bundle();
                userInfo.putString("rt_game_userinfo_user_id",mUserID);
                userInfo.putString("rt_game_userinfo_avatar_url", "http://google.com");
                userInfo.putString("rt_game_userinfo_nick_name", "nickName");
                userInfo.putString("rt_game_userinfo_city", "深圳");
                userInfo.putString("rt_game_userinfo_country", "中国");
                userInfo.putString("rt_game_userinfo_province", "广东省");
                userInfo.putInt("rt_game_userinfo_gender", 1);
                userInfoHandle.setUserInfo(userInfo);
                userInfoHandle.success();
            } catch (Exception e) {
                e.printStackTrace();
                userInfoHandle.failure();
            }
        }
    };

    CocosGameHandle.GameOpenSettingDialogListener mGameOpenSettingDialogListener = new CocosGameHandle.GameOpenSettingDialogListener() {
        @Override
        public void onPermissionChanged(CocosGameHandle.Permission permission, boolean authorized) {
            // Relies on onSettingDialogOpen having already created mDialog.
            mDialog.setSelectPermission(permission, authorized);
        }

        @Override
        public void onSettingDialogOpen(final CocosGameHandle.GameAuthoritySettingHandle authSettingDialog, Map<CocosGameHandle.Permission, Boolean> authMap) {
            mDialog = new AuthSettingDialog(GameActivity.this, authSettingDialog);
            mDialog.setData(authMap);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog in any way ends the settings session on the game side.
                    authSettingDialog.finish();
                }
            });
            mDialog.show();
        }
    };

    /**
     * Handles a subpackage request from the running game. It builds a URL for the subpackage root
     * from the app id and package version, downloads it, then installs it through
     * handleInstallSubpackage. Progress and failures are reported to the game's handle, and each
     * failure message names the root.
     */
    CocosGameHandle.GameLoadSubpackageListener mGameLoadSubpackageListener = new CocosGameHandle.GameLoadSubpackageListener() {
        @Override
        public void onLoadSubpackage(final CocosGameHandle.GameLoadSubpackageHandle subpackageHandle, final String root) {
            String packageVersion = mPackageInfo.getString("rt_game_package_version");
            String packageHash = mPackageInfo.getString("rt_game_package_hash");
            String gamePackageUrl = GameEnv.buildGameSubPackageRequest(mAppID, packageVersion, root);
            Bundle options = GameEnv.buildAppOptions(mAppID, packageVersion, gamePackageUrl, packageHash);
            options.putString("rt_game_package_subpackage_root", root);
            // Stored in a field rather than passed along, because the install step in
            // mSdkRunListener reads it from there when it runs.
            mGameSubpackageInstallListener = new CocosGameRuntime.PackageInstallListener() {
                @Override
                public void onInstallStart() {
                    Log.d(TAG, "mGameSubpackageInstallListener.onInstallStart");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "mGameSubpackageInstallListener.onSuccess");
                    subpackageHandle.success();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e(TAG, "mGameSubpackageInstallListener.onFailure:", throwable);
                    String errorMessage = "subpackage " + root + " install fail, error " + throwable;
                    subpackageHandle.failure(errorMessage);
                }
            };
            mRuntime.downloadGamePackage(options, new CocosGameRuntime.PackageDownloadListener() {

                @Override
                public void onDownloadStart() {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadStart");
                }

                @Override
                public void onDownloadProgress(long currentSize, long totalSize) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadProgress");
                    subpackageHandle.progress(currentSize, totalSize);
                }

                @Override
                public void onDownloadRetry(int retryInterval) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadRetry: " + retryInterval);
                }

                @Override
                public void onSuccess(String gamePackagePath) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onSuccess");
                    // Reuses the field that holds the main package path, so
                    // handleInstallSubpackage reads this download's location.
                    mGamePackagePath = gamePackagePath;
                    mSDKLaucher.handleInstallSubpackage(root);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e(TAG, "mGameSubpackageDownloadListener.onFailure:", throwable);
                    String errorMessage = "subpackage " + root + " download fail, error " + throwable;
                    subpackageHandle.failure(errorMessage);
                }

            });
        }
    };

    /**
     * Asks the user to grant a game permission for the first time. The dialog cannot be cancelled,
     * so one of the two buttons must answer the handle.
     */
    CocosGameHandle.GameQueryPermissionDialogListener mFirstAuthDlgListener = new CocosGameHandle.GameQueryPermissionDialogListener() {

        @Override
        public void onAuthDialogShow(final CocosGameHandle.GameAuthDialogHandle authDialog, final CocosGameHandle.Permission per4WhichRequire) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            final String title = getString(R.string.game_dlg_auth_title);
            final String positiveText = getString(R.string.game_dlg_grant_hint);
            final String negativeText = getString(R.string.game_dlg_negative_hint);
            builder.setIcon(null);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(getPermissionHint(per4WhichRequire));
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    authDialog.handleGamePermission(per4WhichRequire, true);
                    dialog.dismiss();
                }
            });
            //通知SDK用户拒绝授权
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    authDialog.handleGamePermission(per4WhichRequire, false);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    /**
     * Shown when a system permission was denied before. As with the first dialog, cancelling is
     * disabled, so each outcome goes back through handleSystemPermission.
     */
    CocosGameHandle.GameOpenSysPermTipDialogListener mSettingHadDeniedListener = new CocosGameHandle.GameOpenSysPermTipDialogListener() {

        @Override
        public void onAuthDialogShow(final CocosGameHandle.GameAuthDialogHandle handle, final CocosGameHandle.Permission permission) {
            final String tip = getString(R.string.game_dlg_auth);
            final String title = getString(R.string.game_dlg_auth_title);
            final String positiveText = getString(R.string.game_dlg_positive_hint);
            final String negativeText = getString(R.string.game_dlg_cancel_hint);
            AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setIcon(null);
            builder.setTitle(title);
            builder.setMessage(tip);
            builder.setCancelable(false);
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleSystemPermission(permission, true);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleSystemPermission(permission, false);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    /**
     * The steps that mSDKLaucher triggers. Each method maps one launcher step to one runtime call
     * using the shared fields mRuntime, mCoreDetail, mCorePath, mPackageInfo, mGamePackagePath and
     * mExtend.
     */
    LoadingViewFactory.SDKTestLaunchListener mSdkRunListener = new LoadingViewFactory.SDKTestLaunchListener() {

        @Override
        public void setLaunchTest(boolean launchTest) {
            mSDKLaucher.setLaunchTest(launchTest);
        }

        @Override
        public void handleRunGame() {
            runGame();
        }

        @Override
        public void handleCheckCoreVersion() {
            _checkCoreVersion();
        }

        @Override
        public void handleCoreDownLoad() {
            _downloadCorePackage();
        }

        @Override
        public void handleInstallCore() {
            Bundle options = new Bundle();
            // The install reads the manifest inside the downloaded core directory; for example, a
            // core path ending in /core becomes /core/detail.json.
            options.putString("rt_core_package_path", mCorePath + File.separator + "detail.json");
            options.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
            options.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
            options.putString("rt_core_package_hash", mCoreDetail.getSign());
            mRuntime.installCorePackage(options, mCoreInstallListener);
        }

        @Override
        public void handleCancelCorePackageRequest() {
            mRuntime.cancelCorePackageRequest();
        }

        @Override
        public void handleUninstallCore() {
            mRuntime.removeCoreList(new String[]{mCoreDetail.getCoreVersion()}, new CocosGameRuntime.CoreRemoveListener() {

                @Override
                public void onRemoveStart(String version) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_core_uninstall_start));
                }

                @Override
                public void onRemoveFinish(String version) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_core_uninstall_finish));
                }

                @Override
                public void onSuccess(String[] versions) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_core_uninstall_success));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    String errorMessage = String.format(getString(R.string.runtime_tip_core_uninstall_fail), throwable.getMessage());
                    mLoadingView.setTipText(errorMessage);
                }
            });
        }

        @Override
        public void handleCheckGameVersion() {
            // Passes mPackageInfo itself as the check options, so the check sees the same app id,
            // version, URL and hash that runRuntimeContent built.
            mRuntime.checkGameVersion(mPackageInfo, mGamePackageCheckListener);
        }

        @Override
        public void handleGameDownLoad() {
            mRuntime.downloadGamePackage(mPackageInfo, mGamePackageDownloadListener);
        }

        // Installs from the path recorded by the download listener, or by the test-tool branch.
        // mExtend holds the game name taken from the cached game info.
        @Override
        public void handleInstallGame() {
            Bundle options = new Bundle();
            options.putString("rt_game_package_app_id", mPackageInfo.getString("rt_game_package_app_id"));
            options.putString("rt_game_package_extend_data", mExtend);
            options.putString("rt_game_package_hash", mPackageInfo.getString("rt_game_package_hash"));
            options.putString("rt_game_package_path", mGamePackagePath);
            options.putString("rt_game_package_version", mPackageInfo.getString("rt_game_package_version"));
            mRuntime.installGamePackage(options, mGamePackageInstallListener);
            Log.i("gamedata", options.toString());
        }

        // Same options as the main install plus the subpackage root. It reports to the most
        // recently assigned subpackage install listener.
        @Override
        public void handleInstallSubpackage(String root) {
            Bundle options = new Bundle();
            options.putString("rt_game_package_app_id", mPackageInfo.getString("rt_game_package_app_id"));
            options.putString("rt_game_package_extend_data", mExtend);
            options.putString("rt_game_package_hash", mPackageInfo.getString("rt_game_package_hash"));
            options.putString("rt_game_package_path", mGamePackagePath);
            options.putString("rt_game_package_version", mPackageInfo.getString("rt_game_package_version"));
            options.putString("rt_game_package_subpackage_root", root);
            Log.i("gamedata", root);
            mRuntime.installGamePackage(options, mGameSubpackageInstallListener);
        }

        @Override
        public void handleCancelGamePackageRequest() {
            mRuntime.cancelGamePackageRequest();
        }

        @Override
        public void handleUninstallGame() {
            mRuntime.removeGameList(new String[]{mAppID}, new CocosGameRuntime.GameRemoveListener() {

                @Override
                public void onRemoveStart(String appId, String packageVersion) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_engine_uninstall_start));
                }

                @Override
                public void onRemoveFinish(String appId, String packageVersion) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_engine_uninstall_finish));
                }

                @Override
                public void onSuccess(String[] appIdList) {
                    mLoadingView.setTipText(getString(R.string.runtime_tip_engine_uninstall_success));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    String errorMessage = String.format(getString(R.string.runtime_tip_engine_uninstall_fail),
                            throwable.getMessage());
                    mLoadingView.setTipText(errorMessage);
                }

            });
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Resumes the runtime first. If the script was paused (state 2) it is told to resume with
     * audio at 100 and goes back to state 1. A game end that was deferred while paused then
     * completes: for example, a game-over notice during state 2 sets mGameOver, and this call runs
     * gameFinish with status.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGameHandle != null) {
            mGameHandle.onResume();
        }
        if (lifecycleStatus == 2) {
            CallJSMethod("onResume", ConnectionState.resumeParam());
            CallJSMethod("onAudio", ConnectionState.audioParam(100));
            lifecycleStatus = 1;
        }
        if (mGameOver) {
            gameFinish(status);
            // gameFinish has already unbound the socket when it sent the player to settlement;
            // this call covers the case where it deferred again.
            socketManager.unbindService();
        }
        FactoryManage.getInstance().getStatisticsFactory().onResume(GameActivity.this);
    }

    /**
     * Pauses the script only from state 1, so repeated pauses send one notice and a script that
     * never sent init is not told anything.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleStatus == 1) {
            CallJSMethod("onPause", ConnectionState.pauseParam());
            CallJSMethod("onAudio", ConnectionState.audioMutedParam());
            lifecycleStatus = 2;
        }
        if (mGameHandle != null) {
            mGameHandle.onPause();
        }
        FactoryManage.getInstance().getStatisticsFactory().onPause(GameActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGameHandle != null) {
            mGameHandle.onStop();
        }
    }


    /**
     * Sends the duration and close statistics, then kills the process, so no code after this point
     * runs and nothing kept only in memory survives. endStatistics and the host report use
     * socketManager, which exists only after runRuntimeContent's delayed setup.
     */
    @Override
    public void onDestroy() {
        endStatistics();
        super.onDestroy();
        if (mGameHandle != null) {
            mGameHandle.onDestroy();
        }
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
        Log.i("HostStatistics___", "onDestroy1：" + gameStartTime);
        if (gameStartTime != 0) {
            Log.i("HostStatistics___", "onDestroy2：" + gameStartTime);
            // Duration in whole seconds; for example, a start at 10,000 ms and destruction at
            // 75,500 ms reports 65.
            socketManager.sendHostStatistics((System.currentTimeMillis() - gameStartTime) / 1000);
        }
        //游戏关闭统计
        Map<String, String> startMobjMap = new HashMap<>();
        startMobjMap.put("cocosgame_game_id", String.valueOf(mAppID));
        JSONObject startMObJson = JsonParser.mapToJson(startMobjMap);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("game_close", startMObJson);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("game_close", startMObJson);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Handles only back-key presses while no video ad is showing. Battle games open the concede
     * dialog. Other games first close the game-centre view if it is open, and otherwise leave
     * through closeAndJump, because the literals compared below are equal. Every handled press is
     * consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && !videoAdisShow) {
            if (gameType == 1) {
                // The dialog exists only after runRuntimeContent's delayed setup. Before that the
                // press is still consumed but does nothing.
                if (customDialog != null && !customDialog.isShowing()) {
                    customDialog.show();
                }
                return true;
            } else {
                if (vGameCoreView.isShown()) {
                    vGameCoreView.setVisibility(View.GONE);
                    vGameCoreView.hideGiftView();
                    return true;
                } else {
                    if (TextUtils.equals("haofang", "haofang")) {
                        closeAndJump();
                    } else {
                        vGameCoreView.setVisibility(View.VISIBLE);
                        vGameCoreView.showGiftView();
                    }
                    return true;
                }
            }

        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only records the game as played through the presenter, and only when an app id is set.
     */
    private void initquitGameDialog() {
        if (!TextUtils.isEmpty(mAppID)) {
            presenter.RecordPlayedGame(Integer.valueOf(mAppID));
        }
    }

    /**
     * Without a runtime or handle it logs out the statistics and ends the process straight away.
     * Otherwise it waits for the runtime's asynchronous exit. If that exit fails the activity
     * stays open.
     */
    private void exitRuntime() {
        if (mRuntime == null || mGameHandle == null) {
            FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
            finish();
            System.exit(0);
            return;
        }
        // 安全退出游戏
        mRuntime.exitGame(mPackageInfo.getString("rt_game_package_app_id", ""), new CocosGameRuntime.GameExitListener() {
            @Override
            public void onSuccess() {
                GameActivity.this.mGameHandle = null;
                FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
                finish();
                System.exit(0);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e(TAG, "exitGame onFailure:", throwable);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mGameHandle != null) {
            mGameHandle.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only these request codes go to the game handle, which must exist by then; other results
        // are neither forwarded nor passed to the superclass.
        if (65501 == requestCode || 65503 == requestCode) {
            mGameHandle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same forwarding rule as the permission results, for the activity-result codes.
        if (65502 == requestCode || 65504 == requestCode) {
            mGameHandle.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the listener that turns battle socket notices into script callbacks, and registers
     * it. It is called from the game's init command, so notices before init have no listener from
     * this activity.
     */
    private void initSocketListener() {

        onGameBattleListenerInterface = new OnGameBattleListener() {
            @Override
            public void onBattleEnterAck(int result) throws RemoteException {
                // Only results 5001 to 5005 inclusive end the game early, using the current
                // status; other results are ignored.
                if (result >= 5001 && result <= 5005) {
                    gameFinish(status);
                    LogUtil.setTag(TAG);
                    LogUtil.log(" -------onBattleEnterAck");
                }
            }

            @Override
            public void onBattleLeaveNotice(int userId, int result) throws RemoteException {
            }

            @Override
            public void onBattleGameReadyNotice(int userId, String userData) throws RemoteException {
                LogUtil.setTag("BattleGame");
                LogUtil.log("onBattleGameReadyNotice userId = " + userId + "   userData = " + userData);

                LogUtil.setTag(TAG);
                LogUtil.log(" -------onBattleGameReadyNotice");

                ReadyInfo readyInfo = new ReadyInfo();
                readyInfo.setUserId(userId);
                // The user data is passed through ConnectionState.parseData before being
                // serialized with the user id into the onReady payload.
                readyInfo.setUserData(ConnectionState.parseData(userData));
                String json = BaseApplication.getGson().toJson(readyInfo);
                CallJSMethod("onReady", json);
            }

            @Override
            public void onBattleGameStartNotice() throws RemoteException {
                LogUtil.setTag("BattleGame");
                LogUtil.log("onBattleGameStartNotice  ");

                LogUtil.setTag(TAG);
                LogUtil.log(" -------onBattleGameStartNotice");

                CallJSMethod("onStart", "{}");
            }

            @Override
            public void onBattleGameMessageNotice(int userId, String message) throws RemoteException {
                LogUtil.setTag(TAG);
                LogUtil.log("onBattleGameMessageNotice userId = " + userId + "   message = " + message);
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setUserId(userId);
                messageInfo.setMessage(ConnectionState.parseData(message));
                String json = BaseApplication.getGson().toJson(messageInfo);
                CallJSMethod("onMessage", json);
            }

            @Override
            public void onBattleGameOverNotice(int isKick) throws RemoteException {
                LogUtil.setTag(TAG);
                LogUtil.log("onBattleGameOverNotice result = %s ", isKick);
                FinishInfo finishInfo = new FinishInfo();
                finishInfo.setResult(isKick);
                String json = BaseApplication.getGson().toJson(finishInfo);
                CallJSMethod("onFinish", json);
            }


            @Override
            public void onBattleGameEndNotice(int score) throws RemoteException {
                // A concession already sent the player to settlement, so the server's end notice
                // is ignored.
                if (gameEnd) {
                    return;
                }
                gameFinish(score);

            }

            @Override
            public void onLoginAck(String result) throws RemoteException {
                // Enters the room after login only while ConnectionState.roomState is 0.
                if (ConnectionState.roomState == 0) {
                    socketManager.sendMessage(ConnectionState.enterRoom(mRoomId, mRoomKey));
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        socketManager.setSocketCallBackListener(onGameBattleListenerInterface);
    }

    /**
     * Wraps the command and parameter as a call to GameSDK.nativeCallback and runs it on the game
     * handle asynchronously. For example, cmd onStart with "{}" runs
     * GameSDK.nativeCallback('onStart','{}'). mGameHandle must exist, because nothing here checks
     * it. Script errors are only printed.
     */
    private void CallJSMethod(String cmd, String param) {
        final String jsCmd = "GameSDK.nativeCallback('" + escapeJsString(cmd) + "','" + escapeJsString(param) + "')";
        Log.i("NATIVE->JS", " Native call JS cmd= " + cmd + "  param=  " + param);
        CocosGameHandle.GameRunScriptListener runScriptListener = new CocosGameHandle.GameRunScriptListener() {

            @Override
            public void onSuccess(String result, Bundle bundle) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                System.out.println("GameActivity:" + throwable);
            }
        };
        mGameHandle.runScript(jsCmd, runScriptListener);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // Backslashes are escaped first. If quotes were done first, the backslash added before
        // each quote would then be doubled and close the string literal. For example, a'b\ becomes
        // a\'b\\. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Routes every script-to-native command to interpretingData. Key "0" holds the command name
     * and key "1" its JSON parameter. Commands without a name are skipped, and the handle is
     * always answered with success, even when the command fails inside interpretingData.
     */
    private void onMyJsPrompt() {
        gameCustomCommandListener = new CocosGameHandle.GameCustomCommandListener() {
            @Override
            public void onCallCustomCommand(CocosGameHandle.GameCustomCommandHandle commandHandle, Bundle bundle) {
                if (!TextUtils.isEmpty(bundle.getString("0"))) {
                    interpretingData(bundle.getString("0"), bundle.getString("1"));
                    Log.i("JS->NATIVE", "JS call Native cmd = " + bundle.getString("0") + " param=  " + bundle.getString("1"));
                }
                commandHandle.success();
            }
        };
        mGameHandle.setCustomCommandListener(gameCustomCommandListener);
    }

    /**
     * Ends the battle. While the script is in state 1 it unbinds the socket, opens settlement with
     * num as the result and finishes. In any other state it only sets mGameOver, so onResume can
     * finish later. endNotice is set first so later script commands are dropped either way.
     */
    public void gameFinish(int num) {
        endNotice = true;
        if (lifecycleStatus == 1) {
            socketManager.unbindService();
            LogUtil.setTag("Settlements");
            LogUtil.log("收到游戏结束notice  再次跳转");
            if (requestCode == 1) {
                SettlementManager.getInstance().showSettlement(num, mRoomId);
            } else {
                Router.toGameSettlementActivity(this, mRoomId, Integer.valueOf(mAppID), num, opName, opSex, opHeadUrl, opUserId, userType);
            }
            finish();
        } else {
            mGameOver = true;
        }
    }

    /**
     * Dispatches one script command by name. The message is parsed as JSON only when non-empty.
     * Every exception, including a parse failure or a non-numeric id, is logged, and the command
     * has no effect after the throw.
     */
    public void interpretingData(String cmdType, String message) {
        try {
            // Checked before parsing, so commands arriving after the game end or during finishing
            // do nothing at all.
            if (endNotice || isFinishing()) {
                return;
            }
            JSONObject json = null;
            if (!TextUtils.isEmpty(message)) {
                json = new JSONObject(message);
            }
            switch (cmdType) {
                // Hides the loading view, swaps the back icon, registers the socket listener and
                // stores the start time. Battle games then receive the game's own init payload
                // back and send game-begin for the room. Single-player games receive the cached
                // user's id and profile. Both paths then promote the lifecycle from 0 to 1 with a
                // resume and audio notice.
                case "init":
                    mLoadingView.getView().setVisibility(View.GONE);
                    ivGameBack.setImageDrawable(getResources().getDrawable(R.drawable.vs_game_close_img2));
                    initSocketListener();
                    initStatistics();
                    if (gameType == 1) {
                        JsonParser.getInt(json, "gameId");
                        if (CommonUtils.isTestTools()) {
                            mGameMD5 = "gameSecret";
                        }
                        InitInfo initInfo = new InitInfo();
                        initInfo.setError(0);
                        BaseApplication.getGson().toJson(initInfo);
                        CallJSMethod("onInit", message);
                        socketManager.sendMessage(ClientProtoManager.sendGameBegin(mRoomId));
                        if (lifecycleStatus == 0) {
                            lifecycleStatus = 1;
                            CallJSMethod("onResume", ConnectionState.resumeParam());
                            CallJSMethod("onAudio", ConnectionState.audioParam(100));
                        }
                    } else {
                        JsonParser.getInt(json, "gameId");
                        SingleGameInitInfo singleGameInitInfo = new SingleGameInitInfo();
                        singleGameInitInfo.setUserId(Integer.valueOf(mUserID));
                        singleGameInitInfo.setError(0);
                        singleGameInitInfo.setNickName(meName);
                        singleGameInitInfo.setLocation(meAddress);
                        singleGameInitInfo.setHeadUrl(meHeadUrl);
                        singleGameInitInfo.setSex(meSex);
                        String str = BaseApplication.getGson().toJson(singleGameInitInfo);
                        CallJSMethod("onInit", str);
                        if (lifecycleStatus == 0) {
                            lifecycleStatus = 1;
                            CallJSMethod("onResume", ConnectionState.resumeParam());
                            CallJSMethod("onAudio", ConnectionState.audioParam(100));
                        }
                    }
                    break;
                // Sends a two-user room description: the current user with type 1 and the
                // launch-supplied opponent with type userType, along with the game id, room id and
                // room key.
                case "getRoomInfo":
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setError(0);
                    roomInfo.setGameId(Integer.valueOf(mAppID));
                    roomInfo.setRoomId(mRoomId);
                    roomInfo.setRoomKey(mRoomKey);
                    List<RoomInfo.User> userList = new ArrayList<>();
                    RoomInfo.User meUser = new RoomInfo.User();
                    meUser.setNickname(meName);
                    meUser.setHeadUrl(meHeadUrl);
                    meUser.setUserId(Integer.valueOf(mUserID));
                    meUser.setSex(meSex);
                    meUser.setType(1);
                    userList.add(meUser);
                    RoomInfo.User opUser = new RoomInfo.User();
                    opUser.setNickname(opName);
                    opUser.setHeadUrl(opHeadUrl);
                    opUser.setUserId(opUserId);
                    opUser.setSex(opSex);
                    opUser.setType(userType);
                    userList.add(opUser);
                    roomInfo.setUsers(userList);
                    String str = BaseApplication.getGson().toJson(roomInfo);
                    CallJSMethod("onRoomInfo", str);
                    break;
                case "finish":
                    // Only the first finish is acted on. Its result is kept in status so a
                    // deferred gameFinish reports the same value the server was sent.
                    if (!mGameOver) {
                        mGameOver = true;
                        int result = JsonParser.getInt(json, "result");
                        status = result;
                        socketManager.sendMessage(ClientProtoManager.sendGameEnd(mRoomId, ClientProto.GameEndReason.GAME_END, ClientProto.GameResult.valueOf(result)));
                    }

                    break;
                case "ready":
                    String userData = JsonParser.getString(json, "userData");
                    socketManager.sendMessage(ClientProtoManager.sendBattleReady(mRoomId, userData));
                    break;
                case "broadcast":
                    String mess = JsonParser.getString(json, "message");
                    // Any non-zero includeMe is treated as true; for example, 2 sends the
                    // broadcast to the sender as well.
                    int includeMe = JsonParser.getInt(json, "includeMe");
                    boolean flag = false;
                    if (includeMe == 0) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    socketManager.sendMessage(ClientProtoManager.sendBattleBroadcast(mRoomId, mess, flag));
                    break;
                case "gameOver":
                    int score = JsonParser.getInt(json, "result");
                    socketManager.sendMessage(ClientProtoManager.sendGameOver(mRoomId, ClientProto.GameResult.valueOf(score)));
                    break;
                // Leaves without sending any end message on the socket: it logs out the statistics
                // and finishes.
                case "quit":
                    FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
                    finish();
                    break;
                case "setOrientation":
                    int orientation = JsonParser.getInt(json, "orientation");
                    // 0 switches to landscape and any other value to portrait. The float button
                    // takes true for portrait, and the game-centre view receives the raw value.
                    if (orientation == 0) {
                        floatScanView.setOrientation(false, this);
                        ScreenUtils.setLandscape(this);
                    } else {
                        floatScanView.setOrientation(true, this);
                        ScreenUtils.setPortrait(this);
                    }
                    vGameCoreView.setOrientation(orientation);
                    break;
                case "setMic":
                    JsonParser.getInt(json, "enable");
                    break;
                case "setLoadProgress":
                    int progress = JsonParser.getInt(json, "progress");
                    // At 100 or more the opponent-loading text appears, and a delayed message
                    // switches it to the slow text after DELAYED_TIME unless dismissLoading
                    // removes the message first.
                    if (progress >= 100) {
                        setLoadingText(R.string.vs_battle_opponent_loading_text);
                        myHandler.sendEmptyMessageDelayed(DELAYED_UPDATE_LOADING_TEXT, DELAYED_TIME);
                    }
                    break;
                case "hideLoadProgress":
                    dismissLoading();
                    break;
                case "setAudio":
                    JsonParser.getInt(json, "enable");
                    JsonParser.getInt(json, "volume");
                    break;
                case "pay":
                    // Double taps are ignored. The translucent loading overlay stays up while the
                    // presenter processes the order; the result comes back to the game through
                    // payResult.
                    if (!CommonUtils.isFastDoubleClick()) {
                        showLoading(true, true);
                        String orderId = JsonParser.getString(json, "orderId");
                        String goodsName = JsonParser.getString(json, "goodsName");
                        String goodsDesc = JsonParser.getString(json, "goodsDesc");
                        int orderAmount = JsonParser.getInt(json, "orderAmount");
                        String extension = JsonParser.getString(json, "extension");
                        String sign = JsonParser.getString(json, "sign");
                        String notifyURL = JsonParser.getString(json, "notifyURL");
                        presenter.gamePayOrderQuery(GameActivity.this, orderId, String.valueOf(mAppID),notifyURL,
                                String.valueOf(orderAmount), extension, goodsName, goodsDesc, sign, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    }

                    break;
                // Records which platform ad unit the game's adId belongs to, for the ad_show
                // statistics. The request then goes either to the ad-position path or to the
                // ad-unit check, with type 1 for banners, 2 for interstitials and 3 for rewarded
                // videos, matching the switch in onLoad and onError.
                case "ad_banner_create": {
                    String bannerAdId = JsonParser.getString(json, "bannerAdId");
                    String adId = JsonParser.getString(json, "adId");
                    int position = JsonParser.getInt(json, "position");
                    adIdCache.put(adId, bannerAdId);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adId", adId);
                    hashMap.put("position", position);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(1, bannerAdId, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    } else {
                        presenter.checkCocosAdUnit(Integer.valueOf(mAppID), 1, bannerAdId, isShowTestAd, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    }
                }

                break;
                case "ad_banner_show": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(1, adId);
                }
                break;
                case "ad_banner_hide": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().hideAd(1, adId);
                }
                break;
                case "ad_banner_destroy": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(1, adId);
                }
                break;
                case "ad_interstitial_create": {
                    String interstitialAdId = JsonParser.getString(json, "interstitialAdId");
                    String adId = JsonParser.getString(json, "adId");
                    adIdCache.put(adId, interstitialAdId);
                    int style = JsonParser.getInt(json, "style");
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adId", adId);
                    hashMap.put("style", style);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(2, interstitialAdId, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    } else {
                        presenter.checkCocosAdUnit(Integer.valueOf(mAppID), 2, interstitialAdId, isShowTestAd, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    }
                }
                break;
                case "ad_interstitial_show": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(2, adId);
                }
                break;
                case "ad_interstitial_hide": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().hideAd(2, adId);
                }
                break;
                case "ad_interstitial_destroy": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(2, adId);
                }
                break;
                case "ad_rewardedVideo_create": {
                    Log.i("VideoAd", "游戏调用 创建 广告");
                    String videoAdId = JsonParser.getString(json, "videoAdId");
                    String adId = JsonParser.getString(json, "adId");
                    adIdCache.put(adId, videoAdId);
                    int screenOrientation = JsonParser.getInt(json, "screenOrientation");
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adId", adId);
                    hashMap.put("screenorientation", screenOrientation);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(3, videoAdId, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    } else {
                        presenter.checkCocosAdUnit(Integer.valueOf(mAppID), 3, videoAdId, isShowTestAd, hashMap, mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
                    }
                }
                break;
                // Mutes the script and sets videoAdisShow before asking for the video, so the back
                // key is no longer intercepted. Audio returns to 100 in onError and closeVideoAd.
                case "ad_rewardedVideo_show": {
                    //视频广告显示 sdk通知游戏视频广告状态，游戏显示中，声音关闭
                    Log.i("VideoAd", "游戏通知平台 ，展示视频广告~");
                    CallJSMethod("onAudio", ConnectionState.audioMutedParam());
                    videoAdisShow = true;
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(3, adId);
                }
                break;
                case "ad_rewardedVideo_hide": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().hideAd(3, adId);
                }
                break;
                case "ad_rewardedVideo_destroy": {
                    String adId = JsonParser.getString(json, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(3, adId);
                }
                break;
                default:
                    break;

            }

        } catch (Exception e) {
            LogUtil.setTag("JS->NATIVE");
            LogUtil.log("JS call Native Exception %s ", e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void hideAdSuccess(int adType, String adId) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void saveAdInfo(List<PositionIdInfo> positionIdList) {

    }

    /**
     * Removes the pending slow-text message first, so a late message cannot change the tip after
     * the overlay is hidden.
     */
    @Override
    public void dismissLoading() {
        myHandler.removeMessages(DELAYED_UPDATE_LOADING_TEXT);
        showLoading(false, false);
    }

    /**
     * isOpaque picks the overlay colour: vs_health_transparent2 when true, white when false.
     * isShow picks between visible and gone.
     */
    public void showLoading(boolean isShow, boolean isOpaque) {
        if (isOpaque) {
            gameLoading.setBackgroundColor(getResources().getColor(R.color.vs_health_transparent2));
        } else {
            gameLoading.setBackgroundColor(getResources().getColor(R.color.vs_white));
        }
        if (isShow) {
            gameLoading.setVisibility(View.VISIBLE);
        } else {
            gameLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Created while the activity object is built, so it posts to the thread that created the
     * activity. It also runs the delayed setup in runRuntimeContent.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAYED_UPDATE_LOADING_TEXT) {
                setLoadingText(R.string.vs_battle_opponent_loading_slow_text);
            }

        }
    };


    @Override
    public void setSocketConnect() {

    }

    /**
     * result must be a numeric string, because Integer.valueOf throws otherwise. The parsed code
     * and message are sent to the game as onPay.
     */
    @Override
    public void payResult(String result, String message) {
        PayReq payReq = new PayReq();
        payReq.setResult(Integer.valueOf(result));
        payReq.setMessage(message);
        String json = BaseApplication.getGson().toJson(payReq);
        CallJSMethod("onPay", json);
    }

    @Override
    public void createBannerAd(String cocoUnitId, String publisherId, String positionId, String adId, int position) {
        // Banner ads are attached to the same frame layout that holds the game view.
        FactoryManage.getInstance().getAdFactory().createBannerAd(cocoUnitId, publisherId, positionId, adId, position, mFrameLayout);
    }

    @Override
    public void createInterstitialAd(String cocoUnitId, String publisherId, String positionId, String adId, int style) {
        FactoryManage.getInstance().getAdFactory().createInterstitialAd(cocoUnitId, publisherId, positionId, adId, style);
    }

    @Override
    public void createInterstitialAd(String cocoUnitId, String publisherId, String positionId, String adId, int style, int interstitialType) {
        FactoryManage.getInstance().getAdFactory().createInterstitialAd(cocoUnitId, publisherId, positionId, adId, style, interstitialType);
    }

    @Override
    public void createVideoAd(String cocoUnitId, String publisherId, String positionId, String adId, int orientation) {
        FactoryManage.getInstance().getAdFactory().createVideoAd(cocoUnitId, publisherId, positionId, adId, orientation);
    }

    /**
     * Reads the game's image and name from the cache, which the caller must have filled, and shows
     * them on the loading view. It then continues at once if a user is cached, or logs in with the
     * identity extras first and continues after the login succeeds.
     */
    @Override
    public void initRuntimeContent() {
        gameImageUrl = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameImageUrl();
        mExtend = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameName();
        updateLoadingView();
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            runRuntimeContent();
        } else {
            String openId = extras.getString("openId");
            String token = extras.getString("token");
            String userPortraitUrl = extras.getString("headPortraitUrl");
            String userName = extras.getString("userName");
            String userSex = extras.getString("userSex");
            String userAge = extras.getString("userAge");
            String deviceId = extras.getString("cocosgame_device_id");
            String userAddress = extras.getString("userAddress");
            //获取用户并缓存信息
            GameDataLoader.login(this, openId, token, userPortraitUrl, userName, userSex, userAge, userAddress, Integer.valueOf(mAppID).intValue(), deviceId, new GameDataLoader.LoginCallback() {
                @Override
                public void loginSuccessCallBack(LoginBean loginBean) {
                    runRuntimeContent();
                }
            });
        }
    }


    /**
     * Reads the debug and launch-test flags from the extras, applies a dev service URL if one was
     * given, then performs the main setup 50 ms later on myHandler. Everything that needs
     * socketManager, mPackageInfo, mCoreDetail or the runtime depends on that delayed block having
     * run.
     */
    @Override
    public void runRuntimeContent() {
        Log.i("GameActivity", "initRuntimeContent_____start");
        mShowFPS = extras.getBoolean("show-fps", false);
        mSkippedFrameWarningLimit = extras.getInt("skipped-frame-warning-limit", 0);
        mEnableDebugger = extras.getBoolean("enable-debugger", false);
        String url = extras.getString("dev-service-url");
        if (url != null) {
            GameEnv.setServiceURL(url);
        }
        mIsSdkLaunchTest = extras.getBoolean("sdk_launch_test", false);
        mShowGameLoadingLog = extras.getBoolean("show-loading-time-log", false);

        Log.i("GameActivity", "initRuntimeContent_____updateLoadingView");
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //申请权限
                PermissionRequest();
                // mUserID and the profile fields are read from the user cache. The init and
                // getRoomInfo commands later convert mUserID with Integer.valueOf.
                mUserID = String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId());
                Log.i("GameActivity", "initRuntimeContent_____111111111");
                meSex = UserInfoCache.getInstance().getUserInfo().getSex();
                meName = UserInfoCache.getInstance().getUserInfo().getNickName();
                meHeadUrl = UserInfoCache.getInstance().getUserInfo().getPhotoUrl();
                meAddress = UserInfoCache.getInstance().getUserInfo().getAddress();
                gameType = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameType();
                // The battle and statistics socket is created and bound here. The concede dialog,
                // gameFinish, script commands and onDestroy all assume it exists.
                socketManager = new SocketManager();
                socketManager.bindService(GameActivity.this);
                initcustomDialog();
                initquitGameDialog();
                Log.i("GameActivity", "initRuntimeContent_____2222222222222_userInfo:" + UserInfoCache.getInstance().getUserInfo().toString());
                String packageUrl = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameLinkUrl();
                String packageHash = extras.getString("hash");
                String packageVersion = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameVer();
                // URL and version come from the cached game info, while the hash comes from the
                // "hash" extra.
                mPackageInfo = GameEnv.buildAppOptions(mAppID, packageVersion, packageUrl, packageHash);
                mCoreDetail = (CoreDetail) extras.getSerializable("core-selected-object");
                // Starts the launch chain. Its callbacks arrive after this block has finished
                // wiring the views, ads and statistics below.
                initRuntime();


                floatScanView.setFloatScanClick(new FloatButton.IFloatScanClick() {
                    @Override
                    public void floatScanClick() {
                        vGameCoreView.setVisibility(View.VISIBLE);
                        vGameCoreView.showGiftView();
                    }
                });
                //设置游戏中心关闭按钮监听
                vGameCoreView.setIGiftViewClick(new GameCoreView.IGiftViewClick() {
                    @Override
                    public void closeViewClick() {
                        vGameCoreView.setVisibility(View.GONE);
                        vGameCoreView.hideGiftView();
                    }

                    @Override
                    public void quitGameClick() {
                        closeAndJump();
                    }
                });
                //选择礼包领取成功监听
                vGameCoreView.setISetGiftMaxId(new GameCoreView.ISetGiftMaxId() {
                    @Override
                    public void setGiftMaxId(int maxId, int giftMaxId) {
                        socketManager.setGiftMaxId(maxId, giftMaxId);
                    }
                });
                //moreGame切换游戏按钮监听
                iMoreStartGame = new MoreGameItem.IStartGame() {
                    @Override
                    public void startGame(int id) {
                        //如果是当前游戏不能跳转
                        if (Integer.valueOf(mAppID).intValue() == id) {
                            ToastUtil.showCenterToast(R.string.vs_game_running);
                            return;
                        }
                        if (GameInfoCache.getInstance().getGameInfo(id).getGameMode() != 1) {
                            FactoryManage.getInstance().getStatisticsFactory().gameToGameLogout();
                            socketManager.startH5Game(id);
                            finish();
                        } else {
                            FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
                            finish();
                            socketManager.startRuntimeGame(String.valueOf(id));
                        }
                    }
                };
                //默认隐藏礼包小图标
                floatScanView.setGoneView();
                //设置礼包领取按钮状态
                iUpdateGiftState = new GameCoreView.IUpdateGiftState() {
                    @Override
                    public void updateGiftState(boolean isClick) {
                        floatScanView.setIsHaveGiftPackage(isClick);
                    }
                };
                //注册礼包监听事件
                vGameCoreView.initView(getSupportFragmentManager(), Integer.valueOf(mAppID), iUpdateGiftState, iMoreStartGame);

                //初始化广告
                FactoryManage.getInstance().getAdFactory().init(GameActivity.this);
                //设置广告加载结果回调监听接口
                FactoryManage.getInstance().getAdFactory().setLoadAdResult(GameActivity.this);
                //游戏初始化
                FactoryManage.getInstance().getStatisticsFactory().gameInit(GameActivity.this, mUserID, String.valueOf(mAppID));
                // Both statistics factories receive the game-init event with the same user and
                // game ids.
                FactoryManage.getInstance().getBiStatisticsFactory().gameInit(GameActivity.this, mUserID, String.valueOf(mAppID));
                // Cleared and recreated per setup. ADShowStatistics checks it for null before
                // looking up adIds.
                adIdCache = new HashMap<>();
                Log.i("GameActivity", "initRuntimeContent_____33333333333");

            }
        }, 50);
    }

    /**
     * Forwards an ad load to the script with {"adId": ...}, choosing the event name by ad type: 1
     * banner, 2 interstitial, 3 rewarded video. Other types are ignored.
     */
    @Override
    public void onLoad(int type, String adId) {
        HashMap<String, String> paramsJ = new HashMap<>();
        paramsJ.put("adId", adId);
        String jsonStr = BaseApplication.getGson().toJson(paramsJ);
        switch (type) {
            case 1:
                CallJSMethod("ad_banner_onLoad", jsonStr);
                break;
            case 2:
                CallJSMethod("ad_interstitial_onLoad", jsonStr);
                break;
            case 3:
                Log.i("VideoAd", "平台收到视频广告~");
                CallJSMethod("ad_rewardedVideo_onLoad", jsonStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int type, String adId, String msg) {
        HashMap<String, String> paramsJ = new HashMap<>();
        paramsJ.put("adId", adId);
        String jsonStr = BaseApplication.getGson().toJson(paramsJ);
        switch (type) {
            case 1:
                CallJSMethod("ad_banner_onError", jsonStr);
                break;
            case 2:
                CallJSMethod("ad_interstitial_onError", jsonStr);
                break;
            case 3:
                // The video will not play, so the back-key block is lifted and audio restored
                // before the game hears of the error.
                videoAdisShow = false;
                CallJSMethod("onAudio", ConnectionState.audioParam(100));
                CallJSMethod("ad_rewardedVideo_onError", jsonStr);
                break;
            default:
                break;
        }
    }

    /**
     * Records statistics, then sends ad_onShow with the type, the adId and "success" set to "0"
     * for every known type. A rewarded video also clears videoAdisShow here.
     */
    @Override
    public void showAdSuccess(int type, String adId) {
        HashMap<String, String> paramsJ = new HashMap<>();
        paramsJ.put("type", String.valueOf(type));
        paramsJ.put("adId", adId);
        paramsJ.put("success", "0");
        ADShowStatistics(adId, type);
        String jsonStr = BaseApplication.getGson().toJson(paramsJ);
        switch (type) {
            case 1:
                CallJSMethod("ad_onShow", jsonStr);
                break;
            case 2:
                CallJSMethod("ad_onShow", jsonStr);
                break;
            case 3:
                videoAdisShow = false;
                CallJSMethod("ad_onShow", jsonStr);
                break;
            default:
                break;
        }
    }

    /**
     * 视频广告开始播放
     * {参数: 无}
     */
    @Override
    public void videoStartPlay() {
        videoAdisShow = true;
    }

    @Override
    public void closeVideoAd(int type, String adId) {
        // Lifts the back-key block and restores the script's audio to 100 before reporting the
        // close.
        videoAdisShow = false;
        HashMap<String, String> paramsJ = new HashMap<>();
        paramsJ.put("type", String.valueOf(type));
        paramsJ.put("adId", adId);
        String jsonStr = BaseApplication.getGson().toJson(paramsJ);
        CallJSMethod("onAudio", ConnectionState.audioParam(100));
        CallJSMethod("ad_rewardedVideo_onClose", jsonStr);
        videoAdisShow = false;
    }

    @Override
    public void onADExposure(String ad_id, String cocos_ad_id, String source) {
        // The exposure is recorded through the presenter with the device id and the current user's
        // auth token.
        presenter.recordShowSuccessAd(ad_id, Integer.valueOf(mAppID), cocos_ad_id, source, Identify.getDeviceId(), mUserID, UserInfoCache.getInstance().getUserInfo().getAuthToken());
    }

    /**
     * Sends one ad_show event to both statistics factories. cocos_ad_id is included only when a
     * create command cached a mapping for this adId.
     */
    private void ADShowStatistics(String adId, int type) {
        Map<String, Object> showAdMap = new HashMap<>();
        showAdMap.put("user_id", String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
        showAdMap.put("cocosgame_game_id", mAppID);
        showAdMap.put("ad_type", String.valueOf(type));
        showAdMap.put("channel_id", HostInfoCache.getInstance().getChannelId());
        showAdMap.put("cp_ad_id", adId);
        if (adIdCache != null && adIdCache.containsKey(adId)) {
            showAdMap.put("cocos_ad_id", adIdCache.get(adId));
        }
        JSONObject jsonObject = JsonParser.mapToJson(showAdMap);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("ad_show", jsonObject);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("ad_show", jsonObject);

    }

    private String gameImageUrl;
    /**
     * Zero until the game run succeeds; onDestroy uses a non-zero value to compute the host play
     * duration.
     */
    private long gameStartTime = 0;
    /**
     * Maps the game's own adId to the platform ad unit id named in the create command.
     */
    private Map<String, String> adIdCache;
    private ImageView ivGameBack;
    private LinearLayout llCloseGame;

    /**
     * Builds the launcher around mSdkRunListener and appends the loading view to fl_game. init
     * calls it before the game image and name are known; updateLoadingView fills them in later.
     */
    private void setEnterView() {
        mSDKLaucher = new SDKLaunchUtil(mSdkRunListener, mIsSdkLaunchTest);
        mLoadingView = new LoadingViewFactory(this).build(mIsSdkLaunchTest, gameImageUrl, mExtend);
        mFrameLayout.addView(mLoadingView.getView());
    }

    private void updateLoadingView() {
        mLoadingView.setGameContentView(gameImageUrl, mExtend);
    }

    /**
     * Full-screen mode sets the full-screen window flag; status-bar mode leaves the window flags
     * alone. Orientation locks to landscape or portrait. Any other mode or orientation throws
     * UnsupportedOperationException.
     */
    private void setScreenProperties(int mode, int orientation) throws UnsupportedOperationException {
        switch (mode) {
            case GameEnv.SCREEN_MODE_FULLSCREEN:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case GameEnv.SCREEN_MODE_SHOW_STATUS_BAR:
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen mode: %d", mode));
        }

        switch (orientation) {
            case GameEnv.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case GameEnv.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen orientation %d", orientation));
        }
    }

    private CustomDialog downErrorDialog;

    /**
     * Keeps a single dialog: a call while it is showing does nothing. It cannot be cancelled.
     * "Continue" restarts the whole chain from initRuntime, and the other button leaves through
     * exitRuntime.
     */
    public void showDownErrorDialog() {
        if (null != downErrorDialog && downErrorDialog.isShowing()) {
            return;
        }
        downErrorDialog = new CustomDialog.Builder(this).setTitle(getString(R.string.vs_prompt)).setMessage(getString(R.string.vs_download_reload_exit))
                .setNegativeButton(getString(R.string.vs_constant_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downErrorDialog.dismiss();
                        // 重新下核心
                        initRuntime();
                    }
                }).setPositiveButton(getString(R.string.vs_download_return_home), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downErrorDialog.dismiss();
                        exitRuntime();
                    }
                }).create();
        downErrorDialog.setCancelable(false);
        downErrorDialog.show();
    }

    /**
     * Starts the runtime for mUserID. On success it stores the runtime, starts the core version
     * step, tells the loading view whether the core is dynamic, and registers the exit-query
     * listener.
     */
    private void initRuntime() {
        CocosGame.initRuntime(this, mUserID, GameEnv.buildRuntimeOptions(this), new CocosGameRuntime.RuntimeInitializeListener() {
            @Override
            public void onSuccess(CocosGameRuntime runtime) {
                mRuntime = runtime;
                Log.d(TAG, "initRuntime onSuccess");
                mSDKLaucher.handleCheckCoreVersion();
                mLoadingView.setCoreDynamic(mRuntime.isCoreDynamic());
                mRuntime.setGameQueryExitListener(mGameQueryExitListener);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // The download error dialog offers a retry (initRuntime again) or exit.
                Log.e(TAG, "initRuntime onFailure:", throwable);
                showDownErrorDialog();
            }
        });
    }

    /**
     * Builds the concede dialog used by battle games. Confirming unbinds the socket, sets gameEnd,
     * sends a forced loss for the room, opens settlement with result 2, logs out the statistics
     * and finishes; the other button only closes the dialog.
     */
    private void initcustomDialog() {
        customDialog = new CustomDialog.Builder(GameActivity.this).setTitle(getString(R.string.vs_prompt))
                .setMessage(getString(R.string.vs_quick_game))
                .setNegativeButton(getString(R.string.vs_continue_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.vs_defeat_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        socketManager.unbindService();
                        gameEnd = true;
                        socketManager.sendMessage(ClientProtoManager.sendGameEnd(mRoomId, ClientProto.GameEndReason.FORCE_END, ClientProto.GameResult.LOSE));
                        if (requestCode == 1) {
                            SettlementManager.getInstance().showSettlement(2, mRoomId);
                        } else {
                            Router.toGameSettlementActivity(GameActivity.this, mRoomId, Integer.valueOf(mAppID), 2, opName, opSex, opHeadUrl, opUserId, userType);
                        }

                        LogUtil.setTag("Settlements");
                        LogUtil.log("认输跳转结算界面");
                        FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
                        finish();
                    }
                }).create();
    }

    private void showGameResultDialog(int which) {
        // 1 means win, 0 means draw, and every other value means loss; for example, -1 shows the
        // loss text. Confirming exits through _exit.
        String win = which == 1 ? getString(R.string.pvp_game_result_win) : (which == 0 ? getString(R.string.pvp_game_result_draw) : getString(R.string.pvp_game_result_lost));
        String text = String.format(getString(R.string.pvp_game_result), win);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(null);
        builder.setTitle(null);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.pvp_game_result_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _exit();
            }
        });
        builder.show();
    }

    /**
     * On API 28 and above it only logs the process name; it changes no state.
     */
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = CommonUtils.getProcessName(this);
            Log.i("cc", " before processName = " + processName);
            if (processName.contains("p0")) {
                Log.i("cc", "inner processName = " + processName);
            }
        }

    }

    /**
     * Reports the game scene through the socket and stores the start time under mAppID, which
     * endStatistics reads back.
     */
    private void initStatistics() {
        socketManager.sendTencentSceneReport(mAppID, GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameName(), String.valueOf(GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID).intValue()).getGameType()));
        CorePreferencesManager.setPlatformGameStartTime(System.currentTimeMillis(), mAppID);
    }

    /**
     * -1 means no start time was stored, and nothing is reported. Otherwise it sends the elapsed
     * time in whole seconds, truncated: a gap of 125,999 ms reports 125.
     */
    private void endStatistics() {
        long startTime = CorePreferencesManager.getPlatformGameStartTime(mAppID);
        if (startTime == -1) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long gameTime = (endTime - startTime) / 1000;
        socketManager.sendTencentDatDurationReport(startTime, endTime, gameTime, mAppID, GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID)).getGameName(), String.valueOf(GameInfoCache.getInstance().getGameInfo(Integer.valueOf(mAppID).intValue()).getGameType()));
    }

    /**
     * Debounced against double taps. The literals compared are equal, so the main-activity
     * navigation is skipped and every call only logs out the statistics and finishes.
     */
    public void closeAndJump() {
        if (!CommonUtils.isFastDoubleClick()) {
            if (!TextUtils.equals("haofang", "haofang")) {
                if (isFormHost) {
                    Router.toMainActivity(this);
                } else {
                    if (!socketManager.isShowHome()) {
                        //如果首页堆栈不存在 跳转首页
                        Router.toMainActivity(this);
                    }
                }
            }
            FactoryManage.getInstance().getStatisticsFactory().gameLogout(GameActivity.this, mUserID);
            finish();
        }

    }
}
