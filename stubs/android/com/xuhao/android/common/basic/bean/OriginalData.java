/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.common.basic.bean;

/**
 * One frame read from the socket: the 4-byte big-endian length header and the body it announced.
 */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
