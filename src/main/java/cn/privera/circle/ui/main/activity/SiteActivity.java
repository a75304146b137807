// Written from its caller MyFragment ("设置"): logging out clears the prefs userid, token, malltoken and
// h5token (as TokenFail does) and goes back to MainActivity, where the "我的" tab then asks to log in.
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class SiteActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_site);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value lives in its own preferences file named after its key, so every file
                // is opened and its one key removed.
                String[] names = {"userid", "token", "malltoken", "h5token"};
                for (String name : names) {
                    // commit() writes synchronously, so the values are already gone before
                    // MainActivity starts and reads them.
                    getSharedPreferences(name, MODE_PRIVATE).edit().remove(name).commit();
                }
                Intent intent = new Intent(SiteActivity.this, MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task;
                // without SINGLE_TOP, that MainActivity is itself recreated, so it starts without
                // a signed-in user.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishes this screen as well, in case MainActivity was not already in the task.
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
