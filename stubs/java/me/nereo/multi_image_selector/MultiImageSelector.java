/*
 * Stand-in for the not-served library MultiImageSelector (me.nereo.multi_image_selector), written from the
 * app's calls: create(context), showCamera(b), count(n), multi(), origin(list), start(activity, requestCode).
 * It starts MultiImageSelectorActivity, which answers with the chosen paths under EXTRA_RESULT.
 * showCamera is accepted, but the picker offers no camera entry.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * showCamera and multi() do nothing here, unlike the library builder; count alone decides between
 * single and multiple choice, and no camera entry is offered.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;
    private int count = 9;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
