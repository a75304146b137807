/*
 * Butter Knife view binder for BasisActivity: bind looks up each view by its layout id in the
 * given source, casts it to the type of the matching field and stores it on the activity, and
 * unbind clears those same fields. bind must run before the activity touches any of these fields,
 * and unbind releases the view references afterwards.
 */
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.privera.circle.R;

/**
 * The type parameter lets the same binder serve BasisActivity or a subclass; every field it writes
 * has to stay visible to this package.
 */
public class BasisActivity$$ViewBinder<T extends BasisActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding is all-or-nothing per view: findRequiredView fails with the quoted field description
   * when an id is missing, so a layout without any one of these views stops binding at that line.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is cast and stored before the next
    // lookup overwrites it.
    View view;
    // castView infers its return type from the field being assigned, so a layout view whose class
    // does not match the field's declared type fails here with the same description, not later at
    // first use.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = finder.castView(view, R.id.iv_touxiang, "field 'ivTouxiang'");
    view = finder.findRequiredView(source, R.id.iv_im, "field 'ivIm'");
    target.ivIm = finder.castView(view, R.id.iv_im, "field 'ivIm'");
    view = finder.findRequiredView(source, R.id.rl_touxiang, "field 'rlTouxiang'");
    target.rlTouxiang = finder.castView(view, R.id.rl_touxiang, "field 'rlTouxiang'");
    view = finder.findRequiredView(source, R.id.ed_biaoti, "field 'edBiaoti'");
    target.edBiaoti = finder.castView(view, R.id.ed_biaoti, "field 'edBiaoti'");
    view = finder.findRequiredView(source, R.id.rl_biaoti, "field 'rlBiaoti'");
    target.rlBiaoti = finder.castView(view, R.id.rl_biaoti, "field 'rlBiaoti'");
    view = finder.findRequiredView(source, R.id.iv_leixing, "field 'ivLeixing'");
    target.ivLeixing = finder.castView(view, R.id.iv_leixing, "field 'ivLeixing'");
    view = finder.findRequiredView(source, R.id.tv_leixing, "field 'tvLeixing'");
    target.tvLeixing = finder.castView(view, R.id.tv_leixing, "field 'tvLeixing'");
    view = finder.findRequiredView(source, R.id.rl_leixing, "field 'rlLeixing'");
    target.rlLeixing = finder.castView(view, R.id.rl_leixing, "field 'rlLeixing'");
    view = finder.findRequiredView(source, R.id.ed_mingcheng, "field 'edMingcheng'");
    target.edMingcheng = finder.castView(view, R.id.ed_mingcheng, "field 'edMingcheng'");
    view = finder.findRequiredView(source, R.id.rl_mingcheng, "field 'rlMingcheng'");
    target.rlMingcheng = finder.castView(view, R.id.rl_mingcheng, "field 'rlMingcheng'");
    view = finder.findRequiredView(source, R.id.ed_dianhua, "field 'edDianhua'");
    target.edDianhua = finder.castView(view, R.id.ed_dianhua, "field 'edDianhua'");
    view = finder.findRequiredView(source, R.id.rl_dianhua, "field 'rlDianhua'");
    target.rlDianhua = finder.castView(view, R.id.rl_dianhua, "field 'rlDianhua'");
    view = finder.findRequiredView(source, R.id.tv_jutidizhi, "field 'tvJutidizhi'");
    target.tvJutidizhi = finder.castView(view, R.id.tv_jutidizhi, "field 'tvJutidizhi'");
    view = finder.findRequiredView(source, R.id.ed_jutidizhi, "field 'edJutidizhi'");
    target.edJutidizhi = finder.castView(view, R.id.ed_jutidizhi, "field 'edJutidizhi'");
    // The root container is bound like the other fields even though the shown activity code never
    // reads it.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.iv_dingwei, "field 'ivDingwei'");
    target.ivDingwei = finder.castView(view, R.id.iv_dingwei, "field 'ivDingwei'");
    view = finder.findRequiredView(source, R.id.tv_dingwei, "field 'tvDingwei'");
    target.tvDingwei = finder.castView(view, R.id.tv_dingwei, "field 'tvDingwei'");
    view = finder.findRequiredView(source, R.id.rl_dingwei, "field 'rlDingwei'");
    target.rlDingwei = finder.castView(view, R.id.rl_dingwei, "field 'rlDingwei'");
    view = finder.findRequiredView(source, R.id.tv_jigoujianjie, "field 'tvJigoujianjie'");
    target.tvJigoujianjie = finder.castView(view, R.id.tv_jigoujianjie, "field 'tvJigoujianjie'");
    view = finder.findRequiredView(source, R.id.ed_jianjie, "field 'edJianjie'");
    target.edJianjie = finder.castView(view, R.id.ed_jianjie, "field 'edJianjie'");
    // The next button is bound here so the activity can attach its validation and submit listener
    // to it.
    view = finder.findRequiredView(source, R.id.but_next, "field 'butNext'");
    target.butNext = finder.castView(view, R.id.but_next, "field 'butNext'");
    view = finder.findRequiredView(source, R.id.iv_address, "field 'ivAddress'");
    target.ivAddress = finder.castView(view, R.id.iv_address, "field 'ivAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
  }

  /**
   * unbind nulls exactly the fields that bind assigned, so nothing in the activity keeps a view
   * alive after unbinding; any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    // After this point any listener that still reads these fields would see null, so unbind
    // belongs after the activity has stopped using its views.
    target.back = null;
    target.ivTouxiang = null;
    target.ivIm = null;
    target.rlTouxiang = null;
    target.edBiaoti = null;
    target.rlBiaoti = null;
    target.ivLeixing = null;
    target.tvLeixing = null;
    target.rlLeixing = null;
    target.edMingcheng = null;
    target.rlMingcheng = null;
    target.edDianhua = null;
    target.rlDianhua = null;
    target.tvJutidizhi = null;
    target.edJutidizhi = null;
    target.root = null;
    target.ivDingwei = null;
    target.tvDingwei = null;
    target.rlDingwei = null;
    target.tvJigoujianjie = null;
    target.edJianjie = null;
    target.butNext = null;
    target.ivAddress = null;
    target.tvAddress = null;
    target.rlAddress = null;
  }
}
