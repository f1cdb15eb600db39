/*
 * Stand-in for the Chance ad SDK's message handler (com.ralnevio.engine.IncomingHandler), part of
 * an ad service this program cannot have. It handles what clients send to ChanceAdService's
 * Messenger: MSG_ATTACH_SERVICE adds the sender's replyTo to the service's clients,
 * MSG_DETACH_SERVICE removes it.
 */
package com.ralnevio.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IncomingHandler extends Handler {
    private final ChanceAdService service;

    public IncomingHandler(ChanceAdService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ChanceAdService.MSG_ATTACH_SERVICE && msg.replyTo != null) {
            service.clients.add(msg.replyTo);
        } else if (msg.what == ChanceAdService.MSG_DETACH_SERVICE) {
            service.clients.remove(msg.replyTo);
        }
    }
}
