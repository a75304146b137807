/*
 * Holds two list adapters. The outer one is a ListView adapter that shows place names; tapping a
 * name hands the calling activity the city prefix plus that name as its result and closes it. The
 * nested PingAdapter is a RecyclerView adapter that binds comment entries into rows with an
 * avatar, nickname, text and time. The two adapters share no state.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.PingLun;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Prefix joined to the tapped entry to form the returned text; a null City becomes the text
     * "null" in front of the name.
     */
    private String City;

    private List<String> list;
    private View mview;

    public AddressAdapter(Context context, List<String> list, View view, Activity activity, String City) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mview = view;
        this.context = context;
        this.activity = activity;
        this.City = City;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so rows have no stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Reuses the recycled row that ListView supplies; otherwise inflates item_leixing without
        // a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.item_leixing, null);
        }
        TextView tv_guohua = view.findViewById(R.id.tv_guohua);
        tv_guohua.setText(list.get(position));

        // The listener is set again on every call so that a recycled row reports its current
        // position, not the one it was first built for.
        tv_guohua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result uses code 100 and extra "myresuly". For example, City "A" with entry
                // "B" returns "AB". The caller must read that code and key, and finish() hands
                // control back to it.
                intent.putExtra("myresuly", City + list.get(position));
                activity.setResult(100, intent);
                activity.finish();
            }
        });

        return view;
    }

    //评论
    public static class PingAdapter extends RecyclerView.Adapter<PingAdapter.ViewHolder> {
        /**
         * Starts empty, but the constructor replaces it with the caller's list, which the adapter
         * then reads directly.
         */
        private List<PingLun.DataBean> list = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public PingAdapter(Context context, List<PingLun.DataBean> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        /**
         * Returns the same list the adapter renders, so edits made through it show only after a
         * notify call on this adapter.
         */
        public List<PingLun.DataBean> getAdatperData() {
            return list;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinglun, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Glide crops the avatar to a circle before putting it in iv_touxiang.
            Glide.with(context).load(list.get(position).getHeadPhotoId()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
            holder.tv_name.setText(list.get(position).getNickName());
            holder.tv_neirong.setText(list.get(position).getCommentContent());

            // Shows only the first 11 characters of createTime; the value must be at least 11
            // characters long, or substring throws StringIndexOutOfBoundsException.
            String aa = list.get(position).getCreateTime();
            holder.tv_time.setText(aa.substring(0, 11));

        }

        @Override
        public int getItemCount() {
            return list.size();
        }



        /**
         * Caches the four views of an item_pinglun row, found once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_touxiang;
            TextView tv_name, tv_neirong, tv_time;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_touxiang = itemView.findViewById(R.id.iv_touxiang);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_neirong = itemView.findViewById(R.id.tv_neirong);

            }
        }
    }

}
