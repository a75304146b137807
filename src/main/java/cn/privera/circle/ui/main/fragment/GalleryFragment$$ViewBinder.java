/*
 * Connects GalleryFragment's webview, back, tvTitle and next fields to the views with ids webview,
 * back, tv_title and next in source. Each lookup goes through findRequiredView, so bind throws,
 * naming the field, if any of these ids is missing from the layout.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.privera.circle.R;

import com.tencent.smtt.sdk.WebView;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
  }

  /**
   * Clears all four references so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.webview = null;
    target.back = null;
    target.tvTitle = null;
    target.next = null;
  }
}
