// Stand-in for the not-served module com.jaydenxiao.common (AndroidFire's "common" source module,
// never published): the one static call the project makes. It colours the window's status bar.
package com.jaydenxiao.common.commonwidget;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {
    /**
     * Only the Lollipop window call is made here; the real StatusBarCompat also colours KitKat
     * through an added view.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
