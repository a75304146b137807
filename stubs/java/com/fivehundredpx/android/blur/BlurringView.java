// Stand-in for the not-served library com.fivehundredpx.android.blur (BlurringView, not on Maven
// Central): the project only declares one; this plain stand-in draws a translucent dim over its
// area instead of a blur.
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints a fixed translucent dim here; the real BlurringView draws a blurred copy of another view.
 */
public class BlurringView extends View {
    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x66000000);
    }
}
