/*
 * Callback the caller implements to put picture src into one viewer page.
 */
package com.telrirex.viewer;

import android.widget.ImageView;

/**
 * 由调用方把第 position 张图片 src 加载进查看器的 imageView（其父 View 是 ScaleImageView）。
 */
public interface ImageLoader<T> {
    void displayImage(int position, T src, ImageView imageView);
}
