package com.cyledor.cksdk.base.config;

/**
 * The SDK's settings, filled by the pay SDK's init: the merchant's product id sent with every
 * request (p_id) and the channel id. debug picks the servers' test addresses (ServerUrls).
 */
public class Config {
    public static boolean debug;
    public static String productId;
    public static String channelId;
}
