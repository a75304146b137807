/*
 * Collects viewer options through chained setters and, on show, lays a widget.ImageViewer over the
 * hosting Activity's content frame. show copies the options into the widget and converts the
 * data.ViewData rectangles into the widget's ViewData before watch opens it. A status listener
 * detaches the widget once it reports STATE_CLOSED. No widget is kept in this object, so every
 * show call builds a new one.
 */
package com.telrirex.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrirex.viewer.listener.OnPreviewStatusListener;
import com.telrirex.viewer.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版接口：链式设置后 show(context)，在该 Activity 的内容区上盖一个 widget.ImageViewer（用 Glide 加载），
 * 关闭后移除。
 */
public class ImageViewer {

    /**
     * Index indicator defaults to bottom centre.
     */
    private int indexGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private List<?> imageData;
    private int beginIndex;
    /**
     * Optional; when null the widget receives an empty list.
     */
    private List<com.telrirex.viewer.data.ViewData> viewData;

    public static ImageViewer newInstance() {
        return new ImageViewer();
    }

    public ImageViewer indexPos(int gravity) {
        this.indexGravity = gravity;
        return this;
    }

    public ImageViewer imageData(List<?> imageData) {
        this.imageData = imageData;
        return this;
    }

    public ImageViewer beginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
        return this;
    }

    public ImageViewer viewData(List<com.telrirex.viewer.data.ViewData> viewData) {
        this.viewData = viewData;
        return this;
    }

    public void show(Context context) {
        // Nothing is shown for null or empty data.
        if (imageData == null || imageData.isEmpty()) {
            return;
        }
        // Unwraps ContextWrappers until an Activity is found; the cast below needs the context to
        // be an Activity or to wrap one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // android.R.id.content is the Activity's content frame, so the viewer covers the whole
        // layout.
        final FrameLayout content = ((Activity) context).findViewById(android.R.id.content);
        final com.telrirex.viewer.widget.ImageViewer viewer = new com.telrirex.viewer.widget.ImageViewer(context);
        content.addView(viewer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<ViewData> list = new ArrayList<>();
        if (viewData != null) {
            for (com.telrirex.viewer.data.ViewData d : viewData) {
                ViewData v = new ViewData();
                // Copies each rectangle's x, y, width and height into the target fields the widget
                // reads.
                v.setTargetX(d.x);
                v.setTargetY(d.y);
                v.setTargetWidth(d.width);
                v.setTargetHeight(d.height);
                list.add(v);
            }
        }
        viewer.setIndexGravity(indexGravity);
        viewer.setImageData(imageData);
        viewer.setStartPosition(beginIndex);
        viewer.setViewData(list);
        viewer.setOnPreviewStatusListener(new OnPreviewStatusListener() {
            @Override
            public void onPreviewStatus(int status, ScaleImageView imagePager) {
                if (status == com.telrirex.viewer.widget.ImageViewer.STATE_CLOSED) {
                    // Removal is posted, so the viewer is detached only after the current status
                    // callback has returned.
                    viewer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checks the parent first, so a viewer that has already been removed
                            // is left alone.
                            if (viewer.getParent() instanceof ViewGroup) {
                                ((ViewGroup) viewer.getParent()).removeView(viewer);
                            }
                        }
                    });
                }
            }
        });
        // Opens the viewer only after every option and the listener are in place.
        viewer.watch();
    }
}
