package com.cyledor.cksdk.base.session;

/**
 * The signed-in SDK user: login writes the id here, the pay requests send it (user_id) when it is
 * positive. The pay SDK's init restores the id saved by the last login.
 */
public class Session {
    public static long userId;
}
