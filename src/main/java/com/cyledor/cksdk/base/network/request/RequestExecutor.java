/*
 * Sends each request on a pooled background thread under the config that init stored. Before init,
 * execute fails at once. After init, send runs the interceptors on the request and opens the
 * connection with the config's TLS settings, timeouts, headers and cookies, and writes any body.
 * execute then reads the status and body and stores the reply's cookies. Every outcome, including
 * an I/O error as code -1, is passed with the callback to the config's handler.
 */
package com.cyledor.cksdk.base.network.request;

import com.cocos.vs.base.log.LogUtil;
import com.cyledor.cksdk.base.network.HttpConfig;
import com.cyledor.cksdk.base.network.interceptor.Interceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends the SDK's requests on background threads under the HttpConfig the SDK's init gives it:
 * its interceptors, default headers, cookies, timeouts and TLS settings; the config's handler
 * delivers the answer.
 */
public enum RequestExecutor {
    /**
     * The enum's single constant is the one executor the SDK shares.
     */
    INSTANCE;

    /**
     * Threads are created as requests need them and reused while idle, so requests can run at the
     * same time.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    /**
     * Volatile so that a config set by init on one thread is seen by callers and workers on
     * others.
     */
    private volatile HttpConfig config;

    public void init(HttpConfig config) {
        this.config = config;
    }

    /** what: the caller's number for the request, kept in the log. */
    public void execute(final int what, final Request request, final ResultCallback cb) {
        // Read once, so one request uses one config throughout even if init runs again meanwhile.
        final HttpConfig config = this.config;
        if (config == null) {
            // This failure reaches the callback directly on the calling thread, not through a
            // handler, and nothing is sent.
            cb.onFailure(-1, "the SDK's network is not initialised");
            return;
        }
        threads.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection connection = send(config, request);
                    try {
                        code = connection.getResponseCode();
                        // The reply's cookies are stored under the request URL before the body is
                        // read, so later requests to that host send them.
                        config.getCookieManager().put(URI.create(request.getUrl()), connection.getHeaderFields());
                        // Below 400 the body is the normal stream; 400 and above read the error
                        // stream, e.g. a 404 yields its error page text.
                        body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    } finally {
                        // disconnect runs even when reading fails, so the connection is released
                        // either way.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    code = -1;
                    // String.valueOf turns a null exception message into the text "null", so the
                    // handler never gets a null body.
                    body = String.valueOf(e.getMessage());
                }
                LogUtil.logDebug("cksdk request " + what + " " + request.getMethod() + " answered " + code);
                config.getHandler().handle(code, body, cb);
            }
        });
    }

    private static HttpURLConnection send(HttpConfig config, Request request) throws IOException {
        // Interceptors run first so that the headers they add are already in the request's map
        // when it is copied below.
        for (Interceptor interceptor : config.getInterceptors()) {
            interceptor.intercept(request);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(config.getSslSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier(config.getHostnameVerifier());
        }
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        connection.setRequestMethod(request.getMethod().name());
        // Default headers are set before the request's own, so a request header with the same name
        // replaces the default.
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        Map<String, List<String>> cookies = config.getCookieManager().get(URI.create(request.getUrl()), new HashMap<String, List<String>>());
        for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
            for (String value : header.getValue()) {
                // addRequestProperty keeps every cookie value, where setRequestProperty would keep
                // only the last one.
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        if (request.getBody() != null) {
            // Output must be enabled before getOutputStream; the body always goes out as UTF-8
            // bytes.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody().getBytes("UTF-8"));
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            // getErrorStream can return null when the reply has no body; that case reads as "".
            return "";
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
