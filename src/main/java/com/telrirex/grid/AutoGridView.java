/*
 * Adds only constructors, so measuring, layout, adapter handling and clicks all come from the
 * autogrid superclass.
 */
package com.telrirex.grid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新包名下的图片格子，与 com.telrirex.autogrid.AutoGridView 相同。
 */
public class AutoGridView extends com.telrirex.autogrid.AutoGridView {

    public AutoGridView(Context context) {
        super(context);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
