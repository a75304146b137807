/*
 * Shows a swipeable guide of three full-screen images and reveals the start button only on the
 * last page. Tapping it opens MainActivity and finishes this screen. The adapter creates each
 * page's ImageView when the pager asks for it and removes it when the pager drops it.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

/**
 * 首次运行的引导页（StartActivity 已记下 guide_activity），最后一页进入首页。
 */
public class WelcomeActivity extends Activity {
    /**
     * This array sets the page count and order. Adding a drawable adds a page, and the start
     * button then follows the new last index without further changes.
     */
    private int[] images = {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3};
    private ViewPager vp_guide;
    private TextView tv_start;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        tv_start = (TextView) findViewById(R.id.tv_start);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing by
                // identity is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(images[position]);
                // The pager does not add page views itself, so the view must be added to the
                // container here and removed again in destroyItem.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with three images: positions 0 and 1 hide the button and position 2
                // shows it, and swiping back from the last page hides it again.
                tv_start.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so back from the main screen
                // does not return to it.
                finish();
            }
        });
    }
}
