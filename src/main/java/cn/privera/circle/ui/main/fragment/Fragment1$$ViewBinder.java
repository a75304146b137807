/*
 * Connects Fragment1's five view fields to views in its inflated layout and clears them again.
 * bind looks up each id with findRequiredView, which fails if the id is absent. castView then fits
 * each view to the field's declared type. unbind is reached through ButterKnife.unbind in
 * Fragment1.onDestroyView.
 */
package cn.privera.circle.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privera.circle.R;

public class Fragment1$$ViewBinder<T extends cn.privera.circle.ui.main.fragment.Fragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_record1, "field 'tlRecord'");
    target.tlRecord = finder.castView(view, R.id.tl_record1, "field 'tlRecord'");
    view = finder.findRequiredView(source, R.id.vp_fragment1, "field 'vpFragment1'");
    target.vpFragment1 = finder.castView(view, R.id.vp_fragment1, "field 'vpFragment1'");
    view = finder.findRequiredView(source, R.id.irv_list1, "field 'iRecyclerView'");
    target.iRecyclerView = finder.castView(view, R.id.irv_list1, "field 'iRecyclerView'");
    view = finder.findRequiredView(source, R.id.erweima, "field 'erweima'");
    target.erweima = finder.castView(view, R.id.erweima, "field 'erweima'");
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo'");
    target.sousuo = finder.castView(view, R.id.sousuo, "field 'sousuo'");
  }

  @Override public void unbind(T target) {
    // Nulling every field drops the references to the destroyed view tree, so the fragment holds
    // no stale views until the next bind.
    target.tlRecord = null;
    target.vpFragment1 = null;
    target.iRecyclerView = null;
    target.erweima = null;
    target.sousuo = null;
  }
}
