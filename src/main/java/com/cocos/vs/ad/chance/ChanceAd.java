/*
 * Adapts one ad SDK to IAdInterface for three ad kinds, told apart by the type codes below. init
 * must run first: it stores the Activity that each SDK object is built with and loads a table that
 * turns SDK error codes into log text. createBannerAd, createInterstitialAd and createVideoAd
 * build an instance only when none of that kind is stored, attach a listener that forwards SDK
 * events to the IAdResult given to setLoadAdResult, and start loading. showAd, hideAd and destroy
 * then act on the stored instance, and listeners clear it on some failures and closes so a later
 * call builds a fresh one.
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

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ChanceAd implements IAdInterface {

    /**
     * Type codes compared against adType in showAd, hideAd and destroy, and passed back in the
     * IAdResult callbacks.
     */
    public static final int AD_BANNER = 1;
    public static final int AD_INTERSTITIAL = 2;
    public static final int AD_VIDEO = 3;
    /**
     * Static, so one error-code table is shared by all instances; keys are error codes as decimal
     * strings, and a code not in the table logs as null.
     */
    private static  Properties properties = new Properties();

    private Activity mActivity;
    private IAdResult iAdResult;

    private ViewGroup viewGroup;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private VideoAd videoAd;
    /**
     * Placement settings saved by createVideoAd so showAd can rebuild the video after a listener
     * has cleared videoAd.
     */
    private String mPublisherId;
    private String videoAdId;
    /**
     * Set once the caller asks to show the video; onVideoReady checks it so a video requested
     * before it finished loading plays when ready, and failure or dismissal resets it.
     */
    private boolean isShowVideo;
    private int screentOrientation;

    @Override
    public void init(Activity context) {
        mActivity = context;
        // try-with-resources closes the asset stream; a missing or unreadable file is only
        // printed, and codes absent from the table then log as null.
        try (InputStream inputStream = mActivity.getAssets().open("aderror.properties")) {
            properties.load(new InputStreamReader(inputStream,"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createBannerAd(String appId, final String publisherId, String bannerAdId, final String adId, int adPosition, ViewGroup rlBanner) {
        // Empty ids make the call a no-op with no IAdResult event.
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(bannerAdId) ){
            return;
        }

        // Only the first call builds a banner; later calls, even with other ids or another
        // container, are ignored until destroy or a handled load failure clears bannerAd.
        if (bannerAd == null) {
            Log.i("ChanceAd", "BannerAd ====== createBannerAd 创建畅思 BannerAd 广告，publisherId = "+publisherId+"  bannerAdId = " + bannerAdId);
            // The container is kept so destroy and the failure callback can remove the banner view
            // from it.
            viewGroup = rlBanner;
            bannerAd = new AdView(mActivity, bannerAdId);
            bannerAd.setPublisherId(publisherId);
            bannerAd.setDisplayTime(1);
            bannerAd.setRequestInterval(30);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onReceiveAd() {
                    Log.i("ChanceAd", "BannerAd ====== onReceiveAd  请求广告成功回调");
                    if(iAdResult != null) {
                        iAdResult.onLoad(AD_BANNER, adId);
                    }
                }

                @Override
                public void onFailedToReceiveAd(PBException pbException) {
                    Log.i("ChanceAd", "BannerAd ====== onFailedToReceiveAd  请求广告失败 ，msg = "
                            + properties.get(String.valueOf(pbException.getErrorCode())) + "  code = " + pbException.getErrorCode());
                    if(iAdResult != null) {
                        // The view is removed, released and the field cleared so a later
                        // createBannerAd can try again; this cleanup runs only while a result
                        // listener is set.
                        viewGroup.removeView(bannerAd);
                        bannerAd.destroy();
                        bannerAd = null;
                        // The SDK's own message is forwarded here, not the text from the error
                        // table, which only feeds the log.
                        iAdResult.onError(AD_BANNER, adId, pbException.getErrorMsg());
                    }
                }

                @Override
                public void onPresentScreen() {
                    Log.i("ChanceAd", "BannerAd ====== onPresentScreen 展示广告时回调");
                    if(iAdResult != null) {
                        iAdResult.showAdSuccess(AD_BANNER, adId);
                    }
                }

                @Override
                public void onDismissScreen() {
                    Log.i("ChanceAd", "BannerAd ====== onDismissScreen 广告移除时回调");
                    if(iAdResult != null) {
                        iAdResult.hideAdSuccess(AD_BANNER, adId);
                    }
                }

                @Override
                public void onClickAd() {
                    Log.i("ChanceAd", "BannerAd ====== onClickAd 广告被点击");
                }
            });
            // adPosition 1 pins the banner to top centre, 2 to bottom centre and 3 centres it
            // vertically only; any other value leaves gravity unset.
            FrameLayout.LayoutParams lpAdView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adPosition == 1) {
                lpAdView.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (adPosition == 2) {
                lpAdView.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (adPosition == 3) {
                lpAdView.gravity = Gravity.CENTER_VERTICAL;
            }
            // The banner starts hidden while it loads and appears only when showAd is called with
            // AD_BANNER.
            bannerAd.setVisibility(View.GONE);
            this.viewGroup.addView(bannerAd, lpAdView);
            AdRequest adRequest = new AdRequest();
            bannerAd.loadAd(adRequest);
        }
    }

    @Override
    public void createInterstitialAd(final String appId, final String publisherId, String interstitialAdId, final String adId, int style) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(interstitialAdId)) {
            return;
        }
        if (interstitialAd == null) {
            Log.i("ChanceAd", "InterstitialAd ====== createInterstitialAd 创建畅思 InterstitialAd广告 , publisherId = "+publisherId+"  interstitialAdId = " + interstitialAdId);
            interstitialAd = new InterstitialAd(mActivity);
            interstitialAd.donotReloadAfterClose();
            interstitialAd.setPublisherId(publisherId);
            interstitialAd.setPlacementID(interstitialAdId);
            // A density stored under cocos_density overrides the SDK's own; for example a stored
            // 2.75 is applied, while a missing key (read as -1) or 0 fails the test below and is
            // skipped.
            float density = ADSPUtils.getFloat(mActivity,"cocos_density");
            Log.i("AD_DENSITY", String.valueOf(density));
            if (density > 0){
                interstitialAd.setDensity(density);
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onReceiveAd() {
                    Log.i("ChanceAd", "InterstitialAd ====== onReceiveAd 请求广告成功");
                    // Unlike the other interstitial events, load is reported only when adId is
                    // non-empty.
                    if(iAdResult != null && !TextUtils.isEmpty(adId)) {
                        iAdResult.onLoad(AD_INTERSTITIAL, adId);
                    }
                }

                @Override
                public void onFailedToReceiveAd(PBException pbException) {
                    Log.i("ChanceAd", "InterstitialAd ====== onFailedToReceiveAd  请求广告失败 ，msg = "
                            + properties.get(String.valueOf(pbException.getErrorCode())) + "  code = " + pbException.getErrorCode());
                    if(iAdResult != null) {
                        // The field is cleared only while a listener is set, and the error sent
                        // carries fixed text rather than the SDK's message.
                        interstitialAd = null;
                        iAdResult.onError(AD_INTERSTITIAL, adId, "在请求广告失败后回调");
                    }
                }

                @Override
                public void onPresentScreen() {
                    Log.i("ChanceAd", "InterstitialAd ====== onPresentScreen  展示广告时回调");
                    if(iAdResult != null) {
                        iAdResult.showAdSuccess(AD_INTERSTITIAL, adId);
                    }
                }

                @Override
                public void onDismissScreen() {
                    Log.i("ChanceAd", "InterstitialAd ====== onDismissScreen  广告移除时回调");
                    // The interstitial is destroyed and cleared on every dismissal because it is
                    // told not to reload. The next createInterstitialAd then builds a fresh one.
                    if (interstitialAd != null) interstitialAd.destroy();
                    interstitialAd = null;
                    if(iAdResult != null) {
                        iAdResult.hideAdSuccess(AD_INTERSTITIAL, adId);
                    }
                }

                @Override
                public void onClickAd() {
                    Log.i("ChanceAd", "InterstitialAd ====== onClickAd  广告被点击");
                }
            });

            // Loading starts at creation; the ad is displayed only later through showAd.
            AdRequest adRequest = new AdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void createVideoAd(String appId, String publisherId, String videoAdPlacementId, String adId, int screentOrientation) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(videoAdPlacementId)) {
            return;
        }
        // While a video is stored the call changes nothing, so the saved ids, orientation and flag
        // stay from the earlier call.
        if (videoAd == null) {
            mPublisherId = publisherId;
            videoAdId = videoAdPlacementId;
            this.screentOrientation = screentOrientation;
            // A fresh create only preloads; the flag stays false until showAd asks for the video.
            isShowVideo = false;
            createVideo(publisherId, videoAdPlacementId, adId, screentOrientation);
        }
    }

    @Override
    public void showAd(int adType, String adId) {
        // An empty adId ignores the request for every type, including video.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // A banner or interstitial with no stored instance is skipped silently, while video is
        // rebuilt instead.
        if ((AD_BANNER == adType) && bannerAd != null) {
            Log.i("ChanceAd", "BannerAd ====== showAd 展示 BannerAd 广告");
            bannerAd.setVisibility(View.VISIBLE);
        } else if ((AD_INTERSTITIAL == adType) && interstitialAd != null) {
            Log.i("ChanceAd", "InterstitialAd ====== showAd 展示 InterstitialAd 广告");
            try {
                // showFloatView can throw; the failure is reported to the listener as an
                // interstitial error.
                interstitialAd.showFloatView(mActivity);
            } catch (PBException e) {
                e.printStackTrace();
                if (iAdResult != null) {
                    iAdResult.onError(AD_INTERSTITIAL, adId, e.getErrorMsg());
                }
            }
        }else if ((AD_VIDEO == adType)){
            Log.i("ChanceAd", "VideoAd ====== showAd 展示 VideoAd 广告");
            // With no stored video, one is rebuilt from the ids saved by createVideoAd, and
            // because the flag is set first it plays when onVideoReady fires.
            if (videoAd==null){
                isShowVideo = true;
                createVideo(mPublisherId,videoAdId,adId,screentOrientation);
            } else {
                // A video still loading plays as soon as onVideoReady fires.
                isShowVideo = true;
                videoAd.show();
            }
        }
    }

    /**
     * Empty, so resize requests have no effect for any ad type.
     */
    @Override
    public void resize(int adType, String adPlacementId, int x, int y, int width, int height) {

    }

    @Override
    public void hideAd(int adType, String adId) {
        // With no result listener set, every type is left as it is.
        if (TextUtils.isEmpty(adId) || iAdResult == null) {
            return;
        }
        if ((AD_BANNER == adType) && bannerAd != null) {
            if (bannerAd != null) {
                // Hiding a banner only changes visibility, so showAd can bring the same loaded
                // view back without a new request.
                bannerAd.setVisibility(View.GONE);
                iAdResult.hideAdSuccess(AD_BANNER, adId);
            }
        } else if ((AD_INTERSTITIAL == adType) && interstitialAd != null) {
            interstitialAd.dismiss();
            iAdResult.hideAdSuccess(AD_INTERSTITIAL, adId);
        } else if ((AD_VIDEO == adType) && videoAd !=null){
            // No event is sent from here for video.
            videoAd.dismiss();
        }
    }

    @Override
    public void destroy(int adType, String adId) {
        // destroy ignores adId and runs without a result listener; each branch releases the SDK
        // object and clears its field so the next create call builds anew.
        if ((AD_BANNER == adType) && bannerAd != null) {
            viewGroup.removeView(bannerAd);
            bannerAd.destroy();
            bannerAd = null;
        } else if ((AD_INTERSTITIAL == adType) && interstitialAd != null) {
            interstitialAd.dismiss();
            interstitialAd.destroy();
            interstitialAd = null;
        } else if((AD_VIDEO == adType) && videoAd !=null){
            videoAd.dismiss();
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    public void setLoadAdResult(IAdResult result) {
        // Listeners read this field when each event arrives, so the latest value receives events,
        // and null silences them.
        iAdResult = result;
    }


    /**
     * Builds and starts loading a video without checking for an existing one; createVideoAd and
     * showAd call it only when videoAd is null, and the listener below always refers to whatever
     * videoAd currently holds.
     */
    public void createVideo(String publisherId, String videoAdPlacementId, final String adId, int screentOrientation) {
        Log.i("ChanceAd", "VideoAd ====== createVideoAd 创建畅思 VideoAd广告 , publisherId = "+publisherId+"  videoAdId = " + videoAdPlacementId);
        videoAd = new VideoAd(mActivity, videoAdPlacementId);
        videoAd.setPublisherId(publisherId);
        float density = ADSPUtils.getFloat(mActivity,"cocos_density");
        // Sets the three texts the SDK shows the player in its video dialog.
        videoAd.setDialogText("关闭广告","继续观看","观看完整视频可获得游戏奖励");
        Log.i("AD_DENSITY", String.valueOf(density));
        if (density > 0){
            videoAd.setDensity(density);
        }
        videoAd.setAdListener(new ChanceVideoAdListener() {
            @Override
            public void onVideoReady() {
                //视频素材缓存成功，准备好可以播放了
                Log.i("ChanceAd", "VideoAd ====== onVideoReady 视频素材缓存成功，准备好可以播放了");
                // Both the load event and any pending auto-show need a result listener; without
                // one a ready video is neither reported nor shown.
                if(iAdResult != null) {
                    iAdResult.onLoad(AD_VIDEO, adId);
                    if (isShowVideo){
                        videoAd.show();
                    }
                }
            }

            @Override
            public void onVideoStart() {
                //视频开始播放
                Log.i("ChanceAd", "VideoAd ====== onVideoStart 视频开始播放");
                if(iAdResult != null) {
                    iAdResult.videoStartPlay();
                }

            }

            @Override
            public void onVideoComplete(boolean replay) {
                //视频播放结束，是否是重新播放
                Log.i("ChanceAd", "VideoAd ====== onVideoComplete 视频播放结束,是否是重新播放 = "+replay);
                if (iAdResult != null){
                    // Completion, replayed or not, is reported as showAdSuccess for the video
                    // type.
                    iAdResult.showAdSuccess(AD_VIDEO, adId);
                }
            }

            @Override
            public void onReceiveAd() {
                //成功收到广告
                Log.i("ChanceAd", "VideoAd ====== onReceiveAd 成功收到视频广告");
            }

            @Override
            public void onFailedToReceiveAd(PBException pbException) { //请求广告失败后回调，
                Log.i("ChanceAd", "onFailedToReceiveAd 请求广告失败后回调，msg = "
                        + properties.get(String.valueOf(pbException.getErrorCode())) + "  code = " + pbException.getErrorCode());
                // Failure clears the video and the show flag whether or not a listener is set, so
                // the next showAd rebuilds it from the saved ids.
                videoAd = null;
                isShowVideo = false;
                if(iAdResult != null) {
                    iAdResult.onError(AD_VIDEO, adId, pbException.getErrorMsg());
                }
            }

            @Override
            public void onPresentScreen() { //视频广告落地页出现在屏幕时回调
                Log.i("ChanceAd", "VideoAd ====== onPresentScreen 视频广告落地页出现在屏幕时回调");
            }

            @Override
            public void onDismissScreen() {//视频广告落地页从屏幕移除或消失时回调
                Log.i("ChanceAd", "VideoAd ====== onDismissScreen 视频广告落地页从屏幕移除或消失时回调");
                // Dismissal clears the field and the flag, so the next showAd builds a new video
                // from the saved ids.
                videoAd = null;
                isShowVideo=false;
                if(iAdResult != null) {
                    iAdResult.closeVideoAd(AD_VIDEO, adId);
                }
            }

            @Override
            public void onClickAd() {
                //点击落地页时回调
                Log.i("ChanceAd", "VideoAd ====== onClickAd 点击落地页时回调");
            }

        });

        // Orientation 0 asks for a landscape video; any other value, such as 1, asks for portrait.
        videoAd.setIsVertical(screentOrientation != 0); // 0:横屏广告

        AdRequest adRequest = new AdRequest();
        // Readiness then arrives through onVideoReady, or failure through onFailedToReceiveAd.
        videoAd.loadAd(adRequest);
    }

}
