/*
 * Connects HomeFragemnt's view fields to the views in its layout through ButterKnife's ViewBinder
 * contract. bind looks up each id in the source through the finder, casts the found view to the
 * field's type and stores it on the target. unbind clears the same sixteen fields. bind must run
 * before the fragment reads any of these fields, and after unbind every one of them is null again.
 */
package cn.privera.circle.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.privera.circle.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Generic over T, so a subclass of HomeFragemnt can be bound by the same code. Because the fields
 * are written directly from this class, none of them may be private in HomeFragemnt.
 */
public class HomeFragemnt$$ViewBinder<T extends HomeFragemnt> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an exception when the id is absent from
   * source, so a layout missing any of these ids stops binding at that field. The quoted string
   * only names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receive, "field 'receive'");
    target.receive = (RecyclerView) finder.castView(view, R.id.receive, "field 'receive'");
    view = finder.findRequiredView(source, R.id.receive_tuijian, "field 'receive_tuijian'");
    target.receive_tuijian = (RecyclerView) finder.castView(view, R.id.receive_tuijian, "field 'receive_tuijian'");
    view = finder.findRequiredView(source, R.id.xuexi, "field 'xuexi'");
    target.xuexi = (LinearLayout) finder.castView(view, R.id.xuexi, "field 'xuexi'");
    view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo'");
    target.sousuo = (RelativeLayout) finder.castView(view, R.id.sousuo, "field 'sousuo'");
    view = finder.findRequiredView(source, R.id.erweima, "field 'erweima'");
    target.erweima = (ImageView) finder.castView(view, R.id.erweima, "field 'erweima'");
    view = finder.findRequiredView(source, R.id.paimai, "field 'paimai'");
    target.paimai = (LinearLayout) finder.castView(view, R.id.paimai, "field 'paimai'");
    view = finder.findRequiredView(source, R.id.woyaozhu, "field 'woyaozhu'");
    target.woyaozhu = (LinearLayout) finder.castView(view, R.id.woyaozhu, "field 'woyaozhu'");
    view = finder.findRequiredView(source, R.id.quxiesheng, "field 'quxiesheng'");
    target.quxiesheng = (LinearLayout) finder.castView(view, R.id.quxiesheng, "field 'quxiesheng'");
    view = finder.findRequiredView(source, R.id.qunaxue, "field 'qunaxue'");
    target.qunaxue = (LinearLayout) finder.castView(view, R.id.qunaxue, "field 'qunaxue'");
    view = finder.findRequiredView(source, R.id.woyaozhao, "field 'woyaozhao'");
    target.woyaozhao = (LinearLayout) finder.castView(view, R.id.woyaozhao, "field 'woyaozhao'");
    view = finder.findRequiredView(source, R.id.yishujia, "field 'yishujia'");
    target.yishujia = (LinearLayout) finder.castView(view, R.id.yishujia, "field 'yishujia'");
    view = finder.findRequiredView(source, R.id.hualang, "field 'hualang'");
    target.hualang = (LinearLayout) finder.castView(view, R.id.hualang, "field 'hualang'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (LinearLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = (LinearLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    // viewShow is declared as a plain View, so the found view is stored as is, without going
    // through castView.
    view = finder.findRequiredView(source, R.id.view_show, "field 'viewShow'");
    target.viewShow = view;
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = (ConvenientBanner) finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
  }

  /**
   * Drops every view reference so the fragment holds no views once its view hierarchy is gone.
   * Code that runs later, such as a network callback, sees null here and must check for it before
   * use.
   */
  @Override public void unbind(T target) {
    target.receive = null;
    target.receive_tuijian = null;
    target.xuexi = null;
    target.sousuo = null;
    target.erweima = null;
    target.paimai = null;
    target.woyaozhu = null;
    target.quxiesheng = null;
    target.qunaxue = null;
    target.woyaozhao = null;
    target.yishujia = null;
    target.hualang = null;
    target.topBar = null;
    target.bottomBar = null;
    target.viewShow = null;
    target.convenientBanner = null;
  }
}
