/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.libsocket.sdk.client;

/**
 * The address a connection manager connects to.
 */
public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
