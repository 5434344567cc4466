package com.galtavex.beisudiandu.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the params go into the query, after any the url already has. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request buildRequest(HttpUrl.Builder url, Request.Builder request) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return request.url(url.build()).build();
    }
}
