/*
 * Page-selected callback; the view can be null before that page exists.
 */
package com.telrirex.viewer.listener;

import com.telrirex.viewer.widget.ScaleImageView;

public interface OnImageChangedListener {
    void onImageSelected(int position, ScaleImageView view);
}
