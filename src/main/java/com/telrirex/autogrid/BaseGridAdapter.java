/*
 * Fills in the BaseAdapter members AutoGridView never calls, leaving subclasses only count and
 * views.
 */
package com.telrirex.autogrid;

import android.widget.BaseAdapter;

/**
 * 九宫格适配器：子类只需实现 getCount 和 getView。
 */
public abstract class BaseGridAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
