/*
 * Opens a WebSocket connection to a fixed server address when the activity is created. Each
 * connection event (open, incoming text, close and error) is written to the log and shown as a
 * toast. The client is stored in a field so that onDestroy can close it and clear the reference.
 */
package cn.privera.circle.ui.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.privera.circle.utils.ToastUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class Socketactivity extends AppCompatActivity {

    private  static  final  String   TAG="Socketactivity";

    private WebSocketClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Draft draft = new Draft_17();
        URI uri = URI.create("ws://192.168.0.13:5555");
        // The Java-WebSocket library calls these callbacks on the client's own connection thread
        // rather than the UI thread, so each toast goes through ToastUtil.showToastByThread
        // instead of touching the UI directly.
        final    WebSocketClient client = new WebSocketClient(uri,draft) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i(TAG, "run() returned: " + "连接到服务器");
                ToastUtil.showToastByThread(Socketactivity.this,"run() returned: " + "连接到服务器");
            }

            @Override
            public void onMessage(String message) {
                Log.i(TAG, "run() returned: " + message);
                ToastUtil.showToastByThread(Socketactivity.this,"run() returned: " + message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                ToastUtil.showToastByThread(Socketactivity.this,"onClose() returned: " + reason);
                Log.i(TAG, "onClose() returned: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.i(TAG, "onError() returned: " + ex);
                ToastUtil.showToastByThread(Socketactivity.this,"onError() returned: " + ex);
            }
        };
        // connect() starts the handshake in the background and returns at once; the outcome
        // arrives later through onOpen or onError.
        client.connect();
        // The local variable shadows the field, so this assignment is what lets onDestroy find and
        // close the client.
        this.client = client;
    }

    @Override
    protected void onDestroy() {
        // Closing here keeps the connection from outliving the activity, and the field is cleared
        // afterwards so a later call skips the close.
        if (client != null) {
            client.close();
            client = null;
        }
        super.onDestroy();
    }
}
