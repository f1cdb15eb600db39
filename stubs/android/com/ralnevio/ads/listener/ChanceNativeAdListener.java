/*
 * Stand-in for the Chance ad SDK's native ad listener
 * (com.ralnevio.ads.listener.ChanceNativeAdListener), part of an ad service this program cannot
 * have. Nothing calls a member of it.
 */
package com.ralnevio.ads.listener;

public interface ChanceNativeAdListener {
}
