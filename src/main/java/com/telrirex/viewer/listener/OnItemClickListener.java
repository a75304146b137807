/*
 * Click callback whose return value decides whether the viewer stays open.
 */
package com.telrirex.viewer.listener;

import android.view.View;

/**
 * 点击大图；返回 true 表示已处理，返回 false 时查看器关闭。
 */
public interface OnItemClickListener {
    boolean onItemClick(int position, View view);
}
