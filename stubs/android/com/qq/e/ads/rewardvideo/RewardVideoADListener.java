/*
 * Stand-in for the Tencent ad SDK's reward video listener
 * (com.qq.e.ads.rewardvideo.RewardVideoADListener), part of an ad service this program cannot have.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
