/*
 * Holds the network settings for HTTP calls: timeouts, TLS socket factory and hostname verifier,
 * default headers and params, cookies, interceptors, a handler and a listener. Callers get a
 * Builder from builder(context), set what they need and call build(), which hands the builder to
 * the private constructor. That constructor copies each value and puts a default in any TLS,
 * cookie-store, interceptor or handler slot left null. It then wraps the chosen cookie store in a
 * CookieManager. After construction the class exposes only getters.
 */
package com.cyledor.cksdk.base.network;

import android.content.Context;

import com.cyledor.cksdk.base.network.cookie.PersistentCookieStore;
import com.cyledor.cksdk.base.network.interceptor.DefaultInterceptorList;
import com.cyledor.cksdk.base.network.interceptor.Interceptor;
import com.cyledor.cksdk.base.network.request.Listener;
import com.cyledor.cksdk.base.network.ssl.SslFactory;
import com.cyledor.cksdk.base.network.util.HashKeyValueStore;
import com.cyledor.cksdk.base.network.util.InterceptorList;
import com.cyledor.cksdk.base.network.util.KeyValueStore;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class HttpConfig {
    private Context context;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private KeyValueStore<String, String> headers;
    private KeyValueStore<String, String> params;
    private CookieStore cookieStore;
    private CookieManager cookieManager;
    private InterceptorList<Interceptor> interceptors;
    private Handler handler;
    private Listener listener;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private HttpConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        sslSocketFactory = builder.sslSocketFactory;
        // A null factory from the builder is replaced by SslFactory's default, and the hostname
        // verifier below follows the same rule.
        if (sslSocketFactory == null) {
            sslSocketFactory = SslFactory.defaultSocketFactory();
        }
        hostnameVerifier = builder.hostnameVerifier;
        if (hostnameVerifier == null) {
            hostnameVerifier = SslFactory.defaultHostnameVerifier();
        }
        // Headers and params are the builder's own stores, created empty there, so they are
        // non-null and the same instances are shared rather than copied.
        headers = builder.headers;
        params = builder.params;
        cookieStore = builder.cookieStore;
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }
        // One CookieManager is made per config from the chosen store with ACCEPT_ALL, so every
        // cookie a server sends is kept in that store; getCookieManager returns this same
        // instance.
        cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        interceptors = builder.interceptors;
        if (interceptors == null) {
            interceptors = new DefaultInterceptorList(context);
        }
        handler = builder.handler;
        if (handler == null) {
            handler = new DefaultHandler();
        }
        // The listener gets no default and stays null when the builder holds none.
        listener = builder.listener;
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public KeyValueStore<String, String> getHeaders() {
        return headers;
    }

    public KeyValueStore<String, String> getParams() {
        return params;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public InterceptorList<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Handler getHandler() {
        return handler;
    }

    public Listener getListener() {
        return listener;
    }

    public static final class Builder {
        private Context context;
        /**
         * Timeouts are in milliseconds: 10 * 1000 gives 10000 ms for connect and read, while
         * writeTimeout stays 0 unless set.
         */
        private int connectTimeout = 10 * 1000; // 10 秒.
        private int readTimeout = 10 * 1000;
        private int writeTimeout;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private KeyValueStore<String, String> headers = new HashKeyValueStore<>();
        private KeyValueStore<String, String> params = new HashKeyValueStore<>();
        private CookieStore cookieStore;
        private InterceptorList<Interceptor> interceptors;
        private Handler handler;
        private Listener listener;

        private Builder(Context context) {
            // Only the application context is kept, so the config never holds an Activity; a null
            // context throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            this.cookieStore = store;
            return this;
        }

        public Builder interceptors(InterceptorList<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Every call makes a new HttpConfig, so defaults such as a fresh PersistentCookieStore and
         * CookieManager are created per build.
         */
        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
