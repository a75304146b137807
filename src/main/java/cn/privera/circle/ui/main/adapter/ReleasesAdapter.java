/*
 * Behaves exactly like ReleaseAdapter, inheriting its rows, count and position ids; it only adds a
 * constructor.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;

import cn.privera.circle.ui.main.entity.LeiXing;

import java.util.List;

/**
 * 某一作品类型的属性选项列表（弹窗），行与作品类型列表相同
 */
public class ReleasesAdapter extends ReleaseAdapter {

    public ReleasesAdapter(List<LeiXing.DataBean> list, Context context) {
        super(list, context);
    }
}
