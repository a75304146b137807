/*
 * Builds rectangular drawables that fade one color from transparent to its own alpha along a cubic
 * curve, for use as a scrim over content. Results are memoized in a small static LRU cache.
 * Callers who pass equal arguments therefore receive the very same Drawable instance and share its
 * state.
 */
package cn.privera.circle.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

public class ScrimUtil {
    /**
     * Holds at most ten drawables, keyed by a combined hash of color, stop count and gravity.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

    private ScrimUtil() {}

    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int gravity) {
        // The key folds the raw arguments together with a multiplier of 31. numStops is hashed
        // before it is clamped, so 0, 1 and 2 produce separate cache entries for identical
        // gradients.
        int cacheKey = baseColor;
        cacheKey = 31 * cacheKey + numStops;
        cacheKey = 31 * cacheKey + gravity;
        Drawable cachedDrawable = cubicGradientScrimCache.get(cacheKey);
        if (cachedDrawable == null) {
            // At least two stops are required; otherwise the divisor numStops - 1 below would be
            // zero.
            numStops = Math.max(numStops, 2);

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());

            final int[] stopColors = new int[numStops];

            int red = Color.red(baseColor);
            int green = Color.green(baseColor);
            int blue = Color.blue(baseColor);
            int alpha = Color.alpha(baseColor);

            for (int i = 0; i < numStops; i++) {
                // x runs from 0 to 1 across the stops, and each stop's opacity is x cubed. With
                // three stops and alpha 255, this gives alphas of 0, 31 and 255.
                float x = i * 1f / (numStops - 1);
                float opacity = MathUtil.constrain(0f, 1f, (float) Math.pow(x, 3));
                stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
            }

            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;
            // The start point is the transparent end of the gradient. For LEFT the gradient runs
            // from the right edge to the left, which leaves the opaque color at the left. An axis
            // with no matching gravity keeps both of its coordinates at 0, so the gradient stays
            // flat along it.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    startX = 1;
                    endX = 0;
                    break;
                case Gravity.RIGHT:
                    startX = 0;
                    endX = 1;
                    break;
            }
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    startY = 1;
                    endY = 0;
                    break;
                case Gravity.BOTTOM:
                    startY = 0;
                    endY = 1;
                    break;
            }

            final float startXf = startX;
            final float startYf = startY;
            final float endXf = endX;
            final float endYf = endY;
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Coordinates are stored as fractions and scaled by the size passed to resize,
                    // so one cached drawable adapts to any bounds.
                    return new LinearGradient(width * startXf, height * startYf,
                            width * endXf, height * endYf, stopColors, null, Shader.TileMode.CLAMP);
                }
            });
            cachedDrawable = paintDrawable;

            cubicGradientScrimCache.put(cacheKey, cachedDrawable);
        }
        return cachedDrawable;
    }
}
