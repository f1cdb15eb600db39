/*
 * Stand-in for the Chance ad SDK's SdkTypes (com.ralnevio.ads.SdkTypes), which SplashAd implements;
 * part of an ad service this program cannot have. Nothing of it is used.
 */
package com.ralnevio.ads;

public interface SdkTypes {
}
