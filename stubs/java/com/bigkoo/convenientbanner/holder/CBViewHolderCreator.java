// Stand-in for the not-served library com.bigkoo.convenientbanner (ConvenientBanner, not on Maven
// Central): gives the page layout and makes a Holder for each inflated page view.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
