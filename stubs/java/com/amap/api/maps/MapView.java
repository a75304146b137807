/*
 * Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps). The real view renders the map
 * with native libraries that cannot load here; this one draws nothing but a plain grey background.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }
}
