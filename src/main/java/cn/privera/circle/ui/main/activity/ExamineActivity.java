/*
 * Shows three visibility choices and returns the tapped one to the screen that opened this one.
 * Each choice puts its label ("公开", "私密" or "相互关注") in the "myresuly" extra, sets result code 1
 * and closes, so the caller must read that same key and code.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class ExamineActivity extends Activity {

    private LinearLayout gongkai,simi,xianghuguanzhu;
    private ImageView iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_examine);
        bindview();
    }

    private void bindview() {
        gongkai = (LinearLayout)findViewById(R.id.gongkai);
        simi = (LinearLayout)findViewById(R.id.simi);
        xianghuguanzhu = (LinearLayout)findViewById(R.id.xianghuguanzhu);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        find();
    }

    private void find() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() does not change these fixed labels. The caller receives exactly this
                // text.
                String myresult = "公开".trim();
                Intent intent = new Intent();
                intent.putExtra("myresuly",myresult);
                // Result code 1 is used for all three choices, so the caller can tell them apart
                // only by the extra's text. Leaving with the back arrow returns no result.
                setResult(1,intent);
                //销毁当前Activity
                finish();
            }
        });
        simi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myresult = "私密".trim();
                Intent intent = new Intent();
                intent.putExtra("myresuly",myresult);
                setResult(1,intent);
                //销毁当前Activity
                finish();
            }
        });
        xianghuguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myresult = "相互关注".trim();
                Intent intent = new Intent();
                intent.putExtra("myresuly",myresult);
                setResult(1,intent);
                //销毁当前Activity
                finish();
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
