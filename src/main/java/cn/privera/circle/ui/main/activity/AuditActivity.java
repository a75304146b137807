// Written from its callers (SavorActivity and the verification forms): tells the user the application
// was sent and is being reviewed; "完成" goes back to MainActivity.
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Confirmation screen shown after an application is submitted; its only action leads back to the
 * main screen.
 */
public class AuditActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_audit);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditActivity.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity, so finished
                // forms do not stay on the back stack beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finished as well, so that this screen does not remain behind a newly started
                // MainActivity.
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
