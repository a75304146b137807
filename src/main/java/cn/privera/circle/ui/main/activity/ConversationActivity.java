/*
 * Shows a one-to-one chat screen built on the RongIM kit. onCreate gives the status bar a white
 * background with dark icons, inflates the conversation layout, reads the stored user id and takes
 * the header title from the launching Intent's data URI. It registers a send listener on the
 * shared RongIM instance rather than on this view. After each send, that listener reports the
 * sender and target ids to a server with an HTTP GET, then logs the message content according to
 * its type.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Myinfo;

import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class ConversationActivity extends FragmentActivity {
    private TextView text_name;
    private ImageView iv_back;
    private List<Myinfo.DataBean> list;
    private String userid;//当前用户id

    private final String TAG = "ConversationActivity";//调试

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR turns the status bar icons dark so they stay visible on
        // the white bar set on the next line; setSystemUiVisibility replaces any other visibility
        // flags already on the decor view.
        int option =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white));
        setContentView(R.layout.conversation);


        // The id comes from the private preferences file named "userid" and is an empty string if
        // nothing was saved; in this class it only feeds the log line in onSent.
        SharedPreferences preferences = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid= preferences.getString("userid", "");


        text_name = (TextView) findViewById(R.id.text_name);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //设置实时监听用户消息
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());

        //返回事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The activity must be started with a data URI carrying a "title" query parameter; without
        // data, getData() returns null and this call throws.
        text_name.setText(intent.getData().getQueryParameter("title"));

        //消息中携带用户默认昵称和默认头像
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    //监听消息待发送，已发送目的地
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        //消息被发送前
        @Override
        public Message onSend(Message message) {
            //return的数据才能真正被发送出去
            return message;
        }

        //消息已发送后
        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // A failed message still reaches the server report and the logging below, since none
            // of these error-code checks returns early.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                //如果是被加入了黑名单则有发送的异常信息
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {

                }
            }
            //判断消息类型，我这里只是对文本，图片，语音，图文进行了判断，若有其他类型自己扩展
            MessageContent messageContent = message.getContent();
            Log.i("useridddddd1","primaryUserId:"+userid+"-"+"secondaryUserId:"+message.getSenderUserId());
            // Fire-and-forget GET: the sender id goes as primaryUserId and the conversation target
            // as secondaryUserId. Both callbacks are empty, so errors and the response body are
            // ignored, and onSent returns without waiting for the request.
            OkHttpUtils.get()
                    .url("https://app.example/ys/web/app/imController/saveCoversation")
                    .addParams("primaryUserId", message.getSenderUserId())
                    .addParams("secondaryUserId", message.getTargetId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse( String response) {

                        }
                    });


            // The instanceof chain picks a log line by content type; any other type, or null
            // content, falls to the final else because instanceof is false for null.
            if (messageContent instanceof TextMessage) {//文本消息
                TextMessage textMessage = (TextMessage) messageContent;
                Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());

            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());

            } else if (messageContent instanceof VoiceMessage) {//语音消息
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());

            } else if (messageContent instanceof RichContentMessage) {//图文消息
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());

            } else {
                Log.d(TAG, "onSent-其他消息，自己来判断处理");
            }

            return false;
        }

    }

}
