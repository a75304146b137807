// Stand-in for the not-served library com.scwang.smartrefresh (SmartRefreshLayout 1.0.x/1.1.x, not
// on Maven Central; the code uses both the "Loadmore" and "LoadMore" names): the ball-pulse footer
// view. The stand-in layout keeps it out of sight.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Draws nothing here; the library footer animates pulsing balls.
 */
public class BallPulseFooter extends View {
    private SpinnerStyle spinnerStyle;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }
}
