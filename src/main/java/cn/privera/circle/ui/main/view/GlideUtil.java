// Written from its callers: loads a picture (url or other Glide source) into a Glide target.
package cn.privera.circle.ui.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideUtil {

    /**
     * Starts an asynchronous load tied to the context's lifecycle; the target receives the
     * Drawable later, so nothing is returned here.
     */
    public static void loadImage(Context context, Object source, SimpleTarget<Drawable> target) {
        Glide.with(context).load(source).into(target);
    }
}
