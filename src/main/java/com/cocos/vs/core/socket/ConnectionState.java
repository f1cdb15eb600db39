package com.cocos.vs.core.socket;

/**
 * State of the battle room the socket is in.
 */
public class ConnectionState {
    public static int roomState;

    public static void reset() {
        roomState = 0;
    }
}
