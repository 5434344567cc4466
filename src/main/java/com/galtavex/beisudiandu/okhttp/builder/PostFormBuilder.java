/*
 * Turns the collected params into a url-encoded form body and sends it as a POST to the url that
 * build() prepared, keeping that url's own query.
 */
package com.galtavex.beisudiandu.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** A POST request: the params go in a url-encoded form body. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    protected Request buildRequest(HttpUrl.Builder url, Request.Builder request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // The url builder already has the api.base host swap from build(). An empty params map
        // still gives a form body, so the request stays a POST.
        return request.url(url.build()).post(form.build()).build();
    }
}
