/*
 * Connects the com.qq.e ad SDK to the IAdInterface contract for one Activity, covering banner,
 * interstitial, rewarded video, splash and native template ads. init stores the Activity and loads
 * error texts. Each create method initialises the SDK once with its app id, builds an SDK object
 * whose listener forwards loads, errors, exposures and closes to the IAdResult or listener set
 * through the setters, and starts a load. showAd, hideAd and destroy then act on the single stored
 * object of each kind. The listeners often null that object on failure or close, so the next
 * create call can build a fresh one. The rewarded video keeps its ids in AdConstant static fields
 * so showAd can reload it without the game.
 */
package com.cocos.vs.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacecore.ad.IAdResult;
import com.cocos.vs.interfacecore.ad.NativeAdListener;
import com.cocos.vs.interfacecore.ad.SplashAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Holds at most one banner, one interstitial, one rewarded video, one splash object and one native
 * manager at a time. The constants 1 to 3 are the adType codes used by showAd, hideAd, destroy and
 * the IAdResult calls. destroy also accepts 4 for splash, 5 for native and 9 for banner,
 * interstitial and video together.
 */
public class TencentAd implements IAdInterface {
    public static final String TAG = "TencentAd";
    public static final int AD_BANNER = 1;
    public static final int AD_INTERSTITIAL = 2;
    public static final int AD_VIDEO = 3;
    /**
     * Window in milliseconds used by isFastDoubleClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Static, so every instance shares one window for isFastDoubleClick.
     */
    private static long lastClickTime;
    /**
     * Static table from error-code strings to messages, loaded by init and shared by all
     * instances; it is read only to build log text.
     */
    private static Properties properties = new Properties();
    private UnifiedBannerView mBannerAd;
    private UnifiedInterstitialAD mInterstitialsAd;
    private RewardVideoAD mVideoAd;
    private Activity mActivity;
    private IAdResult iAdResult;
    private ViewGroup viewGroup;
    /**
     * Chooses the load and show calls for the interstitial: 2 or 6 regular, 7 full-screen. destroy
     * with type 9 resets it to 2.
     */
    private int interstitialType = 2;
    /**
     * Per instance, so only the first publisherId passed to any create method reaches the SDK.
     */
    private boolean isGDTinit = false;
    private NativeExpressAD mADManager;
    /**
     * Every native view ever loaded, kept so destroy with type 5 can release each one.
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<>();
    /**
     * Positions registered through putPosition, read back by the native onADClosed.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    /**
     * True once the game has asked to show the rewarded video, so onADLoad shows it at once.
     * createVideoAd, onError and destroy clear it.
     */
    private boolean isShowVideo;
    private SplashAD splashAD;
    private SplashAdListener splashAdListener;
    private NativeAdListener nativeAdListener;

    /**
     * Does no work; SDK setup happens lazily in initGDT on the first create call.
     */
    @Override
    public void applicationInit(Context context, String id) {
    }

    @Override
    public void
    init(Activity activity, int adType, String cocosUnitId) {
        mActivity = activity;
        // init must run before any create method, since they all pass mActivity to the SDK. A
        // missing or unreadable asset is only printed, and lookups in properties then return null.
        try (InputStream inputStream = mActivity.getAssets().open("aderror.properties")) {
            TencentAd.properties.load(new InputStreamReader(inputStream, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化广点通广告SDK
     */
    public void initGDT(String publisherId) {
        // Later calls with a different publisherId are ignored once the flag is set.
        if (!isGDTinit) {
            isGDTinit = true;
            Log.i(TAG, "initGDT ====== publisherId = " + publisherId);
            GDTADManager.getInstance().initWith(this.mActivity, publisherId);
        }
    }


    /**
     * 创建banner广告
     *
     * @param cocosUnitId
     * @param publisherId
     * @param positionId
     * @param adId
     * @param isTop
     * @param adWidthSize  0：指定宽度，其他：铺满
     * @param customWidth
     * @param rootGroup
     */
    @Override
    public void createBannerAd(final String cocosUnitId, final String publisherId, final String positionId, final String adId, int isTop, int adWidthSize, int customWidth, ViewGroup rootGroup) {
        // Only one banner is held. A second call while one exists does nothing, even with other
        // ids, until onNoAD or destroy clears mBannerAd.
        if (mBannerAd != null) {
            return;
        }
        this.initGDT(publisherId);
        Log.i(TAG, "BannerAd ====== createBannerAd cocoUnitId = " + cocosUnitId + "  publisherId = " + publisherId + "  positionId = " + positionId);

        // Kept so onNoAD and destroy can later remove the banner from the same parent.
        this.viewGroup = rootGroup;

        mBannerAd = new UnifiedBannerView(this.mActivity, positionId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String msg = (String) properties.get(String.valueOf(adError.getErrorCode()));
                Log.i(TAG, "BannerAd ====== onNoAD 广告加载失败，error 对象包含了错误码和错误信息" + adError.getErrorCode() + msg);
                // Removing and destroying on failure clears mBannerAd, which lets a later
                // createBannerAd build a new banner. The error reaches the game only when adId is
                // non-empty.
                if (mBannerAd != null && viewGroup != null) {
                    viewGroup.removeView(mBannerAd);
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                if (iAdResult != null && !TextUtils.isEmpty(adId)) {
                    iAdResult.onError(AD_BANNER, adId, String.valueOf(adError.getErrorCode()));
                }
            }

            @Override
            public void onADReceive() {
                Log.i(TAG, "BannerAd ====== onADReceive 广告加载成功回调，表示广告相关的资源已经加载完毕，Ready To Show");
                if (iAdResult != null) iAdResult.onLoad(AD_BANNER, adId);


            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "BannerAd ====== onADExposure 当广告曝光时发起的回调");
                if(iAdResult != null) iAdResult.onADExposure(cocosUnitId,publisherId,positionId,0);
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "BannerAd ====== onADClosed 当广告关闭时调用");
                // Closing only hides the view. The banner stays attached and in mBannerAd, so
                // showAd can make it visible again and createBannerAd keeps returning early.
                if (mBannerAd != null) {
                    mBannerAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "BannerAd ====== onADClicked 当广告点击时发起的回调，由于点击去重等原因可能和平台最终的统计数据有差异");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "BannerAd ====== onADLeftApplication 由于广告点击离开 APP 时调用");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i(TAG, "BannerAd ====== onADOpenOverlay 当广告打开浮层时调用，如打开内置浏览器、内容展示浮层，一般发生在点击之后");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i(TAG, "BannerAd ====== onADCloseOverlay 浮层关闭时调用");
            }
        });

        // adWidthSize 0 uses customWidth in pixels; for example, adWidthSize 0 and customWidth 600
        // give a 600-pixel banner. Any other adWidthSize fills the parent, and the height always
        // wraps the content.
        int realWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        if (0 == adWidthSize) realWidth = customWidth;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth
                , FrameLayout.LayoutParams.WRAP_CONTENT);

        // isTop 1 centres the banner horizontally at the top, 2 at the bottom, and 3 centres it
        // vertically only. Any other value leaves the gravity unset.
        if (1 == isTop) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if (2 == isTop) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (3 == isTop) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }

        // Added hidden so the load can finish off screen; only showAd with AD_BANNER makes it
        // visible. rootGroup must be non-null, or addView throws.
        mBannerAd.setVisibility(View.GONE);
        this.viewGroup.addView(mBannerAd, layoutParams);

        /* 发起广告请求，加载完成后由 showAd 显示 */
        mBannerAd.loadAD();

    }

    /**
     * 创建插屏广告
     *
     * @param cocosUnitId
     * @param appId
     * @param positionId
     * @param adId
     * @param interstitialType 2、6：普通插屏，7：全屏视频
     */
    @Override
    public void createInterstitialAd(final String cocosUnitId, final String appId, final String positionId, final String adId, int isVideo,
                                     int interstitialType) {
        // Only one interstitial is held; onNoAD, onADClosed and destroy clear it.
        if (mInterstitialsAd != null) {
            return;
        }
        this.initGDT(appId);
        // Stored so showAd picks the show call that matches the load call chosen below.
        this.interstitialType = interstitialType;
        Log.i(TAG, "InterstitiaAd ====== createInterstitialAd cocoUnitId = " + cocosUnitId + "  publisherId = " + appId + "  positionId = " + positionId);
        mInterstitialsAd = new UnifiedInterstitialAD(
                this.mActivity, // 展示广告的Activity
                positionId, // 广告位ID
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        Log.i(TAG, "InterstitiaAd ====== onADReceive 插屏2.0广告加载完毕，此回调后才可以调用 show 方法");
                        // The video media listener is attached only for pattern type 2, and only
                        // when a result listener is set and adId is non-empty. The eCPM is logged
                        // in every case.
                        if (iAdResult != null && !TextUtils.isEmpty(adId)) {
                            // 2：视频广告
                            if (mInterstitialsAd.getAdPatternType() == 2) {
                                mInterstitialsAd.setMediaListener(inMediaListener);
                            }
                            iAdResult.onLoad(AD_INTERSTITIAL, adId);
                        }

                        Log.d(TAG, "eCPMLevel = " + mInterstitialsAd.getECPM());
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "InterstitiaAd ====== onVideoCached 视频素材缓存成功，可在此回调后进行广告展示");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        String msg = (String) properties.get(String.valueOf(adError.getErrorCode()));
                        Log.i(TAG, "InterstitiaAd ====== onNoAD 广告加载失败，error 对象包含了错误码和错误信息 " + adError.getErrorCode() + msg);

                        // Statistics status 2 carries the error code. The instance is then
                        // destroyed and cleared, so the next createInterstitialAd makes a new
                        // request.
                        if (iAdResult != null && !TextUtils.isEmpty(adId)) {
                            iAdResult.adStatistics(cocosUnitId, AD_INTERSTITIAL, 2, String.valueOf(adError.getErrorCode()));
                            iAdResult.onError(AD_INTERSTITIAL, adId, String.valueOf(adError.getErrorCode()));
                        }
                        if (mInterstitialsAd != null) {
                            mInterstitialsAd.destroy();
                            mInterstitialsAd = null;
                        }
                    }

                    @Override
                    public void onADOpened() {
                        Log.i(TAG, "InterstitiaAd ====== onADOpened 插屏2.0广告展开时回调");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(TAG, "InterstitiaAd ====== onADExposure 插屏2.0广告曝光时回调");

                        // Status 1 on exposure pairs with the status 0 sent when the request
                        // starts at the end of createInterstitialAd.
                        if (iAdResult != null) {
                            iAdResult.adStatistics(cocosUnitId, AD_INTERSTITIAL, 1, "");
                            iAdResult.onADExposure(cocosUnitId,appId,positionId,0);
                        }

                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "InterstitiaAd ====== onADClicked 插屏2.0广告点击时回调");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.i(TAG, "InterstitiaAd ====== onADLeftApplication 插屏2.0广告点击离开应用时回调");
                    }

                    @Override
                    public void onADClosed() {
                        Log.i(TAG, "InterstitiaAd ====== onADClosed 插屏2.0广告关闭时回调");

                        if (iAdResult != null) {
                            // Closing counts as a successful show. When no result listener is set
                            // or adId is empty, the instance is neither destroyed nor cleared, so
                            // createInterstitialAd keeps returning early until destroy runs.
                            if (!TextUtils.isEmpty(adId) && mInterstitialsAd != null) {
                                iAdResult.showAdSuccess(AD_INTERSTITIAL , adId);
                                mInterstitialsAd.destroy();
                                mInterstitialsAd = null;
                            }
                        }
                    }
                });

        // Applies muted autoplay, the detail-page sound setting and the 5 to 60 second duration
        // range before the load call.
        setVideoOption(this.mInterstitialsAd);

        // Types 2 and 6 use the regular load and 7 the full-screen load. Any other type loads
        // nothing, and showAd then shows nothing either.
        if (this.interstitialType == 2
                || this.interstitialType == 6) {
            this.mInterstitialsAd.loadAD();
        } else if (this.interstitialType == 7) {
            this.mInterstitialsAd.loadFullScreenAD();
        }

        // Status 0 is sent right after the load call is issued, whatever the load's outcome.
        if(iAdResult != null) iAdResult.adStatistics(cocosUnitId,AD_INTERSTITIAL,0,"");
    }

    /**
     * 创建激励广告
     */
    @Override
    public void createVideoAd(final String cocosUnitId, final String appId, final String positionId,
                              final String adId,int screenOrientation) {

        // Only one rewarded video is held; onADClose, onError and destroy clear it.
        if (mVideoAd != null) return;

        Log.i(TAG, "VideoAd ====== createVideoAd cocoUnitId = " + cocosUnitId + "  publisherId = " + appId + "  positionId = " + positionId);
        // Reset so the fresh load does not show itself; only showAd sets it again.
        isShowVideo = false;
        // These static fields let showAd rebuild the video with the same ids after close or error
        // cleared it. The listeners report AdConstant.AD_ID, not their own adId argument, so the
        // game sees the id from the latest createVideoAd.
        AdConstant.APPID = appId;
        AdConstant.POS_REWARDVIDEO_ID  = positionId;
        AdConstant.COCO_UNIT_ID = cocosUnitId;
        AdConstant.AD_ID = adId;

        this.initGDT(appId);

        getVideoAd(cocosUnitId, appId, positionId, adId,screenOrientation);

    }

    /**
     * 创建开屏广告
     * @param cocosUnitId
     * @param appId
     * @param positionId
     */
    @Override
    public void createSplashAd(final String cocosUnitId, final String appId, final String positionId, int fetchDelay) {
        this.initGDT(appId);
        // Only builds the splash object, replacing any earlier one; nothing is fetched until
        // fetchAdOnly or fetchAndShowIn. Each callback is logged and forwarded only when
        // splashAdListener is set, so events before setSplashAdListener are only logged.
        splashAD = new SplashAD(mActivity, positionId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "SplashAd ====== onADDismissed ");
                if(splashAdListener != null){
                    splashAdListener.onADDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "SplashAd ====== onNoAD " + adError.getErrorMsg());
                if(splashAdListener != null){
                    splashAdListener.onNoAD(adError.getErrorCode(),adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "SplashAd ====== onADPresent ");
                if(splashAdListener != null){
                    splashAdListener.onADPresent();
                }
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "SplashAd ====== onADClicked ");
                if(splashAdListener != null){
                    splashAdListener.onADClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i(TAG, "SplashAd ====== onADTick " + millisUntilFinished);
                if(splashAdListener != null){
                    splashAdListener.onADTick(millisUntilFinished);
                }
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "SplashAd ====== onADExposure ");
                if(splashAdListener != null){
                    splashAdListener.onADExposure();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i(TAG, "SplashAd ====== onADLoaded " + expireTimestamp);
                if(splashAdListener != null){
                    splashAdListener.onADLoaded(expireTimestamp);
                }
            }
        }, fetchDelay);

    }

    @Override
    public void fetchAdOnly() {
        // Does nothing until createSplashAd has run, or after destroy with type 4 has cleared the
        // splash.
        if(splashAD != null){
            splashAD.fetchAdOnly();
        }
    }

    @Override
    public void fetchAndShowIn(ViewGroup adContainer) {
        // Same guard as fetchAdOnly; adContainer is passed straight to the SDK.
        if(splashAD != null){
            splashAD.fetchAndShowIn(adContainer);
        }
    }

    /**
     * 生成广点通模板广告管理器
     * @param cocosUnitId
     * @param publisherId
     * @param nativeAdId
     */
    @Override
    public void createNativeExpressAd(final String cocosUnitId,final String publisherId,final String nativeAdId) {
        this.initGDT(publisherId);
        Log.i(TAG, "NativeAd ====== createNativeExpressAD "+publisherId+"  nativeAdId   "+nativeAdId);
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mADManager = new NativeExpressAD(this.mActivity, adSize, nativeAdId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "onNoAD");
                if(nativeAdListener != null){
                    nativeAdListener.onNoAd(adError.getErrorCode(),adError.getErrorMsg());
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i(TAG, "onRenderFail");
                if(nativeAdListener != null){
                    nativeAdListener.onRenderFail(adView);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i(TAG, "onRenderSuccess");
                if(nativeAdListener != null){
                    nativeAdListener.onRenderSuccess(adView);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i(TAG, "onADExposure");
                if(nativeAdListener != null){
                    nativeAdListener.onADExposure(adView);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.i(TAG, "onADClicked");
                if(nativeAdListener != null){
                    nativeAdListener.onADClicked(adView);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

                // Only views registered through putPosition report a close, and the listener
                // receives the position stored for that view. An unregistered view closes with
                // nothing reported.
                if(mAdViewPositionMap != null && mAdViewPositionMap.containsKey(adView)) {
                    int removedPosition = mAdViewPositionMap.get(adView);
                    Log.i(TAG, "onADClosed  remove position is  " + removedPosition);

                    if(nativeAdListener != null){
                        nativeAdListener.onADClosed(adView,removedPosition);
                    }
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                Log.i(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                Log.i(TAG, "onADCloseOverlay");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i(TAG, "onADLoaded ad size " + adList.size());

                // Nothing is forwarded unless a native listener is set and at least two ads
                // arrive. Each returned view is then kept in mAdViewList for destroy with type 5,
                // but only the first two reach the listener. With five requested and five
                // returned, the views at indexes 2 to 4 are kept but never passed on.
                if(nativeAdListener != null && mAdViewList != null && adList.size() >=2 ) {
                    mAdViewList.addAll(adList);

                    NativeExpressADView adView = adList.get(0);
                    // 2：视频广告
                    if (adView.getBoundData().getAdPatternType() == 2) {
                        adView.setMediaListener(naMediaListener);
                    }
                    Log.i(TAG, "ad load[0]: " + getAdInfo(adView));

                    NativeExpressADView adView2 = adList.get(1);
                    if (adView2.getBoundData().getAdPatternType() == 2) {
                        adView2.setMediaListener(naMediaListener);
                    }
                    Log.i(TAG, "ad load[1]: " + getAdInfo(adView2));
                    nativeAdListener.onADLoaded(adView,adView2);
                }
            }
        });
        final VideoOption videoOption = getVideoOption();
        mADManager.setVideoOption(videoOption);
        // Video ads are limited to 5 to 60 seconds. Five ads are requested per load, more than the
        // two onADLoaded needs.
        mADManager.setMinVideoDuration(5);
        mADManager.setMaxVideoDuration(60);
        mADManager.setVideoPlayPolicy(1); // 本次拉回的视频广告，在用户看来是否为自动播放的
        mADManager.loadAD(5); // 请求广告条数
    }
    /**
     * Native template video settings: autoplay policy 0, muted autoplay, and sound in the detail
     * page. setVideoOption builds the same options for interstitials.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(0); // 设置播放策略
        builder.setAutoPlayMuted(true); // 设置是否播放静音
        builder.setDetailPageMuted(false); // 设置退出大图页面时是否静音以及再次进入大图页面时是否静音
        return builder.build();
    }

    /**
     * Builds and loads a new rewarded video, replacing mVideoAd, and returns it. showAd calls it
     * directly to reload with the AdConstant ids, skipping the single-instance check in
     * createVideoAd.
     */
    public RewardVideoAD getVideoAd(final String cocosUnitId,final String appId,final String positionId,final String adId,int screenOrientation) {

        mVideoAd = new RewardVideoAD(this.mActivity, positionId, new RewardVideoADListener() { // 传入Activity及广告posId

            @Override
            public void onADLoad() {

                Log.i(TAG, "VideoAd ====== onADLoad 广告加载成功，可在此回调后进行广告展示，此时广告过期时间确定，可通过RewardVideoAD.getExpireTimestamp()获取");

                if (iAdResult != null){

                    iAdResult.onLoad(AD_VIDEO, AdConstant.AD_ID);

                    // If the game asked to show while the load was still running, the video is
                    // shown as soon as it loads; otherwise it waits for showAd.
                    if (isShowVideo) {
                        Log.i(TAG, "VideoAd ====== onRewardedVideoAdLoaded 视频素材缓存成功,游戏已经调用展示广告" + mVideoAd.hasShown());
                        mVideoAd.showAD();
                    }
                }
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "VideoAd ====== onVideoCached 视频素材缓存成功，可在此回调后进行广告展示");
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "VideoAd ====== onADShow 激励视频广告页面展示，此后RewardVideoAD.hasShown()返回true");
                if(iAdResult != null) iAdResult.videoStartPlay();
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "VideoAd ====== onADExpose 激励视频广告曝光");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "VideoAd ====== onReward 视频播放成功，发放奖励");
                // Success is reported here, not in onADExpose: status 1 statistics, an exposure
                // with the same ids, then showAdSuccess.
                if(iAdResult != null) {
                    iAdResult.adStatistics(cocosUnitId, AD_VIDEO, 1, "");
                    iAdResult.onADExposure(cocosUnitId,appId,positionId,0);
                    iAdResult.showAdSuccess(AD_VIDEO, AdConstant.AD_ID);
                }
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "VideoAd ====== onADClick 激励视频广告被点击");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "VideoAd ====== onRewardedVideoCompleted 广告视频素材播放完毕");
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "VideoAd ====== onRewardedVideoAdClosed 激励视频广告被关闭");

                if (iAdResult != null) {

                        // A second close within 2000 ms of the last accepted one is ignored, so
                        // mVideoAd is kept and closeVideoAd is not sent again. The loading
                        // indicator is hidden only when showAd requested this show.
                        if(!isFastDoubleClick()) {
                            if(isShowVideo) iAdResult.hideLoading();
                            mVideoAd = null;
                            iAdResult.closeVideoAd(AD_VIDEO, AdConstant.AD_ID);
                        }
                }
            }

            @Override
            public void onError(AdError adError) {
                String msg = (String) properties.get(String.valueOf(adError.getErrorCode()));

                Log.i(TAG, "VideoAd ====== onError 广告流程出错，AdError中包含错误码和错误描述" + adError.getErrorCode() + msg);

                // On error the state is reset: status 2 with the code, the show request dropped,
                // loading hidden, and the video cleared, so the next create or show starts over.
                // Without a result listener none of this happens, and mVideoAd keeps the failed
                // instance.
                if (iAdResult != null) {
                    iAdResult.adStatistics(cocosUnitId, AD_VIDEO, 2, String.valueOf(adError.getErrorCode()));
                    isShowVideo = false;
                    iAdResult.hideLoading();
                    mVideoAd = null;
                    iAdResult.onError(AD_VIDEO , AdConstant.AD_ID, String.valueOf(adError.getErrorCode()));
                }
            }
        });

        mVideoAd.loadAD();
        // Status 0 is sent once per load, including reloads that showAd triggers.
        if(iAdResult != null) iAdResult.adStatistics(cocosUnitId,AD_VIDEO,0,"");
        return mVideoAd;
    }

    @Override
    public void showAd(int adType, String adId) {
        // An empty adId makes the call do nothing for every ad type; types other than 1 to 3 are
        // ignored as well.
        if (TextUtils.isEmpty(adId)) return;
        if (AD_BANNER == adType) {
            if (mBannerAd != null) {
                mBannerAd.setVisibility(View.VISIBLE);
                Log.i(TAG, "BannerAd ====== 展示banner广告");
            } else {
                Log.i(TAG, "BannerAd ====== banner is null .");
            }

        } else if (AD_INTERSTITIAL == adType) {
            try {
                if (mInterstitialsAd != null) {
                    Log.i(TAG, "InterstitialAd 在请求广告成功并展示");
                    // Must match the load path in createInterstitialAd: types 2 and 6 use the
                    // regular show and 7 the full-screen one. Exceptions from the SDK are printed
                    // and swallowed.
                    if (this.interstitialType == 2
                            || this.interstitialType == 6) {
                        this.mInterstitialsAd.show();
                    } else if (this.interstitialType == 7) {
                        this.mInterstitialsAd.showFullScreenAD(this.mActivity); // 以全屏方式展示广告
                    }
                } else {
                    Log.i(TAG, "InterstitialAd is null .");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AD_VIDEO == adType) {
            try {
                if (mVideoAd != null) {
                    // A video that has already been shown is not shown again; the call only logs.
                    if (!mVideoAd.hasShown()) {
                        Log.i(TAG, "VideoAd 当前广告数据还没有展示过");
                        // The expiry timestamp is 0 until onADLoad; a video still loading is
                        // marked so that onADLoad shows it. A loaded one is shown only while at
                        // least 1000 ms remain before its expiry timestamp. For example, with an
                        // expiry of 50000 the show must start before elapsed-realtime 49000. Past
                        // that point a new one is loaded and shown, as for a missing video.
                        if (mVideoAd.getExpireTimestamp() == 0) {
                            isShowVideo = true;
                            Log.i(TAG, "VideoAd 加载中，加载完成后展示");
                        } else if (SystemClock.elapsedRealtime() < (mVideoAd.getExpireTimestamp() - 1000)) {
                            isShowVideo = true;
                            Log.i(TAG, "VideoAd 展示");
                            mVideoAd.showAD();
                        } else {
                            Log.i(TAG, "VideoAd 激励视频广告已过期");
                            isShowVideo = true;
                            getVideoAd(AdConstant.COCO_UNIT_ID,AdConstant.APPID,AdConstant.POS_REWARDVIDEO_ID,adId,0);
                        }
                    } else {
                        Log.i(TAG, "VideoAd 此条广告已经展示过");
                    }

                } else {
                    // With no video held, for example after a close or error, a new one is loaded
                    // with the ids saved by createVideoAd. It is shown from onADLoad because
                    // isShowVideo is set first.
                    Log.i(TAG, "VideoAd 重新创建广告并展示 cocos unitId  " + AdConstant.COCO_UNIT_ID + "  appId " + AdConstant.APPID + "  videoId  " + AdConstant.POS_REWARDVIDEO_ID);
                    isShowVideo = true;
                    getVideoAd(AdConstant.COCO_UNIT_ID,AdConstant.APPID,AdConstant.POS_REWARDVIDEO_ID,adId,0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void hideAd(int adType, String adId) {
        // Only banner and interstitial can be hidden. The banner stays held for a later showAd,
        // while the interstitial is closed through the SDK; other types are ignored.
        if(AD_BANNER == adType && mBannerAd != null){
            mBannerAd.setVisibility(View.GONE);
        }else if(AD_INTERSTITIAL == adType && mInterstitialsAd != null) {
            mInterstitialsAd.close();
        }
    }

    @Override
    public void destroy(int adType, String adId) {

        // The banner is released only when its parent is known; otherwise mBannerAd is kept.
        if(AD_BANNER == adType && mBannerAd != null) {
            if(this.viewGroup != null) {
                this.viewGroup.removeView(mBannerAd);
                mBannerAd.destroy();
                mBannerAd = null;
            }
        } else if(AD_INTERSTITIAL == adType) {
            if (mInterstitialsAd != null) mInterstitialsAd.destroy();
            mInterstitialsAd = null;
        } else if(AD_VIDEO == adType) {
            // The rewarded video is only forgotten, not destroyed through the SDK, and any pending
            // show request is dropped.
            mVideoAd = null;
            isShowVideo = false;
        }else if(4 == adType){
            splashAD = null;
        }else if(5 == adType ) {
            Log.i("NativeAd", "putPosition destroy");
            // Type 5 destroys every native view loaded since the last clear, then empties both the
            // list and the position map.
            mADManager = null;
            if (mAdViewList != null) {
                for (NativeExpressADView view: mAdViewList) {
                    view.destroy();
                }
                mAdViewList.clear();
                mAdViewPositionMap.clear();
            }

        }
        else if(9 == adType ) {
            // Type 9 resets banner, interstitial and video state and sets the interstitial type
            // back to 2. Splash and native state are left as they are.
            destroy(AD_BANNER, adId);
            mBannerAd = null;
            destroy(AD_INTERSTITIAL, adId);
            mInterstitialsAd = null;
            this.interstitialType = 2;
            mVideoAd = null;
            isShowVideo = false;
        }
    }

    @Override
    public void setLoadAdResult(IAdResult iAdResult) {
        // Callbacks that arrive while this is null are only logged, and the interstitial close and
        // video close or error steps that clear state are skipped.
        this.iAdResult = iAdResult;
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener){
        this.splashAdListener = splashAdListener;
    }

    @Override
    public void setNativeAdListener(NativeAdListener nativeAdListener){
        this.nativeAdListener = nativeAdListener;
    }


    // 插屏2.0媒体回调
    private UnifiedInterstitialMediaListener inMediaListener = new UnifiedInterstitialMediaListener() {
        // Logging-only video callbacks, attached in the interstitial onADReceive when the ad is of
        // video pattern type.
        @Override
        public void onVideoInit() {
            Log.i(TAG, "InterstitiaAd2 ====== onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            Log.i(TAG, "InterstitiaAd2 ====== onVideoLoading");
        }

        @Override
        public void onVideoReady(long duration) {
            Log.i(TAG, "InterstitiaAd ====== onVideoReady");
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "InterstitiaAd ====== onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "InterstitiaAd ====== onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "InterstitiaAd ====== onVideoComplete");
        }

        @Override
        public void onVideoError(AdError adError) {
            Log.i(TAG, "InterstitiaAd ====== onVideoError");
        }

        @Override
        public void onVideoPageOpen() {
            Log.i(TAG, "InterstitiaAd ====== onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            Log.i(TAG, "InterstitiaAd ====== onVideoPageClose");
        }
    };

    /**
     * 模板广告 媒体回调
     */
    private NativeExpressMediaListener naMediaListener = new NativeExpressMediaListener() {
        // Logs the state, duration and position of native video ads. onADLoaded attaches it to
        // either of the first two views that is a video.
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoCached: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i(TAG, "onVideoReady: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };


    @Override
    public void putPosition(View view, int position) {
        if(mAdViewPositionMap != null && mAdViewList != null) {
            // view must be a NativeExpressADView, or the cast throws ClassCastException.
            // Registering a view again overwrites its position, and entries remain until destroy
            // with type 5.
            mAdViewPositionMap.put((NativeExpressADView) view, position);
        }
    }

    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        // Returns null when the ad has no video player, which then appears in logs as the text
        // null.
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition();
        }
        return null;
    }

    /**
     * Builds a one-line log summary of title, description and pattern type, adding video details
     * only for pattern type 2. Returns null when no data is bound.
     */
    private String getAdInfo(NativeExpressADView adView) {
        AdData adData = adView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            int patternType =  adData.getAdPatternType();
            infoBuilder.append("patternType:").append(patternType);
            if (patternType == 2) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * 防止点击过于频繁
     *
     * @return true 过于频繁
     */
    public static boolean isFastDoubleClick() {
        // Uses wall-clock time. With lastClickTime 10000, a call at 11500 gives a gap of 1500,
        // within 2000, so it returns true and keeps 10000. A call at 12100 gives 2100, returns
        // false and stores 12100. A negative gap, when the clock moves back, counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 插屏模版广告 媒体设置
     * @param unifiedInterstitialAD
     */
    private void setVideoOption(UnifiedInterstitialAD unifiedInterstitialAD) {
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(false) // 视频在大图页面的时候是否静音
                .build());
        // Same options as getVideoOption plus the 5 to 60 second range and video play policy 1,
        // matching the native manager's settings.
        unifiedInterstitialAD.setMinVideoDuration(5);
        unifiedInterstitialAD.setMaxVideoDuration(60);
        unifiedInterstitialAD.setVideoPlayPolicy(1);
    }

}
