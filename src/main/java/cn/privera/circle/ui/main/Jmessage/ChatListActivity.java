/*
 * Hosts a chat conversation list inside a pager that cannot be swiped. onCreate styles the status
 * bar, inflates the layout and looks up the back button and pager. initView then wires the back
 * button to close the screen and fills the pager, through MyFragmentPagerAdapter, with one titled
 * page holding a ConversationListFragment.
 */
package cn.privera.circle.ui.main.Jmessage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MyFragmentPagerAdapter;
import cn.privera.circle.ui.main.view.NoScrollViewPager;

import com.jaydenxiao.common.commonwidget.StatusBarCompat;

import java.util.ArrayList;

import jiguang.chat.activity.fragment.ConversationListFragment;

public class ChatListActivity extends FragmentActivity {

    ImageView iv_back;
    NoScrollViewPager viewpager;

    /**
     * Titles and fragments are matched by index, so entries must be added to both lists in the
     * same order.
     */
    private ArrayList<String> tab_title_list = new ArrayList<>();
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    private ConversationListFragment conversationListFragment;
    private MyFragmentPagerAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏显示黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));//改变状态栏颜色
        setContentView(R.layout.activity_chatlist);
        iv_back = findViewById(R.id.iv_back);
        viewpager = findViewById(R.id.viewpager);
        // Must run after both views are looked up, since initView dereferences them.
        initView();
    }

    protected void initView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //关闭水平方向的边缘渐变效果
        viewpager.setHorizontalFadingEdgeEnabled(false);
        //关闭垂直方向的边缘渐变效果
        viewpager.setVerticalFadingEdgeEnabled(false);
        //禁止水平滑动
        viewpager.setNoScroll(true);
        //tab名称
        tab_title_list.add("会话");
        conversationListFragment = new ConversationListFragment();
        fragment_list.add(conversationListFragment);
        // The adapter gets both lists once they are filled, giving one page titled by the entry
        // added above.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tab_title_list, fragment_list);
        viewpager.setAdapter(adapter);
    }
}
