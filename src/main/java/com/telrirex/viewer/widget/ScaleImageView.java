/*
 * One zoomable page: an ImageView that pinches between 1x and 4x and pans within bounds once
 * zoomed. dispatchTouchEvent sees every event first and feeds the scale detector. It blocks parent
 * interception while zoomed or multi-touch and applies single-finger pans through moveBy. As soon
 * as a gesture moves past the touch slop or adds a finger, the children get a single cancel, so
 * the ImageView's click and long press only fire for still, single-finger taps.
 */
package com.telrirex.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 查看器的一页：一个居中显示的 ImageView，双指缩放（1~4 倍），放大后单指拖动；加载时可显示进度圈。
 * 点击/长按交给 ImageView 自己的监听；移动或双指时取消 ImageView 的点击。
 */
public class ScaleImageView extends FrameLayout {

    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private ProgressBar progressBar;
    private ScaleGestureDetector scaleDetector;
    /**
     * Current zoom, kept in [1, MAX_SCALE] by setScale.
     */
    private float scale = 1f;
    private float downX, downY, lastX, lastY;
    /**
     * True once children have been sent a cancel for the current gesture; reset on each
     * ACTION_DOWN.
     */
    private boolean cancelled;
    private int touchSlop;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Per-step factors compound: scale 2 with factor 1.1 becomes 2.2, then it is
                // clamped.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        scale = Math.max(1f, Math.min(MAX_SCALE, s));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // Re-clamps the current pan to the new bounds, so zooming back to 1 forces the translation
        // to 0.
        moveBy(0, 0);
    }

    public void showProgess() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void removeProgressView() {
        if (progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }
    }

    // 放大后平移，不超出图片放大后的边界
    private void moveBy(float dx, float dy) {
        // At scale s the image overhangs each side by (s-1)*size/2. With a width of 1000 at scale
        // 2, the pan range is -500 to 500.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            cancelled = false;
        }
        // Stops ViewPager and ImageViewer from taking pinches and pans of a zoomed image.
        if ((ev.getPointerCount() > 1 || scale > 1f) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Pans only with one finger and no active pinch, so pinch movement is not also applied as
        // a pan.
        if (scale > 1f && action == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            moveBy(ev.getX() - lastX, ev.getY() - lastY);
        }
        lastX = ev.getX();
        lastY = ev.getY();
        // When the first of several fingers lifts, the second becomes pointer 0 afterwards.
        // Tracking it now avoids a jump on the next move.
        if (action == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 && ev.getPointerCount() > 1) {
            lastX = ev.getX(1);
            lastY = ev.getY(1);
        }
        if (!cancelled && (ev.getPointerCount() > 1
                || Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
            // A single cancel makes the ImageView drop its pending click or long press; nothing
            // more is forwarded until the next down.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            cancelled = true;
        }
        if (!cancelled) {
            super.dispatchTouchEvent(ev);
        }
        // Always consumes the event, so this view keeps receiving the whole gesture.
        return true;
    }
}
