/*
 * Copies twenty views from the inflated layout into the matching fields of a QzonesActivity, and
 * clears those same fields again when it unbinds. The ButterKnife runtime calls bind and unbind as
 * a pair. Every lookup is required, so bind needs the content view to be in place already. If an
 * id is absent or a widget has the wrong type, bind fails, and the quoted description names the
 * field involved.
 */
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.privera.circle.R;

/**
 * The binder writes the activity's fields directly, so they must not be private. The generic T
 * lets any subclass of QzonesActivity reuse this binder.
 */
public class QzonesActivity$$ViewBinder<T extends QzonesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the found view only until castView assigns it
    // to its field.
    View view;
    // Each field takes two steps. findRequiredView locates the view by id. castView then converts
    // it to the field's declared type, so a layout widget that disagrees with that type fails here
    // rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'iv_touxiang'");
    target.iv_touxiang = finder.castView(view, R.id.iv_touxiang, "field 'iv_touxiang'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_weizhi, "field 'tv_weizhi'");
    target.tv_weizhi = finder.castView(view, R.id.tv_weizhi, "field 'tv_weizhi'");
    view = finder.findRequiredView(source, R.id.tv_yishubi, "field 'tv_yishubi'");
    target.tv_yishubi = finder.castView(view, R.id.tv_yishubi, "field 'tv_yishubi'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tv_guanzhu'");
    target.tv_guanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tv_guanzhu'");
    view = finder.findRequiredView(source, R.id.tv_fensi, "field 'tv_fensi'");
    target.tv_fensi = finder.castView(view, R.id.tv_fensi, "field 'tv_fensi'");
    view = finder.findRequiredView(source, R.id.tv_shoucang, "field 'tv_shoucang'");
    target.tv_shoucang = finder.castView(view, R.id.tv_shoucang, "field 'tv_shoucang'");
    // fl_body is the FrameLayout that the activity later fills with its three tab fragments.
    view = finder.findRequiredView(source, R.id.fl_body, "field 'fl_body'");
    target.fl_body = finder.castView(view, R.id.fl_body, "field 'fl_body'");
    view = finder.findRequiredView(source, R.id.tv_dongtai, "field 'tv_dongtai'");
    target.tv_dongtai = finder.castView(view, R.id.tv_dongtai, "field 'tv_dongtai'");
    view = finder.findRequiredView(source, R.id.tv_jianjie, "field 'tv_jianjie'");
    target.tv_jianjie = finder.castView(view, R.id.tv_jianjie, "field 'tv_jianjie'");
    view = finder.findRequiredView(source, R.id.tv_zuopin, "field 'tv_zuopin'");
    target.tv_zuopin = finder.castView(view, R.id.tv_zuopin, "field 'tv_zuopin'");
    view = finder.findRequiredView(source, R.id.ll_yishubi, "field 'll_yishubi'");
    target.ll_yishubi = finder.castView(view, R.id.ll_yishubi, "field 'll_yishubi'");
    view = finder.findRequiredView(source, R.id.ll_guanzhu, "field 'll_guanzhu'");
    target.ll_guanzhu = finder.castView(view, R.id.ll_guanzhu, "field 'll_guanzhu'");
    view = finder.findRequiredView(source, R.id.ll_fensi, "field 'll_fensi'");
    target.ll_fensi = finder.castView(view, R.id.ll_fensi, "field 'll_fensi'");
    view = finder.findRequiredView(source, R.id.ll_shoucang, "field 'll_shoucang'");
    target.ll_shoucang = finder.castView(view, R.id.ll_shoucang, "field 'll_shoucang'");
    // touxiang is a separate view from iv_touxiang, with its own id. Both ids must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.touxiang, "field 'touxiang'");
    target.touxiang = finder.castView(view, R.id.touxiang, "field 'touxiang'");
    view = finder.findRequiredView(source, R.id.rl_guanzhu, "field 'rl_guanzhu'");
    target.rl_guanzhu = finder.castView(view, R.id.rl_guanzhu, "field 'rl_guanzhu'");
    view = finder.findRequiredView(source, R.id.xiugaixinxi, "field 'xiugaixinxi'");
    target.xiugaixinxi = finder.castView(view, R.id.xiugaixinxi, "field 'xiugaixinxi'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
  }

  /**
   * Sets each of the twenty fields bound above back to null, so the activity no longer holds
   * references to its views. The order of the assignments does not matter.
   */
  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.iv_touxiang = null;
    target.tv_name = null;
    target.tv_weizhi = null;
    target.tv_yishubi = null;
    target.tv_guanzhu = null;
    target.tv_fensi = null;
    target.tv_shoucang = null;
    target.fl_body = null;
    target.tv_dongtai = null;
    target.tv_jianjie = null;
    target.tv_zuopin = null;
    target.ll_yishubi = null;
    target.ll_guanzhu = null;
    target.ll_fensi = null;
    target.ll_shoucang = null;
    target.touxiang = null;
    target.rl_guanzhu = null;
    target.xiugaixinxi = null;
    target.next = null;
  }
}
