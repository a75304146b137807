/*
 * Shows a full-screen, swipeable set of images over the current screen, opening with a zoom from
 * each thumbnail's recorded rectangle. The caller configures it with setters, then calls watch().
 * watch() snapshots the data into shown, rebuilds the pager adapter and posts the open animation.
 * The adapter records each live page in pages, and touch, drag and close handling look up the
 * current page there. Vertical drags are intercepted here only while the current page is unzoomed,
 * and they end in either close() or a snap back to watching. Every state change goes through
 * setState so that the status listener sees it.
 */
package com.telrirex.viewer.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrirex.viewer.ImageLoader;
import com.telrirex.viewer.ViewData;
import com.telrirex.viewer.listener.OnImageChangedListener;
import com.telrirex.viewer.listener.OnItemClickListener;
import com.telrirex.viewer.listener.OnItemLongClickListener;
import com.telrirex.viewer.listener.OnPreviewStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏大图查看器：盖在页面上的黑底 FrameLayout，watch() 时从 setStartPosition 那张开始用 ViewPager 显示
 * setImageData 的图片（用 setImageLoader 给的加载器，没有则用 Glide），并从 ViewData 记录的源图位置放大打开。
 * 点击图片或返回键关闭；doDrag(true) 时上下拖动可关闭（dragType 2 拖动时同时缩小）。
 */
public class ImageViewer extends FrameLayout {

    /** 已关闭（隐藏） */
    public static final int STATE_CLOSED = 0;
    /** 正在拖动 */
    public static final int STATE_DRAGGING = 3;
    /** 正在查看大图 */
    public static final int STATE_WATCHING = 4;

    private ViewPager pager;
    private TextView indexView;
    /**
     * Live pages by adapter position, filled in instantiateItem and pruned in destroyItem. Only
     * pages the ViewPager currently holds are present, so lookups can return null.
     */
    private final SparseArray<ScaleImageView> pages = new SparseArray<>();
    private List<?> imageData;
    /**
     * Snapshot taken in watch(); the adapter and the index label read only this, so edits to the
     * caller's list take effect at the next watch().
     */
    private List<Object> shown = new ArrayList<>();
    private List<ViewData> viewData;
    private ImageLoader imageLoader;
    private int startPosition;
    private int viewState = STATE_CLOSED;
    private boolean dragEnabled;
    /**
     * Any value other than 2 only moves the page while dragging; 2 also shrinks it in drag().
     */
    private int dragType = 1;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by onInterceptTouchEvent. Raw values
     * stay stable while the page itself is being translated.
     */
    private float downX, downY;
    private int touchSlop;
    private OnPreviewStatusListener onPreviewStatusListener;
    private OnImageChangedListener onImageChangedListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        // Together with requestFocus() in watch(), this lets the back key reach onKeyDown.
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A 24dp margin converted to pixels, e.g. 72 px at density 3.
        lp.bottomMargin = lp.topMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(indexView, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
                if (onImageChangedListener != null) {
                    onImageChangedListener.onImageSelected(position, pages.get(position));
                }
            }
        });
    }

    public void setImageData(List<?> imageData) {
        this.imageData = imageData;
    }

    public void setViewData(List<ViewData> viewData) {
        this.viewData = viewData;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void doDrag(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragType(int dragType) {
        this.dragType = dragType;
    }

    /**
     * The gravity change only shows after the layout pass requested below.
     */
    public void setIndexGravity(int gravity) {
        ((LayoutParams) indexView.getLayoutParams()).gravity = gravity;
        indexView.requestLayout();
    }

    public int getViewState() {
        return viewState;
    }

    public void setOnPreviewStatusListener(OnPreviewStatusListener listener) {
        this.onPreviewStatusListener = listener;
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        this.onImageChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** 打开查看器，显示第 startPosition 张图片。 */
    public void watch() {
        // With nothing to show, the viewer keeps its current state and no listener is notified.
        if (imageData == null || imageData.isEmpty()) {
            return;
        }
        // Reparent first, so the viewer covers the whole content area before it becomes visible.
        coverWindow();
        shown = new ArrayList<Object>(imageData);
        // Pages from an earlier adapter are stale; the new adapter refills this map as it creates
        // pages.
        pages.clear();
        pager.setAdapter(new ImagePagerAdapter());
        // Clamps startPosition into range: with three images, 5 becomes 2 and -1 becomes 0.
        final int position = Math.max(0, Math.min(startPosition, shown.size() - 1));
        // Jumping without smooth scroll means no intermediate pages get selected on the way.
        pager.setCurrentItem(position, false);
        updateIndex(position);
        // A previous drag may have faded the background, so full opacity is restored before
        // showing.
        getBackground().setAlpha(255);
        setVisibility(VISIBLE);
        bringToFront();
        requestFocus();
        setState(STATE_WATCHING);
        // Posted so it runs after layout, when the pager has created the page and the viewer has a
        // size. animateOpen skips the animation if either is still missing.
        post(new Runnable() {
            @Override
            public void run() {
                animateOpen(position);
            }
        });
    }

    /** 关闭查看器。 */
    public void close() {
        if (viewState == STATE_CLOSED) {
            return;
        }
        // Only the current page can carry the open or drag transform, so only it is reset.
        // Cancelling first stops a running open animation from overwriting the reset.
        ScaleImageView page = pages.get(pager.getCurrentItem());
        if (page != null) {
            page.animate().cancel();
            resetPage(page);
        }
        getBackground().setAlpha(255);
        setVisibility(GONE);
        setState(STATE_CLOSED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the viewer is open; otherwise normal key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewState != STATE_CLOSED) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 布局里的查看器可能在 LinearLayout 中，打开时挪到窗口内容区上层铺满
    private void coverWindow() {
        // If the content view is not a FrameLayout, the viewer stays wherever the layout placed
        // it.
        View content = getRootView().findViewById(android.R.id.content);
        // Once moved, the viewer stays in the content frame; close() only hides it.
        if (content instanceof FrameLayout && getParent() != content) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ((FrameLayout) content).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Notifies on every call, even when the state is unchanged, e.g. when returning to watching
     * after a short drag.
     */
    private void setState(int state) {
        viewState = state;
        if (onPreviewStatusListener != null) {
            onPreviewStatusListener.onPreviewStatus(state, pages.get(pager.getCurrentItem()));
        }
    }

    private void updateIndex(int position) {
        // One-based label such as 3/5 for the third of five images; hidden when there is a single
        // image.
        indexView.setText((position + 1) + "/" + shown.size());
        indexView.setVisibility(shown.size() > 1 ? VISIBLE : GONE);
    }

    // 从源图位置和大小放大到全屏
    private void animateOpen(int position) {
        ScaleImageView page = pages.get(position);
        ViewData data = viewData != null && position < viewData.size() ? viewData.get(position) : null;
        // No animation without a page, without ViewData for this position, with a non-positive
        // target width, or before the viewer has been measured.
        if (page == null || data == null || data.getTargetWidth() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Size the image takes under FIT_CENTER. With a 1080x1920 viewer and a 1000x500 image, fit
        // = min(1.08, 3.84) = 1.08, giving 1080x540. An unknown image size falls back to the full
        // viewer.
        float fitWidth = getWidth();
        float fitHeight = getHeight();
        if (data.getImageWidth() > 0 && data.getImageHeight() > 0) {
            float fit = Math.min(getWidth() / data.getImageWidth(), getHeight() / data.getImageHeight());
            fitWidth = data.getImageWidth() * fit;
            fitHeight = data.getImageHeight() * fit;
        }
        // Start scale that makes the fitted image cover the target: a 270x135 target over 1080x540
        // gives max(0.25, 0.25) = 0.25.
        float s = Math.max(data.getTargetWidth() / fitWidth, data.getTargetHeight() / fitHeight);
        int[] location = new int[2];
        // Target coordinates are screen-absolute, so the viewer's own screen offset is subtracted
        // below.
        getLocationOnScreen(location);
        page.setScaleX(s);
        page.setScaleY(s);
        // Moves the page centre, which is the default scale pivot, onto the target's centre.
        page.setTranslationX(data.getTargetX() + data.getTargetWidth() / 2 - location[0] - getWidth() / 2f);
        page.setTranslationY(data.getTargetY() + data.getTargetHeight() / 2 - location[1] - getHeight() / 2f);
        // Animates back to identity over 250 ms; close() cancels this if the viewer shuts first.
        page.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
    }

    private void resetPage(ScaleImageView page) {
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(0);
        page.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag to close can only start from the watching state with doDrag(true).
        if (!dragEnabled || viewState != STATE_WATCHING) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
            float dx = Math.abs(ev.getRawX() - downX);
            float dy = Math.abs(ev.getRawY() - downY);
            ScaleImageView page = pages.get(pager.getCurrentItem());
            // The move must be mostly vertical. With dy 30 and dx 15 it passes (30 > 22.5); with
            // dx 25 it does not (30 < 37.5). A zoomed page keeps the gesture for panning.
            if (dy > touchSlop && dy > dx * 1.5f && (page == null || page.getScale() == 1f)) {
                setState(STATE_DRAGGING);
                // Returning true takes the rest of the gesture from the pager and the page; later
                // events arrive at onTouchEvent.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (viewState != STATE_DRAGGING) {
            return super.onTouchEvent(ev);
        }
        // Signed offset from the down point, positive when dragging downwards.
        float dy = ev.getRawY() - downY;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            drag(dy);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releasing past a sixth of the height closes, e.g. beyond 200 px on a 1200 px viewer.
            // Otherwise the page snaps back and watching resumes.
            if (Math.abs(dy) > getHeight() / 6f) {
                close();
            } else {
                drag(0);
                setState(STATE_WATCHING);
            }
        }
        // Every event is consumed while dragging, so the pager sees none of it.
        return true;
    }

    // 拖动当前页，背景随距离变淡
    private void drag(float dy) {
        // Fraction of the height dragged, capped at 1; the max(1, ...) avoids dividing by zero
        // before layout. Example: dy 300 on 1200 px gives f = 0.25, alpha 191, and with dragType 2
        // a scale of 0.875.
        float f = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
        ScaleImageView page = pages.get(pager.getCurrentItem());
        if (page != null) {
            page.setTranslationY(dy);
            if (dragType == 2) {
                page.setScaleX(1f - f / 2);
                page.setScaleY(1f - f / 2);
            }
        }
        getBackground().setAlpha((int) (255 * (1f - f)));
    }

    /**
     * Creates a fresh page per position; the page view itself is the key object returned to the
     * pager.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ScaleImageView page = new ScaleImageView(getContext());
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Registered so that drag, close and the listeners can find the page by position.
            pages.put(position, page);
            ImageView imageView = page.getImageView();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes unless the listener returns true; with no listener, every tap closes
                    // the viewer.
                    if (onItemClickListener == null || !onItemClickListener.onItemClick(position, v)) {
                        close();
                    }
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener, returning false leaves the long press unhandled.
                    if (onItemLongClickListener == null) {
                        return false;
                    }
                    onItemLongClickListener.onItemLongClick(position, v);
                    return true;
                }
            });
            // A custom loader takes precedence; otherwise Glide loads the item object directly.
            if (imageLoader != null) {
                imageLoader.displayImage(position, shown.get(position), imageView);
            } else {
                Glide.with(getContext()).load(shown.get(position)).into(imageView);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removes the entry only if it still maps to this page, so a newer page under the same
            // position is kept.
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }
    }
}
