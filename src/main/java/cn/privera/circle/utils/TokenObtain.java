/*
 * Exchanges an old token for a new mall token over HTTP. The request runs on a helper thread that
 * the caller joins. The response is then parsed on the calling thread by the same StringCallback
 * that also handles network errors. Static fields keep the last token and the parsed list across
 * calls. A successful response writes the token to preferences, while a 558 code triggers the
 * logout in TokenFail.
 */
package cn.privera.circle.utils;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import cn.privera.circle.ui.main.entity.MallLogin;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

public class TokenObtain {
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    /**
     * Holds the last token obtained. It is not reset on each call, so a failed or rejected
     * exchange returns the previous value.
     */
    private static String malltoken = "";
    private static List<MallLogin.DataBean> list1;
    /**
     * Waits for the answer, so the return value is the new token (or whatever an earlier response
     * stored, "" before any, when none came). A new token is only persisted to the "malltoken" preferences.
     */
    public static String tokenobtain(final String token,final Activity context){
            final StringCallback callback = new StringCallback() {

                @Override
                public void onError(Request request, Exception e) {
                    Log.i("getTokenByOld","------"+e);
                }

                @Override
                public void onResponse(String s){
                    // The body is a single object, so it is wrapped as a one-element data array to
                    // reuse the MallLogin list parsing.
                    MallLogin malllogin = JsonUtils.stringToObject("{data:[" + s + "]}",MallLogin.class);
                    list1 = malllogin.getData();

                    // Only the first element is inspected. A 200 code stores the result as the new
                    // token. A 558 code leaves the token unchanged, logs out and shows the
                    // server's message. Any other code changes nothing.
                    if (200 == list1.get(0).getCode()){
                        malltoken = list1.get(0).getResult();

                        sp = context.getSharedPreferences("malltoken", Context.MODE_PRIVATE);
                        editor = sp.edit() ;
                        editor.putString("malltoken",malltoken) ;
                        editor.commit();
                    }else if(list1.get(0).getCode() == 558){
                        //跳转登陆
                        TokenFail.tokenfail(context);
                        ToastUtil.showToastByThread(context, malllogin.getData().get(0).getMessage());
                    }
                }
            };
        // The callers retry at once with the returned token, so wait here for the new one.
        final String[] answer = new String[1];
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    answer[0] = new OkHttpClient().newCall(new Request.Builder().url(HttpUrl.parse("https://sale.gallery.example/api/sys/getTokenByOld")
                            .newBuilder().addQueryParameter("token", token).build()).build()).execute().body().string();
                } catch (IOException e) {
                    // Network failures are only logged; answer[0] stays null, so no response
                    // handling follows.
                    callback.onError(null, e);
                }
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (answer[0] != null) {
            callback.onResponse(answer[0]);
        }
        return  malltoken;
    }
}
