/*
 * Shows a list of games passed in as ids and opens the chosen one once a user is logged in. start
 * packs the game ids and module info into Intent extras, and init reads them back, resolves each
 * id through GameInfoCache and binds a ListView. Both the list click handler and onGameItemClick
 * go through requireLogin: if a user is cached the callback runs at once, otherwise it runs after
 * SDK login and then server login succeed. Launching a game shows a full-screen loading layer and
 * logs a click event. onResume hides the layer and records a start time, and onPause reports the
 * time elapsed since then.
 */
package com.cocos.vs.game.module.gamelist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.GameSource;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.interf.LoginCallback;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.GameAdapter;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class GameListActivity extends _BaseMVPActivity implements GameListView {
    /**
     * Set in bindView; showLoading and init use it without a null check, so bindView must run
     * before them.
     */
    RelativeLayout loadingLayout;
    /**
     * Kept in the same order as the ids in the Intent, so a list position is also an index into
     * this list.
     */
    private List<GameListBean.GameInfo> gameInfos;
    /**
     * When moduleId or modulePosition is null or empty, a click is logged as "recently_play_click"
     * instead of "module_banner_click".
     */
    private String moduleId;
    private String modulePosition;

    @Override
    protected BasePresenter getPresenter() {
        // Builds a new presenter on each call.
        return createPresenter();
    }

    /**
     * list must not be null. The three extra keys written here must match the ones init reads.
     */
    public static void start(Context context, List<GameIdBean> list, String moduleId, String modulePosition) {
        Intent intent = new Intent(context, GameListActivity.class);
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (GameIdBean id : list) {
            arrayList.add(id.getGameId());
        }
        intent.putIntegerArrayListExtra("gameList", arrayList);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("modulePosition", modulePosition);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_game_activity_game_list;
    }

    protected GameListPresenter createPresenter() {
        return new GameListPresenter(this, this);
    }

    @Override
    public void bindView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_game_loading);
    }

    @Override
    public void init() {
        // The ids come back in the order start wrote them.
        ArrayList<Integer> arrayList = getIntent().getIntegerArrayListExtra("gameList");
        moduleId = getIntent().getStringExtra("moduleId");
        modulePosition = getIntent().getStringExtra("modulePosition");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_game = (ListView) findViewById(R.id.lv_game);
        gameInfos = new ArrayList<>();
        for (Integer gameId : arrayList) {
            // Each entry is whatever GameInfoCache holds for that id when init runs.
            gameInfos.add(GameInfoCache.getInstance().getGameInfo(gameId));
        }
        // The adapter gets the same list object, so its positions match gameInfos.
        lv_game.setAdapter(new GameAdapter(this, gameInfos, this));
        lv_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                requireLogin(new LoginCallback() {
                    @Override
                    public void onReady() {
                        // The launch is skipped when CommonUtils.isFastDoubleClick() returns true.
                        if (!CommonUtils.isFastDoubleClick()) {
                            // The loading layer has an empty click listener, so it takes taps
                            // until onResume hides it on return.
                            showLoading(true);
                            GameSource.getInstance().setSource("game_list");

                            int gameId = gameInfos.get(position).getGameId();
                            // The game info is fetched again from the cache, so the game mode and
                            // type passed to Router come from the current cache entry.
                            GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
                            FactoryManage.getInstance().getStatisticsFactory().platformLogout();
                            Router.toGameActivity(GameListActivity.this, gameId, gameInfo.getGameMode(), gameInfo.getGameType());
                            // The logged position is one-based: position 0 is sent as "1". The
                            // module branch adds moduleId, module_postion and type "3".
                            if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(modulePosition)) {
                                HashMap map = new HashMap<>();
                                map.put("game_id", String.valueOf(gameId));
                                map.put("position", String.valueOf(position + 1));
                                JSONObject jsonObject = JsonParser.mapToJson(map);
                                FactoryManage.getInstance().getStatisticsFactory().onCustom("recently_play_click", jsonObject);
                            } else {
                                HashMap map = new HashMap<>();
                                map.put("game_id", String.valueOf(gameId));
                                map.put("position", String.valueOf(position + 1));
                                map.put("moduleId", moduleId);
                                map.put("module_postion", modulePosition);
                                map.put("type", String.valueOf(3));
                                JSONObject jsonObject = JsonParser.mapToJson(map);
                                FactoryManage.getInstance().getStatisticsFactory().onCustom("module_banner_click", jsonObject);
                            }
                        }
                    }
                });

            }
        });
        // 占位，防止点击
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading layer shown when a game was launched, and sets the start time that
        // reportPlayDuration measures from.
        showLoading(false);
        CorePreferencesManager.setPlatformGameStartTime(System.currentTimeMillis(), "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports on every pause, including when a game activity is opened from this screen.
        reportPlayDuration();
    }

    @Override
    public void showLoading(boolean show) {
        // The background colour is set again on every call, whether showing or hiding.
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.vs_health_transparent2));
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a user is already cached and the callback has run synchronously. It
     * returns false for a null callback, and also when SDK login has started, in which case the
     * callback runs later, after server login succeeds.
     */
    public boolean checkLogin(final com.cocos.vs.core.interf.LoginCallback callback) {
        if (callback == null) {
            LogUtil.d("isLogin loginResult is null ", new Throwable());
            return false;
        }
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            callback.onReady();
            return true;
        } else {//sdk登录
            // The result listener is registered before login(this) is called, so it is in place
            // when the SDK reports back.
            FactoryManage.getInstance().getLoginFactory().setLoginResult(new ILoginResult() {
                @Override
                public void onLoginSucceeded(final String openId, String token, final String nickName, final String avatarUrl) {
                    // The server request carries the device id, the SDK token and the openId, and
                    // sends an empty channel nickname.
                    RequestLogin requestLogin = new RequestLogin();
                    requestLogin.setDeviceId(Identify.getIdentify(GameListActivity.this));
                    requestLogin.setChannelAuthToken(token);
                    requestLogin.setChannelNickName("");
                    requestLogin.setChannelOpenId(openId);
                    requestLogin.setDeviceType("1");
                    RequestBean<RequestLogin> requestBean = new RequestBean<>();
                    requestBean.setService(CoreNetWork.LOGIN);
                    requestBean.setDataContent(requestLogin);

                    // The request runs on the io scheduler and results arrive on the main thread,
                    // already turned into a LoginBean by ResponseTransformer.
                    CoreNetWork.getCoreApi().login(requestBean)
                            .compose(new ResponseTransformer(LoginBean.class))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver() {
                                @Override
                                public void onNext(Object o) {
                                    // The cast relies on the transformer above having built a
                                    // LoginBean.
                                    handleLogin((LoginBean) o);
                                }

                                public void handleLogin(LoginBean bean) {
                                    ToastUtil.showCenterToast(getString(R.string.vs_constant_login_succeful));
                                    // The login info is stored and the user cache is initialised
                                    // before the lines below read getUserInfo() and before the
                                    // callback runs.
                                    CorePreferencesManager.setUserLoginInfo(bean);
                                    //初始化的用户缓存的关键
                                    UserInfoCache.getInstance().initCache();
                                    LogUtil.tag("SOCKETLOGIN");
                                    LogUtil.log("socket connect in AccountSDKLoginImpl ", new Object[0]);
                                    // The connection info is switched before connect(), so the
                                    // socket uses the new account.
                                    SocketManager.getInstance().switchConnectionInfo();
                                    SocketManager.getInstance().connect();
                                    OftenGameNotifier.getInstance().notifyChange("");
                                    if (null != callback) {
                                        callback.onReady();
                                    }
                                    // The presenter loads modules only when the SDK gave both a
                                    // nickname and an avatar URL.
                                    if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(avatarUrl)) {
                                        ((GameListPresenter) GameListActivity.this.presenter).loadModule(nickName, avatarUrl);
                                    }
                                    // getIsRegister() of 1 is the only case that also calls
                                    // setRegisterUser; platformLogin and setAccount run on every
                                    // successful login.
                                    if (bean.getIsRegister() == 1) {
                                        FactoryManage.getInstance().getTripartiteStatisticsFactory().setRegisterUser(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                                    }
                                    FactoryManage.getInstance().getStatisticsFactory().platformLogin(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                                    // 设置账号id
                                    FactoryManage.getInstance().getTripartiteStatisticsFactory().setAccount(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                                }

                                @Override
                                protected void onConnectError() {
                                    // On a network or business error only a toast is shown, and
                                    // the callback is never run.
                                    ToastUtil.showCenterToast(getString(R.string.vs_network_error4));
                                }

                                @Override
                                protected void onBusinessError(int code, String message) {
                                    ToastUtil.showCenterToast(getString(R.string.vs_constant_login_failed));
                                }
                            });
                }

                @Override
                public void onLoginFailed(String errorMsg) {
                }
            }).login(this);
            // Returns false even though the login started here may still succeed and run the
            // callback later.
            return false;
        }
    }

    public void requireLogin(final com.cocos.vs.core.interf.LoginCallback callback) {
        // The boolean from checkLogin is dropped; callers act only through the callback.
        checkLogin(callback);
    }

    @Override
    public void onGameItemClick(GameListBean.GameInfo gameInfo, final int position) {
        requireLogin(new LoginCallback() {
            @Override
            public void onReady() {
                if (!CommonUtils.isFastDoubleClick()) {
                    showLoading(true);
                    GameSource.getInstance().setSource("game_list");

                    int gameId = gameInfos.get(position).getGameId();
                    GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
                    FactoryManage.getInstance().getStatisticsFactory().platformLogout();
                    Router.toGameActivity(GameListActivity.this, gameId, gameInfo.getGameMode(), gameInfo.getGameType());
                    if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(modulePosition)) {
                        HashMap map = new HashMap<>();
                        map.put("game_id", String.valueOf(gameId));
                        map.put("position", String.valueOf(position + 1));
                        JSONObject jsonObject = JsonParser.mapToJson(map);
                        FactoryManage.getInstance().getStatisticsFactory().onCustom("recently_play_click", jsonObject);
                    } else {
                        HashMap map = new HashMap<>();
                        map.put("game_id", String.valueOf(gameId));
                        map.put("position", String.valueOf(position + 1));
                        map.put("moduleId", moduleId);
                        map.put("module_postion", modulePosition);
                        map.put("type", String.valueOf(3));
                        JSONObject jsonObject = JsonParser.mapToJson(map);
                        FactoryManage.getInstance().getStatisticsFactory().onCustom("module_banner_click", jsonObject);
                    }
                }
            }
        });
    }

    /**
     * The duration is whole seconds, using integer division: a start of 1000 and an end of 62500
     * give 61500 / 1000 = 61.
     */
    private void reportPlayDuration() {
        long gameStartTime = CorePreferencesManager.getPlatformGameStartTime("");
        long gameEndTime = System.currentTimeMillis();
        // A stored value of -1 means there is no start time, so nothing is reported.
        if (gameStartTime == -1) {
            return;
        }
        long duration = (gameEndTime - gameStartTime) / 1000;
        FactoryManage.getInstance().getTencentStFactory().tencentDatDurationReport(gameStartTime, gameEndTime, duration, "", "", "");
    }
}
