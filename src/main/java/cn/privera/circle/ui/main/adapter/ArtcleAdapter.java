/*
 * Lists the articles nested in the first element of its data list. Each row uses Glide to load an
 * image from a fixed image host plus the entry's filesurl, shows the author, publish time and
 * title, and opens the article page in WebSActivity on tap. Elements of the outer list after the
 * first are never read.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.WebSActivity;
import cn.privera.circle.ui.main.entity.Artcle;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ArtcleAdapter extends RecyclerView.Adapter<ArtcleAdapter.ViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<Artcle.DataBean> list = new ArrayList<>();

    public ArtcleAdapter(Context context, List<Artcle.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artcle, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position indexes the inner list of list.get(0), not the outer list.
        Glide.with(context).load("https://cdn.gallery.example/img/" + list.get(0).getList().get(position).getFilesurl()).into(holder.iv_imageview);
        holder.laiyuan.setText(list.get(0).getList().get(position).getAuthor());
        holder.shijian.setText(list.get(0).getList().get(position).getPubtime());
        holder.biaoti.setText(list.get(0).getList().get(position).getTitle());


        holder.wenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page URL is built from the article id alone and carries no device parameter.
                String uri = "https://m.gallery.example/view/news_details.html?id=" + list.get(0).getList().get(position).getId();

                Intent intent = new Intent();
                intent.putExtra("uri", uri);
                // WebSActivity gets the URL under "uri" and the marker "wenzhang" under "falg".
                intent.putExtra("falg", "wenzhang");
                intent.setClass(context, WebSActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty outer list gives 0 rows; otherwise the row count is the size of the first
        // element's inner list.
        return list.isEmpty() ? 0 : list.get(0).getList().size();
    }


    /**
     * Caches the image, the three text views and the clickable container of an item_artcle row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_imageview;
        private TextView laiyuan, biaoti, shijian;
        private RelativeLayout wenzhang;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_imageview = itemView.findViewById(R.id.iv_imageview);
            laiyuan = itemView.findViewById(R.id.laiyuan);
            biaoti = itemView.findViewById(R.id.biaoti);
            shijian = itemView.findViewById(R.id.shijian);
            wenzhang = itemView.findViewById(R.id.wenzhang);
        }
    }
}
