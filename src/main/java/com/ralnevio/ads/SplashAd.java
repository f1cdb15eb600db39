package com.ralnevio.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.core.AdBridge;
import com.ralnevio.v4.core.SplashAdController;

public class SplashAd implements SdkTypes {

	private SplashAdController adDelegate;
	
	/**
	 * Create an ad view instance for loading and showing splash ads.
	 * 
	 * @param activity Host activity
	 * @param containerView Container the ad is shown in
	 * @param publisherId Publisher id of the app
	 * @param listener Ad listener
	 */
	public SplashAd(Activity activity, ViewGroup containerView, String publisherId, AdListener listener) {
		this(activity, containerView, null, publisherId, listener);
	}
	
	public SplashAd(Activity activity, ViewGroup containerView, String channelId, String publisherId, AdListener listener) {
		if (activity == null || containerView == null){
			PBLog.e("Initialization parameter error !!!");
			return;
		}
		adDelegate = AdBridge.createSplashAd(this, activity, containerView, channelId, publisherId, "", listener);
	}
	
	/**
	 * Deprecated, not work !
	 */
	@Deprecated
	public void setAdListener(AdListener listener) {
		
	}
	
	/**
	 * Releases the splash ad.
	 */
	public void destroy(){
		adDelegate.destroy();
	}
	
	/**
	 * Sets the publisher id to use instead of the default one.
	 * 
	 * @param publisherId Publisher id of the app
	 */
	public void setPublisherId(String publisherId){
		AdBridge.setPublisherId(publisherId);
	}
	
	public void loadAd(AdRequest request){
	}
	
	/**
	 * @return always true.
	 */
	public boolean isReady() {
		return true;
	}
	
}
