/*
 * Checks the OkHttpUtils request builders against the test API: GET puts params in the query, POST
 * sends them as a form, and a failed connection reaches onError. Answer records the result and the
 * calling thread in volatile fields so that the waiting test sees writes from whichever thread
 * calls back, and each test waits until thread is set.
 */
package com.galtavex.beisudiandu.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.okhttp.callback.StringCallback;
import com.galtavex.beisudiandu.stub.ApiServer;
import com.galtavex.beisudiandu.utils.NetConfig;

import org.junit.Test;

import java.util.Collections;

import okhttp3.Call;

public class OkHttpUtilsTest extends AppTest {

    /** Records what a call answered, and on which thread. */
    private static class Answer extends StringCallback {
        volatile String response;
        volatile Exception error;
        volatile Thread thread;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onResponse(String response, int id) {
            this.response = response;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void getSendsParamsInTheQueryToApiBaseAndAnswersOnTheMainThread() throws Exception {
        Answer answer = new Answer();
        OkHttpUtils.get().url(NetConfig.MAIN_LOGIN_NAVIMG).params(Collections.singletonMap("id", "1"))
                .headers(Collections.singletonMap("APP-Key", "APP-Secret")).build().execute(answer);
        // Both callbacks set thread last, so once it is set the response or error is already
        // written.
        until(() -> answer.thread != null);
        // The answer must arrive on the main looper's thread, so callers can touch views in it.
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertTrue(answer.response.startsWith("{\"code\":0"));
        // The stub logs requests in order, and index 0 is this call's request.
        ApiServer.Request sent = api.requests().get(0);
        assertEquals("GET", sent.method);
        assertEquals("/login/navimg", sent.path);
        assertEquals(Collections.singletonMap("id", "1"), sent.params);
    }

    @Test
    public void postSendsParamsAsAForm() throws Exception {
        Answer answer = new Answer();
        OkHttpUtils.post().url(NetConfig.MAIN_USERINFO_OPINION)
                .params(Collections.singletonMap("content", "课本 & 点读")).build().execute(answer);
        until(() -> answer.thread != null);
        assertEquals("POST", api.requests().get(0).method);
        assertEquals("课本 & 点读", api.opinions().get(0).get("content"));
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        unreachable();
        Answer answer = new Answer();
        OkHttpUtils.get().url(NetConfig.MAIN_LOGIN_NAVIMG).build().execute(answer);
        until(() -> answer.thread != null);
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        // The failure must also reach the main thread, through onError with a non-null exception.
        assertTrue(answer.error != null);
    }
}
