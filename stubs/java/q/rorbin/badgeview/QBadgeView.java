// Stand-in for the not-served library q.rorbin.badgeview (BadgeView, not on Maven Central): a small
// view placed in the overlay of the target (or of its parent when the target is not a ViewGroup),
// at the badge gravity's corner of the target, that draws the number in a red circle. 0 hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sits in the host's overlay instead of wrapping the target in a container as the library does,
 * and has no drag-to-dismiss or animations.
 */
public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private View target;
    private ViewGroup host;
    private final OnLayoutChangeListener relayout = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            place();
        }
    };

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        setVisibility(GONE);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != targetView) {
            if (target != null) {
                target.removeOnLayoutChangeListener(relayout);
                host.getOverlay().remove(this);
            }
            target = targetView;
            host = targetView instanceof ViewGroup ? (ViewGroup) targetView : (ViewGroup) targetView.getParent();
            host.getOverlay().add(this);
            target.addOnLayoutChangeListener(relayout);
        }
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        // A negative number shows its digits here, where the library draws a plain dot.
        setVisibility(badgeNum == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored; the library can animate the hide.
        setBadgeNumber(0);
    }

    private String text() {
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    private void place() {
        if (target == null) {
            return;
        }
        float pad = 4 * getResources().getDisplayMetrics().density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int h = (int) (fm.descent - fm.ascent + 2 * pad);
        int w = Math.max(h, (int) (textPaint.measureText(text()) + 2 * pad));
        int left = target == host ? 0 : target.getLeft();
        int top = target == host ? 0 : target.getTop();
        int g = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection());
        int hg = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vg = g & Gravity.VERTICAL_GRAVITY_MASK;
        int x = hg == Gravity.RIGHT ? left + target.getWidth() - w
                : hg == Gravity.CENTER_HORIZONTAL ? left + (target.getWidth() - w) / 2 : left;
        int y = vg == Gravity.BOTTOM ? top + target.getHeight() - h
                : vg == Gravity.CENTER_VERTICAL ? top + (target.getHeight() - h) / 2 : top;
        layout(x, y, x + w, y + h);
        invalidate();
        host.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float r = getHeight() / 2f;
        canvas.drawRoundRect(rect, r, r, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text(), getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
