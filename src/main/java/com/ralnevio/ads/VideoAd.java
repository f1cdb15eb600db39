/*
 * Public video-ad wrapper. It forwards each call to a VideoAdImpl created in the constructor from
 * the activity and publisher id. It adds only a debug log of the density and sets the impl's
 * adLoadRequested flag after each loadAd call.
 */
package com.ralnevio.ads;

import android.app.Activity;

import com.ralnevio.ads.internal.VideoAdImpl;
import com.ralnevio.ads.listener.ChanceVideoAdListener;
import com.ralnevio.util.PBLog;

public class VideoAd {

	private VideoAdImpl impl;

	
	public VideoAd(Activity mActivity, String publisherId){

		this.impl = new VideoAdImpl(null, mActivity, publisherId);
	}

	public void destroy() {
		impl.destroy();
	}
	
	public void dismiss() {
		impl.dismiss();
	}
	
	public void loadAd(AdRequest request) {
		impl.loadAd(request);
		// The flag is set only after impl.loadAd returns, so it stays unset if that call throws.
		impl.adLoadRequested = true;
	}
	
	public void setAdListener(ChanceVideoAdListener adVideoListener){
		impl.setAdListener(adVideoListener);
	}
	
	public void setDensity(float density) {
		impl.setDensity(density);
		PBLog.d("setDensity", "setDensity_VideoAd" + density);
	}
	
	public void setDialogText(String warmTips_warning, String warmTips_ContinueGame, String message) {
		impl.setDialogText(warmTips_warning, warmTips_ContinueGame, message);
	}
	
	public void setIsVertical(boolean isVertical) {
		impl.setIsVertical(isVertical);
	}
	
	public void setPublisherId(String publisherId){
		impl.setPublisherId(publisherId);
	}
	
	public void show() {
		impl.show();
	}
}
