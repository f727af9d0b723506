/*
 * Sends requests built by RequestBuilder through one shared OkHttp client and hands each result to
 * a Callback on the main thread: either the response body as a string or the exception.
 */
package com.gartarex.ksbk.baseprojectlib.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 网络请求：异步发送，结果回到主线程交给 Callback。 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread OkHttp
     * reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return instance;
    }

    public RequestBuilder newRequest() {
        return new RequestBuilder(this);
    }

    void enqueue(Request request, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The body is read here on OkHttp's thread, before the finally block closes
                    // the response, so the posted lambda holds only a String. Every HTTP status
                    // arrives here, 404 included.
                    final String body = response.body().string();
                    mainHandler.post(() -> callback.onResponse(body));
                } catch (IOException e) {
                    // A failed body read is reported the same way as a network failure, through
                    // the same main-thread post.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public abstract static class Callback {
        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response);
    }
}
