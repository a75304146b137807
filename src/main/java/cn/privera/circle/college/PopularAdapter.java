/*
 * Shows course cards from a list of PopularBean.DataBean and opens the course page when one is
 * tapped. Covers are loaded by Glide from ApiServer.Imageurl followed by the bean's image path.
 * The static open method builds the LectureActivity intent and is shared with ReMenAdapter, so
 * both lists open the same page in the same way.
 */
package cn.privera.circle.college;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LectureActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 热门课程（横向列表）：封面和课程名，点击打开课程详情页
 */
public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ViewHolder> {
    private Context context;
    private List<PopularBean.DataBean> list;

    public PopularAdapter(Context context, List<PopularBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PopularBean.DataBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        Glide.with(context).load(ApiServer.Imageurl + bean.getImage()).into(holder.iv_image);
        // The listener is set again on every bind because a recycled row still holds the old one;
        // the bean captured here is the bean for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(context, bean);
            }
        });
    }

    //课程详情（网页）
    static void open(Context context, PopularBean.DataBean bean) {
        // LectureActivity gets the page address under url, with the course id appended as the id
        // query value, and the title under title. A null id is appended as the text null.
        Intent intent = new Intent(context, LectureActivity.class);
        intent.putExtra("url", "http://webapp.example/html/kcxq.html?id=" + bean.getId());
        intent.putExtra("title", bean.getTitle());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
