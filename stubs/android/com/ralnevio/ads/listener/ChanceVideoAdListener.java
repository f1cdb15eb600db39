/*
 * Stand-in for the Chance ad SDK's video listener (com.ralnevio.ads.listener.ChanceVideoAdListener),
 * part of an ad service this program cannot have.
 */
package com.ralnevio.ads.listener;

public interface ChanceVideoAdListener extends AdListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoComplete(boolean replay);
}
