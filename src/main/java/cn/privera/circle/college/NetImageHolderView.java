/*
 * Binds one banner page: the constructor looks up iv_banner in the page layout once, and each
 * updateUI call has Glide load the given URL into that same ImageView, replacing the picture shown
 * before.
 */
package cn.privera.circle.college;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * 轮播图的一页（item_localimage），按网址加载图片
 */
public class NetImageHolderView extends Holder<String> {
    private ImageView imageView;
    private Context context;

    public NetImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
