/*
 * Stand-in for the not-served library MyHttpUtils (com.hdl.myhttputils): the callback the app passes to
 * onExecute/onExecuteByPost, with the two methods its anonymous classes override (main thread).
 */
package com.hdl.myhttputils.bean;

public interface CommCallback<T> {
    void onSucceed(T data);

    void onFailed(Throwable throwable);
}
