/*
 * Builds the game home screen: a banner carousel, a recently played game panel behind a floating
 * button, a non-scrolling list of game modules, a notice marquee, and search, back and account
 * entries. On startup it runs HomeInfoTask to get a first set of home data. It then asks
 * HomePresenter for fresh modules, which come back through the HomeViewContract callbacks such as
 * showBanners, showGameModules and showNotices. Every game launch, whether from a module, a
 * banner, the recent panel or openGame, goes through loginAndLaunch. That method either runs the
 * caller's callback straight away or first logs in through the login factory and the server.
 * Native ads are requested only after module data arrives from the server, and each loaded ad is
 * inserted into the module adapter.
 */
package com.cocos.vs.game.module.game;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.launch.GameLauncher;
import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.NoticeBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.GameSource;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.gate.LoginGate;
import com.cocos.vs.core.report.socket.SocketLogger;
import com.cocos.vs.core.interf.GameLaunchCallback;
import com.cocos.vs.core.interf.LoginCallback;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ScreenAdapter;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.core.widget.marquee.MarqueeView;
import com.cocos.vs.core.widget.oftengame.OftenGameView;
import com.cocos.vs.game.R;
import com.cocos.vs.game.bean.Banner;
import com.cocos.vs.game.bean.HomeInfoBean;
import com.cocos.vs.game.task.HomeInfoTask;
import com.cocos.vs.game.module.gamelist.GameListActivity;
import com.cocos.vs.game.module.search.SearchActivity;
import com.cocos.vs.game.module.webview.WebViewActivity;
import com.cocos.vs.game.widget.CustomizeButtonView;
import com.cocos.vs.game.widget.MyBannerTransformer;
import com.cocos.vs.game.widget.ObservableScrollView;
import com.cocos.vs.game.widget.xbanner.XBanner;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.ad.NativeAdListener;
import com.cocos.vs.interfacecore.examine.IGameAuth;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Acts as the view for HomePresenter and HomeInfoTask. It also listens to socket events, while
 * registered between onResume and onPause, and to native ad callbacks from the ad factory.
 */
public class GameFragment extends BaseMVPFragment implements SocketManager.SocketListener, HomeInfoTask.HomeView, HomeViewContract, NativeAdListener {

    ImageView defaultBannerView;
    XBanner bannerView;
    RecyclerView moduleRecyclerView;
    OftenGameView oftenGameView;
    RelativeLayout netErrorView;
    ObservableScrollView scrollView;
    RelativeLayout titleBarView;
    TextView noticeTextView;
    RelativeLayout mineView;
    RelativeLayout loadingView;
    CustomizeButtonView customizeButtonView;
    RelativeLayout backView;
    private TextView searchRecommendView;
    RelativeLayout searchView;
    /**
     * Host activity captured in onAttach. Click handlers and system UI calls use this field
     * instead of getActivity().
     */
    private Activity activity;
    private ImageView otherGameIconView;

    private MarqueeView noticeMarqueeView;
    private RelativeLayout titleLayout;

    private GameModuleAdapter moduleAdapter;//游戏列表
    private String noticeText;//公告

    /**
     * Set once, the first time onHomeDataLoaded runs, and never reset. After that, showNetError no
     * longer shows the error overlay, so later network failures leave the already displayed data
     * in place.
     */
    private boolean homeLoaded = false;//数据是否加载完毕
    /**
     * No code in this class reassigns this flag, so updateSystemUi always takes its first branch.
     */
    private boolean useLayoutFlag = true;
    /**
     * Holds the delayed drawable swaps and the delayed report. onDestroy clears all of them.
     */
    private Handler handler = new Handler();
    /**
     * True while the recent-games panel is slid up by 400 and the floating icon by 350. Both the
     * icon click and onResume flip it back.
     */
    private boolean otherGameExpanded = false;//悬浮按钮是否显示的标志位
    /**
     * True while a scroll has shifted the floating icon 150 to the left. Expanding the panel
     * resets that shift first, so the two translations never stack.
     */
    private boolean scrolledSlide = false;//是否已经滑动过了标志位
    /**
     * Shared with the marquee click listener, which indexes this list by the clicked position.
     * showNotices replaces it.
     */
    private List<NoticeBean> noticeList;
    /**
     * Last non-empty hint from setSearchTips. It is forwarded to the search screen as the
     * "search_tips" extra.
     */
    private String searchTips;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    protected int provideViewLayoutId() {
        return R.layout.vs_game_fragment_game;
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Protected so that a subclass can supply a different HomePresenter. getPresenter passes the
     * result to the base class, and later code casts the presenter field back to HomePresenter.
     */
    protected HomePresenter createPresenter() {
        return new HomePresenter(getContext(), this);
    }

    @Override
    public void bindView() {
        moduleRecyclerView = (RecyclerView) view.findViewById(R.id.rv_game_module);
        bannerView = (XBanner) view.findViewById(R.id.banner_view);
        defaultBannerView = (ImageView) view.findViewById(R.id.iv_default_banner);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        titleBarView = (RelativeLayout) view.findViewById(R.id.title_ba);
        oftenGameView = (OftenGameView) view.findViewById(R.id.often_game_view);
        netErrorView = (RelativeLayout) view.findViewById(R.id.rl_net_error);
        noticeTextView = (TextView) view.findViewById(R.id.tv_notice);
        mineView = (RelativeLayout) view.findViewById(R.id.rl_mine);
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_game_loading);
        customizeButtonView = (CustomizeButtonView) view.findViewById(R.id.customize_button_view);
        backView = (RelativeLayout) view.findViewById(R.id.rl_back);
        searchRecommendView = (TextView) view.findViewById(R.id.tv_search_recommend);
        searchView = (RelativeLayout) view.findViewById(R.id.rl_search);
        otherGameIconView = (ImageView) view.findViewById(R.id.iv_show_other_game);
        noticeMarqueeView = (MarqueeView)view.findViewById(R.id.notice_mv);
        noticeItemView = (RelativeLayout) view.findViewById(R.id.vs_game_item_notice);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        // Starts as an empty list so that the marquee listener has a list to read before
        // showNotices runs.
        noticeList = new ArrayList<>();

        noticeMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // The position comes from the marquee, which was started with the same list that
                // showNotices stores here, so the index matches that list.
                WebViewActivity.start(getActivity(), noticeList.get(position).getNoticeUrl());
            }
        });
    }

    @Override
    public void init() {
        // The ad factory is initialized and given this fragment as its native ad listener before
        // any data loads. An ad requested later from showGameModules therefore reports back to
        // onADLoaded and onNoAd here.
        FactoryManage.getInstance().getAdFactory().init(getActivity());
        FactoryManage.getInstance().getAdFactory().setNativeAdListener(this);
        initViewListeners();
        requestHomeInfo();
        // Sets a light status bar with a fullscreen layout. The title bar's height is set to the
        // status bar height in initViewListeners, so content is not drawn under the status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Shows the loading overlay before the task runs. The overlay is hidden in onHomeDataLoaded,
     * in showNetError, or the next time onResume runs.
     */
    private void requestHomeInfo() {
        showLoading(true);
        new HomeInfoTask(this).execute();
    }

    /**
     * Called after the task result arrives and again from the error overlay's retry click, so the
     * server is asked for modules on each of those paths.
     */
    private void loadHomeInfo() {
        // 请求拉取首页推荐游戏列表
        ((HomePresenter) presenter).fetchHomeModules();
    }

    /**
     * 初始化控件的监听器
     */
    private void initViewListeners() {
        // The scroll listener is attached before the adapter is created. It only moves the
        // floating icon and reads otherGameExpanded and scrolledSlide.
        setupScrollListener();
        moduleAdapter = new GameModuleAdapter(getContext(), moduleClickListener);
        // This layout manager never scrolls vertically. Vertical movement on this screen is
        // handled through scrollView, whose listener drives the floating icon.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moduleRecyclerView.setLayoutManager(layoutManager);
        moduleRecyclerView.setAdapter(moduleAdapter);
        //刷新
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(true);
                loadHomeInfo();
            }
        });

        //我的界面
        mineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isFastDoubleClick()) {
                    loginAndLaunch(new LoginCallback() {
                        @Override
                        public void onReady() {
                            Router.toMineConciseActivity(activity);
                        }

                    }, -1);
                }
            }
        });
        // Each check compares two string literals. Only the block whose two literals are equal
        // changes visibility; every other block is skipped.
        if (TextUtils.equals("haofang", "samsung")) {
            mineView.setVisibility(View.VISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "chongchong")) {
            mineView.setVisibility(View.INVISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "nuolo")) {
            mineView.setVisibility(View.INVISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "xiaohu")) {
            mineView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals("haofang", "wankong")) {
            mineView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals("haofang", "tencent")) {
            mineView.setVisibility(View.INVISIBLE);
        }
        // This is the block whose literals match, so the account entry is hidden (it still takes
        // up space) and the customize button is shown.
        if (TextUtils.equals("haofang", "haofang")) {
            mineView.setVisibility(View.INVISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "fullnewstn")) {
            titleLayout.setVisibility(View.GONE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "ralvalor")) {
            mineView.setVisibility(View.INVISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "telecom")) {
            mineView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "changcheng")) {
            mineView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals("haofang", "zte")) {
            mineView.setVisibility(View.VISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "lenovo")) {
            mineView.setVisibility(View.VISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "lespark")) {
            mineView.setVisibility(View.INVISIBLE);
            customizeButtonView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("haofang", "yongwang")) {
            mineView.setVisibility(View.INVISIBLE);
        }

        // A height of zero or less leaves the layout's default. Otherwise the title bar spacer
        // grows to exactly the status bar height, which the fullscreen layout flag would otherwise
        // draw over.
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            titleBarView.setLayoutParams(layoutParams);
        }

        //点击事件不透传界面当作占位
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Screen adaptation is reset on the application before the activity finishes, so
                // the adjusted metrics do not remain after this screen closes.
                ScreenAdapter.reset(getActivity().getApplication());
                getActivity().finish();
            }
        });

        //搜索
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // The extra is added only after setSearchTips has received a non-empty hint.
                // Otherwise the search screen starts without it.
                if (!TextUtils.isEmpty(searchTips)) {
                    intent.putExtra("search_tips", searchTips);
                }
                getActivity().startActivity(intent);
            }
        });

        //悬浮窗按钮事件
        otherGameIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapse path. The icon moves from -350 back to 0 and the panel from -400 back
                // to 0, each over 300 ms.
                if (otherGameExpanded) {
                    ObjectAnimator.ofFloat(otherGameIconView, "translationY", -350F, 0F).setDuration(300).start();
                    ObjectAnimator.ofFloat(oftenGameView, "translationY", -400F, 0F).setDuration(300).start();
                    // The icon image is swapped 400 ms later, after the 300 ms animations have
                    // ended. The runnable reads getActivity(), which is why onDestroy clears
                    // pending callbacks.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherGameIconView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vs_game_other_img));
                        }
                    }, 400);
                    otherGameExpanded = false;
                } else {
                    // If a scroll has already moved the icon 150 to the left, it is brought back
                    // to x 0 before the panel opens, so the open icon sits in its normal column.
                    if (scrolledSlide) {
                        scrolledSlide = false;
                        ObjectAnimator.ofFloat(otherGameIconView, "translationX", -150.0F, 0F).setDuration(300).start();
                    }
                    // Expand path, the mirror of the collapse path. It moves the icon to -350 and
                    // the panel to -400, then switches to the close image after 400 ms.
                    ObjectAnimator.ofFloat(otherGameIconView, "translationY", 0F, -350F).setDuration(300).start();
                    ObjectAnimator.ofFloat(oftenGameView, "translationY", 0F, -400F).setDuration(300).start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherGameIconView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vs_game_other_img_close));
                        }
                    }, 400);
                    otherGameExpanded = true;
                }
            }
        });
    }

    /**
     * 解析服务器返回的首页信息
     *
     * @param homeInfo
     */
    @Override
    public void onHomeInfoLoaded(HomeInfoBean homeInfo) {

        // A null result skips the display steps and leaves the loading overlay up. In either case
        // the presenter fetch still runs. Task data is shown with fromServer false, so no native
        // ad is requested until the server modules arrive.
        if (homeInfo != null) {
            onHomeDataLoaded();
            // 设置banner 数据
            showBanners(homeInfo.getBannerList());

            // 设置最常玩的游戏
            showPlayedGames(homeInfo.getPlayedGamesModule());

            // 设置游戏列表
            showGameModules(homeInfo.getConfigGameModuleList(), false);
        }
        //拉取首页推荐游戏列表
        loadHomeInfo();
    }

    /**
     * 模块点击事件
     */
    private ModuleClickListener moduleClickListener = new ModuleClickListener() {
        // Each launch path runs the same chain: a fast double click guard, then loginAndLaunch
        // with the game id, then GameLauncher.launch with LOGIN_VERIFY, and finally a lookup in
        // GameInfoCache before the game screen is opened.
        @Override
        public void onGameClick(int gameId) {
            if (!CommonUtils.isFastDoubleClick()) {
                loginAndLaunch(new LoginCallback() {
                    @Override
                    public void onReady() {
                        // The login step may finish asynchronously, so the fragment's activity is
                        // checked again before the launch starts.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // onSucceeded opens the game only if the id is in GameInfoCache. An
                        // unknown id does nothing and leaves the loading overlay hidden.
                        GameLauncher.launch(getActivity(), new GameLaunchCallback() {
                            @Override
                            public void onSucceeded() {

                                // The source tag is set before routing. Banner launches set
                                // "banner" instead, so the game screen can tell where the launch
                                // came from.
                                GameSource.getInstance().setSource("home_icon");
                                GameListBean.GameInfo bean = GameInfoCache.getInstance().getGameInfo(gameId);
                                if (null != bean) {
                                    showLoading(true);
                                    // The platform logout statistic is sent right before routing
                                    // into the game. The loading overlay stays visible until
                                    // onResume hides it when the user returns.
                                    FactoryManage.getInstance().getStatisticsFactory().platformLogout();
                                    Router.toGameActivity(activity, gameId, bean.getGameMode(),
                                        bean.getGameType());
                                }
                            }

                            @Override
                            public void onCloseDialog() {

                            }

                        }, IGameAuth.AuthType.LOGIN_VERIFY);
                    }

                }, gameId);
            }
        }

        @Override
        public void onBannerClick(int type, String content) {
            // Empty content is ignored for all types. Type 2 treats the content as a URL for the
            // web view, and type 3 treats it as a numeric game id. Any other type does nothing
            // here.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (type == 2) {
                WebViewActivity.start(activity, content);
            } else if (type == 3) {

                // The content is parsed to the game id once for the login gate and again inside
                // onSucceeded. Only the second parse is inside the try.
                loginAndLaunch(new LoginCallback() {
                    @Override
                    public void onReady() {

                        GameLauncher.launch(getActivity(), new GameLaunchCallback() {
                            @Override
                            public void onSucceeded() {
                                // The whole routing step is wrapped in the try. Any exception,
                                // such as a bad id, hides the loading overlay and logs an error
                                // instead of opening a game.
                                try {
                                    GameSource.getInstance().setSource("banner");
                                    GameListBean.GameInfo bean = GameInfoCache.getInstance()
                                        .getGameInfo(Integer.parseInt(content));
                                    if (null != bean) {
                                        showLoading(true);
                                        FactoryManage.getInstance().getStatisticsFactory().platformLogout();
                                        Router.toGameActivity(activity, bean.getGameId(), bean.getGameMode(),
                                            bean.getGameType());
                                    }
                                } catch (Exception e) {
                                    // Hides the overlay in case showLoading(true) ran before the
                                    // failure, so the screen does not stay blocked.
                                    showLoading(false);
                                    e.printStackTrace();
                                    LogUtil.e(e, "onBannerClick to game failed");
                                }
                            }

                            @Override
                            public void onCloseDialog() {

                            }

                        }, IGameAuth.AuthType.LOGIN_VERIFY);
                    }

                }, Integer.parseInt(content));
            }
        }

        @Override
        public void onGameClick(int gameId, ModuleClickAction action) {
            if (!CommonUtils.isFastDoubleClick()) {
                loginAndLaunch(new LoginCallback() {
                    @Override
                    public void onReady() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        GameLauncher.launch(getActivity(), new GameLaunchCallback() {
                            @Override
                            public void onSucceeded() {

                                GameSource.getInstance().setSource("home_icon");

                                GameListBean.GameInfo bean = GameInfoCache.getInstance().getGameInfo(gameId);
                                if (null != bean) {
                                    showLoading(true);
                                    // Runs only when the game is found in the cache, so the action
                                    // never fires for a launch that does not route.
                                    action.onLaunch();
                                    FactoryManage.getInstance().getStatisticsFactory().platformLogout();
                                    Router.toGameActivity(activity, gameId, bean.getGameMode(),
                                        bean.getGameType());
                                }
                            }

                            @Override
                            public void onCloseDialog() {

                            }

                        }, IGameAuth.AuthType.LOGIN_VERIFY);
                    }

                }, gameId);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clears the overlay left up by a game launch or by requestHomeInfo once this screen is
        // visible again.
        showLoading(false);
        //刷新客制化按钮右上角红点的情况
        customizeButtonView.refeshRedSpot();
        // The presenter's delayed report runs 2500 ms after each resume unless onDestroy removes
        // it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((HomePresenter) presenter).reportDelayed();
            }
        }, 2500);
        // Registers for socket events on every resume. onPause clears all of the manager's
        // listeners, not only this one.
        SocketManager.getInstance().addListener(this);
        //使得最近玩的游戏列表自动收回  若是已经展开的话
        if (otherGameExpanded) {
            // Collapses an open recent-games panel on return, using the same offsets and 400 ms
            // image swap as the icon's collapse click.
            ObjectAnimator.ofFloat(otherGameIconView, "translationY", -350F, 0F).setDuration(300).start();
            ObjectAnimator.ofFloat(oftenGameView, "translationY", -400F, 0F).setDuration(300).start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherGameIconView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vs_game_other_img));
                }
            }, 400);
            otherGameExpanded = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping socket listeners here pairs with addListener in onResume, so no socket
        // callbacks reach this fragment while it is paused.
        SocketManager.getInstance().clearListeners();
        // Banner auto play stops while the screen is paused.
        bannerView.stopAutoPlay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // System UI flags are applied again only when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden) {
            updateSystemUi();
        }
    }

    /**
     * 添加滑动监听器
     */
    private void setupScrollListener() {

        // On API 23 and above the floating icon slides 150 to the left while scrolling and back
        // when scrolling stops. Both moves happen only while the panel is collapsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setScrollViewListener(new ObservableScrollView.IMyScrollViewChangeListener() {
                @Override
                public void startSlide() {
                    Log.i("setScrollListener", "startSlide");

                    // The scrolledSlide check stops a new slide from starting while the icon is
                    // already shifted. Without it, repeated startSlide calls would each restart
                    // the animation from 0.
                    if (!scrolledSlide) {
                        //悬浮按钮未展开时才移动
                        if (!otherGameExpanded) {
                            scrolledSlide = true;
                            ObjectAnimator.ofFloat(otherGameIconView, "translationX", 0F, -150.0F).setDuration(300).start();
                        }
                    }
                }

                @Override
                public void stopSlide() {
                    Log.i("setScrollListener", "stopSlide");
                    // The icon moves back only if this listener shifted it. If the panel opened in
                    // the meantime, the icon click has already reset the shift and cleared the
                    // flag.
                    if (scrolledSlide) {
                        //悬浮按钮未展开时才移动
                        if (!otherGameExpanded) {
                            scrolledSlide = false;
                            ObjectAnimator.ofFloat(otherGameIconView, "translationX", -150.0F, 0F).setDuration(300).start();
                        }
                    }
                }

            });
        }

        // Only on API 21 and 22 is the status bar coloured and given dark text through a library
        // call, with content drawn under it. isAdded guards the resource lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (isAdded()) {
                com.yanzhenjie.sofia.Sofia.with(activity).statusBarBackground(getResources().
                    getColor(R.color.vs_text_content))
                    .statusBarDarkFont()
                    .invasionStatusBar();
            }
        }
    }

    /**
     * 根据需求更新系统ui
     */
    private void updateSystemUi() {
        // 版本小于等于 4.4 的系统或者 6.0 以上的系统使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With useLayoutFlag at true, only the fullscreen layout flag is set. This drops the
            // light status bar flag that init applied.
            if (useLayoutFlag) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 设置banner数据
     *
     * @param banners
     */
    public void setupBanner(final List<Banner> banners) {
        // Hides the placeholder image and shows the carousel. showBanners only calls this when it
        // has at least one banner.
        defaultBannerView.setVisibility(View.GONE);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setBannerData(R.layout.vs_game_view_banner, banners);
        // Binds every page. Type 3 pages also show the game's icon, name and description from
        // GameInfoCache, and pages of other types hide that overlay.
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView ivBanner = (ImageView) view.findViewById(R.id.iv_banner);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
                TextView tvGameContent = (TextView) view.findViewById(R.id.tv_game_content);
                RelativeLayout rlGameContent = (RelativeLayout) view.findViewById(R.id.rl_game_content);

                Banner bannerData = (Banner) model;
                ImageLoader.loadBannerImg(getContext(), ivBanner, bannerData.getBannerUrl());
                // For type 3 the content is read with Integer.valueOf as the game id. If the cache
                // has no entry, the text and icon views are left unset.
                if (bannerData.getType() == 3) {
                    GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(bannerData.getContent()));
                    if (gameInfo != null) {
                        ImageLoader.loadImg(getContext(), ivIcon, gameInfo.getGameImageUrl());
                        tvGameName.setText(gameInfo.getGameName());
                        tvGameContent.setText(gameInfo.getGameDesc());
                    }
                } else {
                    rlGameContent.setVisibility(View.GONE);
                }
            }
        });

        bannerView.setCustomPageTransformer(new MyBannerTransformer());
        // The listener closes over the same list passed to setBannerData, so the position maps to
        // the banner the user tapped. This includes the padded copies that showBanners added.
        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (!CommonUtils.isFastDoubleClick()) {
                    // A position outside the list is ignored and sends no statistic.
                    if (banners == null || banners.size() <= position) {
                        return;
                    }
                    Banner bannerData = banners.get(position);
                    if (moduleClickListener != null) {
                        moduleClickListener.onBannerClick(bannerData.getType(), bannerData.getContent());

                        // Only web (type 2) and game (type 3) banners are reported, after the
                        // click has been handled.
                        if (bannerData.getType() == 2 ||
                            bannerData.getType() == 3) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("banner_id", bannerData.getBannerId());
                            // The position is reported 1-based: tapping the first page (position
                            // 0) sends "1".
                            params.put("position", String.valueOf(position + 1));
                            params.put("game_id", bannerData.getContent());
                            JSONObject jsonObject = JsonParser.mapToJson(params);
                            FactoryManage.getInstance().getStatisticsFactory().onCustom("banner_click", jsonObject);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes every pending runnable, including the delayed report and the image swaps. Those
        // call getActivity() and would otherwise run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        SocketLogger.getInstance().stop();
        // Stops the socket logger and destroys the ad factory state before the base class tears
        // the fragment down.
        FactoryManage.getInstance().getAdFactory().destroy(5, "1");
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity here. All later uses of the activity field depend on
        // this assignment.
        activity = (Activity) context;
    }


    /**
     * 首页数据拉取完毕
     */
    @Override
    public void onHomeDataLoaded() {
        // Only the first call hides the loading overlay and marks the data as loaded. Later calls
        // change nothing.
        if (isHomeLoadPending()) {
            showLoading(false);
            homeLoaded = true;
        }
    }

    @Override
    public void showBanners(List<Banner> bannerList) {

        // A null error view means the views are not bound, so nothing is shown. bannerList must be
        // non-null, because its size is read directly.
        if (netErrorView == null) {
            return;
        }
        netErrorView.setVisibility(View.GONE);
        // No banners means the placeholder image stays and the carousel is hidden.
        if (bannerList.size() == 0) {
            defaultBannerView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        } else {
            //根据banner数量来设置不同数量，使轮播打开
            if (bannerList.size() == 1) {
                // Pads the list to three by repeating the first banner, so the carousel has enough
                // pages to loop. For example, [A] becomes [A, A, A] and [A, B] becomes [A, B, A].
                // The list passed in is changed in place.
                bannerList.add(bannerList.get(0));
                bannerList.add(bannerList.get(0));
            } else if (bannerList.size() == 2) {
                bannerList.add(bannerList.get(0));
            }
            setupBanner(bannerList);
        }
    }

    @Override
    public void showPlayedGames(GameModuleBean gameModuleBean) {
        setPlayedGames(gameModuleBean);
    }

    @Override
    public void showGameModules(List<GameModuleBean> moduleBeanList, boolean fromServer) {
        // The adapter is created in initViewListeners. A call before that drops the data.
        if (moduleAdapter != null) {
            moduleAdapter.setData(moduleBeanList);
        }
        // 加载原生广告
        if (fromServer && !TextUtils.isEmpty(AdConstant.APPID) && !TextUtils.isEmpty(AdConstant.POS_NATIVEAD_ID)) {
            // An ad is requested only for server data, and only when both the app id and the
            // native ad id are set. The result returns through onADLoaded or onNoAd.
            FactoryManage.getInstance().getAdFactory().createNativeExpressAd("", AdConstant.APPID, AdConstant.POS_NATIVEAD_ID);
        }
    }

    @Override
    public void showNotices(List<NoticeBean> noticeBeanList) {
        // The new list replaces the one used by the marquee click listener. An empty list leaves
        // the notice row as it was and does not restart the marquee.
        noticeList = noticeBeanList;
        if (noticeList.size() >0) {
            noticeItemView.setVisibility(View.VISIBLE);
            noticeMarqueeView.startWithList(noticeBeanList);
        }
    }

    @Override
    public void updateBattleUrls(List<String> battleUrlList) {
        // A null or empty list changes nothing and does not reconnect the socket.
        if (battleUrlList != null && battleUrlList.size() > 0) {
            // The new server list is written to the stored login info and to the in-memory user
            // info. Both then agree before the socket reconnects.
            LoginBean loginBean = CorePreferencesManager.getUserInfoBean();
            loginBean.setBattleUrlList(battleUrlList);
            CorePreferencesManager.setUserLoginInfo(loginBean);
            UserInfoCache.getInstance().getUserInfo().setBattleUrlList(battleUrlList);
            // 服务器列表更新，重连socket
            SocketManager.getInstance().connect();
        }
    }

    @Override
    public void showNetError() {
        // The error overlay appears only before the first successful load. Once data is on screen,
        // failures leave it as it is.
        if (isHomeLoadPending()) {
            if (netErrorView != null) {
                showLoading(false);
                netErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Returns when the fragment has no activity, so callbacks that arrive after detach do not
        // touch views.
        if (getActivity() == null) {
            return;
        }

        // The translucent background is applied only while the fragment is added, because it reads
        // resources through the activity.
        if (isAdded()) {
            loadingView.setBackgroundColor(getActivity().getResources().getColor(R.color.vs_health_transparent2));
        }

        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchTips(String miniTips) {
        // Empty tips are ignored, so an earlier hint and searchTips stay as they were.
        if (!TextUtils.isEmpty(miniTips)) {
            searchTips = miniTips;
            searchRecommendView.setHint(miniTips);
        }
    }

    @Override
    public void setNewGameMaxId(int newGameMaxId) {
        customizeButtonView.setNewGameMaxId(newGameMaxId);
    }

    /**
     * @return 首页数据是否尚未加载完毕
     */
    private boolean isHomeLoadPending() {
        // True until onHomeDataLoaded first runs.
        return !homeLoaded;
    }

    /**
     * Notice row container, bound in bindView. showNotices makes it visible once there is at least
     * one notice.
     */
    RelativeLayout noticeItemView;

    /**
     * 刷新公告显示状态
     * * 满足以下三个条件才显示，否则隐藏
     * * 1.返回值不为空；
     * * 2.用户已登录；
     * * 3.socket断开时无显示。
     */
    private void refreshNoticeText() {
        // The notice is hidden if any one of the three conditions fails. For example, a connected
        // socket with no logged-in user still hides it.
        boolean showNotice = true;
        if (TextUtils.isEmpty(noticeText) || !UserInfoCache.getInstance().isHaveUserInfo() || !SocketManager.getInstance().isConnected()) {
            showNotice = false;
        }
        // Views that are not bound yet cause an early return. The text is kept in noticeText and
        // shown on the next refresh.
        if (noticeTextView == null) {
            return;
        }

        if (showNotice) {
            noticeTextView.setText(noticeText);
            noticeTextView.setVisibility(View.VISIBLE);
        } else {
            noticeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置公告信息
     *
     * @param notice
     */
    @Override
    public void setNotice(String notice) {
        // The text is stored first so that a later refresh can show it once login and the socket
        // connection are in place.
        noticeText = notice;
        refreshNoticeText();
    }

    private void setPlayedGames(GameModuleBean gameModuleBean) {
        // Recent game taps go through itemClickListener into the same launch path as module
        // clicks. The "more" tap opens the full list.
        if (oftenGameView != null) {
            oftenGameView.setData(gameModuleBean, itemClickListener, moreClickListener);
        }
    }

    /**
     * 更多
     */
    private OftenGameView.IMoreClickListener moreClickListener = new OftenGameView.IMoreClickListener() {
        @Override
        public void onClickIMoreView(List<GameIdBean> list) {
            // Opens the game list screen with the panel's ids and empty strings for the other two
            // arguments.
            GameListActivity.start(getActivity(), list, "", "");
        }
    };

    /**
     * 点击最常玩的游戏
     */
    private OftenGameView.IItemClickListener itemClickListener = new OftenGameView.IItemClickListener() {
        @Override
        public void onClickItemView(int gameId, int position) {

            // Launches through the module click path, including its double click guard. The
            // statistic below is sent even when the guard blocks the launch.
            moduleClickListener.onGameClick(gameId);


            // The position is reported 1-based, the same way as banner clicks.
            HashMap<String, String> params = new HashMap<>();
            params.put("game_id", String.valueOf(gameId));
            params.put("position", String.valueOf(position + 1));
            JSONObject jsonObject = JsonParser.mapToJson(params);
            FactoryManage.getInstance().getStatisticsFactory().onCustom("recently_play_click", jsonObject);

        }
    };

    /**
     * 先登录，然后回调callback方法
     *
     * @param callback
     */
    private void loginAndLaunch(final LoginCallback callback, final int gameId) {

        // Returns early only when both the callback and the context are null. A null callback with
        // a valid context continues, and its onReady calls are skipped.
        if (callback == null && getContext() == null) {
            LogUtil.e(new Throwable(), "login loginResult is null");
            return;
        }

        // A gameId of -1 (used by the account entry) skips the login gate and checks only for a
        // cached user. Any other id lets LoginGate choose between starting directly and logging in
        // first.
        if (gameId != -1) {
            // Each gate branch checks the activity again, since the gate can answer after the
            // fragment has lost its activity.
            LoginGate.check(getContext(), gameId, new LoginGate.LoginGateCallback() {
                @Override
                public void startGame() {
                    if (callback != null) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        callback.onReady();
                    }
                }

                @Override
                public void userLogin() {
                    if (callback != null) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        login(callback);
                    }
                }

            });
        } else {
            // If user info is already cached, the callback runs at once with no network call.
            // Otherwise login is called, even when the callback is null.
            if (UserInfoCache.getInstance().isHaveUserInfo()) {
                if (callback != null) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    callback.onReady();
                }
            } else {
                login(callback);
            }
        }
    }

    /**
     * 登陆
     *
     * @param callback
     */
    private void login(final LoginCallback callback) {

        // Sets the result listener before calling login on the factory, so the result of this
        // login attempt is delivered to this listener.
        FactoryManage.getInstance().getLoginFactory().setLoginResult(new ILoginResult() {
            @Override
            public void onLoginSucceeded(String channelOpenId, String channelAuthToken, String channelNickName,
                                         String channelHeadImageUrl, String loginExtra) {

                // 请求服务器渠道登录
                final RequestLogin requestLogin = new RequestLogin();
                // Builds the channel login request from the device id, the channel token and the
                // open id. The nickname is always sent empty, and the device type is a fixed
                // string.
                requestLogin.setDeviceId(HostInfoCache.getInstance().getDeviceId()); // 设备id
                requestLogin.setChannelAuthToken(channelAuthToken); // 渠道身份认证id(accessToken)
                requestLogin.setChannelNickName("");
                requestLogin.setChannelOpenId(channelOpenId); // 渠道openid
                requestLogin.setDeviceType("1"); // 设备类型
                // The login type is set only when the extra is a JSON object with a "loginType"
                // key. Any parse failure is printed and the request is sent without it.
                if (!TextUtils.isEmpty(loginExtra)) {
                    try {
                        JSONObject expandObj = new JSONObject(loginExtra);
                        String loginType = expandObj.getString("loginType");
                        requestLogin.setLoginType(loginType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Wraps the payload with the login service name, as the core API expects.
                RequestBean<RequestLogin> requestBean = new RequestBean<>();
                requestBean.setService(CoreNetWork.LOGIN);
                requestBean.setDataContent(requestLogin);

                // The request runs on the io scheduler and results arrive on the main thread, so
                // handleLoginBean and the error handlers can touch views and show toasts.
                CoreNetWork.getCoreApi().login(requestBean).compose(new ResponseTransformer(LoginBean.class))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object data) {
                            handleLoginBean((LoginBean) data);
                        }

                        public void handleLoginBean(LoginBean loginBean) {
                            // A closing activity stops the whole success path. Nothing is stored
                            // and the callback does not run.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // The order matters: the login bean is stored, the user cache is
                            // initialized, the verification and anti-addiction info is saved, and
                            // the socket starts. Only then does the callback run, and the later
                            // user id reads happen after that.
                            ToastUtil.showCenterToast(getString(R.string.vs_constant_login_succeful));

                            // 用户数据本地化
                            CorePreferencesManager.setUserLoginInfo(loginBean);
                            // 用户相关信息，本地化
                            UserInfoCache.getInstance().initCache();

                            // 如果需要验证，更新业务层验证信息缓存
                            FactoryManage.getInstance().getExamineFactory().saveVerifyInfo(loginBean.getIdentityVerification());
                            FactoryManage.getInstance().getExamineFactory().saveAntiAddictionInfo(loginBean.getAntiIndulgence(), IGameAuth.AuthType.LOGIN_ANTI_ADDICTION);
                            // 登录成功，连接server的socket
                            LogUtil.log("SOCKETLOGIN");
                            LogUtil.log("socket connect in AccountSDKLoginImpl ", new Object[0]);
                            // Connects the socket and sends the socket login right away, then
                            // starts the socket logger.
                            SocketManager.getInstance().connect();
                            SocketHelper.login();
                            SocketLogger.getInstance().start("");
                            // The pending launch or account action continues here, after the user
                            // data has been stored and cached.
                            if (callback != null) {
                                callback.onReady();
                            }

                            // 注册用户统计
                            if (loginBean.getIsRegister() == 1) {

                                // Registration is recorded only when the server marks this login
                                // as a new registration (value 1).
                                FactoryManage.getInstance().getTripartiteStatisticsFactory().setRegisterUser(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                            }

                            Log.i("GameFragment", "  name " + channelNickName + channelHeadImageUrl);
                            // Channel profile info is sent to the server only when both the
                            // nickname and the avatar URL are non-empty.
                            if (!TextUtils.isEmpty(channelNickName) && !TextUtils.isEmpty(channelHeadImageUrl)) {
                                // 用户渠道信息更新到服务器
                                ((HomePresenter) presenter).updateChannelInfo(channelNickName, channelHeadImageUrl);
                            }

                            // 登录成功，上报数据平台
                            HashMap<String, String> params = new HashMap<>();
                            // Sends the login event, the platform login and the account id for
                            // third-party statistics, all with the user id from the login result
                            // or the user cache.
                            params.put("user_id", String.valueOf(loginBean.getUserId()));
                            JSONObject jsonObject = JsonParser.mapToJson(params);
                            FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_login_formal", jsonObject);
                            // 平台统计游戏登录
                            FactoryManage.getInstance().getStatisticsFactory().
                                    platformLogin(String.valueOf(UserInfoCache.getInstance().
                                            getUserInfo().getUserId()));
                            //统计sdk
                            FactoryManage.getInstance().getTripartiteStatisticsFactory().setAccount(String.valueOf(UserInfoCache.getInstance().
                                    getUserInfo().getUserId()));

                        }

                        @Override
                        protected void onConnectError() {
                            // A network error only shows a toast, and only while the fragment is
                            // attached. The callback does not run.
                            if (getActivity() != null && isAdded()) {
                                ToastUtil.showCenterToast(getString(R.string.vs_network_error4));
                            }
                        }

                        @Override
                        protected void onBusinessError(int code, String message) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            ToastUtil.showCenterToast(getString(R.string.vs_constant_login_failed));
                        }
                    });
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                // Channel login failures show the channel's own message, and no server request is
                // made.
                ToastUtil.longShowCenterToast(errorMessage);
            }
        }).login(activity);
    }

    /**
     * 进入游戏
     *
     * @param gameId 游戏id
     */
    @Override
    public void openGame(int gameId) {
        // An external request to open a game follows the same guarded login and launch path as a
        // module click.
        moduleClickListener.onGameClick(gameId);
    }

    @Override
    public void onNoAd(int code, String errmsg) {
        // Reports a failed native ad load (type 2) with the error message.
        reportAdEvent(2, errmsg);
        Log.i("NativeAd", String.format("onNoAD, error code: %d, error msg: %s", code, errmsg));
    }

    @Override
    public void onADLoaded(View ad, View ad1) {
        // The item count is read once before any insert, and all three checks use this same value.
        int lastPosition = moduleAdapter.getItemCount();
        // With exactly two items, the first ad is placed at position 1, between them.
        if (lastPosition == 2) {
            FactoryManage.getInstance().getAdFactory().putPosition(ad, 1);
            moduleAdapter.addAdView(1, ad);
            Log.i("NativeAd", "onADLoaded:   增加第一个广告之后大小  " + moduleAdapter.getItemCount() + " position = 1");
        }

        // With more than two items, the first ad goes at position 2. For example, with 3 or 4
        // items only this ad is added.
        if (lastPosition > 2) {
            FactoryManage.getInstance().getAdFactory().putPosition(ad, 2);
            moduleAdapter.addAdView(2, ad);
            Log.i("NativeAd", "onADLoaded:   增加第一个广告之后大小  " + moduleAdapter.getItemCount() + " position = 2");
        }
        // With five or more items, the second ad goes at the old count. For example, with 6 items
        // the first ad makes the count 7, and the second ad is placed at position 6, the end of
        // the list. With fewer than two items, no ad is placed.
        if (lastPosition >= 5) {
            FactoryManage.getInstance().getAdFactory().putPosition(ad1, lastPosition);
            moduleAdapter.addAdView(lastPosition, ad1);
            Log.i("NativeAd", "onADLoaded:   增加第二个广告之后大小  " + moduleAdapter.getItemCount() + " position = " + lastPosition);
        }


    }

    @Override
    public void onRenderFail(View view) {
        Log.i("NativeAd", "onRenderFail: " + view.toString());
    }

    @Override
    public void onRenderSuccess(View view) {
        Log.i("NativeAd", "onRenderSuccess: " + view.toString());
    }

    @Override
    public void onADExposure(View ad) {
        reportAdEvent(1, "");
        Log.i("NativeAd", "onADExposure: " + ad.toString());
    }

    @Override
    public void onADClicked(View ad) {
        Log.i("NativeAd", "onADClicked: " + ad.toString());
    }

    @Override
    public void onADClosed(View ad, int position) {
        Log.i("NativeAd", "onADClosed: ");
        if (moduleAdapter != null) {
            // Removes the closed ad's row at the position the ad SDK reports. This is the position
            // recorded through putPosition when the ad was inserted.
            moduleAdapter.removeItem(position);
        }
    }


    /**
     * Builds the common fields (user id, ad type, ad position id and channel id) and then sends
     * one event per type. Type 1 is a show success, type 2 is a show failure with the message
     * added, and any other type sends nothing.
     */
    private void reportAdEvent(int type, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
        params.put("ad_type", String.valueOf(5));
        params.put("cp_ad_id", AdConstant.POS_NATIVEAD_ID);

        params.put("channel_id", HostInfoCache.getInstance().getChannelId());
        JSONObject jsonObject;
        // Exposure callbacks pass type 1, so each exposure sends one success event.
        if (type == 1) {
            jsonObject = JsonParser.mapToJson(params);
            FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_ad_show_success", jsonObject);
        } else if (type == 2) {
            params.put("ad_error_message", message);
            jsonObject = JsonParser.mapToJson(params);
            FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_ad_show_fail", jsonObject);
        }
    }
}
