package com.ralnevio.ads;

import android.content.Context;

import com.ralnevio.ads.listener.ChanceNativeAdListener;
import com.ralnevio.v4.core.AdBridge;

public class ChanceNativeAd {
	private Context context;

	private String publisherId;
	
	private ChanceNativeAdListener listener;
	
	public ChanceNativeAd (Context mContext, String publisherId, ChanceNativeAdListener nativeAdListener){
		this.context = mContext;
		this.publisherId = publisherId;
		this.listener = nativeAdListener;
	}
	
	/**
	 * Destroys this native ad.
	 */
	public void destroy() {
		AdBridge.destroyNativeAd(this);
	}
	
	/**
	 * Loads a native ad; the result is delivered through the listener.
	 */
    public void loadAd() {
		AdBridge.loadNativeAd(context, "", publisherId,this, listener);
	}

}
