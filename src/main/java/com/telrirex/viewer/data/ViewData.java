/*
 * Bare public-field holder for a source rectangle's position and size.
 */
package com.telrirex.viewer.data;

/**
 * 旧版接口：源图片在屏幕上的位置和尺寸。
 */
public class ViewData {
    public float x;
    public float y;
    public float width;
    public float height;
}
