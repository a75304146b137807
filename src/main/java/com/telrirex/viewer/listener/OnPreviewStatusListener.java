/*
 * Receives every viewer state change, repeats included, with the current page, which may be null.
 */
package com.telrirex.viewer.listener;

import com.telrirex.viewer.widget.ScaleImageView;

/**
 * 查看器状态变化（见 ImageViewer.getViewState），imagePager 为当前页。
 */
public interface OnPreviewStatusListener {
    void onPreviewStatus(int status, ScaleImageView imagePager);
}
