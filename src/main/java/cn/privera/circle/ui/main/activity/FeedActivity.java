/*
 * Shows a help screen whose feedback link opens FeedbackActivity and whose back arrow closes it.
 * The status bar is configured before super.onCreate, and it is released in onDestroy.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class FeedActivity extends Activity {

    private TextView yijianfankui;
    private ImageView iv_back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        yijianfankui = (TextView)findViewById(R.id.yijianfankui);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       // Opening FeedbackActivity leaves this screen on the back stack, so returning from feedback
       // comes back here.
       yijianfankui.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               startActivity(new Intent(FeedActivity.this,FeedbackActivity.class));
           }
       });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
