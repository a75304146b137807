/*
 * Offers two exits once publishing is done. Viewing opens SpreadActivity for the current user,
 * after storing that user's id as targetId both in preferences and in the intent. Finishing simply
 * closes the screen, and both choices finish this activity.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 展讯发布完成（UpArtistActivity 之后）：查看我的展讯，或完成返回
 */
public class CompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_complete);
        TextView tv_chakan = (TextView) findViewById(R.id.tv_chakan);
        TextView tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
        tv_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text when no user id is stored, and that empty id is then passed on in
                // both places.
                String userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
                // SelectAdapter shows the delete buttons when the stored targetId is the user's own id.
                getSharedPreferences("targetId", Context.MODE_PRIVATE).edit().putString("targetId", userid).commit();
                Intent intent = new Intent(CompleteActivity.this, SpreadActivity.class);
                intent.putExtra("targetId", userid);
                intent.putExtra("name", "我");
                startActivity(intent);
                // Finishing here means Back from SpreadActivity skips this screen.
                finish();
            }
        });
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
