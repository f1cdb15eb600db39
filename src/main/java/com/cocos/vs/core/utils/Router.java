/*
 * Static entry points that open the app's screens and game activities by building explicit
 * Intents, plus logout and "played game" reporting. toGameActivity and channelToGameActivity check
 * that the game is in GameInfoCache, then pick a launcher from the game type and model: battle,
 * runtime, local or downloadable H5, link URL, or cloud. Runtime and cloud launches call
 * recordPlayedGame, which posts to the server and, on success, has the static handler notify
 * OftenGameNotifier about four seconds later. Screens outside this module are resolved through
 * ARouter route paths in getComponentCls, and the nested *Field classes hold the route paths and
 * extra keys.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.manager.logout.LogoutEventManager;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.socket.ConnectionState;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.interfacecore.ad.AdConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Router {


    /**
     * Log tag shared by every Log.i call in this class, so one tag filter shows the whole launch
     * trace.
     */
    public static final String COCOS_PLATFORM_SDK = "cocos_platform_sdk----:";
    /**
     * Static, so it is created when the class initialises; the no-argument Handler constructor
     * binds it to the Looper of the thread that first loads Router, and handleMessage runs on that
     * thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled; it is the sole message type recordPlayedGame posts, and
            // any other value is ignored.
            switch (msg.what) {
                case 0:
                    // arg1 carries the game id as an int; for example arg1 1024 reaches listeners
                    // as the string "1024".
                    OftenGameNotifier.getInstance().notifyChange(String.valueOf(msg.arg1));
                    break;
            }
        }
    };

    /**
     * 进入某个游戏
     */
    public static void toGameActivity(Context context, int gameId, int gameModel, int gameType) {
        Log.i(COCOS_PLATFORM_SDK, "toGameActivitystart-gameid:" + gameId + "-gameMode:" + gameModel + "-gameType:" + gameType);
        // The reset runs before the cache check, so it happens even when the method then returns
        // without launching anything.
        HostInfoCache.getInstance().setTencentForm("");
        // The lookup runs before the existence check, but gameInfo is only dereferenced after the
        // check below passes.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        // An unknown game ends the call here: no activity starts, nothing is recorded and
        // startPlayGameInfo is not called.
        if (!GameInfoCache.getInstance().isHaveGameInfo(gameId)) {
            return;
        }
        // The battle test uses gameType and comes first, so a battle game goes to the CP screen
        // whatever its gameModel; the remaining branches are chosen by gameModel in this order.
        if (CommonUtils.isBattleGame(gameType)) {
            /** 进入cp游戏界面 **/
            toGameCpActivity(context, gameId, gameModel);
        } else if (CommonUtils.isRuntimeGame(gameModel)) {
            /** runtime单机游戏 **/
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoRuntimeGame");
            toRuntimeGameActivity(context, gameId, gameType);
            // Recording is requested right after startActivity returns and does not wait for the
            // game screen to load.
            recordPlayedGame(gameId);
        } else if (CommonUtils.isH5Game(gameModel)) {
            /** h5单机游戏 **/
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoH5");
            // Uses the locally stored build when it exists for this id and version; the URL then
            // comes from FileUtils.starGameIndexHtml rather than the remote link.
            if (CommonUtils.checkGameExists(gameId, gameInfo.getGameVer())) {
                String url = FileUtils.starGameIndexHtml(gameId, gameInfo.getGameVer());
                toSingleGameWebActivity(context, url, gameId);
            } else {
                // No matching local build, so the loading screen is opened with where = 2 to tell
                // it which caller sent it.
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", gameId);
                bundle.putInt("where", 2);
                toGameLoadingActivity(context, bundle);
            }
        } else if (CommonUtils.isUrlGame(gameModel)) {
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame");
            // Link games open the stored link URL directly in the single-game web view; this
            // branch does not call recordPlayedGame.
            toSingleGameWebActivity(context, gameInfo.getGameLinkUrl(), gameId);
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame_end");
        } else if (CommonUtils.isCloudGameType(gameModel)) {
            // toCloudGame returns false when its launch throws, and only a true result is
            // recorded.
            if (toCloudGame(context, gameId)) {
                recordPlayedGame(gameId);
            }
        }
        // Runs after any branch, including when no model test matched and nothing was launched.
        GamePlayUtil.startPlayGameInfo(String.valueOf(gameId), gameInfo.getGameName(), gameInfo.getGameImageUrl());
        Log.i(COCOS_PLATFORM_SDK, "toGameActivityend");
    }

    /**
     * Every exception here is swallowed, including a game missing from GameInfoCache or an absent
     * cloud activity. A failed launch is silent and returns false, and toGameActivity then does
     * not record the game as played.
     */
    public static boolean toCloudGame(Context context, int gameId) {
        try {
            Intent intent = new Intent();
            // The activity is named by a class-name string, so it is resolved when the Intent is
            // started; the extra keys below are used exactly as spelled.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.cloud.ColudGameActivity"));
            GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
            intent.putExtra("coludGameUrl", gameInfo.getGameLinkUrl());
            intent.putExtra("coludGameName", gameInfo.getGameName());
            intent.putExtra("gameId", gameInfo.getGameId());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 进入GameCpActivity
     */
    public static void toGameCpActivity(Context context, int game_id, int game_mode) {
        // Starts the battle CP screen with the game id and mode; toGameActivity reaches it for
        // every battle gameType.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamecp.GameCpActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", game_id);
        bundle.putInt("game_mode", game_mode);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets Android accept the start from a non-Activity Context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 游戏底部工具上游戏
     */
    public static void toToolGameCpActivity(Context context, int game_id, int game_mode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamecp.GameCpActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", game_id);
        bundle.putInt("game_mode", game_mode);
        // Differs from toGameCpActivity only by START_STATE = 1 and by omitting
        // FLAG_ACTIVITY_NEW_TASK, so the context passed here needs to be an Activity.
        bundle.putInt("START_STATE", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入主Activity
     */
    public static void toMainActivity(Context context) {
        // Starts without FLAG_ACTIVITY_NEW_TASK, so Android only accepts the call from an Activity
        // context.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.main.module.main.MainActivity"));
        context.startActivity(intent);
    }

    /**
     * 进入对战runtime游戏Activity
     */
    public static void toBattleRuntimeGameActivity(Context context, int game_id, int game_type, int opUserId, String opNickName, String opHeadUrl, String opSex, int roomId, int roomKey, int user_type) {
        // Builds the same runtime bundle as toRuntimeGameActivity from GameInfoCache and
        // UserInfoCache, then adds the opponent, room and open id fields. It adds no
        // FLAG_ACTIVITY_NEW_TASK, and a game id missing from the cache throws when gameInfo is
        // read.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity"));
        Bundle bundle = new Bundle();
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(game_id);
        bundle.putString(RuntimeGameActivityField.KEY_NAME, gameInfo.getGameName());
        bundle.putString(RuntimeGameActivityField.KEY_ICON, gameInfo.getGameImageUrl());
        bundle.putString(RuntimeGameActivityField.KEY_APP_ID, String.valueOf(gameInfo.getGameId()));
        bundle.putInt(RuntimeGameActivityField.KEY_GAME_TYPE, game_type);
        bundle.putString(RuntimeGameActivityField.KEY_URL, gameInfo.getGameLinkUrl());
        System.out.println("----------linkurl:" + gameInfo.getGameLinkUrl());
        // Hash, orientation 1 and screen mode 0 are fixed here rather than read from the game
        // record.
        bundle.putString(RuntimeGameActivityField.KEY_HASH, "");
        bundle.putInt(RuntimeGameActivityField.KEY_ORIENTATION, 1);
        bundle.putInt(RuntimeGameActivityField.KEY_SCREEN_MODE, 0);
        bundle.putString(RuntimeGameActivityField.KEY_VERSION, gameInfo.getGameVer());
        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString(RuntimeGameActivityField.KEY_ME_NICK_NAME, userInfo.getNickName());
        bundle.putString(RuntimeGameActivityField.KEY_ME_HEAD_URL, userInfo.getPhotoUrl());
        // An empty or null sex is sent as "m", so the runtime always receives a non-empty value in
        // the battle flow.
        if (TextUtils.isEmpty(userInfo.getSex())) {
            bundle.putString(RuntimeGameActivityField.KEY_ME_SEX, "m");
        } else {
            bundle.putString(RuntimeGameActivityField.KEY_ME_SEX, userInfo.getSex());
        }
        bundle.putString(RuntimeGameActivityField.KEY_ME_ADDRESS, userInfo.getAddress());
        // The channel open id is sent only on this battle path; the single-player runtime bundle
        // leaves it out.
        bundle.putString(RuntimeGameActivityField.KEY_OPEN_ID, userInfo.getChannelOpenId());

        // The numeric user id goes into the bundle as a string, for example 42 becomes "42".
        String userId = String.valueOf(userInfo.getUserId());
        bundle.putString(RuntimeGameActivityField.SP_KEY_USER_ID, userId);
        System.out.println("----------------:userId Router " + userId);

        // Opponent and room values come from the caller unchanged, which lets the runtime show
        // both players.
        bundle.putInt(RuntimeGameActivityField.KEY_OP_USER_ID, opUserId);
        bundle.putString(RuntimeGameActivityField.KEY_OP_NICK_NAME, opNickName);
        bundle.putString(RuntimeGameActivityField.KEY_OP_HEAD_URL, opHeadUrl);
        bundle.putString(RuntimeGameActivityField.KEY_OP_SEX, opSex);
        bundle.putInt(RuntimeGameActivityField.KEY_ROOM_ID, roomId);
        bundle.putInt(RuntimeGameActivityField.KEY_ROOM_KEY, roomKey);
        bundle.putInt(RuntimeGameActivityField.KEY_USER_TYPE, user_type);

        // Debug and diagnostic switches are fixed off or null for launches from this class.
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_FPS, false);
        bundle.putInt(RuntimeGameActivityField.SP_KEY_SKIPPED_FRAME_WARNING_LIMIT, 0);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_ENABLE_DEBUGGER, false);
        bundle.putString(RuntimeGameActivityField.KEY_SERVICE_URL, null);
        bundle.putSerializable(RuntimeGameActivityField.SP_CORE_SELECTED_OBJECT, null);
        bundle.putBoolean(RuntimeGameActivityField.SP_SDK_LAUNCH_TEST, false);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_LOADING_TIME_LOG, false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入runtime加载游戏Activity
     */
    public static void toRuntimeGameActivity(Context context, int game_id, int game_type) {
        // Single-player runtime launch; it fills the bundle from the cached game and user records,
        // so both caches must hold entries for this game and user.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity"));
        Bundle bundle = new Bundle();
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(game_id);
        bundle.putString(RuntimeGameActivityField.KEY_NAME, gameInfo.getGameName());
        bundle.putString(RuntimeGameActivityField.KEY_ICON, gameInfo.getGameImageUrl());
        bundle.putString(RuntimeGameActivityField.KEY_APP_ID, String.valueOf(gameInfo.getGameId()));
        bundle.putInt(RuntimeGameActivityField.KEY_GAME_TYPE, game_type);
        bundle.putString(RuntimeGameActivityField.KEY_URL, gameInfo.getGameLinkUrl());
        System.out.println("----------linkurl:" + gameInfo.getGameLinkUrl());
        bundle.putString(RuntimeGameActivityField.KEY_HASH, "");
        bundle.putInt(RuntimeGameActivityField.KEY_ORIENTATION, 1);
        bundle.putInt(RuntimeGameActivityField.KEY_SCREEN_MODE, 0);
        bundle.putString(RuntimeGameActivityField.KEY_VERSION, gameInfo.getGameVer());
        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString(RuntimeGameActivityField.KEY_ME_NICK_NAME, userInfo.getNickName());
        bundle.putString(RuntimeGameActivityField.KEY_ME_HEAD_URL, userInfo.getPhotoUrl());
        // Unlike the battle launcher, sex is passed through unchanged and may be empty or null.
        bundle.putString(RuntimeGameActivityField.KEY_ME_SEX, userInfo.getSex());
        bundle.putString(RuntimeGameActivityField.KEY_ME_ADDRESS, userInfo.getAddress());
        bundle.putString(RuntimeGameActivityField.SP_KEY_USER_ID, String.valueOf(userInfo.getUserId()));
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_FPS, false);
        bundle.putInt(RuntimeGameActivityField.SP_KEY_SKIPPED_FRAME_WARNING_LIMIT, 0);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_ENABLE_DEBUGGER, false);
        bundle.putString(RuntimeGameActivityField.KEY_SERVICE_URL, null);
        bundle.putSerializable(RuntimeGameActivityField.SP_CORE_SELECTED_OBJECT, null);
        bundle.putBoolean(RuntimeGameActivityField.SP_SDK_LAUNCH_TEST, false);
        // Uses a literal key rather than a RuntimeGameActivityField constant, and its value is the
        // AdConstant.IS_TEST_AD setting at call time.
        bundle.putBoolean("open_test_ad", AdConstant.IS_TEST_AD);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_LOADING_TIME_LOG, false);
        // Needed because toGameActivity may be called with a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        Log.i(COCOS_PLATFORM_SDK, "toRuntimeGameActivityend");
    }


    /**
     * 游戏底部工具 runtime上游戏
     */
    public static void toToolRuntimeGameActivity(Context context, String gameUrl, String appid, String icon, int game_type, String version) {
        // Launches the runtime from caller-supplied URL, app id, icon and version instead of
        // GameInfoCache, so the game need not be in the cache; user fields still come from
        // UserInfoCache.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity"));
        Bundle bundle = new Bundle();
        // The display name is fixed text.
        bundle.putString(RuntimeGameActivityField.KEY_NAME, "测试游戏");
        // Icon, app id, game type, URL and version are passed through exactly as given by the
        // caller.
        bundle.putString(RuntimeGameActivityField.KEY_ICON, icon);

        bundle.putString(RuntimeGameActivityField.KEY_APP_ID, appid);
        bundle.putInt(RuntimeGameActivityField.KEY_GAME_TYPE, game_type);
        bundle.putString(RuntimeGameActivityField.KEY_URL, gameUrl);

        bundle.putString(RuntimeGameActivityField.KEY_HASH, "");
        bundle.putInt(RuntimeGameActivityField.KEY_ORIENTATION, 1);
        bundle.putInt(RuntimeGameActivityField.KEY_SCREEN_MODE, 0);
        bundle.putString(RuntimeGameActivityField.KEY_VERSION, version);
        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString(RuntimeGameActivityField.KEY_ME_NICK_NAME, userInfo.getNickName());
        bundle.putString(RuntimeGameActivityField.KEY_ME_HEAD_URL, userInfo.getPhotoUrl());
        bundle.putString(RuntimeGameActivityField.KEY_ME_SEX, userInfo.getSex());
        bundle.putString(RuntimeGameActivityField.KEY_ME_ADDRESS, userInfo.getAddress());
        bundle.putString(RuntimeGameActivityField.SP_KEY_USER_ID, String.valueOf(userInfo.getUserId()));

        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_FPS, false);
        bundle.putInt(RuntimeGameActivityField.SP_KEY_SKIPPED_FRAME_WARNING_LIMIT, 0);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_ENABLE_DEBUGGER, false);
        bundle.putString(RuntimeGameActivityField.KEY_SERVICE_URL, null);
        bundle.putSerializable(RuntimeGameActivityField.SP_CORE_SELECTED_OBJECT, null);
        bundle.putBoolean(RuntimeGameActivityField.SP_SDK_LAUNCH_TEST, false);
        bundle.putBoolean(RuntimeGameActivityField.SP_KEY_SHOW_LOADING_TIME_LOG, false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入游戏加载界面
     */
    public static void toGameLoadingActivity(Context context, Bundle bundle) {
        // The caller owns the bundle contents; toGameActivity sends gameId and where = 2.
        // FLAG_ACTIVITY_NEW_TASK allows any Context.
        Log.i(COCOS_PLATFORM_SDK, "toGameLoadingActivitystart");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.manager.module.gameloading.GameLoadingActivity"));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.i(COCOS_PLATFORM_SDK, "toGameLoadingActivityend");
    }


    /**
     * 进入对战结算界面
     */
    public static void toGameSettlementActivity(Context context, int roomId, int gameId, int status
            , String nickName, String sex, String headUrl, int userId, int userType) {
        // Every argument becomes an extra of the same name; no FLAG_ACTIVITY_NEW_TASK is set, so
        // an Activity context is required.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamesettlement.GameSettlementActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putInt("gameId", gameId);
        bundle.putString("sex", sex);
        bundle.putString("nickName", nickName);
        bundle.putString("headUrl", headUrl);
        bundle.putInt("userId", userId);
        bundle.putInt("userType", userType);
        bundle.putInt("status", status);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 打开单机游戏webview
     */
    public static void toSingleGameWebActivity(Context context, String gameUrl, int gameId) {
        // Shared by the local H5 branch, where gameUrl is the stored index page, and the link-URL
        // branch, where it is the remote link.
        Log.i(COCOS_PLATFORM_SDK, "toSingleGameWebActivitystart");
        Bundle bundle = new Bundle();
        bundle.putString("gameUrl", gameUrl);
        bundle.putInt("gameId", gameId);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.h5.module.singlegame.SingleGameWebActivity"));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Log.i(COCOS_PLATFORM_SDK, "toSingleGameWebActivityend");
    }


    /**
     * 打开对战游戏webview
     */
    public static void toBattleGameWebActivity(Activity activity, String gameUrl, int userId, String nickName, String headUrl, String sex, int roomId, int roomKey, int gameId, int userType, int timeCost) {
        // Passes the player and room fields under plain string keys; it uses the Activity to
        // start, so no task flag is needed.
        Bundle bundle = new Bundle();
        bundle.putString("gameUrl", gameUrl);
        bundle.putString("headUrl", headUrl);
        bundle.putString("nickName", nickName);
        bundle.putString("sex", sex);
        bundle.putInt("userId", userId);
        bundle.putInt("gameId", gameId);
        bundle.putInt("roomId", roomId);
        bundle.putInt("userType", userType);
        bundle.putInt("roomKey", roomKey);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.cocos.vs.battle.module.gameweb.BattleGameWebActivity"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /* 进入简单个人信息 */
    public static void toMineConciseActivity(Activity activity) {
        // Starts from the given Activity with no extras.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.cocos.vs.mine.module.concisemine.MineConciseActivity"));
        activity.startActivity(intent);
    }

    /* 进入实名认证 (from the profile, so no verify callback waits for it) */
    public static void toIdentityActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.cocos.vs.auth.GameIdentityActivity"));
        // This extra is the only data sent to the identity screen.
        intent.putExtra("isUserIdentifyPage", true);
        activity.startActivity(intent);
    }


    /**
     * 进入聊天
     */
    public static void toChatActivity(Activity activity, int toSource, int otherUserId, String otherNickName, String otherPhotoUrl, boolean isAiUser) {
        // The chat screen is resolved by ARouter path; if the route cannot be resolved, nothing is
        // started and no error reaches the caller.
        Class clz = getComponentCls(ChatActivityField.ACTION);
        if (clz != null) {
            Intent intent = new Intent(activity, clz);
            intent.putExtra(ChatActivityField.TO_SOURCE, toSource);
            intent.putExtra(ChatActivityField.OTHER_USER_ID, otherUserId);
            intent.putExtra(ChatActivityField.OTHER_NICK_NAME, otherNickName);
            intent.putExtra(ChatActivityField.OTHER_PHOTO_URL, otherPhotoUrl);
            intent.putExtra(ChatActivityField.IS_AI_USER, isAiUser);
            activity.startActivity(intent);
        }
    }

    /**
     * Variant that fixes the source to SHOW_DYNAMIC_MSG (6) and sends the dynamic text; it puts no
     * IS_AI_USER extra.
     */
    public static void toChatActivity(Activity activity, String dynamicContent, int otherUserId, String otherNickName, String otherPhotoUrl) {
        Class clz = getComponentCls(ChatActivityField.ACTION);
        if (clz != null) {
            Intent intent = new Intent(activity, clz);
            intent.putExtra(ChatActivityField.TO_SOURCE, ChatActivityField.SHOW_DYNAMIC_MSG);
            intent.putExtra(ChatActivityField.DYNAMIC_CONTENT, dynamicContent);
            intent.putExtra(ChatActivityField.OTHER_USER_ID, otherUserId);
            intent.putExtra(ChatActivityField.OTHER_NICK_NAME, otherNickName);
            intent.putExtra(ChatActivityField.OTHER_PHOTO_URL, otherPhotoUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * Hands over the full profile object under USER_INFO, so the other-user screen receives the
     * data directly instead of an id.
     */
    public static void toOtherUserActivity(Context context, PersonalDataBean personalData) {
        Class clz = getComponentCls(OtherUserActivityField.ACTION);
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtra(OtherUserActivityField.USER_INFO, personalData);
            context.startActivity(intent);
        }
    }

    /**
     * Sends only the id under USER_ID, leaving the profile lookup to the opened screen.
     */
    public static void toOtherUserActivity(Context context, int userId) {
        Class clz = getComponentCls(OtherUserActivityField.ACTION);
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtra(OtherUserActivityField.USER_ID, userId);
            context.startActivity(intent);
        }
    }

    /**
     * No extras; like the other route-based launchers it starts nothing when the route is
     * unresolved.
     */
    public static void toSettingActivity(Context context) {
        Class clz = getComponentCls(SettingActivityField.ACTION);
        if (clz != null) {
            context.startActivity(new Intent(context, clz));
        }
    }

    /**
     * Turns an ARouter path into the Activity class it maps to, so callers can build a normal
     * Intent. It returns null when resolution fails, and every caller in this class checks for
     * null before starting.
     */
    public static Class getComponentCls(String action) {
        Class cls = null;
        try {
            Postcard postcard = ARouter.getInstance().build(action);
            // completion fills the Postcard from ARouter's route table; build alone does not set
            // the destination class.
            LogisticsCenter.completion(postcard);
            cls = postcard.getDestination();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Tears down the session in a fixed order: clear stored and cached user data, set the logout
     * flag, notify listeners, close the socket, then clear the activity stack.
     */
    public static void toLogout(Context context) {
        // Makes sure BaseApplication has a context before the managers below are used, taking the
        // application context rather than the caller's.
        if (BaseApplication.getContext() == null) {
            BaseApplication.setContext(context.getApplicationContext());
        }
        // Connection state is reset before the socket is destroyed further down.
        ConnectionState.reset();
        // Overwrites the stored login with an empty LoginBean rather than removing it, so later
        // reads find an object with default fields.
        CorePreferencesManager.setUserLoginInfo(new LoginBean());
        UserInfoCache.getInstance().clearUserInfo();
        // The flag is set before notifyLogout, so any listener that reads it during the
        // notification sees true.
        CoreConstant.setHandleLogoutState(true);
        LogoutEventManager.getInstance().notifyLogout();
        SocketManager.getInstance().destroy();
        // Passes 1 to ActivityStack.clearStack as the last step, after all state is cleared.
        ActivityStack.clearStack(1);
    }

    /**
     * Reports a played game to the server using the cached user's id and auth token, so a user
     * must be logged in. On success it schedules the OftenGameNotifier update through the static
     * handler.
     */
    public static void recordPlayedGame(final int gameId) {
        RequestRecordPlayedGame requestRecordPlayedGame = new RequestRecordPlayedGame();
        requestRecordPlayedGame.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestRecordPlayedGame.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestRecordPlayedGame.setGameId(gameId);
        RequestBean requestBean = new RequestBean();
        // The service name goes into the request envelope, and the per-call data goes in as the
        // data content.
        requestBean.setService(CoreNetWork.RECORD_PLAYED_GAME);
        requestBean.setDataContent(requestRecordPlayedGame);
        // The request runs on an RxJava IO thread and results arrive on the Android main thread;
        // ResponseTransformer converts the response to ReturnCommonBean before ApiObserver sees
        // it.
        CoreNetWork.getCoreApi().recordPlayedGame(requestBean).compose(new ResponseTransformer<>(ReturnCommonBean.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReturnCommonBean>() {
            @Override
            protected void onBusinessError(int code, String msg) {

            }

            @Override
            protected void onConnectError() {

            }

            @Override
            public void onNext(ReturnCommonBean data) {
                // A short-lived thread only posts the message, and the handler delivers it on its
                // own Looper thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = gameId;
                        // The 4000 ms delay means listeners hear about game 1024 roughly four
                        // seconds after the server confirms the record.
                        handler.sendMessageDelayed(message, 4000);
                    }
                }).start();
            }
        });
    }


    /**
     * Same routing as toGameActivity, including the cache check, branch order, recording rules and
     * final startPlayGameInfo call, but it leaves the HostInfoCache field that toGameActivity
     * clears unchanged.
     */
    public static void channelToGameActivity(Context context, int gameId, int gameModel, int gameType) {
        Log.i(COCOS_PLATFORM_SDK, "toGameActivitystart-gameid:" + gameId + "-gameMode:" + gameModel + "-gameType:" + gameType);
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        if (!GameInfoCache.getInstance().isHaveGameInfo(gameId)) {
            return;
        }
        if (CommonUtils.isBattleGame(gameType)) {
            /** 进入cp游戏界面 **/
            toGameCpActivity(context, gameId, gameModel);
        } else if (CommonUtils.isRuntimeGame(gameModel)) {
            /** runtime单机游戏 **/
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoRuntimeGame");
            toRuntimeGameActivity(context, gameId, gameType);
            recordPlayedGame(gameId);
        } else if (CommonUtils.isH5Game(gameModel)) {
            /** h5单机游戏 **/
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoH5");
            if (CommonUtils.checkGameExists(gameId, gameInfo.getGameVer())) {
                String url = FileUtils.starGameIndexHtml(gameId, gameInfo.getGameVer());
                toSingleGameWebActivity(context, url, gameId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", gameId);
                bundle.putInt("where", 2);
                toGameLoadingActivity(context, bundle);
            }
        } else if (CommonUtils.isUrlGame(gameModel)) {
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame");
            toSingleGameWebActivity(context, gameInfo.getGameLinkUrl(), gameId);
            Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame_end");
        } else if (CommonUtils.isCloudGameType(gameModel)) {
            if (toCloudGame(context, gameId)) {
                recordPlayedGame(gameId);
            }
        }
        GamePlayUtil.startPlayGameInfo(String.valueOf(gameId), gameInfo.getGameName(), gameInfo.getGameImageUrl());
        Log.i(COCOS_PLATFORM_SDK, "toGameActivityend");
    }


    /**
     * Route path and extra keys shared between this class's chat launchers and the chat screen.
     */
    public static class ChatActivityField {
        public static final String ACTION = "/module_accom/ChatActivity";
        public static final String TO_SOURCE = "source";
        public static final String DYNAMIC_CONTENT = "dynamicContent";
        public static final String OTHER_USER_ID = "otherUserId";
        public static final String OTHER_NICK_NAME = "nickName";
        public static final String OTHER_PHOTO_URL = "otherPhotoUrl";
        public static final String IS_AI_USER = "isAiUser";
        /**
         * Source value sent by the dynamic-content toChatActivity overload.
         */
        public static final int SHOW_DYNAMIC_MSG = 6;
        public static final int SHOW_NO = 7;
    }

    /**
     * Route path and the two alternative extras: a full profile or just a user id.
     */
    public static class OtherUserActivityField {
        public static final String ACTION = "/module_mine/OtherUserActivity";
        public static final String USER_INFO = "userInfo";
        public static final String USER_ID = "userId";
    }

    /**
     * Route path resolved by toSettingActivity.
     */
    public static class SettingActivityField {
        public static final String ACTION = "/module_main/SettingActivity";
    }

    // for runtime game activity
    public static class RuntimeGameActivityField {
        /**
         * Keys the runtime game activity reads from its bundle; the three runtime launchers in
         * this class fill them. Keys prefixed SP_ use hyphenated values, the others use
         * underscores.
         */
        public static final String ACTION = "/module_runtime/GameActivity";
        public static final String KEY_NAME = "name";
        public static final String KEY_ICON = "icon";
        public static final String KEY_APP_ID = "app_id";
        public static final String KEY_GAME_TYPE = "game_type";
        public static final String KEY_URL = "url";
        public static final String KEY_HASH = "hash";
        public static final String KEY_ORIENTATION = "orientation";
        public static final String KEY_SCREEN_MODE = "screen_mode";
        public static final String SP_SDK_LAUNCH_TEST = "sdk_launch_test";
        public static final String SP_KEY_SHOW_LOADING_TIME_LOG = "show-loading-time-log";
        public static final String KEY_VERSION = "version_code";
        public static final String KEY_ME_NICK_NAME = "me_nick_name";
        public static final String KEY_ME_HEAD_URL = "me_head_url";
        public static final String KEY_ME_SEX = "me_sex";
        public static final String KEY_ME_ADDRESS = "me_address";
        public static final String SP_KEY_USER_ID = "user-id";
        public static final String KEY_SERVICE_URL = "dev-service-url";
        public static final String SP_KEY_SHOW_FPS = "show-fps";
        public static final String SP_KEY_SKIPPED_FRAME_WARNING_LIMIT = "skipped-frame-warning-limit";
        public static final String SP_KEY_ENABLE_DEBUGGER = "enable-debugger";
        public static final String SP_CORE_SELECTED_OBJECT = "core-selected-object";
        // battle
        public static final String KEY_OP_USER_ID = "op_user_id";
        /**
         * Opponent and room keys are filled only by toBattleRuntimeGameActivity, which is also the
         * only launcher that sets KEY_OPEN_ID.
         */
        public static final String KEY_OP_NICK_NAME = "op_nick_name";
        public static final String KEY_OP_HEAD_URL = "op_head_url";
        public static final String KEY_OP_SEX = "op_sex";
        public static final String KEY_ROOM_ID = "op_room_id";
        public static final String KEY_ROOM_KEY = "op_room_key";
        public static final String KEY_USER_TYPE = "op_user_type";
        public static final String KEY_OPEN_ID = "open_id";
    }
}
