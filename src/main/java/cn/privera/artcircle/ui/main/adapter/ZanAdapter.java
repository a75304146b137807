/*
 * Makes the circle package's like-avatar adapter available in the artcircle package, passing
 * context and list straight to it unchanged.
 */
package cn.privera.artcircle.ui.main.adapter;

import android.content.Context;

import cn.privera.circle.ui.main.entity.DianZan;

import java.util.List;

/**
 * 动态详情的点赞头像列表，与 cn.privera.circle.ui.main.adapter.ZanAdapter 相同。
 */
public class ZanAdapter extends cn.privera.circle.ui.main.adapter.ZanAdapter {

    public ZanAdapter(Context context, List<DianZan.DataBean> list) {
        super(context, list);
    }
}
