/*
 * Stand-in for the Chance ad SDK's configuration update (com.ralnevio.v4.task.AdConfigUpdateTask),
 * part of an ad service this program cannot have. Each run asks the stand-in ad network
 * (stubs.ads.AdNetwork) for the app's ad configuration.
 */
package com.ralnevio.v4.task;

import android.content.Context;

import com.ralnevio.util.SdkContext;

import stubs.ads.AdNetwork;

public class AdConfigUpdateTask extends AdTask {
    private final String packageName;

    public AdConfigUpdateTask(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public void run() {
        AdNetwork.requests.add("chance config publisher=" + SdkContext.getPublisherId() + " package=" + packageName);
    }
}
