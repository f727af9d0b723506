/*
 * Two notifications per request id: one when it starts, and one when it finishes, carrying a state
 * string.
 */
package com.gartarex.ksbk.baseprojectlib.util.http;

/** 请求开始与结束的通知。 */
public interface RequestStateListener {
    void onStart(String id);

    void onFinish(String id, String state);
}
