/*
 * Gender picker that returns as soon as either box changes state. cb_man sends "1" and cb_wman
 * sends "0" in the "myresuly" extra, with result code 5, and the activity then finishes. bindview
 * finds the views and then calls find to attach the listeners.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class SexActivity extends Activity {

    private CheckBox cb_man,cb_wman;
    private Button btn_next;
    private ImageView iv_back;
    /**
     * Set only in the two listeners, just before it is copied into the result.
     */
    private String sex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)              //字体及图标颜色变为黑色
                .init();
        setContentView(R.layout.activity_sex);
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    private void bindview() {
        cb_man= (CheckBox) findViewById(R.id.cb_man);
        cb_wman= (CheckBox) findViewById(R.id.cb_wman);
        btn_next= (Button) findViewById(R.id.btn_next);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        find();
    }

    private void find() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The condition is always true and isChecked is never read, so any state change,
                // including unchecking, sends "1" and closes the screen.
                if (true){
                    sex="1";
                    // setChecked fires cb_wman's listener only if its state changes. If cb_wman
                    // was checked, its handler runs inside this call before the result below is
                    // set.
                    cb_wman.setChecked(false);
                    String myresult = sex.trim();
                    Intent intent1 = new Intent();
                    intent1.putExtra("myresuly", myresult);
                    // Result code 5 lets the caller tell this answer apart in onActivityResult.
                    // finish then closes the picker at once.
                    setResult(5, intent1);
                    finish();
                }
            }
        });
        cb_wman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the other box: any state change sends "0" and finishes, whatever
                // isChecked says.
                if (true){
                    sex="0";
                    // This triggers cb_man's listener only when cb_man was checked before, so it
                    // can run that handler inside this one.
                    cb_man.setChecked(false);
                    String myresult = sex.trim();
                    Intent intent1 = new Intent();
                    intent1.putExtra("myresuly", myresult);
                    setResult(5, intent1);
                    finish();
                }
            }
        });

    }
}
