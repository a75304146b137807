/*
 * Shows the agreement screen with a back button, a link that opens the agreement page in
 * TravelActivity, and a button whose target depends on the falg extra from the launching Intent.
 * For falg "1", "2" or "3" that button writes "1" under a key in a matching preferences file,
 * starts the matching activity and finishes this one. Any other value, or none, makes it do
 * nothing.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class ProtocolActivity extends Activity {

    private ImageView iv_back;
    private TextView xieyi;
    private TextView yijianfankui;
    private String falg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar styling is applied before super.onCreate and released in onDestroy.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Kept as a string, and each check calls equals on the literal, so a missing extra (null)
        // simply matches none of the cases.
        falg=getIntent().getStringExtra("falg");
        iv_back=findViewById(R.id.iv_back);
        xieyi=findViewById(R.id.xieyi);
        yijianfankui=findViewById(R.id.yijianfankui);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yijianfankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch stores "1" synchronously with commit before starting the next
                // screen, so the started activity can read it; for "3" the preferences file is
                // named ActicleActivity while the screen started is SpreadtrumActivity.
                if ("1".equals(falg)){

                    SharedPreferences sp = getSharedPreferences("IssueActivity", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("IssueActivity", "1");
                    ed.commit();
                    startActivity(new Intent(ProtocolActivity.this,IssueActivity.class));
                    finish();
                }else if ("2".equals(falg)){
                    SharedPreferences sp = getSharedPreferences("ReleaseActivity", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("ReleaseActivity", "1");
                    ed.commit();
                    startActivity(new Intent(ProtocolActivity.this,ReleaseActivity.class));
                    finish();
                }else if ("3".equals(falg)){
                    SharedPreferences sp = getSharedPreferences("ActicleActivity", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("ActicleActivity", "1");
                    ed.commit();
                    startActivity(new Intent(ProtocolActivity.this,SpreadtrumActivity.class));
                    finish();

                }
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address travels in the "uri" extra, and this activity stays open
                // underneath.
                Intent intent1=new Intent(ProtocolActivity.this, TravelActivity.class);
                intent1.putExtra("uri","https://m.example/view/protocol.html");
                startActivity(intent1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
