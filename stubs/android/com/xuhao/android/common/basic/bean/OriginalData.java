/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.common.basic.bean;

/**
 * One frame read from the socket: the body its 4-byte big-endian length header announced.
 */
public class OriginalData {
    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
