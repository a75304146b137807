/*
 * Places adapter-supplied children in a grid of square cells of one size. setAdapter registers a
 * DataSetObserver, so every data change re-runs fillChildren, which reconciles the child list with
 * the adapter and requests a new layout. onMeasure derives cellSize from the width and measures
 * each child at exactly that size. onLayout then positions children with the cellSize stored by
 * the last measure, so it relies on measure having run first. Clicks reach a single
 * OnItemClickListener, which can be replaced at any time without rebuilding the cells.
 */
package com.telrirex.autogrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 图片格子：子 View 由 adapter 提供，按九宫格排成正方形格子（每行 3 个，4 张时每行 2 个，最多 9 张），
 * 每个格子点击回调 OnItemClickListener。
 */
public class AutoGridView extends ViewGroup {

    /**
     * Starts as GRID_NINE, which caps the cells at nine and enables the two-column case in
     * columns.
     */
    private int gridType = GridDefine.GRID_NINE;
    /**
     * 4dp in pixels, used both between columns and between rows.
     */
    private int spacing;
    /**
     * Set in onMeasure and read in onLayout.
     */
    private int cellSize;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Both a change and an invalidation rebuild the children from the adapter's current state.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its later changes can no longer refill this
        // grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Clears children before the swap, so views built by the old adapter are never passed to
        // the new one as convertView.
        removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillChildren();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 已有的子 View 作为 convertView 复用，数据刷新后格子的位置和尺寸仍然有效
    private void fillChildren() {
        // A null adapter gives zero, so all children are removed and getView is never called.
        int count = adapter == null ? 0 : adapter.getCount();
        if (gridType == GridDefine.GRID_NINE) {
            count = Math.min(count, 9);
        }
        // Removes surplus children from the end, so positions 0 to count-1 keep their existing
        // views.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            // When the adapter returns a new view instead of reusing old, the child at i is
            // replaced, so child indexes always match adapter positions.
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
            final int position = i;
            // The listener is bound again on every fill with the current position, and it reads
            // onItemClickListener at click time, so a listener set later still applies.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
        }
        requestLayout();
        invalidate();
    }

    private int columns() {
        // Depends on the current child count, so it gives correct values only after fillChildren
        // has run.
        return gridType == GridDefine.GRID_NINE && getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int columns = columns();
        // Width is always divided by three, even with two columns: 300px wide with 12px spacing
        // gives (300 - 24) / 3 = 92px cells, and two columns leave the last third empty.
        cellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - 2 * spacing) / 3);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds up, so 5 children in 3 columns make 2 rows.
        int rows = (count + columns - 1) / columns;
        // Rows plus the gaps between them: 2 rows of 92px with 12px spacing gives 196px, and no
        // children gives only the padding.
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 with 3 columns lands in column 1, row 1, one cell plus one gap from the left
            // and top.
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
