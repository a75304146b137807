/*
 * Splash advertisement screen. When the intent extra falg is "1", it shows the ad image named by
 * imgid and runs a circular countdown; otherwise it opens MainActivity at once. The countdown is a
 * self-rescheduling Handler that opens MainActivity after about 2.5 seconds. Tapping the ad opens
 * TickActivity with its url, and tapping skip opens MainActivity. falg1 records which of these
 * happened, so the timer does not launch a second screen.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.utils.CircleProgress;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

public class adActivity extends Activity {

    private CircleProgress pv;
    private int preColor = Color.parseColor("#1A94E9");
    private int progressColor = Color.parseColor("#ffffff");
    private int CircleColor = Color.parseColor("#1A94E9");
    private int textColor = Color.parseColor("#9bb879");
    private ImageView adimageview;
    private TextView tiaoguo;
    private String falg = "";
    /**
     * 0 while waiting, 1 after the ad was tapped, 2 after skip; the countdown navigates only while
     * it is 0.
     */
    private int falg1 = 0;
    private String url = "";
    private String imgid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_ad);
        pv = (CircleProgress) findViewById(R.id.progressview);
        adimageview = (ImageView) findViewById(R.id.adimageview);
        tiaoguo = (TextView) findViewById(R.id.tiaoguo);
        pv.setTextSize(30);
        pv.setTextColor(textColor)//文本颜色
                .setCircleBackgroud(CircleColor)//圆背景颜色
                .setPreProgress(progressColor)//上加载颜色
                .setProgress(preColor)//进度
                .setProdressWidth(50)//圆边界长度
                .setPaddingscale(0.8f);//圆大小
        Intent in = getIntent();
        falg = in.getStringExtra("falg");
        if ("1".equals(falg)) {
            url = in.getStringExtra("url");
            imgid = in.getStringExtra("imgid");
            Glide.with(this).load("https://cdn.example/files/" + imgid)
                    .into(adimageview);
            // Starts the countdown at tick 1; han is a field initializer, so it already exists
            // when onCreate runs.
            han.sendEmptyMessageDelayed(1, 50);
        } else {
            Intent intent = new Intent(adActivity.this, MainActivity.class);
            startActivity(intent);
            adActivity.this.finish();
        }

        adimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getStringExtra returns null when the extra is absent, so without a link the tap
                // does nothing.
                if (url != null && !"".equals(url)){
                    // Set before leaving so a tick still in the queue does not also open
                    // MainActivity.
                    falg1=1;
                    Intent intent = new Intent(adActivity.this, TickActivity.class);
                    intent.putExtra("uri", url);
                    intent.putExtra("falg", "3");
                    startActivity(intent);
                    adActivity.this.finish();
                }
            }
        });

        tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(adActivity.this, MainActivity.class);
                startActivity(intent);
                adActivity.this.finish();
                falg1=2;

            }
        });
    }

    // Advances the countdown every 50 ms and opens the main screen after 50 ticks
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the tick number; doubling it maps ticks 1 to 50 onto progress values 2
            // to 100.
            pv.setValue(msg.what * 2);
            // Each tick queues the next, even after tick 50, so the chain ends only when onDestroy
            // clears the queue.
            han.sendEmptyMessageDelayed(msg.what + 1, 50);
            // Tick 50 arrives about 50 × 50 ms = 2.5 s after the first message was sent.
            if (msg.what == 50 && falg1 == 0) {
                Intent intent = new Intent();
                intent.setClass(adActivity.this,MainActivity.class);
                startActivity(intent);
                adActivity.this.finish();
            }
        }
    };
    @Override
    public void onDestroy(){
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Clears every pending tick so the loop stops and cannot start MainActivity after this
        // screen is gone.
        han.removeCallbacksAndMessages(null);

    }
}
