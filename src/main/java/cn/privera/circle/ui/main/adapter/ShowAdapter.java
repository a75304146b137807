/*
 * Binds a list of work entries; each row shows a picture that Glide loads from getPic_url,
 * together with the work's name. Rows are read from the list given at construction. getAdatperData
 * returns that same list object, not a copy, so a caller that edits it must also notify the
 * adapter before the rows change.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.DetailSp;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {
    private Context context;
    private List<DetailSp.DataBean.WorkBean>list = new ArrayList<>();
    private LayoutInflater inflater;
    private String userid;

    public ShowAdapter(Context context, List<DetailSp.DataBean.WorkBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Returns the field itself, so changes made through it are changes to the adapter's data.
     */
    public List<DetailSp.DataBean.WorkBean> getAdatperData(){
        return this.list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Position maps straight to the list index, and no click handling is attached to these
        // rows.
        Glide.with(context).load(list.get(position).getPic_url()).into(holder.iv_zuopin);
        holder.zuopinming.setText(list.get(position).getWork_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_zuopin;
        TextView zuopinming;
        LinearLayout ll_zuopin;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_zuopin = (LinearLayout) itemView.findViewById(R.id.ll_zuopin);
            iv_zuopin = (ImageView) itemView.findViewById(R.id.iv_zuopin);
            zuopinming = (TextView) itemView.findViewById(R.id.zuopinming);
        }
    }
}
