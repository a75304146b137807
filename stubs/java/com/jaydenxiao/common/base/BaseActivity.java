// Stand-in for the not-served module com.jaydenxiao.common (AndroidFire's "common" source module,
// never published): the base activity the project's screens extend. onCreate sets the layout,
// binds the ButterKnife fields and then calls initPresenter() and initView().
package com.jaydenxiao.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;

    /**
     * Unlike AndroidFire's BaseActivity, this creates no presenter or model and leaves the status
     * bar alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();
}
