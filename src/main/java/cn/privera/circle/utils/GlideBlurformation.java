// Written from its callers: a Glide transformation that blurs the loaded picture (the blurred
// backdrop of a work's page).
package cn.privera.circle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideBlurformation extends BitmapTransformation {

    /**
     * Identity shared by hashCode and the disk cache key, so changing it invalidates cached
     * blurred results.
     */
    private static final String ID = "cn.privera.circle.utils.GlideBlurformation";
    private Context context;

    public GlideBlurformation(Context context) {
        this.context = context;
    }

    /**
     * Always blurs with radius 25, a window of 17 pixels per pass; the pool and the target size
     * are not used, and a new blurred copy is returned.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return new RenderScriptGaussianBlur(context).gaussianBlur(25, toTransform);
    }

    /**
     * Every instance compares equal, because the output depends on nothing stored in the object;
     * Glide can then reuse memory-cached results across loads.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    /**
     * Writes the same ID bytes into the disk key, so blurred and unblurred versions of one picture
     * are stored apart.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
    }
}
