/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.connection.ConnectionManagerImpl;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point. open() hands out one connection manager per address (the same one on later calls);
 * it does not connect: register a SocketActionAdapter, then call connect().
 */
public class OkSocket {
    private static final Map<String, IConnectionManager> MANAGERS = new HashMap<>();

    public static synchronized IConnectionManager open(String ip, int port) {
        String key = ip + ":" + port;
        IConnectionManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new ConnectionManagerImpl(new ConnectionInfo(ip, port));
            MANAGERS.put(key, manager);
        }
        return manager;
    }
}
