// Written from its caller (MainActivity blurs a snapshot of the screen behind the publish popup).
// RenderScript is not used: the blur is three box-blur passes in plain Java, close to a Gaussian.
package cn.privera.circle.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptGaussianBlur {

    private Context context;

    public RenderScriptGaussianBlur(Context context) {
        this.context = context;
    }

    /**
     * Blurs a mutable ARGB_8888 copy and leaves source untouched. A null source returns null, and
     * a zero-sized one is returned as it is.
     */
    public Bitmap gaussianBlur(int radius, Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (w == 0 || h == 0) {
            return source;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Splits the radius across three passes: 25 gives r = 8, a 17-pixel window; any radius
        // below 3 still gets r = 1.
        int r = Math.max(1, radius / 3);
        int[] tmp = new int[w * h];
        // Each round blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // after three rounds the result is again in pixels.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Running-sum box blur along every row or every column. step is the index distance between
     * neighbours, 1 along a row and w down a column.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // Every output is the window total divided by 2r + 1; with r = 8 each channel sum is at
        // most 17 × 255, well within an int.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, rr = 0, g = 0, b = 0;
            // Fills the first window, centred on index 0; indices before the line start are
            // clamped to its first pixel.
            for (int k = -r; k <= r; k++) {
                int p = in[start + clamp(k, len) * step];
                // The unsigned shift reads alpha as 0 to 255, so an opaque pixel does not turn
                // negative.
                a += p >>> 24;
                rr += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the average for position i, then slides the window one step by dropping
                // pixel i - r and adding pixel i + r + 1.
                out[start + i * step] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[start + clamp(i - r, len) * step];
                int pIn = in[start + clamp(i + r + 1, len) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Repeats the edge pixel outside 0..len-1, so borders are averaged with copies of themselves
     * instead of with black.
     */
    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
