// Stand-in for the not-served library com.bigkoo.convenientbanner (ConvenientBanner, not on Maven
// Central): a page holder. It is made from the page view inflated from the creator's layout and
// fills that view with one item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public Holder(View itemView) {
    }

    public abstract void updateUI(T data);
}
