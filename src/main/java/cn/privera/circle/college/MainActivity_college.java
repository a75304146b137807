/*
 * Hosts three fragments in one container and switches between them with hide and show, driven by
 * three text tabs. initView builds or recovers the fragments, registers the tab clicks and ends by
 * calling SwitchTo(0). SwitchTo relies on current, which starts at -1, so that first call hides
 * nothing.
 */
package cn.privera.circle.college;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;

/**
 * 学院首页：底部三个标签 首页（Fragment1）、分类（Fragment2_college）、我的学习（Fragment3_college）
 */
public class MainActivity_college extends BaseActivity {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no fragment is shown yet; any value from 0 to 2 indexes both fragments and tabs.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_college;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        fragments = new Fragment[]{new Fragment1(), new Fragment2_college(), new Fragment3_college()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_shouye), (TextView) findViewById(R.id.tv_fenlei),
                (TextView) findViewById(R.id.tv_xuexi)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the fragment manager already holds the fragments
            // under the tags college0 to college2, so those are reused instead of the new ones.
            // Adding them again would stack duplicates in fl_body.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("college" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.fl_body, fragments[i], "college" + i);
            }
            // Every fragment starts hidden, whether restored or new, so that SwitchTo leaves
            // exactly one visible.
            transaction.hide(fragments[i]);
            final int pos = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwitchTo(pos);
                }
            });
        }
        transaction.commitAllowingStateLoss();
        SwitchTo(0);
    }

    public void SwitchTo(int position) {
        // A repeated click on the tab already shown returns here without building an empty
        // transaction.
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        transaction.show(fragments[position]);
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        }
        current = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
