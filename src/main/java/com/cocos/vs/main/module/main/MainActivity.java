/*
 * Runs the main screen: a bar of up to three tabs (game, accompany, mine), each backed by a
 * fragment from FragmentProvider, shown and hidden inside one container. init builds the tabs,
 * starts statistics and, for a cached user, the socket connection and location upload. Accompany
 * and mine go through loginIfNeeded, which either runs a LoginCallback at once or starts the login
 * factory and, after the server login, saves the user, reconnects the socket and then runs the
 * callback. mIsPause is shared state: a callback that arrives while paused stores its tab key in
 * mLoginTab, and onResume applies it. onDestroy clears the caches, the socket and the logout
 * listeners and reports the close.
 */
package com.cocos.vs.main.module.main;

import android.location.LocationListener;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.base.ui.BaseFragment;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.interf.AccompanyProviderListener;
import com.cocos.vs.core.interf.LoginCallback;
import com.cocos.vs.core.manager.cache.CoreCacheManager;
import com.cocos.vs.core.manager.logout.LogoutEventManager;
import com.cocos.vs.core.manager.logout.LogoutListener;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.provider.accompany.AccompanyManager;
import com.cocos.vs.core.provider.accompany.AccompanyProvider.AccompanyListener;
import com.cocos.vs.core.provider.fragment.FragmentProvider;
import com.cocos.vs.core.provider.upgrade.UpgradeManager;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.utils.CoreConstant;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.GlobalConfig;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.main.R;
import com.cocos.vs.main.widget.SelectableLayout;
import com.cocos.vs.main.widget.SelectableRelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MainActivity extends _BaseMVPActivity implements MainView {

    /**
     * Double-back-press flag; it is static, so every instance shares it, and a Timer thread resets
     * it 2000 ms after it is set.
     */
    private static Boolean app_quit = false;
    FrameLayout fragmentContainer;
    RelativeLayout backButtonLayout;
    /**
     * fragments and tabViews are parallel lists: position i in both is the same tab, and
     * tabIndexes maps the keys "game", "accompany" and "mine" to that position.
     */
    private List<BaseFragment> fragments;
    private List<ViewGroup> tabViews;
    /**
     * -1 means no fragment has been shown yet, so showFragment has nothing to hide on its first
     * call.
     */
    private int currentTabIndex = -1;
    /**
     * Only tabs that were actually built get a key, so positions are packed: with game off and the
     * other two on, accompany is 0 and mine is 1.
     */
    private Map<String, Integer> tabIndexes;

    // Tab icon views
    SelectableLayout gameTabLayout;
    SelectableRelativeLayout accompanyTabLayout;
    SelectableLayout mineTabLayout;
    TextView newsNumText;

    /**
     * Host part of the log URL that sendPlatformInitLog builds.
     */
    private String mUrl = "gamebox.example";

    private double lat = 0.0;
    private double longt = 0.0;

    /**
     * Starts as true, so a login callback that fires before the first onResume is stored for later
     * instead of switching tabs.
     */
    private boolean mIsPause = true;
    /**
     * Tab key waiting to be selected on the next onResume; null means none.
     */
    private String mLoginTab = null;

    /**
     * The protected createPresenter builds the presenter, so a subclass that overrides it changes
     * what the base class gets here.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_main_activity_main;
    }

    protected MainPresenter createPresenter() {
        return new MainPresenter(this, this);
    }

    /**
     * The casts assume these ids have these view types in the layout. All four views share
     * tabClickListener, but initTabs later replaces the accompany listener.
     */
    @Override
    public void bindView() {
        // Find views
        gameTabLayout = (SelectableLayout) findViewById(R.id.sl_game);
        accompanyTabLayout = (SelectableRelativeLayout) findViewById(R.id.sl_accompany);
        mineTabLayout = (SelectableLayout) findViewById(R.id.sl_mine);
        newsNumText = (TextView) findViewById(R.id.news_num);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_root);
        backButtonLayout = (RelativeLayout) findViewById(R.id.rl_back);

        // Set click listeners
        gameTabLayout.setOnClickListener(tabClickListener);
        accompanyTabLayout.setOnClickListener(tabClickListener);
        mineTabLayout.setOnClickListener(tabClickListener);
        backButtonLayout.setOnClickListener(tabClickListener);
    }

    /**
     * Order matters: initTabs uses the views found in bindView, and checkUpgrade runs before
     * setIsApk(false), so it sees the earlier isApk value. After that call, applyFullLayout gets
     * true and zeroes the container margins.
     */
    @Override
    public void init() {
        checkUpgrade();
        initTabs();
        initStatistics();
        initSocket();
        reportOpen();
        registerLogoutListener();
        GlobalConfig.getInstance().setIsApk(false);
        applyFullLayout(!GlobalConfig.getInstance().isApk());
        HostInfoCache.getInstance().setShow(true);
    }

    // Tab click listener
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The back button runs ExitHelper and then closes
            // only this activity.
            int id = v.getId();
            if (id == R.id.sl_game) {
                showGameTab();
            } else if (id == R.id.sl_accompany) {
                switchToAccompany();
            } else if (id == R.id.sl_mine) {
                switchToMine();
            } else if (id == R.id.rl_back) {
                ExitHelper.onExit(getApplication());
                finish();
            }
        }
    };

    // Login callback for accompany tab
    private LoginCallback loginCallbackAccompany = new LoginCallback() {
        // Runs once the user is known to be logged in. It switches at once when resumed, and
        // otherwise leaves the key for applyPendingTab.
        @Override
        public void onReady() {
            if (!mIsPause) {
                selectTab("accompany");
            } else {
                mLoginTab = "accompany";
            }
        }
    };

    // Login callback for mine tab
    private LoginCallback loginCallbackMine = new LoginCallback() {
        // Same deferral rule as the accompany callback, for the mine tab.
        @Override
        public void onReady() {
            if (!mIsPause) {
                selectTab("mine");
            } else {
                mLoginTab = "mine";
            }
        }
    };

    /**
     * The init log goes out on its own thread. Both statistics factories get platformInit, and the
     * user id is reported only when a cached user exists.
     */
    private void initStatistics() {
        sendPlatformInitLog();
        FactoryManage.getInstance().getStatisticsFactory().platformInit(this);
        FactoryManage.getInstance().getBiStatisticsFactory().platformInit(this);
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            FactoryManage.getInstance().getStatisticsFactory().platformLogin(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
            FactoryManage.getInstance().getTripartiteStatisticsFactory().setAccount(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
        }
        FactoryManage.getInstance().getTencentStFactory().tencentSceneReport("", "", "");
    }

    /**
     * A tab is added only when its config flag is on and FragmentProvider returns a non-null
     * fragment. tabCount counts the tabs added so far and becomes the next tab's position; game is
     * always first, so it takes 0.
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        tabViews = new ArrayList<>();
        tabIndexes = new HashMap<>();

        int tabCount = 0;

        // Game tab
        if (GlobalConfig.getInstance().isShowGame()) {
            BaseFragment fragment = FragmentProvider.getFragment("game_provider_name");
            if (fragment != null) {
                gameTabLayout.setVisibility(View.VISIBLE);
                fragments.add(fragment);
                tabViews.add(gameTabLayout);
                tabIndexes.put("game", 0);
                tabCount++;
            }
        }

        // Accompany tab
        if (GlobalConfig.getInstance().isShowAccompany()) {
            // The listener passed to the provider overrides nothing.
            BaseFragment fragment = FragmentProvider.getFragment("accom_provider_name", new AccompanyProviderListener() {
            });
            if (fragment != null) {
                accompanyTabLayout.setVisibility(View.VISIBLE);
                fragments.add(fragment);
                tabViews.add(accompanyTabLayout);
                tabIndexes.put("accompany", tabCount);
                // Replaces the bindView listener with one that has the same effect, calling
                // switchToAccompany.
                accompanyTabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToAccompany();
                    }
                });
                tabCount++;
            }
        }

        // Mine tab
        if (GlobalConfig.getInstance().isShowMine()) {
            BaseFragment fragment = FragmentProvider.getFragment("mine_provider_name");
            if (fragment != null) {
                mineTabLayout.setVisibility(View.VISIBLE);
                fragments.add(fragment);
                tabViews.add(mineTabLayout);
                // Mine is the last tab, so tabCount is not advanced here.
                tabIndexes.put("mine", tabCount);
            }
        }

        // Default selection: the game tab, or for a cached user the accompany tab
        if (GlobalConfig.getInstance().isShowGame()) {
            showGameTab();
        }
        if (UserInfoCache.getInstance().isHaveUserInfo() && GlobalConfig.getInstance().isShowAccompany()) {
            selectTab("accompany");
        }
    }

    /**
     * initCache comes before the isHaveUserInfo check so the check reads the stored user. Without
     * a user nothing connects here; the login path connects later.
     */
    private void initSocket() {
        UserInfoCache.getInstance().initCache();
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            LogUtil.tag("SOCKETLOGIN");
            LogUtil.log("socket connect in main activty ", new Object[0]);
            initAccompanyProvider(0);
            SocketManager.getInstance().connect();
            updateLocation();
        } else {
            LogUtil.tag("SOCKETLOGIN");
            LogUtil.log("socket no connect in main activty ", new Object[0]);
        }
    }

    /**
     * Game data is reloaded on every call, including when the game tab is already showing.
     */
    public void showGameTab() {
        selectTab("game");
        ((MainPresenter) presenter).loadGameData();
    }

    /**
     * The accompany provider is paused before the login check, whether or not login then succeeds.
     */
    public void switchToAccompany() {
        pauseAccompanyProvider();
        loginIfNeeded(loginCallbackAccompany);
    }

    public void switchToMine() {
        loginIfNeeded(loginCallbackMine);
    }

    /**
     * Empty keys and keys of tabs that were never built are ignored. The selection highlight
     * changes first, then the fragment.
     */
    private void selectTab(String tabKey) {
        if (TextUtils.isEmpty(tabKey)) {
            return;
        }
        if (!tabIndexes.containsKey(tabKey)) {
            return;
        }
        final int index = tabIndexes.get(tabKey);
        setTabSelected(index);
        showFragment(index);
    }

    /**
     * Clearing mLoginTab after use makes the pending switch happen once.
     */
    private void applyPendingTab() {
        if (!TextUtils.isEmpty(mLoginTab)) {
            selectTab(mLoginTab);
            mLoginTab = null;
        }
    }

    /**
     * Exactly one tab is marked selected; an index outside the list leaves all of them unselected.
     */
    public void setTabSelected(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            ViewGroup tabLayout = tabViews.get(i);
            if (index == i) {
                tabLayout.setSelected(true);
            } else {
                tabLayout.setSelected(false);
            }
        }
    }

    /**
     * false changes nothing. The cast assumes the container's layout params are margin params.
     */
    public void applyFullLayout(boolean isFull) {
        if (isFull) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            fragmentContainer.setLayoutParams(lp);
        }
    }

    /**
     * Returns true when a cached user exists, after running the callback synchronously. Returns
     * false for a null callback and also when a login had to be started; in that case the callback
     * runs later, only after the server login succeeds.
     */
    public boolean loginIfNeeded(LoginCallback loginResult) {
        if (loginResult == null) {
            LogUtil.e(new Throwable(), "isLogin loginResult is null");
            return false;
        }
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            loginResult.onReady();
            return true;
        }
        ILoginResult loginResultListener = new ILoginResult() {
            @Override
            public void onLoginSucceeded(String channelOpenId, String token, String nickname, String headurl) {
                // Builds the server login request from the channel result: device id, channel
                // token and open id, an empty nickname and device type "1".
                RequestLogin requestLogin = new RequestLogin();
                requestLogin.setDeviceId(Identify.getIdentify(MainActivity.this));
                requestLogin.setChannelAuthToken(token);
                requestLogin.setChannelNickName("");
                requestLogin.setChannelOpenId(channelOpenId);
                requestLogin.setDeviceType("1");
                RequestBean requestBean = new RequestBean<RequestLogin>();
                requestBean.setService(CoreNetWork.LOGIN);
                requestBean.setDataContent(requestLogin);
                // The request runs on an IO thread and results are observed on the main thread, so
                // the toasts and the callback's tab switch run on the UI thread.
                CoreNetWork.getCoreApi().login(requestBean)
                        .compose(new ResponseTransformer(LoginBean.class))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver() {
                            // Business errors and connection errors each show their own toast; in
                            // neither case is the callback run.
                            @Override
                            protected void onBusinessError(int code, String message) {
                                ToastUtil.showCenterToast(getString(R.string.vs_constant_login_failed));
                            }

                            @Override
                            protected void onConnectError() {
                                ToastUtil.showCenterToast(getString(R.string.vs_network_error4));
                            }

                            @Override
                            public void onNext(Object t) {
                                onLoginResponse((LoginBean) t);
                            }

                            // Login info is saved before initCache so the cache, the socket's
                            // connection info and the getUserInfo calls below all see the new
                            // user. The socket switches connection info before it connects.
                            public void onLoginResponse(LoginBean bean) {
                                ToastUtil.showCenterToast(getString(R.string.vs_constant_login_succeful));
                                CorePreferencesManager.setUserLoginInfo(bean);
                                UserInfoCache.getInstance().initCache();
                                LogUtil.tag("SOCKETLOGIN");
                                LogUtil.log("socket connect in AccountSDKLoginImpl ", new Object[0]);
                                SocketManager.getInstance().switchConnectionInfo();
                                SocketManager.getInstance().connect();
                                OftenGameNotifier.getInstance().notifyChange("");
                                if (loginResult != null) {
                                    loginResult.onReady();
                                }
                                // The presenter updates the profile only when both nickname and
                                // head URL are non-empty.
                                if (!TextUtils.isEmpty(nickname)) {
                                    if (!TextUtils.isEmpty(headurl)) {
                                        ((MainPresenter) presenter).updateUserInfo(nickname, headurl);
                                    }
                                }
                                // getIsRegister() == 1 marks a newly registered account, which is
                                // reported as a registration in addition to the login below.
                                if (bean.getIsRegister() == 1) {
                                    FactoryManage.getInstance().getTripartiteStatisticsFactory().setRegisterUser(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                                }
                                FactoryManage.getInstance().getStatisticsFactory().platformLogin(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                                FactoryManage.getInstance().getTripartiteStatisticsFactory().setAccount(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                            }
                        });
            }

            @Override
            public void onLoginFailed(String message) {
                // Channel login failure only shows the message; the callback is never run.
                ToastUtil.longShowCenterToast(message);
            }
        };
        // Hands the listener to the login factory before starting the login, so the result can
        // reach it.
        FactoryManage.getInstance().getLoginFactory().setLoginResult(loginResultListener).login(this);
        return false;
    }

    /**
     * Does nothing when the index is already showing. Otherwise, in one transaction, it hides the
     * previous fragment and either shows the new one or adds it on first use. An index with no
     * fragment throws.
     */
    private void showFragment(int index) {
        if (this.currentTabIndex == index) {
            return;
        }
        BaseFragment hideFragment = null;
        if (currentTabIndex >= 0 && currentTabIndex < fragments.size()) {
            hideFragment = fragments.get(currentTabIndex);
        }
        // currentTabIndex is updated before the transaction, so a repeated call for the same index
        // returns early.
        currentTabIndex = index;
        BaseFragment showFragment = fragments.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }

        if (showFragment.isAdded()) {
            ft.show(showFragment);
        } else {
            ft.add(R.id.fragment_root, showFragment);
        }
        // commit only schedules the transaction, so onShow and onHide run before the fragment
        // manager has applied it.
        ft.commit();
        showFragment.onShow();
        if (hideFragment != null) {
            hideFragment.onHide();
        }
    }

    /**
     * Order matters: a pending logout may select the game tab, then a pending login tab is applied
     * on top of it. The stored start time is what reportGameDuration measures from on the next
     * pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        handleLogoutIfNeeded();
        applyPendingTab();
        CorePreferencesManager.setPlatformGameStartTime(System.currentTimeMillis(), "");
    }

    /**
     * mIsPause set here makes later login callbacks and logout events wait for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        reportGameDuration();
    }

    /**
     * Tears down the shared singletons: the user cache, the socket, the core cache and the logout
     * listeners. It then reports the close and uploads time and logout to statistics. Upgrade-stop
     * errors are only printed, so the close report still goes out.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationListener != null) {
            locationListener = null;
        }
        UserInfoCache.getInstance().clearUserInfo();
        SocketManager.getInstance().destroy();
        CoreCacheManager.getInstance().clear();
        LogoutEventManager.getInstance().release();
        try {
            UpgradeManager.getInstance().doStopQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same payload shape as reportOpen, with source "game_center_close".
        Map map = new HashMap<>();
        map.put("source", "game_center_close");
        JSONObject jsonObject = JsonParser.mapToJson(map);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("game_center_close", jsonObject);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("game_center_close", jsonObject);
        FactoryManage.getInstance().getStatisticsFactory().platformTimeUpload();
        FactoryManage.getInstance().getStatisticsFactory().platformLogout();
    }

    /**
     * A start time of -1 means none is recorded, so nothing is reported. Example: start 10000 ms
     * and end 25500 ms give (25500 - 10000) / 1000 = 15 seconds, since integer division drops the
     * 0.5.
     */
    private void reportGameDuration() {
        long startTime;
        startTime = CorePreferencesManager.getPlatformGameStartTime("");
        if (startTime == -1) return;
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime) / 1000;

        FactoryManage.getInstance().getTencentStFactory().tencentDatDurationReport(startTime, endTime, duration, "", "", "");

    }

    /**
     * Does nothing when the accompany tab is disabled. Exceptions from the provider are printed
     * and swallowed, so startup and logout handling carry on.
     */
    private void initAccompanyProvider(int delay) {
        if (!GlobalConfig.getInstance().isShowAccompany()) {
            return;
        }
        try {
            AccompanyManager.getProvider("vim_provider_name").start(new AccompanyListener() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads only when both stored coordinates are non-zero, and passes longitude before latitude
     * to the presenter.
     */
    public void updateLocation() {
        if (CoreConstant.LATITUDE != 0 && CoreConstant.LONGITUDE != 0) {
            ((MainPresenter) presenter).uploadLocation(CoreConstant.LONGITUDE, CoreConstant.LATITUDE);
        }
    }

    private LocationListener locationListener;

    /**
     * Upgrade check failures are swallowed. The provider is prepared only when the config reports
     * APK mode at this point.
     */
    private void checkUpgrade() {
        try {
            UpgradeManager.getInstance().versionUpgradeCheck(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GlobalConfig.getInstance().isApk()) {
            try {
                AccompanyManager.getProvider("vim_provider_name").prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the same open event, with source "game_center_open", to both statistics factories.
     */
    private void reportOpen() {
        Map map = new HashMap<>();
        map.put("source", "game_center_open");
        JSONObject jsonObject = JsonParser.mapToJson(map);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("game_center_open", jsonObject);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("game_center_open", jsonObject);
    }

    /**
     * Same guard and exception swallowing as initAccompanyProvider, but calls pause.
     */
    private void pauseAccompanyProvider() {
        if (!GlobalConfig.getInstance().isShowAccompany()) {
            return;
        }
        try {
            AccompanyManager.getProvider("vim_provider_name").pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onLogout may arrive off the main thread, so it is posted to the UI thread. While paused it
     * is skipped; the logout flag stays set, and onResume handles it.
     */
    private void registerLogoutListener() {
        LogoutEventManager.getInstance().register(new LogoutListener() {
            @Override
            public void onLogout() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsPause)
                            handleLogoutIfNeeded();
                    }
                });
            }
        });
    }

    /**
     * The flag is cleared after handling, so the return to the game tab and the provider restart
     * run once per logout.
     */
    private void handleLogoutIfNeeded() {
        if (CoreConstant.shouldHandleLogout()) {
            showGameTab();
            initAccompanyProvider(0);
            CoreConstant.setHandleLogoutState(false);
        }
    }

    /**
     * Outside APK mode, back runs ExitHelper and then the default handling. In APK mode, back goes
     * to the double-press check, and the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (!GlobalConfig.getInstance().isApk()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ExitHelper.onExit(getApplication());
            }
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    // A second back press within two seconds exits
    private void handleBackPress() {
        // The reset runs on a Timer thread, not the UI thread. The second press exits the app and
        // finishes every activity in ActivityStack, not just this one.
        if (!app_quit) {
            app_quit = true;
            showToast(getString(R.string.vs_main_app_exit));
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    app_quit = false;
                }
            }, 2000);
        } else {
            ExitHelper.onExit(getApplication());
            ActivityStack.finishAll();
        }
    }

    /**
     * Fires one GET to the log endpoint with module, version, device id and channel id as query
     * parameters. It runs on a new thread because Android forbids network I/O on the main thread.
     */
    private void sendPlatformInitLog() {
        String var = "1.0";
        String deviceId = Identify.getIMEI(this);
        String channelId = HostInfoCache.getInstance().getChannelId();
        String urlStr = "https://api." + mUrl + "/log?" + "modules=" + "platform_init" + "&" + "var=" + var + "&" + "deviceId=" + deviceId + "&" + "channelId=" + channelId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                String readLine = "";
                BufferedReader responseReader = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urlStr);
                    URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(10000);//设置连接超时时间
                    conn.setReadTimeout(15000);//设置读取超时时间
                    httpURLConnection = (HttpURLConnection) conn;
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    int code = httpURLConnection.getResponseCode();
                    // The body is read only on HTTP 200; any other status is ignored.
                    if (code == 200) {
                        InputStream in = httpURLConnection.getInputStream();
                        responseReader = new BufferedReader(new InputStreamReader(in));
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine);
                        }
                        String msg = sb.toString();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        if (responseReader != null) {
                            responseReader.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
