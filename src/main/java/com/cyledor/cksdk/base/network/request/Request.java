package com.cyledor.cksdk.base.network.request;

import com.cyledor.cksdk.base.network.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the SDK: the URL (with its query for a GET), the method, the headers the
 * interceptors add and, for a POST, the body.
 */
public class Request {
    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    public Request(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
