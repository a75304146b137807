/*
 * Finds the three views MainActivity needs by resource id and stores them in its fields; the
 * finder fails when a required view is absent. unbind sets the same fields to null so the activity
 * stops holding those views.
 */
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.privera.circle.R;

import com.flyco.tablayout.CommonTabLayout;
import com.telrirex.viewer.widget.ImageViewer;

public class MainActivity$$ViewBinder<T extends MainActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up first and then cast to the field's type, and the string names the
    // field in the finder's error message.
    view = finder.findRequiredView(source, R.id.tab_layout_, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout_, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.imagePreivew, "field 'imagePreivew'");
    target.imagePreivew = finder.castView(view, R.id.imagePreivew, "field 'imagePreivew'");
    view = finder.findRequiredView(source, R.id.tv_fabu, "field 'tv_fabu'");
    target.tv_fabu = finder.castView(view, R.id.tv_fabu, "field 'tv_fabu'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.imagePreivew = null;
    target.tv_fabu = null;
  }
}
