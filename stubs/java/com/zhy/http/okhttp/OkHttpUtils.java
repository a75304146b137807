/*
 * Stand-in for the not-served library okhttputils (com.zhy.http.okhttp), written from the app's calls:
 * OkHttpUtils.get()/post().url(..).addParams(k, v).addFile(name, fileName, file).build().execute(StringCallback).
 * Real HTTP over OkHttp 2.7.5 with one shared default OkHttpClient; requests run asynchronously and the
 * callback is delivered on the Android main thread. GET params go to the query string, POST params are
 * form-encoded, and a POST with files is sent as multipart/form-data. Empty keys are skipped, null values
 * are sent as "". A status outside 2xx is reported to onError.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, get() and post() share one Builder type here, where the library returns
 * separate builder classes, and client() is an extra entry point with no library counterpart.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    /** The one client shared by this stand-in and com.hdl.myhttputils. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Object[]> files = new ArrayList<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            if (key != null && key.length() > 0) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder addFile(String name, String fileName, File file) {
            files.add(new Object[]{name, fileName, file});
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public static class RequestCall {
        private final Builder b;

        RequestCall(Builder b) {
            this.b = b;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final Request request;
            try {
                request = buildRequest();
            } catch (final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e);
                    }
                });
                return;
            }
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request req, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(req, e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    String body = null;
                    Exception error = null;
                    try {
                        body = response.body().string();
                        if (!response.isSuccessful()) {
                            error = new IOException("HTTP " + response.code() + " " + response.message());
                        }
                    } catch (IOException e) {
                        error = e;
                    }
                    final String text = body;
                    final Exception fail = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fail != null) {
                                callback.onError(request, fail);
                            } else {
                                callback.onResponse(text);
                            }
                        }
                    });
                }
            });
        }

        private Request buildRequest() {
            HttpUrl parsed = b.url == null ? null : HttpUrl.parse(b.url);
            if (parsed == null) {
                throw new IllegalArgumentException("bad url: " + b.url);
            }
            if (!b.post) {
                HttpUrl.Builder ub = parsed.newBuilder();
                for (Map.Entry<String, String> e : b.params.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                return new Request.Builder().url(ub.build()).get().build();
            }
            RequestBody body;
            if (b.files.isEmpty()) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                for (Map.Entry<String, String> e : b.params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            } else {
                MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (Map.Entry<String, String> e : b.params.entrySet()) {
                    mb.addFormDataPart(e.getKey(), e.getValue());
                }
                for (Object[] f : b.files) {
                    String fileName = (String) f[1];
                    String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
                    mb.addFormDataPart((String) f[0], fileName, RequestBody.create(
                            MediaType.parse(type == null ? "application/octet-stream" : type), (File) f[2]));
                }
                body = mb.build();
            }
            return new Request.Builder().url(parsed).post(body).build();
        }
    }
}
