/*
 * Stand-in for the not-served library MyHttpUtils (com.hdl.myhttputils), written from the app's calls:
 * MyHttpUtils.build().url(..).addParam(k, v)/addParams(map).setJavaBean(X.class).onExecute(cb) (GET, params
 * in the query string) or .onExecuteByPost(cb) (form-encoded POST). Real HTTP over the shared OkHttp 2.7.5
 * client of the okhttputils stand-in; the answer is parsed with Gson into the bean class and handed to
 * onSucceed on the main thread; network errors, a status outside 2xx and unparsable answers go to onFailed.
 */
package com.hdl.myhttputils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hdl.myhttputils.bean.CommCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyHttpUtils {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Class<?> bean;

    public static MyHttpUtils build() {
        return new MyHttpUtils();
    }

    public MyHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public MyHttpUtils addParam(String key, Object value) {
        if (key != null && key.length() > 0) {
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    public MyHttpUtils addParams(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public MyHttpUtils setJavaBean(Class<?> bean) {
        this.bean = bean;
        return this;
    }

    public <T> void onExecute(CommCallback<T> callback) {
        execute(false, callback);
    }

    public <T> void onExecuteByPost(CommCallback<T> callback) {
        execute(true, callback);
    }

    private <T> void execute(boolean post, final CommCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("bad url: " + url);
            }
            if (post) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                request = new Request.Builder().url(parsed).post(form.build()).build();
            } else {
                HttpUrl.Builder ub = parsed.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                request = new Request.Builder().url(ub.build()).get().build();
            }
        } catch (Exception e) {
            fail(main, callback, e);
            return;
        }
        final Class<?> type = bean;
        OkHttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(main, callback, e);
            }

            @Override
            public void onResponse(Response response) {
                final Object data;
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    data = type == null ? body : new Gson().fromJson(body, type);
                } catch (Exception e) {
                    fail(main, callback, e);
                    return;
                }
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callback.onSucceed((T) data);
                    }
                });
            }
        });
    }

    private static void fail(Handler main, final CommCallback<?> callback, final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }
}
