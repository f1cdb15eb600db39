package com.cyledor.cksdk.base.network.interceptor;

import android.content.Context;

import com.cyledor.cksdk.base.network.request.Request;
import com.cyledor.cksdk.base.network.util.InterceptorList;

/**
 * The interceptors every SDK request goes through unless the config names others: a body is
 * marked as JSON, and each request names the app that sends it.
 */
public class DefaultInterceptorList extends InterceptorList<Interceptor> {
    public DefaultInterceptorList(Context context) {
        final String app = context.getPackageName();
        add(new Interceptor() {
            @Override
            public void intercept(Request request) {
                if (request.getBody() != null) {
                    request.addHeader("Content-Type", "application/json; charset=utf-8");
                }
                request.addHeader("User-Agent", "cksdk (" + app + ")");
            }
        });
    }
}
