package com.galtavex.beisudiandu.okhttp;

import com.galtavex.beisudiandu.okhttp.builder.GetBuilder;
import com.galtavex.beisudiandu.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry to the app's HTTP layer on OkHttp 3: get() and post() start a request, whose built call
 * runs asynchronously and answers on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
