package com.galtavex.beisudiandu.okhttp.builder;

import com.galtavex.beisudiandu.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Collects a request's url, params and headers. When the system property api.base is set (e.g.
 * http://127.0.0.1:8080), every request goes to its scheme, host and port, path and query kept.
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> params = new HashMap<>();
    protected Map<String, String> headers = new HashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        String base = System.getProperty("api.base");
        if (base != null) {
            HttpUrl to = HttpUrl.get(base);
            httpUrl.scheme(to.scheme()).host(to.host()).port(to.port());
        }
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return new RequestCall(buildRequest(httpUrl, request));
    }

    /** Puts the params where the method carries them and finishes the request. */
    protected abstract Request buildRequest(HttpUrl.Builder url, Request.Builder request);
}
