/*
 * Connects the game's ad interface to a third-party ad SDK for three kinds of ad: banner,
 * interstitial and rewarded video. Each kind is kept in its own map keyed by the caller's adId.
 * init must run first, because it stores the Activity and creates the maps that every other method
 * uses. Banners are built hidden and attached to a root view, then loaded and shown by showAd.
 * Interstitials are configured on create but only requested in showAd, while videos are requested
 * as soon as they are created and played later. SDK listener events are forwarded to the IAdResult
 * set through setLoadAdResult, tagged with the type code and adId.
 */
package com.cocos.vs.ad.chance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnevio.ads.AdRequest;
import com.ralnevio.ads.AdView;
import com.ralnevio.ads.InterstitialAd;
import com.ralnevio.ads.VideoAd;
import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.ads.listener.ChanceVideoAdListener;
import com.ralnevio.exception.PBException;
import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacecore.ad.IAdResult;

import java.util.HashMap;

/**
 * 川流 SDK 广告对接 支持 BANNER 、插入屏、视频
 */
public class ChanceAd2 implements IAdInterface {
    /**
     * Context passed to every SDK ad object; it is set only by init.
     */
    private Activity mActivity;
    /*插入屏广告*/
    private HashMap<String, InterstitialAd> interstitialsAds;// 插入屏
    /*Banner广告:一个Activity 随机存放位置的banner，所以保存的是map集合*/
    private HashMap<String, AdView> bannerAds;
    /*视频广告*/
    private HashMap<String, VideoAd> videoAds;
    /*广告加载结果回调*/
    private IAdResult iAdResult;
    /**
     * Ad type codes, used in the calls and in the results reported.
     */
    public static final int AD_BANNER = 1;       //BANNER 广告
    public static final int AD_INTERSTITIAL = 2; //插屏广告
    public static final int AD_VIDEO = 3;        //视 频广告。

    @Override
    public void init(Activity activity) {
        // Replaces all three maps with empty ones, so a repeated init drops references to existing
        // ads without destroying them.
        this.mActivity = activity;
        bannerAds = new HashMap<>();
        interstitialsAds = new HashMap<>();
        videoAds = new HashMap<>();
    }

    /**
     * Holds only the root from the latest createBannerAd call; every banner removal, in destroy,
     * in the failure callback or on adId reuse, goes through this view.
     */
    private ViewGroup viewGroup;

    @Override
    public void createBannerAd(String appKey, String publisherId, String adUnitId, final String adId,
                               int adPosition, ViewGroup root) {
        // An empty publisher or unit id returns with nothing created and no callback, so a later
        // showAd finds no entry for this adId.
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adUnitId)) {return;}
        viewGroup = root;
        final AdView adView = new AdView(mActivity, adUnitId);
        /*publisherID */
        adView.setPublisherId(publisherId);
        // 设置再请求广告时的自动刷新
        adView.setDisplayTime(1);
        // 设置广告的刷新间隔
        adView.setRequestInterval(30);
        //  广告交互回调监听
        adView.setAdListener(new AdListener() {

            public void onFailedToReceiveAd(PBException ex) {
                Log.i("CHANCE", "BannerAd " + "在请求广告失败后回调");
                // Cleanup runs only when a result listener is set; without one, the failed banner
                // stays in the view and in the map.
                if (null != iAdResult) {
                    iAdResult.onError(AD_BANNER, adId, "在请求广告失败后回调");
                    viewGroup.removeView(adView);
                    adView.destroy();
                    bannerAds.remove(adId);
                }
            }

            @Override
            public void onPresentScreen() {
                Log.i("CHANCE", "BannerAd " + "展示广告时回调");
                if (null != iAdResult) {
                    iAdResult.showAdSuccess(AD_BANNER, adId);
                }
            }

            @Override
            public void onReceiveAd() {
                Log.i("CHANCE", "BannerAd " + "在请求广告成功并展示");
                if (null != iAdResult) {
                    // Fires after showAd calls loadAd, so a banner reports loaded only once it has
                    // been shown.
                    iAdResult.onLoad(AD_BANNER, adId);
                }
            }

            @Override
            public void onDismissScreen() {
                Log.i("CHANCE", "BannerAd " + "广告移除时回调");
                if (null != iAdResult) {
                    iAdResult.hideAdSuccess(AD_BANNER, adId);
                }
            }

            @Override
            public void onClickAd() {
                Log.i("CHANCE", "BannerAd " + "广告被点击");
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Position 1 pins the banner to top centre, 2 to bottom centre, and 3 centres it
        // vertically only; any other value keeps the gravity the constructor set.
        if (adPosition == 1) {//top
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if (adPosition == 2) { //bottom
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (adPosition == 3) {//mid
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }


        // A new banner starts GONE so it takes no space until showAd makes it visible. Reusing an
        // adId, for example two calls with "b1", removes and destroys the first view before the
        // second is stored and attached, so each adId maps to at most one attached banner.
        if (!bannerAds.containsKey(adId)) {
            /*还未注册过的广告*/
            adView.setVisibility(View.GONE);
            viewGroup.addView(adView, layoutParams);
            bannerAds.put(adId, adView);
            Log.i("ADDDD", "不存在广告，创建并展示 adId " + adId + " mAdView  " + adView + "    " + bannerAds.size());
        } else {
            /*已经注册过的广告拿出来移除，再将新创建的广告赛进去*/
            AdView oldAdView = bannerAds.get(adId);
            viewGroup.removeView(oldAdView);
            oldAdView.destroy();
            bannerAds.remove(adId);
            Log.i("ADDDD", "广告已存在 adId " + adId + " adView  " + oldAdView + "    " + bannerAds.size());
            adView.setVisibility(View.GONE);
            bannerAds.put(adId, adView);
            viewGroup.addView(adView, layoutParams);
            Log.i("ADDDD", "广告重新创建 " + adId + " mAdView  " + adView + "    " + bannerAds.size());
        }
    }


    @Override
    public void createInterstitialAd(String appId, String publisherId, String adUnitId, final String adId, int style) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adUnitId)) {return;}
        /*创建插屏广告*/
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        // Closing does not start a fresh request; the dismiss callback destroys the ad instead.
        interstitialAd.donotReloadAfterClose();
        interstitialAd.setPublisherId(publisherId);
        interstitialAd.setPlacementID(adUnitId);

        // A density stored under cocos_density is applied only when positive; zero or less leaves
        // setDensity uncalled.
        float cocos_density = ADSPUtils.getFloat(mActivity, "cocos_density");
        Log.i("AD_DENSITY", String.valueOf(cocos_density));
        if (cocos_density > 0) {interstitialAd.setDensity(cocos_density);}

        // 添加广告的交互监听器
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd() {
                // Load is reported only for a non-empty adId.
                if (null != iAdResult && !TextUtils.isEmpty(adId)) {
                    iAdResult.onLoad(AD_INTERSTITIAL, adId);
                    Log.i("CHANCE", "InterstitialAd " + "在请求广告成功并展示");
                }
            }

            @Override
            public void onClickAd() {
                Log.i("CHANCE", "InterstitialAd " + "广告被点击");
            }

            @Override
            public void onFailedToReceiveAd(PBException ex) {
                //在请求广告失败后回调
                Log.i("CHANCE", "InterstitialAd " + "在请求广告失败后回调" + ex.getErrorMsg());
                if (null != iAdResult) {
                    iAdResult.onError(AD_INTERSTITIAL, adId, "在请求广告失败后回调");
                    // A failed interstitial is dropped from the map, but only when a result
                    // listener is set, so showAd for this adId then does nothing.
                    interstitialsAds.remove(adId);
                }
            }

            @Override
            public void onPresentScreen() {
                Log.i("CHANCE", "InterstitialAd " + "展示广告时回调");
                if (null != iAdResult) {
                    iAdResult.showAdSuccess(AD_INTERSTITIAL, adId);
                }
            }

            @Override
            public void onDismissScreen() {
                Log.i("CHANCE", "InterstitialAd " + "广告移除时回调");
                if (null != iAdResult) {
                    iAdResult.hideAdSuccess(AD_INTERSTITIAL, adId);
                    // Dismissal ends the ad: it is destroyed and removed, so showing it again
                    // needs another createInterstitialAd with the same adId.
                    interstitialAd.destroy();
                    interstitialsAds.remove(adId);
                }
            }
        });

        /*将广告放入集合里存起来*/
        interstitialsAds.put(adId, interstitialAd);
    }


    @Override
    public void createVideoAd(String appId, String publisherId, String adUnitId, final String adId, int screenOrientation) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adUnitId)) {return;}
        // 创建激励视频广告对象
        VideoAd vad = new VideoAd(mActivity, adUnitId);
        vad.setPublisherId(publisherId);

        float cocos_density = ADSPUtils.getFloat(mActivity, "cocos_density");
        // The texts read: close ad, keep watching, and watching the full video earns a game
        // reward.
        vad.setDialogText("关闭广告", "继续观看", "观看完整视频可获得游戏奖励");
        Log.i("AD_DENSITY", String.valueOf(cocos_density));
        if (cocos_density > 0) {vad.setDensity(cocos_density);}


        vad.setAdListener(new ChanceVideoAdListener() {

            @Override
            public void onVideoReady() {
                Log.i("VideoAd", "onVideoReady " + "视频素材缓存成功，准备好可以播放了");

                // Load is reported only for a non-empty adId.
                if (videoAds != null && !TextUtils.isEmpty(adId)) {
                    if (null != iAdResult) {
                        iAdResult.onLoad(AD_VIDEO, adId);
                    }
                }
            }

            @Override
            public void onVideoStart() {
                Log.i("VideoAd", "onVideoStart " + "视频开始播放");
                if (null != iAdResult) {
                    iAdResult.videoStartPlay();
                }
            }


            @Override
            public void onVideoComplete(boolean isReplay) {
                Log.i("VideoAd", "onVideoComplete " + "视频播放结束 isReplay是否是重新播放");
                if (null != iAdResult) {
                    // Playback completion, not playback start, is what is reported as
                    // showAdSuccess for video. isReplay is ignored, so a replay reports again.
                    iAdResult.showAdSuccess(AD_VIDEO, adId);
                }
            }

            @Override
            public void onReceiveAd() {
                // Only logs; readiness is reported from onVideoReady instead.
                Log.i("VideoAd", "onReceiveAd " + "在成功收到广告后回调");
            }

            @Override
            public void onFailedToReceiveAd(PBException ex) {
                Log.i("VideoAd", "onFailedToReceiveAd " + "请求广告失败后回调" + ex.getErrorCode());
                if (null != iAdResult) {
                    iAdResult.onError(AD_VIDEO, adId, "VideoAd " + "在请求广告失败后回调");
                }
            }

            @Override
            public void onPresentScreen() {
                Log.i("VideoAd", "onPresentScreen " + "视频广告落地页出现在屏幕时回调");
            }

            @Override
            public void onDismissScreen() {
                Log.i("VideoAd", "onDismissScreen " + "视频广告落地页从屏幕移除或消失时回调");
                if (null != iAdResult) {
                    // The video stays in the map after closing, until destroy removes it.
                    iAdResult.closeVideoAd(AD_VIDEO, adId);
                }
            }

            @Override
            public void onClickAd() {
                Log.i("VideoAd", "onClickAd " + "点击落地页时回调");
            }
        });

        // Orientation 0 plays in landscape, any other in portrait.
        vad.setIsVertical(screenOrientation != 0);

        //将广告放入集合里存起来
        videoAds.put(adId, vad);
        //加载广告
        vad.loadAd(new AdRequest());
    }

    @Override
    public void showAd(int Type, String adId) {
        // An empty adId is ignored for every type.
        if (TextUtils.isEmpty(adId)) {return;}
        if (AD_BANNER == Type && bannerAds != null) {
            AdView adView = bannerAds.get(adId);
            if (null != adView) {
                // Each show sends a new banner request and reports success at once, without
                // waiting for onPresentScreen, which reports it again when it fires.
                adView.loadAd(new AdRequest());
                adView.setVisibility(View.VISIBLE);
                if (null != iAdResult) {
                    iAdResult.showAdSuccess(AD_BANNER, adId);
                }
            }
        } else if (AD_INTERSTITIAL == Type && interstitialsAds != null) {
            // Exceptions from the interstitial request are printed and swallowed, so this path
            // sends no error callback.
            try {
                Log.i("CHANCE", "InterstitialAd " + "在请求广告成功并展示");
                InterstitialAd interstitialAd = interstitialsAds.get(adId);
                if (null != interstitialAd) {
                    // Loading is the show step here; the listener's onReceiveAd then reports
                    // onLoad.
                    interstitialAd.loadAd(new AdRequest());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AD_VIDEO == Type && videoAds != null) {
            VideoAd videoAd = videoAds.get(adId);
            if (null != videoAd) {
                // Plays the already requested video; nothing checks that onVideoReady has fired.
                videoAd.show();
                Log.i("VideoAd", "平台调用展示 " + "视频广告 show");

            }

        }
    }

    @Override
    public void hideAd(int Type, String adId) {
        // Without a result listener, hideAd does nothing at all, not even hiding the view.
        if (TextUtils.isEmpty(adId) || null == iAdResult) {return;}
        if (AD_BANNER == Type && bannerAds != null) {
            AdView adView = bannerAds.get(adId);
            if (null != adView) {
                // GONE keeps the banner attached and in the map, so a later showAd can request and
                // show it again.
                adView.setVisibility(View.GONE);
                iAdResult.hideAdSuccess(AD_BANNER, adId);
            }
        } else if (AD_INTERSTITIAL == Type && interstitialsAds != null) {
            InterstitialAd interstitialAd = interstitialsAds.get(adId);
            if (null != interstitialAd) {
                interstitialAd.dismiss();
                // Hidden is reported right away, and onDismissScreen also reports it if the SDK
                // fires that callback.
                iAdResult.hideAdSuccess(AD_INTERSTITIAL, adId);
            }
        } else if (AD_VIDEO == Type && videoAds != null) {
            VideoAd videoAd = videoAds.get(adId);
            if (null != videoAd) {
                // No hide result is sent here; closeVideoAd comes only from onDismissScreen if the
                // SDK fires it.
                videoAd.dismiss();
            }

        }
    }


    @Override
    public void destroy(int Type, String adId) {
        // There is no empty-id check here; an unknown adId simply finds no entry and nothing
        // happens.
        if (AD_BANNER == Type && null != bannerAds) {
            AdView adView = bannerAds.get(adId);
            if (null != adView) {
                // The banner is removed from the root stored by the latest createBannerAd call.
                viewGroup.removeView(adView);
                adView.destroy();
                bannerAds.remove(adId);
            }
        } else if (AD_INTERSTITIAL == Type && null != interstitialsAds) {
            InterstitialAd interstitialAd = interstitialsAds.get(adId);
            if (null != interstitialAd) {
                interstitialAd.destroy();
                interstitialsAds.remove(adId);
            }
        } else if (AD_VIDEO == Type && videoAds != null) {
            VideoAd videoAd = videoAds.get(adId);
            if (null != videoAd) {
                videoAd.destroy();
                videoAds.remove(adId);
            }

        }
    }

    /**
     * Does nothing; banner placement comes only from adPosition in createBannerAd.
     */
    @Override
    public void resize(int Type, String adId, int x, int y, int w, int h) {

    }

    @Override
    public void setLoadAdResult(IAdResult result) {
        // Listeners read this field when each event fires, so a result set after an ad is created
        // still receives that ad's later events.
        iAdResult = result;
    }
}
