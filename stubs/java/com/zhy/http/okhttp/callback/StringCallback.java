/*
 * Stand-in for the not-served library okhttputils (com.zhy.http.okhttp): the callback the app passes to
 * execute(..), with the two methods its anonymous classes override. Both are called on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Has no onBefore, onAfter or inProgress hooks, unlike the library's callback.
 */
public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
