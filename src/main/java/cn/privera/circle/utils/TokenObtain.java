package cn.privera.circle.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import cn.privera.circle.ui.main.entity.MallLogin;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class TokenObtain {
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static String malltoken = "";
    private static List<MallLogin.DataBean> list1;
    /**
     * The request is asynchronous, so the return value is whatever an earlier response stored, or
     * "" before any. A new token is only persisted to the "malltoken" preferences.
     */
    public static String tokenobtain(String token,final Activity context){
            OkHttpUtils.get().url("https://sale.gallery.example/api/sys/getTokenByOld")
                    .addParams("token",token)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Request request, Exception e) {
                    Log.i("getTokenByOld","------"+e);
                }

                @Override
                public void onResponse(String s){
                    // The raw response is wrapped as a one-element data array so it parses as
                    // MallLogin. Element 0 is the response itself.
                    MallLogin malllogin = (MallLogin) JsonUtils.stringToObject("{data:[" + s + "]}",MallLogin.class);
                    list1 = malllogin.getData();

                    // 200 stores the result and 558 logs out. Any other code leaves everything
                    // unchanged.
                    if (200 == list1.get(0).getCode()){
                        malltoken = list1.get(0).getResult();

                        // Same file and key that TokenFail clears.
                        sp = context.getSharedPreferences("malltoken", 0);
                        editor = sp.edit() ;
                        editor.putString("malltoken",malltoken) ;
                        editor.commit();
                    }else if(list1.get(0).getCode() == 558){
                        //跳转登陆
                        TokenFail.tokenfail(context);
                        // Shown after the login screen has been started, using the server's
                        // message.
                        ToastUtil.showToastByThread(context, malllogin.getData().get(0).getMessage());
                    }
                }
            });
        return  malltoken;
    }
}
