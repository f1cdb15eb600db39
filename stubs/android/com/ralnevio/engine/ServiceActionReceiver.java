/*
 * Stand-in for the Chance ad SDK's command receiver (com.ralnevio.engine.ServiceActionReceiver),
 * part of an ad service this program cannot have. ChanceAdService registers it for
 * ServiceActions.ACTION_SERVICE_COMMAND; on that command it starts the service again with the
 * extra "restart_by_me", which the service answers with ACTION_SERVICE_RESTARTED.
 */
package com.ralnevio.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceActionReceiver extends BroadcastReceiver {
    private final ChanceAdService service;

    public ServiceActionReceiver(ChanceAdService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.startService(new Intent(service, ChanceAdService.class).putExtra("restart_by_me", true));
    }
}
