// Written from its caller adActivity: the splash ad's countdown ring. adActivity sets the colours
// and sizes, then its Handler calls setValue(0..100) every tick and decides itself when to leave.
package cn.privera.circle.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    /**
     * One Paint is reused for the disc, both arcs and the text, so each draw step in onDraw sets
     * the style, colour and width it needs before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw, which sets its bounds on every pass instead of allocating a new RectF per
     * frame.
     */
    private RectF oval = new RectF();
    private int textColor = Color.BLACK;
    private int textSize = 30;
    private int circleBackgroud = Color.TRANSPARENT;
    private int preProgress = Color.LTGRAY;
    private int progress = Color.BLUE;
    private int prodressWidth = 10;
    /**
     * Fraction of the largest fitting radius that the ring uses; 1 fills the shorter side, and 0.8
     * leaves a 10% margin on each side.
     */
    private float paddingscale = 1f;
    /**
     * Percentage from 0 to 100, kept in range by setValue.
     */
    private int value;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgress setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
        return this;
    }

    public CircleProgress setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
        return this;
    }

    public CircleProgress setCircleBackgroud(int color) {
        this.circleBackgroud = color;
        invalidate();
        return this;
    }

    public CircleProgress setPreProgress(int color) {
        this.preProgress = color;
        invalidate();
        return this;
    }

    public CircleProgress setProgress(int color) {
        this.progress = color;
        invalidate();
        return this;
    }

    public CircleProgress setProdressWidth(int width) {
        this.prodressWidth = width;
        invalidate();
        return this;
    }

    public CircleProgress setPaddingscale(float scale) {
        this.paddingscale = scale;
        invalidate();
        return this;
    }

    public void setValue(int value) {
        // Clamps before storing, so 120 becomes 100 and -5 becomes 0, and the arc sweep can never
        // exceed a full circle.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * Wants a 60dp square and keeps the height no larger than the width. At density 3 the default
     * is 180px; if the parent allows at most 120px wide, both sides resolve to 120.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (60 * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(Math.min(def, w), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Paints in layers: a filled disc, the whole track in preProgress, the progress arc over it,
     * then the percentage text centred on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius comes from the shorter half-side, so a 200x120 view gives min(100, 60) = 60
        // before paddingscale is applied.
        float radius = Math.min(cx, cy) * paddingscale;
        if (radius <= 0) {
            return;
        }
        // Caps the stroke at half the radius, so a 10px stroke on a 12px radius shrinks to 6px and
        // the ring never crosses the centre.
        float stroke = Math.min(prodressWidth, radius / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackgroud);
        canvas.drawCircle(cx, cy, radius, paint);
        // Centres the stroke on a circle inset by half its width, so the outer edge of the ring
        // lies exactly on the disc's edge.
        float ring = radius - stroke / 2;
        oval.set(cx - ring, cy - ring, cx + ring, cy + ring);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(preProgress);
        // A start angle of -90 degrees begins at twelve o'clock, and arcs sweep clockwise from
        // there.
        canvas.drawArc(oval, -90, 360, false, paint);
        paint.setColor(progress);
        // Sweeps 3.6 degrees per percent, so value 25 covers 90 degrees; float arithmetic keeps
        // values such as 33 exact to 118.8 degrees.
        canvas.drawArc(oval, -90, 360f * value / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = value + "%";
        // ascent is negative, so subtracting half of (descent + ascent) lowers the baseline enough
        // to centre the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
