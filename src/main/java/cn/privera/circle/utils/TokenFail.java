/*
 * Logs the user out. It first asks the server to clear the stored registration id for the current
 * user. It then deletes the user id, token and mall token from their preference files and opens
 * the login screen.
 */
package cn.privera.circle.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.privera.circle.ui.main.activity.LoginActivity;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class TokenFail {

    public static void tokenfail(Context context){

        SharedPreferences sf0 = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // The id is read before it is removed, so the server request still carries it; it is ""
        // when none is stored.
        String userid = sf0.getString("userid", "");

        Log.i("111112222",context.getClass().getSimpleName() + "");

        // The request is fire-and-forget: both callbacks are empty, and the local logout goes
        // ahead without waiting for the server.
        OkHttpUtils.get().url("https://a.gallery.example/ys/web/app/user/updateRegistrationId").addParams("userid",userid)
               .addParams("registrationid","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }


            @Override
            public void onResponse(String s) {

            }


        });

        SharedPreferences.Editor editor0 = sf0.edit();
        editor0.remove("userid");

        SharedPreferences sf = context.getSharedPreferences("token", Context.MODE_PRIVATE) ;
        SharedPreferences.Editor editor = sf.edit() ;
        editor.remove("token");

        SharedPreferences sp = context.getSharedPreferences("malltoken", Context.MODE_PRIVATE) ;
        SharedPreferences.Editor editor3 = sp.edit() ;
        editor3.remove("malltoken");


        // The removals are only staged on the editors until these synchronous commits write each
        // file.
        editor0.commit() ;
        editor.commit() ;
        editor3.commit() ;

        context.startActivity(new Intent(context, LoginActivity.class));
    }


}
