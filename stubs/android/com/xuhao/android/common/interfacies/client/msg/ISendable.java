/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.common.interfacies.client.msg;

/**
 * Something that can be written to the socket: parse() returns the exact bytes of one frame.
 */
public interface ISendable {
    byte[] parse();
}
