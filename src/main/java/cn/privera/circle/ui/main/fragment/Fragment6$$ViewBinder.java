/*
 * Binds Fragment6's tab row and pager to the same ids as Fragment3, since both inflate
 * fragment_fi3, and nulls them on unbind. A missing id fails in findRequiredView and a wrong view
 * type fails in castView.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privera.circle.R;

public class Fragment6$$ViewBinder<T extends cn.privera.circle.ui.main.fragment.Fragment6> implements ButterKnife.ViewBinder<T> {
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
