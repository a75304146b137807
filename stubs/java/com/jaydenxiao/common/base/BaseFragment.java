// Stand-in for the not-served module com.jaydenxiao.common (AndroidFire's "common" source module,
// never published): the base fragment the project's pages extend. onCreateView inflates the
// layout into rootView, binds the ButterKnife fields and then calls initPresenter() and initView().
package com.jaydenxiao.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    /**
     * Unlike AndroidFire's BaseFragment, this creates no presenter or model from type arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        initPresenter();
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();
}
