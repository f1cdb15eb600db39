package com.cyledor.cksdk.base.network.interceptor;

import com.cyledor.cksdk.base.network.request.Request;

/** Works on each request before it is sent. */
public interface Interceptor {
    void intercept(Request request);
}
