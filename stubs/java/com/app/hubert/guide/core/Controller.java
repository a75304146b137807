// Stand-in for the not-served library com.app.hubert.guide (NewbieGuide, not on Maven Central):
// shows the pages' layouts one after another as a full-window overlay on the activity's decor view,
// once per label (SharedPreferences) unless alwaysShow. A tap goes to the next page; after the last
// one the overlay is removed and the listener told.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private FrameLayout overlay;
    private int page;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.activity == null || builder.pages.isEmpty() || overlay != null) {
            return;
        }
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null label is kept under the key "null", so all unlabelled guides share one flag; the
        // library instead throws when no label was set.
        if (!builder.alwaysShow && sp.getBoolean(String.valueOf(builder.label), false)) {
            return;
        }
        sp.edit().putBoolean(String.valueOf(builder.label), true).apply();
        overlay = new FrameLayout(builder.activity);
        overlay.setBackgroundColor(0xB0000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page + 1 < builder.pages.size()) {
                    showPage(page + 1);
                } else {
                    remove();
                }
            }
        });
        showPage(0);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        page = index;
        overlay.removeAllViews();
        int layout = builder.pages.get(index).getLayoutResId();
        if (layout != 0) {
            LayoutInflater.from(builder.activity).inflate(layout, overlay, true);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
