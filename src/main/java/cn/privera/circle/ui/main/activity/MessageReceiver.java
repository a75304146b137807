/*
 * Receives JPush broadcasts. On registration it saves the registration id in "jshare" preferences
 * and, when a user id is stored, reports it to the server. When a notification is opened, it
 * parses the push extras into an Extras list and reads action, type and ids from its first entry.
 * It then starts the matching activity, with NEW_TASK because the receiver context is not an
 * activity. Fields only carry values within one onReceive call.
 */
package cn.privera.circle.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.privera.circle.ui.main.entity.Extras;
import cn.privera.circle.utils.JsonUtils;
import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于接收推送消息的广播
 */

public class MessageReceiver extends BroadcastReceiver {

    private String action;
    private String id;
    private String type;
    private Context context;
    private String userid;
    private String token;
    private String orderno;
    private List<Extras.DataBean> list = new ArrayList<>();
    private SharedPreferences sp1;
    private String targetId;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private SharedPreferences jshare_id;

    @Override
    public void onReceive(Context context, Intent intent) {
        // All handling sits in this try, so malformed extras or JSON are printed and dropped
        // instead of crashing the receiver.
        try{
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
                String userid = sp.getString("userid", "");
                id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                jshare_id = context.getSharedPreferences("jshare", Context.MODE_PRIVATE);

                //保存jshare_id
                if (!id.equals("")) {
                    jshare_id.edit().putString("ID", id).commit();
                }
                // Without a signed-in user, the id is saved locally but not sent.
                if ("".equals(userid) || userid == null) {
                    return;
                }
                // The id is read again from JPushInterface and saved before upload.
                id = JPushInterface.getRegistrationID(context);

                //保存jshare_id
                if (!id.equals("")) {
                    jshare_id.edit().putString("ID", id).commit();
                }
                // A GET with userid and registrationid. Both callbacks are empty, so a failed
                // upload is neither reported nor retried.
                OkHttpUtils.get()
                        .url("https://a.gallery.example/ys/web/app/user/updateRegistrationId")
                        .addParams("userid", userid)
                        .addParams("registrationid", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                            }
                });

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // 在这里可以做些统计，或者做些其他工作
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

                String sss = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String eee = bundle.getString(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
                sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
                userid = sp.getString("userid", "");
                // A notification without extras opens nothing.
                if("".equals(sss) || sss == null){
                    return;
                }
                String title = bundle.getString(JPushInterface.EXTRA_ALERT);
                // Strips escapes and the wrapper key. For example {"androidNotification extras
                // key":"{\"action\":\"x\"}"} becomes "{"action":"x"}"}, and the substring then
                // drops the first character and the last two, leaving {"action":"x"}.
                sss = sss.replace("\\","").replace("{\"androidNotification extras key\":","").replace("{\"androidNotification extras key\":\"","");
                sss = sss.substring(1,sss.length()-2);
                // Wrapping makes the single object a one-item data list, which is why only index 0
                // is read below.
                sss = "{data:[" + sss + "]}";
                Extras eXtras = JsonUtils.stringToObject(sss,Extras.class);
                list = eXtras.getData();
                action = list.get(0).getAction();
                id = list.get(0).getId();
                type = list.get(0).getType();
                targetId = list.get(0).getUserId();
                token = list.get(0).getToken();
                orderno = list.get(0).getOrderno();
                Log.e("1111111", "onReceive: " + action + "----" + targetId + "----" + orderno);
                this.context = context;
                // workDetail opens a screen only for type dynamic or hallindex; any other type
                // opens nothing.
                if ("workDetail".equals(action)){
                    if("dynamic".equals(type)) {
                        Intent intent2 = new Intent(context, MovingActivity.class);
                        intent2.putExtra("targetid",targetId);
                        intent2.putExtra("id",id);
                        // NEW_TASK is required to start an activity from a receiver's context.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }else if("hallindex".equals(type)){

                        Intent intent2 = new Intent(context, ZonecopyActivity.class);
                        intent2.putExtra("id",id);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                }else if("personalZone".equals(action)){

                    //个人空间
                    Intent intent2 = new Intent(context, QzonesActivity.class);
                    intent2.putExtra("targetId",targetId);
                    intent2.putExtra("userid",userid);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }else if("webPage".equals(action)){
                    Intent intent2 = new Intent(context, BigdataActivity.class);
                    // For webPage, the id field carries the URL to open.
                    intent2.putExtra("url",id);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }else if("workbuy".equals(action)){
                    // The push token is saved under "malltoken" before the order screen opens with
                    // the order number as "id".
                    sp1 = context.getSharedPreferences("malltoken",Context.MODE_PRIVATE);
                    editor = sp1.edit();
                    editor.putString("malltoken",token);
                    editor.commit();
                    Intent intent2 = new Intent(context, OrdersellActivity.class);
                    intent2.putExtra("id",orderno);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }else if("paimai".equals(action)){
                    // Stores the token the same way, then opens the order confirmation page with
                    // the work ids, user and token from the push.
                    sp1 = context.getSharedPreferences("malltoken",Context.MODE_PRIVATE);
                    editor = sp1.edit();
                    editor.putString("malltoken",token);
                    editor.commit();
                    Intent intent2 = new Intent(context, WebPaiActivity.class);
                    intent2.putExtra("workid",list.get(0).getWorkid());
                    intent2.putExtra("zuopinid",list.get(0).getZuopinid());
                    intent2.putExtra("userid",list.get(0).getUserId());
                    intent2.putExtra("token",list.get(0).getToken());
                    intent2.putExtra("title","确认订单");
                    intent2.putExtra("flag","0");
                    intent2.putExtra("uri","https://m.gallery.example/auction/html/AuctionTxdd.html");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }else {
                    // Any unknown action opens MainActivity.
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                // 在这里根据 JPushInterface.EXTRA_EXTRA 的内容处理代码，比如打开新的Activity， 打开一个网页等..

            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            }
    } catch (Exception e) {
        e.printStackTrace();

    }
}
}
