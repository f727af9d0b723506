/*
 * Collects a URL and key-value pairs, then hands one OkHttp Request to HttpClient.enqueue. The url
 * must be set before any send method is called, and the pairs keep the order they were added in.
 */
package com.gartarex.ksbk.baseprojectlib.util.http;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 组装一次请求：地址与参数。一个参数可有多个值，数组按元素展开；
 * get 以查询串发送，其余的发送方式都以表单 POST 发送。
 */
public class RequestBuilder {

    private final HttpClient client;
    private String url;
    /**
     * Each entry is {key, value}, and the same key may appear many times.
     */
    private final List<String[]> params = new ArrayList<>();

    RequestBuilder(HttpClient client) {
        this.client = client;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParam(String key, Object... values) {
        for (Object value : values) {
            // Arrays, including primitive ones, are expanded recursively: addParam("k", 1, new
            // int[]{2, 3}) adds k=1, k=2 and k=3.
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    addParam(key, Array.get(value, i));
                }
            } else {
                params.add(new String[]{key, String.valueOf(value)});
            }
        }
        return this;
    }

    public RequestBuilder addIntParam(String key, int... values) {
        // The int[] arrives as a single varargs element, and the array branch expands it:
        // addIntParam("id", 3, 4) adds id=3 and id=4.
        return addParam(key, values);
    }

    public RequestBuilder addStringParam(String key, String... values) {
        // The cast makes the String[] itself the varargs array rather than a single element inside
        // it, so each string becomes its own pair.
        return addParam(key, (Object[]) values);
    }

    public RequestBuilder param(String key, Object... values) {
        return addParam(key, values);
    }

    public void enqueue(HttpClient.Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] param : params) {
            form.add(param[0], param[1]);
        }
        // This is always a form POST, even when there are no pairs and the body is empty.
        client.enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public void get(HttpClient.Callback callback) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (String[] param : params) {
            query.addQueryParameter(param[0], param[1]);
        }
        client.enqueue(new Request.Builder().url(query.build()).get().build(), callback);
    }

    public void post(HttpClient.Callback callback) {
        enqueue(callback);
    }

    public void send(HttpClient.Callback callback) {
        enqueue(callback);
    }

    public void sendAsync(HttpClient.Callback callback) {
        enqueue(callback);
    }

    public void execute(HttpClient.Callback callback) {
        enqueue(callback);
    }

    public void submit(HttpClient.Callback callback) {
        enqueue(callback);
    }
}
