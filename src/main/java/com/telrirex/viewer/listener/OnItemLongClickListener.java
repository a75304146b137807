/*
 * Long-press callback; setting one makes the viewer consume long presses.
 */
package com.telrirex.viewer.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(int position, View view);
}
