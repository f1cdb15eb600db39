/*
 * The two request methods the SDK's network code chooses between.
 */
package com.cyledor.cksdk.base.network;

public enum HttpMethod {
    GET, POST
}
