/*
 * Stand-in for the Chance ad SDK's ad request (com.ralnevio.ads.AdRequest), part of an ad service
 * this program cannot have. The app sets nothing on it.
 */
package com.ralnevio.ads;

public class AdRequest {
}
