// Stand-in for the not-served library com.aspsine.irecyclerview (IRecyclerView, not on Maven
// Central): the project only creates it, binds it and sets a layout manager, all of which the
// plain RecyclerView it extends does.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IRecyclerView extends RecyclerView {
    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
