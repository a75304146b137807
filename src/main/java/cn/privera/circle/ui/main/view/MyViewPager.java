// Written from its callers: the pager of the discovery tabs (a plain ViewPager as used).
package cn.privera.circle.ui.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Adds no behaviour: both constructors only forward to ViewPager, the second being the one used
 * when the pager is inflated from a layout.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
