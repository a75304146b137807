// Written from its callers: downloads a picture on a worker thread and hands the Drawable to the
// callback on that thread (callers post to their own Handler). Loaded pictures are kept in a
// soft-reference cache.
package cn.privera.circle.utils;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {

    /**
     * Keyed by URL; soft references let the runtime reclaim pictures under memory pressure, after
     * which the next request downloads again.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
        SoftReference<Drawable> ref = imageCache.get(imageUrl);
        // Cache hit: the callback runs synchronously on the calling thread and the drawable is
        // also returned.
        if (ref != null && ref.get() != null) {
            imageCallback.imageLoaded(ref.get(), imageUrl);
            return ref.get();
        }
        // Cache miss: one new thread per call, so repeated misses for the same URL download it in
        // parallel.
        new Thread() {
            @Override
            public void run() {
                Drawable drawable = loadImageFromUrl(imageUrl);
                if (drawable != null) {
                    // Failed downloads are not cached, so a later call tries again; the callback
                    // still receives null.
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }
                imageCallback.imageLoaded(drawable, imageUrl);
            }
        }.start();
        // Null here means the result arrives later through the callback.
        return null;
    }

    public static Drawable loadImageFromUrl(String url) {
        try {
            InputStream in = new URL(url).openStream();
            // Any failure, including a malformed URL or an unreadable stream, ends in the catch
            // below and returns null.
            Drawable d = Drawable.createFromStream(in, "src");
            in.close();
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
