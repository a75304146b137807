/*
 * Links FristpageFragment's webview field to the view with id webview in source, throwing through
 * findRequiredView when that view is missing, and clears the field again in unbind.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privera.circle.R;

import com.tencent.smtt.sdk.WebView;

public class FristpageFragment$$ViewBinder<T extends FristpageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
