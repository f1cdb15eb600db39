/*
 * Stand-in for the Chance ad SDK's ad listener (com.ralnevio.ads.listener.AdListener), part of an ad
 * service this program cannot have.
 */
package com.ralnevio.ads.listener;

import com.ralnevio.exception.PBException;

public interface AdListener {
    void onReceiveAd();

    void onFailedToReceiveAd(PBException exception);

    void onPresentScreen();

    void onDismissScreen();

    void onClickAd();
}
