/*
 * Runs one built Request on the shared OkHttp client and hands the outcome to a StringCallback on
 * the main thread. OkHttp calls its Callback on a background thread, so each answer is posted
 * through a Handler bound to the main looper. A non-2xx status is turned into an IOException and
 * goes through the same failure path as a network error.
 */
package com.galtavex.beisudiandu.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it in the background and answers on the main thread: the body
 * of a successful response, or onError when the server can't be reached or answers an HTTP error.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        // Bound to the main looper rather than the calling thread's, so execute can be called from
        // a thread that has no looper.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // For example, a 404 reaches onError as an IOException with the message
                        // "HTTP 404", and the finally block still closes the response.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on the background thread because reading it may block,
                    // and only the finished String crosses to the main thread.
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing here releases the response on every path, including the early return
                    // and a failed body read.
                    response.close();
                }
            }
        });
    }
}
