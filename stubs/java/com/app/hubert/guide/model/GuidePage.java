// Stand-in for the not-served library com.app.hubert.guide (NewbieGuide, not on Maven Central): one
// guide page: its overlay layout and the views it points at.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> highLights = new ArrayList<View>();
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * The views are only stored, and no highlight is cut into the overlay, unlike in the library.
     */
    public GuidePage addHighLight(View view) {
        highLights.add(view);
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
