package com.cocos.vs.h5.module.singlegame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.display.NavBarUtils;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.SingleGameInitInfo;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.cpgame.PayReq;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.core.observer.VolumeChangeObserver;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.mime.MimeTypes;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.ConnectionState;
import com.cocos.vs.core.socket.dispatch.SocketEventDispatcher;
import com.cocos.vs.core.utils.AudioServiceContext;
import com.cocos.vs.core.utils.AudioUtils;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.GameLog2File;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ScreenUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.widget.FloatButton;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.core.widget.giftview.GameCoreView;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.core.widget.webview.RepluginWebView;
import com.cocos.vs.h5.R;
import com.cocos.vs.interfacecore.ad.IAdResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>完成单机游戏界面的UI展示和业务逻辑</p>
 */

@Route(path = "/module_h5/SingleGameWebActivity")
public class SingleGameWebActivity extends _BaseMVPActivity<GamePresenter> implements VolumeChangeObserver.VolumeListener, IGameView, IAdResult {
    /**
     * Tag for the error logs written by the reflection helpers getConstantValue and
     * invokeInstanceMethod.
     */
    private static final String TAG = SingleGameWebActivity.class.getSimpleName();
    RepluginWebView webView;
    FrameLayout mFrame;
    LinearLayout llCloseGame;
    /**
     * Game lifecycle state: 0 until the game's first "init" command, 1 once the game has been told
     * it is resumed, 2 after onPause told it to pause. The transitions are 0 to 1 in "init", 1 to
     * 2 in onPause and 2 to 1 in onResume, so an activity pause before "init" sends the game
     * nothing.
     */
    private int lifecycleStatus = 0;
    private VolumeChangeObserver mVolumeChangeObserver;
    RelativeLayout gameLoading;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Read from the "gameId" intent extra with default 0; initContent skips RecordPlayedGame when
     * it is 0.
     */
    private int mGameId;
    /**
     * Set by the "setOrientation" command; when another game is launched from the gift panel while
     * this is true, the screen is set back to portrait if the target's gameMode is 1.
     */
    private boolean isLandscape = false;
    private Intent intent;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Set only by the "hideLoadProgress" command. While false, NetworkChangeReceiver shows the
     * network error view on disconnect and reTryLoad re-runs initData.
     */
    private boolean loadSuccess;
    /**
     * Resolved in initData: the cached link URL when the cached gameMode is 3, otherwise the
     * "gameUrl" intent extra. shouldInterceptRequest also uses it to find the only directory it
     * serves local files from.
     */
    private String gameUrl;
    /**
     * Copied from the cached GameInfo in initContent when the game entry exists.
     */
    private String gameVersion, mGameMD5;
    private MoreGameItem.IStartGame iMoreStartGame;
    private GameCoreView.IUpdateGiftState iUpdateGiftState;
    RelativeLayout mLayoutRoot;
    private CustomDialog quitGameDialog;
    /**
     * Set to true whenever initData records this launch through GameDataLoader.recordHostGame.
     */
    private boolean isFormHost = false;
    /**
     * Maps the game's own adId to the platform ad unit id given in the "*_create" commands;
     * ADShowStatistics looks it up to add cocos_ad_id to the ad_show event.
     */
    private Map<String, String> adIdCache;
    FloatButton floatScanView;
    private GameCoreView vGameCoreView;
    private ImageView ivCloseGame;
    @Override
    protected int provideContentViewId() {
        return R.layout.vs_h5_activity_web;
    }
    @Override
    protected GamePresenter getPresenter() {
        return new GamePresenter(this,this);
    }

    /**
     * Finds the views and wires the close control; initLayoutForNonNormalUI runs only after
     * mLayoutRoot is set because it returns early while that field is null.
     */
    @Override
    public void bindView() {
        mLayoutRoot = findViewById(R.id.rv_root);
        gameLoading = findViewById(R.id.rl_game_loading);
        floatScanView = findViewById(R.id.fsv_back);
        mFrame = findViewById(R.id.web_parent);
        vGameCoreView = findViewById(R.id.v_game_core_view);
        initLayoutForNonNormalUI();
        ivCloseGame = findViewById(R.id.iv_close_game);
        llCloseGame = findViewById(R.id.iv_close_game2);
        // Both branches route their close control to closeAndJump; the second one also hides the
        // floating gift button while showing llCloseGame.
        if (TextUtils.equals("hostchannel", "tencent")) {
            ivCloseGame.setVisibility(View.VISIBLE);
            ivCloseGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAndJump();
                }
            });
        } else  if(TextUtils.equals("hostchannel", "hostchannel")){
            llCloseGame.setVisibility(View.VISIBLE);
            floatScanView.setVisibility(View.INVISIBLE);

            llCloseGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAndJump();
                }
            });
        }

    }

    /**
     * Order matters: initView creates the WebView before initData, because initData can reach
     * initContent, which calls webView.loadUrl.
     */
    @Override
    public void init() {
        hideVirtualButton(true);
        initView();
        initData();
    }

    /**
     * Configures the window and the WebView and sets up the click handlers; it must run before any
     * path that loads the page or calls CallJSMethod.
     */
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.setFullScreen(SingleGameWebActivity.this);
        // The WebView is built in code and added to mFrame, so releaseResources has to take it out
        // of mFrame again before destroying it.
        webView = new RepluginWebView(getApplicationContext());
        mFrame.addView(webView);
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setAllowContentAccess(true);

        // Scripts on file: pages may not read other file: or cross-origin URLs; the game's local
        // files are instead streamed by shouldInterceptRequest below.
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAllowUniversalAccessFromFileURLs(false);
        wSet.setDomStorageEnabled(true);
        wSet.setAppCacheEnabled(true);
        wSet.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (url.startsWith("file:///")) {
                        Uri uri = Uri.parse(url);
                        String filePath = uri.getPath();
                        String filename = ConnectionState.fileNameOf(filePath);
                        String mimeType = MimeTypes.getMimeType(filename);
                        // 只提供本游戏目录内的文件
                        String gameDir = new File(Uri.parse(gameUrl).getPath()).getParentFile().getCanonicalPath() + File.separator;
                        if (mimeType != null && new File(filePath).getCanonicalPath().startsWith(gameDir)) {
                            LogUtil.setTag("JS->NATIVE");
                            LogUtil.log("shouldInterceptRequest  file name=  %s , mimeType=  %s", filename, mimeType);
                            // The opened stream goes inside the response that the WebView reads
                            // the file body from.
                            InputStream is = new FileInputStream(filePath);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("weixin") || url.startsWith("wechat")) {
                    Log.i("UrlLoading", " url is = " + url);
                    return true;
                } else if (url.contains("tenpay")) {
                    Log.i("UrlLoading", " url is = " + url);
                    return true;
                } else if (url.startsWith("mqqapi") || url.startsWith("mqqwpa")) {
                    Log.i("UrlLoading", " url is = " + url);
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    Log.i("UrlLoading", " url is = " + url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (CommonUtils.isTestTools() && CorePreferencesManager.getLogMode() == 2) {
                    Log.i("JsAlert", message);
                    GameLog2File.i("JsAlert ", " JsAlert message ->  " + message);
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    if ("callNative".equals(uri.getAuthority())) {
                        String method = uri.getQueryParameter("cmd");
                        String data = uri.getQueryParameter("param");
                        Log.i("JS->NATIVE", "JS call Native cmd = " + method + " param=  " + data);
                        interpretingData(method, data);
                        result.confirm("JS call Native method succeful ~~~");
                    }
                    return true;
                } else return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("Console", " console message = " + consoleMessage);
                if (CommonUtils.isTestTools() && CorePreferencesManager.getLogMode() == 1) {
                    try {
                        String sourceID = consoleMessage.sourceId();
                        sourceID = URLDecoder.decode(consoleMessage.sourceId(), "UTF-8");
                        GameLog2File.i("Console ", " method ->  " + consoleMessage.message()
                                + " at " + sourceID
                                + " line: " + consoleMessage.lineNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Started here; onResume and onPause register and unregister it, and releaseResources
        // detaches the listener.
        mVolumeChangeObserver = new VolumeChangeObserver(this.getApplicationContext());
        mVolumeChangeObserver.setListener(this);
        mVolumeChangeObserver.start();

        // The floating button opens the gift panel; the panel's close action hides it again, and
        // its quit action leaves the game through closeAndJump.
        floatScanView.setFloatScanClick(new FloatButton.IFloatScanClick() {
            @Override
            public void floatScanClick() {
                vGameCoreView.setVisibility(View.VISIBLE);
                vGameCoreView.showGiftView();
            }
        });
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
        floatScanView.setGoneView();
        adIdCache = new HashMap<>();

        //拦截拦截加载页点击事件，防止用户点击穿透
        gameLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Entry point for loading, also re-run by reTryLoad. With a network it shows the opaque
     * loading cover, resolves gameUrl (fetching game info first if the cache lacks this game) and
     * goes on to isHaveUserInfo. Offline, it shows the network error view instead.
     */
    public void initData() {

        intent = getIntent();
        mGameId = intent.getIntExtra("gameId", 0);
        if(NetUtils.isNetWorkAvaliable()){
            showLoading(true,false);
            if (GameInfoCache.getInstance().isHaveGameInfo(mGameId)) {
                // Mode 3 games always take the cached link URL; other modes use the URL the
                // launcher passed in the intent.
                if (GameInfoCache.getInstance().getGameInfo(mGameId).getGameMode() == 3) {
                    gameUrl = GameInfoCache.getInstance().getGameInfo(mGameId).getGameLinkUrl();
                } else {
                    gameUrl = intent.getStringExtra("gameUrl");
                }
                isHaveUserInfo();
            } else {

                // Asynchronous: gameUrl stays unset until the callback runs. The callback applies
                // the same mode rule and then continues to the login check.
                GameDataLoader.loadGameInfo(this, new GameDataLoader.GameInfoCallback() {
                    @Override
                    public void gameInfoSuccessCallBack() {
                        if (GameInfoCache.getInstance().getGameInfo(mGameId).getGameMode() == 3) {
                            gameUrl = GameInfoCache.getInstance().getGameInfo(mGameId).getGameLinkUrl();
                        } else {
                            gameUrl = intent.getStringExtra("gameUrl");
                        }
                        isHaveUserInfo();
                    }
                });
            }

        }else {
            setNetErrorText(R.string.vs_network_error);
            showNetError(true);
        }

        // 跳转链接为空或与缓存链接不一致时，记录宿主端点击本游戏
        if (TextUtils.isEmpty(intent.getStringExtra("gameUrl"))) {
            GameDataLoader.recordHostGame(mGameId);
            isFormHost = true;
        } else {
            if (TextUtils.equals(intent.getStringExtra("gameUrl"), GameInfoCache.getInstance().getGameInfo(mGameId).getGameLinkUrl())) {
                // 链接与缓存一致，无需记录
            } else {
                GameDataLoader.recordHostGame(mGameId);
                isFormHost = true;
            }
        }

    }


    /**
     * Skips login when a user is cached. Otherwise it logs in with the profile extras from the
     * intent; only the success callback is handled, so initContent runs only after a successful
     * login.
     */
    private void isHaveUserInfo() {
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            initContent();
        } else {
            final String openId = intent.getStringExtra("openId");
            final String token = intent.getStringExtra("token");
            final String headPortraitUrl = intent.getStringExtra("headPortraitUrl");
            final String userName = intent.getStringExtra("userName");
            final String userSex = intent.getStringExtra("userSex");
            final String userAge = intent.getStringExtra("userAge");
            final String userAddress = intent.getStringExtra("userAddress");
            String deviceId = intent.getStringExtra("cocosgame_device_id");
            GameDataLoader.login(this, openId, token, headPortraitUrl, userName, userSex, userAge, userAddress, mGameId, deviceId,new GameDataLoader.LoginCallback() {
                @Override
                public void loginSuccessCallBack(LoginBean loginInfo) {
                    initContent();
                }
            });
        }
    }

    /**
     * Final setup stage, reached only once game info and user info are cached. It can run again
     * through retries, which is why the receiver is created only while the field is null.
     */
    private void initContent() {
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered for connectivity changes so that a lost connection during loading shows
            // the error view; releaseResources unregisters it.
            registerReceiver(networkChangeReceiver, intentFilter);
        }
        // The page loads only when the intent has extras, the game is in the cache and the network
        // is up at this moment.
        if (getIntent().getExtras() != null) {
            GameListBean.GameInfo curGame = GameInfoCache.getInstance().getGameInfo(mGameId);
            if(curGame != null){
                gameVersion = curGame.getGameVer();
                mGameMD5 = curGame.getGameValidate();
                Log.i("WEBURL", "unbattlegame url is --->  " + gameUrl);
                if(NetUtils.isNetWorkAvaliable()){
                    webView.loadUrl(gameUrl);
                }
            }
            if (mGameId != 0) {
                presenter.RecordPlayedGame(mGameId);
            }
            // Registers this activity as the ad result listener, so onLoad, onError, showAdSuccess
            // and closeVideoAd receive the factory's results.
            FactoryManage.getInstance().getAdFactory().init(this);
            FactoryManage.getInstance().getAdFactory().setLoadAdResult(this);
        }

        // Launching the running game again only shows a toast. Any other game id records the
        // game-to-game logout, routes to the target's activity using its cached mode and type, and
        // finishes this one.
        iMoreStartGame = new MoreGameItem.IStartGame() {
            @Override
            public void startGame(int gameId) {
                if (mGameId == gameId) {
                    ToastUtil.showCenterToast(ResourceIds.string.vs_game_running);
                } else {
                    if(isLandscape){
                        if(GameInfoCache.getInstance().getGameInfo(gameId).getGameMode() == 1){
                            ScreenUtils.setPortrait(SingleGameWebActivity.this);
                        }
                    }
                    FactoryManage.getInstance().getStatisticsFactory().gameToGameLogout();
                    Router.toGameActivity(BaseApplication.getContext(),gameId,GameInfoCache.getInstance().getGameInfo(gameId).getGameMode(),GameInfoCache.getInstance().getGameInfo(gameId).getGameType());
                    finish();

                }
            }
        };
        // Keeps the floating button's gift badge in step with the panel's gift package state.
        iUpdateGiftState = new GameCoreView.IUpdateGiftState() {
            @Override
            public void updateGiftState(boolean isHave) {
                floatScanView.setIsHaveGiftPackage(isHave);
            }
        };
        vGameCoreView.initView(getSupportFragmentManager(),mGameId,iUpdateGiftState,iMoreStartGame);

        // Reads the cached user id; this is reliable here because initContent runs only once user
        // info is in the cache.
        FactoryManage.getInstance().getStatisticsFactory().gameInit(this, String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()), String.valueOf(mGameId));
       FactoryManage.getInstance().getBiStatisticsFactory().gameInit(this, String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()), String.valueOf(mGameId));
    }

    /**
     * 游戏加载页面重试按钮的点击方法，
     */
    @Override
    protected void reTryLoad() {
        super.reTryLoad();
        if (NetUtils.isNetWorkAvaliable()) {
            showLoading(false,false);
            showNetError(false);
            if (!loadSuccess) {
                initData();
            }
        }else {
            showToast(getString(R.string.vs_network_error));
        }
    }



    /**
     * Executes one bridge command. An empty param leaves jsonObject null. A null method makes the
     * String switch throw NullPointerException, which is caught and logged like any other failure.
     * Unknown commands fall through without effect.
     */
    public void interpretingData(String method, String data) {
        JSONObject jsonObject = null;
        try {

            if (!TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject(data);
            }
            switch (method) {
                // Answers with onInit built from the cached login (error 0). Only the first init
                // moves lifecycleStatus from 0 to 1 and also sends onResume and onAudio with
                // volume 100; later inits resend only onInit. The loading cover is hidden either
                // way.
                case "init":
                    int gameID = JsonParser.getInt(jsonObject, "gameId");
                    SingleGameInitInfo singleGameInitInfo = new SingleGameInitInfo();
                    LoginBean loginBean = UserInfoCache.getInstance().getUserInfo();
                    singleGameInitInfo.setUserId(loginBean.getUserId());
                    singleGameInitInfo.setError(0);
                    singleGameInitInfo.setNickName(loginBean.getNickName());
                    singleGameInitInfo.setLocation(loginBean.getAddress());
                    singleGameInitInfo.setHeadUrl(loginBean.getPhotoUrl());
                    singleGameInitInfo.setSex(loginBean.getSex());
                    CallJSMethod("onInit",BaseApplication.getGson().toJson(singleGameInitInfo));
                    if (lifecycleStatus == 0) {
                        lifecycleStatus = 1;
                        CallJSMethod("onResume", ConnectionState.resumeParam());
                        CallJSMethod("onAudio", ConnectionState.audioParam(100));
                    }
                    showLoading(false,false);
                    break;
                case "quit":
                    // Logs the game out in statistics before finishing; because isFinishing is
                    // then true, onStop releases the WebView and receivers.
                    FactoryManage.getInstance().getStatisticsFactory().gameLogout(this, String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                    finish();
                    break;
                case "setOrientation":
                    // A value of 0 means landscape; any other value means portrait. The floating
                    // button gets false for landscape and true for portrait, while vGameCoreView
                    // receives the raw value.
                    int orientation = JsonParser.getOrientationInt(jsonObject, "orientation");
                    Log.i("what","xxxxxxxx"+orientation);
                    if (orientation == 0) {
                        floatScanView.setOrientation(false,SingleGameWebActivity.this);
                        ScreenUtils.setLandscape(this);
                        isLandscape = true;
                    } else {
                        isLandscape = false;
                        floatScanView.setOrientation(true,SingleGameWebActivity.this);
                        ScreenUtils.setPortrait(this);
                    }
                    vGameCoreView.setOrientation(orientation);
                    break;
                case "setAudio":
                    int mute = JsonParser.getInt(jsonObject, "enable");
                    //音量大小
                    int voiceSize = JsonParser.getInt(jsonObject, "volume");

                    break;
                case "setMic":
                    int isValidate = JsonParser.getInt(jsonObject, "enable");

                    break;
                case "setLoadProgress":
                    // Reaching 100 or more only changes the loading text; the cover stays until
                    // "hideLoadProgress" or "init".
                    int progress = JsonParser.getInt(jsonObject, "progress");
                    if(progress >= 100){
                        setLoadingText(R.string.vs_h5_loading_finish);
                    }
                    break;
                case "hideLoadProgress":
                    // Marks the game as loaded, which stops network-loss broadcasts from showing
                    // the error view and stops reTryLoad from reloading.
                    loadSuccess = true;
                    showLoading(false,false);
                    break;
                case "pay":
                    // The double-click guard drops a repeated pay call. The transparent cover
                    // blocks taps while the order is processed; the result returns through
                    // payResult, and dismissLoading removes the cover.
                    if (!CommonUtils.isFastDoubleClick()) {
                        showLoading(true,true);
                        String oorderID = JsonParser.getString(jsonObject, "orderId");
                        String goodsName = JsonParser.getString(jsonObject, "goodsName");
                        String goodsDesc = JsonParser.getString(jsonObject, "goodsDesc");
                        int orderAmount = JsonParser.getInt(jsonObject, "orderAmount");
                        String extension = JsonParser.getString(jsonObject, "extension");
                        String sign = JsonParser.getString(jsonObject, "sign");
                        String notifyUrl = JsonParser.getString(jsonObject, "notifyURL");
                        // Argument order is orderId, gameId, notifyURL, orderAmount, extension,
                        // goodsName, goodsDesc, sign; the integer amount is passed as a decimal
                        // string.
                        presenter.gamePayOrderQuery(this, oorderID, String.valueOf(mGameId), notifyUrl, String.valueOf(orderAmount), extension, goodsName, goodsDesc, sign);
                    }
                    break;
                case "ad_banner_create":
                    // Ad type codes used throughout are 1 banner, 2 interstitial and 3 rewarded
                    // video. Create stores the game adId to unit id mapping and asks one of two
                    // presenter lookups, chosen by CommonUtils.isUseTencentAd, to resolve the
                    // unit, with the game's adId and position in params.
                    String bannerId = JsonParser.getString(jsonObject, "bannerAdId");
                    String adId = JsonParser.getString(jsonObject, "adId");
                    adIdCache.put(adId, bannerId);
                    int position = JsonParser.getInt(jsonObject, "position");
                    Map<String, Object> params = new HashMap<>();
                    params.put("adId", adId);
                    params.put("position", position);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(1, bannerId, params);
                    } else {
                        presenter.adUnitPosition(1, bannerId, params);
                    }
                    break;
                case "ad_banner_show":
                    // Show, hide and destroy pass the game's adId straight to the ad factory with
                    // type 1; they do not consult adIdCache.
                    String adID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(1, adID);
                    break;
                case "ad_banner_hide":
                    String hideBannerAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().hideAd(1, hideBannerAdID);
                    break;
                case "ad_banner_destroy":
                    String destoryBannerAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(1, destoryBannerAdID);
                    break;
                case "ad_interstitial_create":
                    // Same create flow as the banner with type 2, carrying "style" instead of
                    // "position".
                    String interstitialAdID = JsonParser.getString(jsonObject, "interstitialAdId");
                    String interstitial_adId = JsonParser.getString(jsonObject, "adId");
                    adIdCache.put(interstitial_adId, interstitialAdID);
                    int style = JsonParser.getInt(jsonObject, "style");
                    Map<String, Object> interstitial_params = new HashMap<>();
                    interstitial_params.put("adId", interstitial_adId);
                    interstitial_params.put("style", style);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(2, interstitialAdID, interstitial_params);
                    } else {
                        presenter.adUnitPosition(2, interstitialAdID, interstitial_params);
                    }
                    break;
                case "ad_interstitial_show":
                    String showInterstitialAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(2, showInterstitialAdID);
                    break;
                case "ad_interstitial_hide":
                    String hideinterstitialAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().hideAd(2, hideinterstitialAdID);
                    break;
                case "ad_interstitial_destroy":
                    String destroyInterstitialAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(2, destroyInterstitialAdID);
                    break;
                case "ad_rewardedVideo_create":
                    // Same create flow with type 3; the orientation goes into params under the
                    // lowercase key "screenorientation".
                    Log.i("VideoAd","游戏调用 创建 广告");

                    String videoAdID = JsonParser.getString(jsonObject, "videoAdId");
                    String video_adId = JsonParser.getString(jsonObject, "adId");
                    adIdCache.put(video_adId, videoAdID);
                    int screenOrientation = JsonParser.getInt(jsonObject, "screenOrientation");
                    Map<String, Object> video_params = new HashMap<>();
                    video_params.put("adId", video_adId);
                    video_params.put("screenorientation", screenOrientation);
                    if (CommonUtils.isUseTencentAd()) {
                        presenter.tencentAdPosition(3, videoAdID, video_params);
                    } else {
                        presenter.adUnitPosition(3, videoAdID, video_params);
                    }
                    break;
                case "ad_rewardedVideo_show":
                    // The game is muted before the video shows; onError and closeVideoAd send
                    // onAudio with volume 100 to restore it.
                    CallJSMethod("onAudio", ConnectionState.audioMutedParam());
                    Log.i("VideoAd","游戏通知平台 ，展示视频广告~");
                    String showVideoAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().showAd(3, showVideoAdID);
                    break;
                case "ad_rewardedVideo_hide":
                    String hideVideoAdID = JsonParser.getString(jsonObject, "adId");

                    FactoryManage.getInstance().getAdFactory().hideAd(3, hideVideoAdID);
                    break;
                case "ad_rewardedVideo_destroy":
                    String destoryVideoAdID = JsonParser.getString(jsonObject, "adId");
                    FactoryManage.getInstance().getAdFactory().destroy(3, destoryVideoAdID);
                    break;
            }
        } catch (Exception e) {
            LogUtil.setTag("JS->NATIVE");
            LogUtil.log("JS call Native Exception %s ", e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * Builds GameSDK.nativeCallback('method','data') and runs it in the page. method is inserted
     * unescaped, so it must not contain a quote. A null data becomes the text 'null' inside the
     * quotes. After releaseResources nulls the WebView, calls are silently dropped.
     */
    public void CallJSMethod(String method, String data) {
        Log.i("NATIVE->JS", " Native call JS cmd= " + method + "  param=  " + data);
        final String jsPrefix = "GameSDK.nativeCallback('";
        // 转义反斜杠和单引号，避免数据破坏 JS 字符串字面量
        String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
        String script = jsPrefix + method + "'" + "," + "'" + safeData + "'" + ")";
        if (webView == null) {
            return;
        }
        // Below KitKat the script runs as a javascript: URL and its return value is lost; from
        // KitKat on, evaluateJavascript logs the returned value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:" + script);
        } else {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String jsReturn) {
                    Log.i("NATIVE->JS", " Call JS method succeful , return data is = " + jsReturn);
                }
            });
        }
    }


    @Override
    public void payResult(String type, String msg) {
        PayReq payBean = new PayReq();
        payBean.setResult(Integer.valueOf(type));
        payBean.setMessage(msg);
        CallJSMethod("onPay", BaseApplication.getGson().toJson(payBean));
    }

    @Override
    public void createBannerAd(String cocoUnitId, String publisherId, String positionId, String adId, int position) {
        FactoryManage.getInstance().getAdFactory().createBannerAd(cocoUnitId, publisherId, positionId, adId, position, mFrame);
    }

    @Override
    public void createInterstitialAd(String cocoUnitId, String publisherId, String positionId, String adId, int style) {
        FactoryManage.getInstance().getAdFactory().createInterstitialAd(cocoUnitId, publisherId, positionId, adId, style);
    }

    @Override
    public void createVideoAd(String cocoUnitId, String publisherId, String positionId, String adId, int orientation) {
        FactoryManage.getInstance().getAdFactory().createVideoAd(cocoUnitId, publisherId, positionId, adId, orientation);
    }

    @Override
    public void dismissLoading() {
        showLoading(false,false);
    }

    /**
     * Launches the activity for a result. requestCode is both passed to startActivityForResult and
     * stored as an extra; gameUrl and gameId are the extras initData reads.
     */
    public static void toSingleGameWebActivity(Activity activity, String gameUrl, int gameId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("gameUrl", gameUrl);
        bundle.putInt("gameId", gameId);
        Intent intent = new Intent(activity, SingleGameWebActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioServiceContext.getContext(newBase));
    }


    @Override
    public void onResume() {
        hideVirtualButton(true);
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (lifecycleStatus == 2) {
            CallJSMethod("onResume", ConnectionState.resumeParam());
            CallJSMethod("onAudio", ConnectionState.audioParam(100));
            lifecycleStatus = 1;
        }
        mVolumeChangeObserver.register();
        if (CorePreferencesManager.getVoice()) {
            int result = requestTheAudioFocus();
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AudioUtils.getSystemVolumeSize(getApplicationContext(), true);
                AudioUtils.mute(getApplicationContext());
            }
        }
        FactoryManage.getInstance().getStatisticsFactory().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (lifecycleStatus == 1) {
            CallJSMethod("onPause", ConnectionState.pauseParam());
            CallJSMethod("onAudio", ConnectionState.audioMutedParam());
            lifecycleStatus = 2;
        }
        releaseTheAudioFocus(mAudioFocusChangeListener);
        mVolumeChangeObserver.unregister();
        FactoryManage.getInstance().getStatisticsFactory().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            releaseResources();
        }
        SocketEventDispatcher.getInstance().send(ClientProto.CmdID.BATTLE_GAME_END_NOTICE.getNumber(),"");
        AudioUtils.unmute(getApplicationContext());
    }

    /**
     * Replaces the page with an empty document and detaches the WebView before destroying it.
     * Nulling webView turns CallJSMethod and updateViewOnConfigChanged into no-ops. The game_close
     * event goes to both statistics factories, and OftenGameNotifier is told the game id.
     */
    private void releaseResources() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            mFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.setListener(null);
            mVolumeChangeObserver = null;
        }
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        if (mAudioFocusChangeListener != null) {
            mAudioFocusChangeListener = null;
        }
        if (mAudioManager != null) {
            mAudioManager = null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("game_id", String.valueOf(mGameId));
        JSONObject jsonMap = JsonParser.mapToJson(params);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("game_close", jsonMap);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("game_close", jsonMap);
        OftenGameNotifier.getInstance().notifyChange(String.valueOf(mGameId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mAudioManager == null) {
                    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                LogUtil.setTag("VolumeSize");
                LogUtil.log("声音大小--->增加");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mAudioManager == null) {
                    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                LogUtil.setTag("VolumeSize");
                LogUtil.log("声音大小--->减少");
                return true;
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                if(vGameCoreView.isShown()){
                    vGameCoreView.setVisibility(View.GONE);
                    vGameCoreView.hideGiftView();
                }else {
                    vGameCoreView.setVisibility(View.VISIBLE);
                    vGameCoreView.showGiftView();
                }
                break;
        }
        return false;
    }


    /**
     * Lazily creates the AudioManager and the focus listener and keeps both in fields, so
     * releaseTheAudioFocus can abandon focus with the same listener. Returns the requestAudioFocus
     * result, which onResume compares with AUDIOFOCUS_REQUEST_GRANTED.
     */
    private int requestTheAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // 获取音频焦点
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            //失去焦点
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            //暂时失去焦点
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        // Requests transient focus on the music stream and allows other audio to duck instead of
        // stopping.
        return mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }


    private void releaseTheAudioFocus(AudioManager.OnAudioFocusChangeListener afChangeListener) {
        // Does nothing while either the AudioManager or the listener is null, for example when
        // voice was disabled and focus was never requested.
        if (mAudioManager != null && afChangeListener != null) {
            mAudioManager.abandonAudioFocus(afChangeListener);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        LogUtil.setTag("VolumeSize");

        LogUtil.log("onVolumeChanged()--->volume = " + volume);
        AudioUtils.getSystemVolumeSize(getApplicationContext(), false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initLayoutForNonNormalUI();
        updateViewOnConfigChanged();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Leaving multi-window mode clears the side padding; entering it changes nothing here.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (!isInMultiWindowMode) {
            recoverLayoutForNonNormalUI();
        }
    }

    /**
     * The background is set before visibility: transparent for the pay cover, so the game stays
     * visible under it, and white for normal loading. The no-op click listener set in initView
     * stops taps from reaching the game while the cover is visible.
     */
    public void showLoading(boolean isShow, boolean isTransparent) {
        if (isTransparent) {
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

    @Override
    public void hideLoading() {

    }


    /**
     * Acts only before the game reports load success and only on disconnect: it shows the error
     * view and hides the loading cover. Regaining the connection does nothing here; the retry
     * button calls reTryLoad.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!loadSuccess) {
                if (!NetUtils.isNetWorkAvaliable()) {
                    setNetErrorText(R.string.vs_network_error);
                    showNetError(true);
                    showLoading(false,false);
                    LogUtil.setTag("SocketStatus");
                    LogUtil.log(" net work disconnection ");
                }
            }
        }
    }


    /**
     * When CommonUtils.shouldHandleNonNormalUI allows it, pads the root left and right after the
     * next layout so the content keeps a 9:16 width-to-height ratio. Example: 1440 by 1080 gives
     * 1440 - 1080*9/16 = 832.5, so 416 px on each side. For 1080 by 2340 the result is negative
     * and no padding is set. The listener removes itself after one layout pass.
     */
    private void initLayoutForNonNormalUI() {


        if (mLayoutRoot == null || !CommonUtils.shouldHandleNonNormalUI(this)) {
            return;
        }
        mLayoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float neighboringSpacing;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float w = dm.widthPixels;
                float h = dm.heightPixels;
                neighboringSpacing = w - h * 9 / 16f;
                if (neighboringSpacing > 0f && mLayoutRoot != null) {
                    mLayoutRoot.setPadding((int) (neighboringSpacing / 2), 0, (int) (neighboringSpacing / 2), 0);
                }
                mLayoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 恢复非常规布局
     */
    private void recoverLayoutForNonNormalUI() {

        // Unlike initLayoutForNonNormalUI, this does not check shouldHandleNonNormalUI; it always
        // clears the padding.
        if (mLayoutRoot == null) {
            return;
        }
        mLayoutRoot.setPadding(0, 0, 0, 0);
    }



    /**
     * Adds a margin on the edge where the virtual navigation bar sits: the bottom for rotation 0
     * or 180, the right for 90 and the left for 270. Example: rotation 90 with a 126 px bar gives
     * margins (0, 0, 126, 0). Does nothing once the WebView is destroyed or when there is no
     * virtual bar.
     */
    public void updateViewOnConfigChanged() {
        if (webView == null) {
            return;
        }
        Log.i("navigation", "是否有虚拟导航栏    " + NavBarUtils.hasVirtualNavBar(this) + " 是否展示导航栏   " + NavBarUtils.isNavBarShown(this) + "   " + NavBarUtils.getNavBarHeight(this) + "   " + NavBarUtils.getNavBarWidth(this));
        if (!NavBarUtils.hasVirtualNavBar(this)) {
            return;
        }
        int navBarHeight =NavBarUtils.getNavBarHeight(this);
        int marginLeft = 0;
        int marginRight = 0;
        int marginBottom = 0;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                marginBottom = navBarHeight;
                break;
            case Surface.ROTATION_90:
                marginRight = navBarHeight;
                break;
            case Surface.ROTATION_270:
                marginLeft = navBarHeight;
                break;
        }
        // The width and height are copied from the WebView's layout params, but the result is
        // applied to mLayoutRoot, so the whole root is inset.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webView.getLayoutParams());
        layoutParams.setMargins(marginLeft,0,marginRight,marginBottom);
        mLayoutRoot.setLayoutParams(layoutParams);
    }

    /**
     * 广告回调
     *
     * @param type   　1  banner 　2 interstitial 　3 video
     * @param adUnit 　广告标识
     */
    @Override
    public void onLoad(int type, String adUnit) {
        // Sends {"adId":adUnit} to the page under a type-specific event name; types other than 1
        // to 3 are ignored.
        Map<String, String> maps = new HashMap<>();
        maps.put("adId", adUnit);
        String data = BaseApplication.getGson().toJson(maps);
        switch (type) {
            case 1:
                CallJSMethod("ad_banner_onLoad", data);
                break;
            case 2:
                CallJSMethod("ad_interstitial_onLoad", data);
                break;
            case 3:
                Log.i("VideoAd","平台收到视频广告~");
                CallJSMethod("ad_rewardedVideo_onLoad", data);
                break;
        }
    }

    @Override
    public void onError(int type, String adUnit, String msg) {
        // Uses the same payload and event naming as onLoad. For rewarded video it first restores
        // game audio to 100, because the video show command muted it.
        Map<String, String> maps = new HashMap<>();
        maps.put("adId", adUnit);
        String data = BaseApplication.getGson().toJson(maps);
        switch (type) {
            case 1:
                CallJSMethod("ad_banner_onError", data);
                break;
            case 2:
                CallJSMethod("ad_interstitial_onError", data);
                break;
            case 3:
                CallJSMethod("onAudio", ConnectionState.audioParam(100));
                CallJSMethod("ad_rewardedVideo_onError", data);
                break;
        }
    }

    @Override
    public void showAdSuccess(int type, String adUnit) {
        hideVirtualButton(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(type));
        maps.put("adId", adUnit);

        maps.put("success", "0");
        String data = BaseApplication.getGson().toJson(maps);

        ADShowStatistics(adUnit, type);
        switch (type) {
            case 1:
                CallJSMethod("ad_onShow", data);
                break;
            case 2:
                CallJSMethod("ad_onShow", data);
                break;
            case 3:
                CallJSMethod("ad_onShow", data);
                break;
        }
    }

    @Override
    public void hideAdSuccess(int type, String adUnit) {

    }

    @Override
    public void closeVideoAd(int type, String adUnit) {
        hideVirtualButton(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("type", String.valueOf(type));
        maps.put("adId", adUnit);
        String data = BaseApplication.getGson().toJson(maps);
        CallJSMethod("onAudio", ConnectionState.audioParam(100));
        CallJSMethod("ad_rewardedVideo_onClose", data);
    }

    @Override
    public void videoStartPlay() {

    }

    @Override
    public void onADExposure(String cp_position_id, String position_id, String adMaterials) {
        presenter.recordShowSuccessAd(cp_position_id,mGameId, position_id,adMaterials,Identify.getDeviceId());
    }


    /**
     * cocos_ad_id is added only when an earlier "*_create" command stored a mapping for this adId;
     * the same JSON goes to both statistics factories.
     */
    private void ADShowStatistics(String adId, int adType) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
        params.put("game_id", String.valueOf(mGameId));
        params.put("ad_type", String.valueOf(adType));
        params.put("channel_id", HostInfoCache.getInstance().getChannelId());
        params.put("cp_ad_id", adId);
        if (adIdCache != null && adIdCache.containsKey(adId)) {
            params.put("cocos_ad_id", adIdCache.get(adId));
        }
        JSONObject jsonMap = JsonParser.mapToJson(params);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("ad_show", jsonMap);
        FactoryManage.getInstance().getBiStatisticsFactory().onCustom("ad_show",jsonMap);
    }

    /**
     * Reads the View SYSTEM_UI_FLAG_* constants by reflection, so any constant missing on the
     * running platform becomes null and is skipped when the flags are ORed together. With false,
     * only hide-navigation and immersive-sticky are set; true adds the layout and fullscreen
     * flags. The result is passed to the decor view's setSystemUiVisibility through reflection.
     */
    protected void hideVirtualButton(boolean isHideVirtualButton) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return;
        } else if (this == null) {
            return;
        } else {
            List<Integer> uiFlags = new ArrayList<>();
            uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION"));
            uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY"));
            if (isHideVirtualButton) {
                uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION"));
                uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN"));
                uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE"));
                uiFlags.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN"));
            }
            int flagParams = 0;
            for (Integer flag : uiFlags) {
                if (flag != null) {
                    flagParams |= flag;
                }
            }
            Object[] params = {flagParams};
            this.invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{
                    int.class}, params);
        }
    }

    /**
     * Reads a static field, hence the null target. Any lookup or access failure is logged and
     * returns null, which callers must skip.
     */
    private <T> T getConstantValue(Class clazz, String constantName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(constantName);
            return (T) field.get(null);
        } catch (NoSuchFieldException ex) {
            Log.e(TAG, "can not find " + constantName + " in " + clazz.getName());
        } catch (IllegalAccessException ex) {
            Log.e(TAG, constantName + " is not accessable");
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "arguments error when get " + constantName);
        } catch (Exception ex) {
            Log.e(TAG, "can not get constant" + constantName);
        }
        return null;
    }

    /**
     * getMethod finds only public methods, including inherited ones. Lookup, access, argument and
     * invocation failures are logged and return null instead of being thrown.
     */
    private <T> T invokeInstanceMethod(Object object, String methodName, Class[] paramTypes, Object[] paramValues) {
        Class clazz = object.getClass();
        try {
            Method method = clazz.getMethod(methodName, paramTypes);
            return (T) method.invoke(object, paramValues);
        } catch (NoSuchMethodException ex) {
            Log.e(TAG, "can not find " + methodName + " in " + clazz.getName());
        } catch (IllegalAccessException ex) {
            Log.e(TAG, methodName + " is not accessible");
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "arguments are error when invoking " + methodName);
        } catch (InvocationTargetException ex) {
            Log.e(TAG, "an exception was thrown by the invoked method when invoking " + methodName);
        }
        return null;
    }


    /**
     * The double-click guard ignores rapid repeat taps. When the branch chain reaches the host
     * check, the main activity opens only if HostInfoCache.isShow() is false. The logout
     * statistics are always sent before finish, and onStop then runs releaseResources.
     */
    public void closeAndJump() {
        if (!CommonUtils.isFastDoubleClick()) {
            if(TextUtils.equals("hostchannel", "hostchannel")){
                //直接关闭，不跳转
            }else if (!HostInfoCache.getInstance().isShow()) {
                Router.toMainActivity(this);
            }

            FactoryManage.getInstance().getStatisticsFactory().gameLogout(this, String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
            finish();
        }
    }
}
