/*
 * Holds one source image's on-screen rectangle (target fields) and the image's own size, through
 * plain getters and setters. ImageViewer reads one per position to start the open animation from
 * that rectangle.
 */
package com.telrirex.viewer;

/**
 * 源图片在屏幕上的位置和尺寸（target*），以及图片本身的尺寸（image*），查看器从这里放大打开。
 */
public class ViewData {
    /**
     * Compared in ImageViewer with getLocationOnScreen, so the target coordinates are absolute
     * screen pixels.
     */
    private float targetX;
    private float targetY;
    private float targetWidth;
    private float targetHeight;
    /**
     * If either image dimension is zero or negative, ImageViewer fits against the whole viewer
     * instead.
     */
    private float imageWidth;
    private float imageHeight;

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }
}
