/*
 * Registers a receiver for ACTION_SERVICE_RESTARTED on the application, then starts
 * ChanceAdService with the restart_by_me extra. Running the main looper delivers whatever the
 * service sent. The test checks that exactly one restarted broadcast arrived and that the service
 * requested its config from AdNetwork.
 */
package com.ralnevio.engine;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.ads.AdNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChanceAdService started as the Chance SDK starts it, with its restart command. */
@RunWith(RobolectricTestRunner.class)
public class ChanceAdServiceTest {
    @Test
    public void theRestartCommandIsAnsweredWithTheRestartedBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Collects the action of every broadcast the receiver hears, so duplicates would show.
        final List<String> heard = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(ServiceActions.ACTION_SERVICE_RESTARTED));

        // restart_by_me set to true is the restart command.
        Intent command = new Intent(app, ChanceAdService.class).putExtra("restart_by_me", true);
        // create runs onCreate, and startCommand calls onStartCommand with flags 0 and startId 1.
        ServiceController<ChanceAdService> service = Robolectric.buildService(ChanceAdService.class, command).create().startCommand(0, 1);
        // The broadcast is delivered through the main looper, so it must be idled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(ServiceActions.ACTION_SERVICE_RESTARTED), heard);
        // The service also fetched its config, as recorded in AdNetwork.requests.
        assertTrue(AdNetwork.requests.contains("chance config publisher= package=com.cocos.sdk"));
        // Destroys the service so it does not outlive the test.
        service.destroy();
    }
}
