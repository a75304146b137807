package cn.privera.circle.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver {

    /**
     * getExtras() returns null when the broadcast carries no extras, so the read below uses
     * getStringExtra, which returns null then.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取消息的内容
        intent.getStringExtra("name");

    }
}
