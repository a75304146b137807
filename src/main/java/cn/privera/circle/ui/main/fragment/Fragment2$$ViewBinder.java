/*
 * Binds Fragment2's tab row, pager, list and header image to their layout views and nulls them on
 * unbind. Each lookup goes through findRequiredView, which fails when an id is missing, and then
 * through castView to the field's declared type. The pager field vpFragment1 is bound to the
 * vp_fragment2 id.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privera.circle.R;

public class Fragment2$$ViewBinder<T extends cn.privera.circle.ui.main.fragment.Fragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_record2, "field 'tlRecord'");
    target.tlRecord = finder.castView(view, R.id.tl_record2, "field 'tlRecord'");
    view = finder.findRequiredView(source, R.id.vp_fragment2, "field 'vpFragment1'");
    target.vpFragment1 = finder.castView(view, R.id.vp_fragment2, "field 'vpFragment1'");
    view = finder.findRequiredView(source, R.id.irv_list2, "field 'iRecyclerView'");
    target.iRecyclerView = finder.castView(view, R.id.irv_list2, "field 'iRecyclerView'");
    view = finder.findRequiredView(source, R.id.erweima, "field 'erweima'");
    target.erweima = finder.castView(view, R.id.erweima, "field 'erweima'");
  }

  @Override public void unbind(T target) {
    target.tlRecord = null;
    target.vpFragment1 = null;
    target.iRecyclerView = null;
    target.erweima = null;
  }
}
