/*
 * Binds Fragment3's tab row and pager by id, requiring both views to be present, and clears the
 * two fields on unbind. The same ids are bound for Fragment6, since both fragments inflate the
 * same layout.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privera.circle.R;

public class Fragment3$$ViewBinder<T extends cn.privera.circle.ui.main.fragment.Fragment3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tab_layout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.viewpager = null;
  }
}
