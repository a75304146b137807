/*
 * Binds PingLun.DataBean comments to item_pinglun rows: Picasso loads the headPhotoId avatar
 * through CircleTransform, and text views show the nickname, the comment content and a shortened
 * creation time. The list given to the constructor is kept by reference and is what getAdatperData
 * returns and getItemCount counts.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.utils.CircleTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PingAdapter extends RecyclerView.Adapter<PingAdapter.ViewHolder> {
    private List<PingLun.DataBean> list  = new ArrayList<PingLun.DataBean>();//定义一个集合用来接收数据
    private Context context;//定义一个上下文对象
    private LayoutInflater inflater;
    public List<PingLun.DataBean> getAdatperData() {
        return list;//获取数据集合
    }

    /**
     * The given list replaces the empty default and is held by reference, so outside changes to it
     * show once the adapter is notified.
     */
    public PingAdapter(Context context,List<PingLun.DataBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public PingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        // 实例化viewholder
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinglun, parent, false));
    }

    @Override
    public void onBindViewHolder(final PingAdapter.ViewHolder holder, int position) {

        // Runs on every bind, including rebinds while scrolling, so the same content can be logged
        // many times.
        Log.i("getCommentContent", list.get(position).getCommentContent());
        Picasso.with(context).load(list.get(position).getHeadPhotoId()).transform(new CircleTransform()).into(holder.iv_touxiang);
        holder.tv_name.setText(list.get(position).getNickName());
        holder.tv_neirong.setText(list.get(position).getCommentContent());
        // Only the first 11 characters of createTime are shown; a 19-character value keeps indexes
        // 0 to 10, while a value shorter than 11 throws StringIndexOutOfBoundsException and a null
        // one throws NullPointerException.
        String aa = list.get(position).getCreateTime();
        holder.tv_time.setText(aa.substring(0,11));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four row views once per inflated item_pinglun, so later binds reuse them
     * instead of searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_touxiang;
        TextView tv_name;
        TextView tv_time;
        TextView tv_neirong;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_touxiang = itemView.findViewById(R.id.iv_touxiang);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_neirong=itemView.findViewById(R.id.tv_neirong);
        }
    }
}
