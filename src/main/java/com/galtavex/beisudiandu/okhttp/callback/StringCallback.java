package com.galtavex.beisudiandu.okhttp.callback;

import okhttp3.Call;

/** Answers of a request, on the main thread; id is 0, as requests carry no id. */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
